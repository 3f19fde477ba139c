/*
 * A Clock whose now() is milliseconds since boot from SystemClock.elapsedRealtime. That count
 * includes deep sleep and is unaffected by wall-clock changes.
 */
package app.net.uri;

import android.os.SystemClock;

public final class ElapsedRealtimeClock implements Clock {

  @Override
  public long now() {
    return SystemClock.elapsedRealtime();
  }

}
