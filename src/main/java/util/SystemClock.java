package util;

import androidx.annotation.RecentlyNonNull;

/**
 * An implementation of {@link Clock} that returns the system time in UTC milliseconds since the
 * epoch.
 */
public class SystemClock implements Clock {

  private static final SystemClock INSTANCE = new SystemClock();

  /** Returns the singleton instance of {@link SystemClock}. */
  @RecentlyNonNull
  public static Clock getInstance() {
    return INSTANCE;
  }

  @Override
  public long now() {
    // This is wall-clock time, so it can jump if the device clock is changed.
    return System.currentTimeMillis();
  }

  /**
   * A private constructor keeps INSTANCE the only instance.
   */
  private SystemClock() { }
}
