package drm;

import media.Format;

import android.os.Looper;

import app.playback.MediaLogSession;

public interface DrmSessionManager {

  FileStorage2 acquireSession(
      DrmEventListener.DrmEventDispatcher eventDispatcher, Format format);

  int getCryptoType(Format format);


  /** Returns a reference to a session preacquired for the given {@link Format}. */
  DrmSessionManager.SessionReference preacquireSession(
      DrmEventListener.DrmEventDispatcher eventDispatcher, Format format);

  /** Prepares this DrmSessionManager to be used. */
  void prepare();

  /**
   * Sets the {@link Looper} that will be used for playback and the {@link
   * MediaLogSession} for the session.
   */
  void prepareWithLooper(Looper playbackLooper, MediaLogSession analyticsCollector);

  /** Notifies the {@link DrmSessionManager} that it will no longer be used. */
  void release();

  /** Reference to a preacquired session. */
  interface SessionReference {

    /** A singleton no-op reference. */
    SessionReference NONE = () -> {};

    /** Releases this reference. */
    void release();
  }


  /**
   * Manager for clear content only. It never opens a real session and keeps no state, so prepare
   * and release may be called in any order or repeatedly.
   */
  DrmSessionManager EMPTY =
      new DrmSessionManager() {

        @Override
        public FileStorage2 acquireSession(
            DrmEventListener.DrmEventDispatcher eventDispatcher, Format format) {
          // Clear formats get no session at all, so callers must accept null here.
          if (format.drmInitData == null) {
            return null;
          }
          // Any format carrying DRM init data gets an object holding a fixed error instead of a
          // working session.
          return new FileStorage(new FileStorage2.ErrorInfo(new NetworkChecks(1), 6001));
        }

        @Override
        public int getCryptoType(Format format) {
          // The result depends only on whether the format has DRM init data: 1 when present, 0
          // when absent.
          return format.drmInitData != null ? 1 : 0;
        }

        @Override
        public SessionReference preacquireSession(
                DrmEventListener.DrmEventDispatcher eventDispatcher, Format format) {
          return DrmSessionUtil.acquireNoOpReference(this, eventDispatcher, format);
        }

        @Override
        public void prepareWithLooper(Looper playbackLooper, MediaLogSession analyticsCollector) {}

        @Override
        public void prepare() {
          DrmSessionUtil.prepareNoOp(this);
        }

        @Override
        public void release() {
          DrmSessionUtil.releaseNoOp(this);
        }
      };

  /** A {@link DrmSessionManager} implementation that can only be used to play clear samples. */
  @Deprecated DrmSessionManager DEFAULT = EMPTY;
}
