/*
 * Holds the value of one card dealt to a seat.
 */
package app.board;

/**
 * A card the dealer hands to a seat.
 */
public class DealtCard
{
 public int value;

 public DealtCard(int value)
 {
  this.value = value;
 }
}
