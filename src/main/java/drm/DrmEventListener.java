package drm;

import android.os.Handler;

import source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

import util.Assertions;
import util.ThreadUtil;

/**
 * Interface for listener to be notified of drm events.
 *
 */
public interface DrmEventListener {

  /** Called each time keys are loaded. */
  void onDrmKeysLoaded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId);

  /**
   * Called each time a drm error occurs.
   *
   * @param windowIndex The window index in the timeline this media period belongs to.
   * @param mediaPeriodId The {@link MediaSource.MediaPeriodId} the error is associated with.
   * @param error The corresponding exception.
   */
  void onDrmSessionManagerError(
          int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, Exception error);

  /** Called each time offline keys are restored. */
  void onDrmKeysRestored(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId);

  /** Called each time offline keys are removed. */
  void onDrmKeysRemoved(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId);

  /**
   * Called each time a drm session is acquired.
   *
   * @param windowIndex The window index in the timeline this media period belongs to.
   * @param mediaPeriodId The {@link MediaSource.MediaPeriodId} the session is associated with.
   * @deprecated Use {@link #onDrmSessionAcquiredWithState}.
   */
  @Deprecated
  void onDrmSessionAcquired(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId);

  /**
   * Called each time a drm session is acquired.
   *
   * @param windowIndex The window index in the timeline this media period belongs to.
   * @param mediaPeriodId The {@link MediaSource.MediaPeriodId} the session is associated with.
   * @param acquiredState the acquired state.
   */
  void onDrmSessionAcquiredWithState(
          int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, int acquiredState);

  /**
   * Called each time a drm session is released.
   *
   * @param windowIndex The window index in the timeline this media period belongs to.
   * @param mediaPeriodId The {@link MediaSource.MediaPeriodId} the session is associated with.
   */
  void onDrmSessionReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId);


  /** Dispatches drm events to the registered listeners on their handlers. */
  class DrmEventDispatcher {

    /** Listener holder. */
    private static final class ListenerHolder {

      public Handler handler;
      public DrmEventListener listener;

      public ListenerHolder(Handler handler, DrmEventListener listener) {
        this.handler = handler;
        this.listener = listener;
      }
    }

    /** The listeners. */
    private final CopyOnWriteArrayList<ListenerHolder> listeners;

    /** Index of the window in the timeline the associated media period belongs to. */
    public final int windowIndex;
    /** The associated {@link MediaSource.MediaPeriodId}. */
    public final MediaSource.MediaPeriodId mediaPeriodId;

    /**
     * Starts with an empty listener list, window index 0 and no media period, so events sent
     * through this instance carry a null mediaPeriodId.
     */
    public DrmEventDispatcher() {
      this(new CopyOnWriteArrayList<>(), 0, null);
    }

    /**
     * The list is stored as given, not copied; withMediaPeriod relies on this to share
     * registrations between dispatchers.
     */
    private DrmEventDispatcher(
            CopyOnWriteArrayList<ListenerHolder> listeners,
            int windowIndex,
            MediaSource.MediaPeriodId mediaPeriodId) {
      this.listeners = listeners;
      this.windowIndex = windowIndex;
      this.mediaPeriodId = mediaPeriodId;
    }

    /**
     * Register to be notified of drm events.
     *
     * @param handler A handler for the thread in which events should be received.
     * @param eventListener The listener of events.
     */
    public void addListener(Handler handler, DrmEventListener eventListener) {
      // Both arguments are checked so a null never enters the list, where every notify call would
      // later dereference it.
      Assertions.checkNotNull(handler);
      Assertions.checkNotNull(eventListener);
      // Adding the same listener twice creates two holders, and that listener is then notified
      // twice for each event.
      listeners.add(new ListenerHolder(handler, eventListener));
    }

    /** Notify all listeners that keys were loaded. */
    public void notifyKeysLoaded() {
      // Iterates over a snapshot of the copy-on-write list, so listeners added or removed while
      // events are being posted cannot break the loop.
      for (ListenerHolder holder : listeners) {
        // The listener is read into a local first so the posted task holds the listener itself
        // rather than the holder, whose fields are public and mutable.
        DrmEventListener mListener = holder.listener;
        ThreadUtil.postOrRun(holder.handler, () -> dispatchKeysLoaded(mListener));
      }
    }

    /**
     * Notify all listeners that a drm error occurred.
     *
     * @param error The corresponding exception.
     */
    public void notifyError(Exception error) {
      for (ListenerHolder holder : listeners) {
        DrmEventListener mListener = holder.listener;
        ThreadUtil.postOrRun(holder.handler, () -> dispatchError(mListener, error));
      }
    }

    /** Notify all listeners that offline keys were restored. */
    public void notifyKeysRestored() {
      for (ListenerHolder holder : listeners) {
        DrmEventListener mListener = holder.listener;
        ThreadUtil.postOrRun(holder.handler, () -> dispatchKeysRestored(mListener));
      }
    }

    /** Notify all listeners that offline keys were removed. */
    public void notifyKeysRemoved() {
      for (ListenerHolder holder : listeners) {
        DrmEventListener mListener = holder.listener;
        ThreadUtil.postOrRun(holder.handler, () -> dispatchKeysRemoved(mListener));
      }
    }

    /**
     * Notify all listeners that a session was acquired.
     *
     * @param state the acquired state.
     */
    public void notifySessionAcquired(int state) {
      for (ListenerHolder holder : listeners) {
        DrmEventListener mListener = holder.listener;
        ThreadUtil.postOrRun(holder.handler, () -> dispatchSessionAcquired(mListener, state));
      }
    }

    /** Notify all listeners that a session was released. */
    public void notifySessionReleased() {
      for (ListenerHolder holder : listeners) {
        DrmEventListener mListener = holder.listener;
        ThreadUtil.postOrRun(holder.handler, () -> dispatchSessionReleased(mListener));
      }
    }

    /**
     * Remove listener.
     *
     * @param eventListener The listener to be removed.
     */
    public void removeListener(DrmEventListener eventListener) {
      // Removing inside this loop is allowed because the copy-on-write iterator walks a snapshot.
      // Every holder whose listener is the same object is removed, since equals is not used; an
      // unknown listener is simply ignored.
      for (ListenerHolder listenerHolder : listeners) {
        if (listenerHolder.listener == eventListener) {
          listeners.remove(listenerHolder);
        }
      }
    }

    /**
     * Returns a new {@link DrmEventDispatcher} holding the same list of listeners as this instance,
     * but with the specified {@code windowIndex} and {@code mediaPeriodId}.
     */
    public DrmEventDispatcher withMediaPeriod(
            int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
      // The listener list is shared, not copied, so listeners added to or removed from either
      // dispatcher affect both of them.
      return new DrmEventDispatcher(listeners, windowIndex, mediaPeriodId);
    }

    private void dispatchKeysLoaded(DrmEventListener listener) {
      listener.onDrmKeysLoaded(windowIndex, mediaPeriodId);
    }

    private void dispatchError(DrmEventListener listener, Exception error) {
      listener.onDrmSessionManagerError(windowIndex, mediaPeriodId, error);
    }

    private void dispatchKeysRestored(DrmEventListener listener) {
      listener.onDrmKeysRestored(windowIndex, mediaPeriodId);
    }

    private void dispatchKeysRemoved(DrmEventListener listener) {
      listener.onDrmKeysRemoved(windowIndex, mediaPeriodId);
    }

    /**
     * Both callbacks fire, the deprecated one first, so listeners implementing either form still
     * receive the acquire event.
     */
    private void dispatchSessionAcquired(DrmEventListener listener, int state) {
      listener.onDrmSessionAcquired(windowIndex, mediaPeriodId);
      listener.onDrmSessionAcquiredWithState(windowIndex, mediaPeriodId, state);
    }

    private void dispatchSessionReleased(DrmEventListener listener) {
      listener.onDrmSessionReleased(windowIndex, mediaPeriodId);
    }

  }
}
