package app.board;

/**
 * Receives the events of the TurnTimer (PlayerSeatView is the listener of each seat).
 */
public interface PlayerSeatListener
{
 /** The turn of the seat with this timer id ran out of time. */
 void onTimeOut(int timerId);

 /** The turn of the seat with this timer id has run for elapsed seconds. */
 void onTimerTick(int timerId, float elapsed);

 /** Shows or hides the time bar. */
 void onTimerVisible(boolean visible);
}
