/*
 * Opens and closes named trace sections through android.os.Trace. It calls Trace only when
 * PrefsStore.sdkInt is at least 18, the API level that added Trace; below that both methods do
 * nothing. Each beginSection must be matched by an endSection on the same thread.
 */
package app.net.uri;

import android.annotation.TargetApi;
import android.os.Trace;

public final class TraceCompat {

  public static void beginSection(String sectionName) {
    if (PrefsStore.sdkInt >= 18) {
      beginSectionApi18(sectionName);
    }
  }

  @TargetApi(18)
  private static void beginSectionApi18(String sectionName) {
    Trace.beginSection(sectionName);
  }

  public static void endSection() {
    if (PrefsStore.sdkInt >= 18) {
      endSectionApi18();
    }
  }

  @TargetApi(18)
  private static void endSectionApi18() {
    Trace.endSection();
  }

}
