/*
 * Joins four listener interfaces and adds player attach and release methods plus renderer and
 * decoder callbacks; unlike the matching PlaybackAnalyticsListener methods, none of the methods
 * declared here takes an EventTime.
 */
package app.playback;

import app.decoder.DecoderCounters;
import app.decoder.MediaLoadData;
import app.player.AudioPlayer;
import app.player.Format;
import app.source.MediaSource;
import app.source.MediaSourceEventListener;
import app.upstream.EventDispatcher;

import drm.DrmEventListener;

import android.os.Looper;

import java.util.List;

/** Receives the events of a player, its media sources, its bandwidth reports and its DRM sessions. */
public interface PlaybackEventSink
    extends AudioPlayer.PlayerEventListener,
        MediaSourceEventListener,
        EventDispatcher.EventListener,
        DrmEventListener {

  /**
   * Takes the player together with its application Looper.
   */
  void attachPlayer(AudioPlayer player, Looper playerApplicationLooper);

  void release();

  void onRenderedFirstFrame(Object output, long renderTimeMs);

  void onAudioSinkFailure(Exception audioSinkError);

  void onVideoCodecError(Exception videoCodecError);

  void onFrameProcessed(int cameraMotionListener, long presentationTimeMs, long processingTimeMs);

  void onVideoFrameReleased(long releaseTimeMs, int frameCount);

  void onAudioEnabled(DecoderCounters counters);

  /**
   * This and onDecoderInitializationDone have identical parameter lists, so they can be told apart
   * only by which method is called.
   */
  void onDecoderInitialized(
      String decoderName, long initializedTimestampMs, long initializationDurationMs);

  void onAudioInputFormatChanged(Format format, MediaLoadData decoderReuseEvaluation);

  void onAudioDisabled(DecoderCounters counters);

  void onDecoderReleased(String decoderName);

  void onVideoEnabled(DecoderCounters counters);

  void onDecoderInitializationDone(
      String decoderName, long initializedTimestampMs, long initializationDurationMs);

  void onVideoInputFormatChanged(Format format, MediaLoadData decoderReuseEvaluation);

  void onVideoDisabled(DecoderCounters counters);

  /**
   * Gets the list of media period ids with the loading one passed separately.
   */
  void onAudioTrackListChanged(
      List<MediaSource.MediaPeriodId> mediaPeriodAndWindowIds,
      MediaSource.MediaPeriodId loadingMediaPeriodId);

  void onAudioDecoderCreated(String decoderOrAudioCodecName);

  /**
   * Two arguments only, without the ms buffer size PlaybackAnalyticsListener.onAudioUnderrun has.
   */
  void onAudioUnderrun(int bufferSize, long elapsedSinceLastFeedMs);

  void onAudioCodecError(Exception audioCodecError);

  void onPositionAdvancing(long timeMs);
}
