package app.playback;

import android.media.metrics.LogSessionId;

import app.util.Assertions;
import app.util.ThreadUtil;

/**
 * Holds an optional LogSessionId. A null holder means there is no id, which is only allowed below
 * API 31.
 */
public final class MediaLogSession {

  private static final class SessionHolder {

    public static final SessionHolder NONE =
        new SessionHolder(LogSessionId.LOG_SESSION_ID_NONE);

    public final LogSessionId logSessionId;

    public SessionHolder(LogSessionId logSessionId) {
      this.logSessionId = logSessionId;
    }
  }

  public static final MediaLogSession DEFAULT;

  static {
    // LogSessionId exists only from API 31. Below it, DEFAULT has no holder; from 31 on, it
    // carries LOG_SESSION_ID_NONE.
    if (ThreadUtil.SDK_INT < 31) {
      DEFAULT = new MediaLogSession();
    } else {
      DEFAULT = new MediaLogSession(SessionHolder.NONE);
    }
  }

  private final SessionHolder sessionHolder;

  /** Creates a session without a {@link LogSessionId}; only allowed below API 31. */
  public MediaLogSession() {
    this((SessionHolder) null);
    // The SDK check comes after this(...), because a delegating constructor call must be the first
    // statement.
    Assertions.checkState(ThreadUtil.SDK_INT < 31);
  }

  public MediaLogSession(LogSessionId logSessionId) {
    this(new SessionHolder(logSessionId));
  }

  private MediaLogSession(SessionHolder sessionHolder) {
    this.sessionHolder = sessionHolder;
  }

  /**
   * Returns the {@link LogSessionId} of the log session, or {@code LOG_SESSION_ID_NONE} for the
   * {@link #DEFAULT} in API 31+.
   */
  public LogSessionId getLogSessionId() {
    // Fails checkNotNull on a session built without an id.
    return Assertions.checkNotNull(sessionHolder).logSessionId;
  }
}
