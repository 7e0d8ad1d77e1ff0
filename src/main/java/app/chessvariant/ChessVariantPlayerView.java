package app.chessvariant;

import app.board.PlayerSeatView;

/**
 * The seat of a chess-variant table (PlayerSeatView draws it with the chess avatar frame).
 */
public class ChessVariantPlayerView extends PlayerSeatView
{
 public ChessVariantPlayerView()
 {
 }

 public ChessVariantPlayerView(int paramInt1, String paramString, byte paramByte1, byte paramByte2, int paramInt2, int paramInt3, byte paramByte3, boolean paramBoolean)
 {
  super(paramInt1, paramString, paramByte1, paramByte2, paramInt2, paramInt3, paramByte3, paramBoolean);
 }
}
