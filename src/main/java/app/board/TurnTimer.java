/*
 * Runs one timed turn at a time. start schedules a shared tick on the director, and step moves
 * elapsed time towards the limit, telling every listener. When the limit is reached, the timer
 * halts and then sends the timeout. All state is static, so BoardScreen and seats share it.
 */
package app.board;

import java.util.Vector;

/**
 * The turn clock of the table. One turn is timed at a time, named by the timer id of the seat
 * whose turn it is; every registered listener gets each tick (with the elapsed seconds) and the
 * timeout. The director runs step(INTERVAL) every INTERVAL seconds while a turn is timed.
 */
public class TurnTimer
{
 public static final float INTERVAL = 0.1F;
 /**
  * Registered seats; registerListener keeps each listener in it once.
  */
 private static final Vector<PlayerSeatListener> listeners = new Vector<PlayerSeatListener>();
 /**
  * One shared Runnable, so unschedule in halt removes exactly what start scheduled.
  */
 private static final Runnable tick = new Runnable()
 {
  @Override
  public void run()
  {
   step(INTERVAL);
  }
 };
 /**
  * Id of the timed seat; -1 until the first start.
  */
 private static int timerId = -1;
 private static float timeLimit;
 private static float elapsed;
 /**
  * True only between start and halt; while false, step does nothing.
  */
 private static boolean running;

 public static void registerListener(PlayerSeatListener listener)
 {
  if (!listeners.contains(listener))
   listeners.add(listener);
 }

 public static void removeListener(PlayerSeatListener listener)
 {
  listeners.remove(listener);
 }

 /** Times the turn of the seat whose timer id is id for limit seconds, replacing any turn being timed. */
 public static void start(int id, float limit)
 {
  // Halting first keeps the tick from being scheduled twice when a turn replaces another.
  halt();
  timerId = id;
  timeLimit = limit;
  elapsed = 0.0F;
  running = true;
  n.a.f.a_2.sharedDirector().schedule(tick, INTERVAL);
  // The first tick shows the bar of the seat at once (and hides the others).
  step(0.0F);
 }

 /** Stops timing and hides every time bar. */
 public static void stop()
 {
  halt();
  // A copy, so a listener may leave while it is told.
  for (PlayerSeatListener listener : listeners.toArray(new PlayerSeatListener[0]))
   listener.onTimerVisible(false);
 }

 /** Advances the turn by seconds: a tick to every listener, and the timeout once the limit is reached. */
 public static void step(float seconds)
 {
  if (!running)
   return;
  // Clamped to the limit, e.g. limit 1.0 with 0.95 elapsed gives 1.0 after one tick, not 1.05, and
  // the timeout fires.
  elapsed = Math.min(elapsed + seconds, timeLimit);
  // Copies, because a listener may leave the registry while it is told (a seat's onExit).
  for (PlayerSeatListener listener : listeners.toArray(new PlayerSeatListener[0]))
   listener.onTimerTick(timerId, elapsed);
  if (elapsed >= timeLimit)
  {
   // Halted before the timeout calls, so no tick follows, and a start made inside onTimeOut is not
   // undone afterwards.
   halt();
   for (PlayerSeatListener listener : listeners.toArray(new PlayerSeatListener[0]))
    listener.onTimeOut(timerId);
  }
 }

 private static void halt()
 {
  // Unschedules only when a tick is scheduled.
  if (running)
  {
   running = false;
   n.a.f.a_2.sharedDirector().unschedule(tick);
  }
 }
}
