/*
 * Subclasses PlayerSeatView for chess tables; both constructors pass straight through.
 */
package app.chess;

import app.board.PlayerSeatView;

/**
 * The seat of a chess table (PlayerSeatView draws it with the chess avatar frame).
 */
public class ChessPlayerView extends PlayerSeatView
{
 /**
  * No-argument form; it sets no seat fields.
  */
 public ChessPlayerView()
 {
 }

 public ChessPlayerView(int playerId, String name, byte seatType, byte rankLevel, int money, int photoId, byte timerId, boolean hasSeat)
 {
  super(playerId, name, seatType, rankLevel, money, photoId, timerId, hasSeat);
 }
}
