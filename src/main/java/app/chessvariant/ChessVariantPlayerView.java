/*
 * Subclasses PlayerSeatView for chess-variant tables; its constructors pass straight through.
 */
package app.chessvariant;

import app.board.PlayerSeatView;

/**
 * The seat of a chess-variant table (PlayerSeatView draws it with the chess avatar frame).
 */
public class ChessVariantPlayerView extends PlayerSeatView
{
 /**
  * No-argument form; it sets no seat fields.
  */
 public ChessVariantPlayerView()
 {
 }

 public ChessVariantPlayerView(int playerId, String name, byte seatType, byte rankLevel, int money, int photoId, byte timerId, boolean hasSeat)
 {
  super(playerId, name, seatType, rankLevel, money, photoId, timerId, hasSeat);
 }
}
