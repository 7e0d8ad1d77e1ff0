/*
 * Holds one chat line: the speaking player's id and the text.
 */
package app.board;

/**
 * A chat line said at the table: who said it and what.
 */
public class ChatMessage
{
 public int playerId;
 public String text;

 public ChatMessage(int playerId, String text)
 {
  this.playerId = playerId;
  this.text = text;
 }
}
