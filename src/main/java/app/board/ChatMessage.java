package app.board;

/**
 * A chat line said at the table: who said it and what.
 */
public class ChatMessage
{
 public int playerId;
 public String text;

 public ChatMessage(int paramInt, String paramString)
 {
  this.playerId = paramInt;
  this.text = paramString;
 }
}
