/*
 * Declares the callbacks an analytics consumer receives for player, loading, audio, video, track
 * and DRM events, each stamped with an EventTime. EventTime holds timing, timeline, window, media
 * period and position values for the event beside a second set for the current state. Events pairs
 * the event codes in a FlagSet with their EventTimes for the batched onEvents callback. The
 * interface has no default methods, so any implementing class must define every callback,
 * deprecated ones included.
 */
package app.playback;

import app.base.Objects;
import app.decoder.DecoderCounters;
import app.decoder.MediaLoadData;
import app.metadata.Metadata;
import app.player.AudioPlayer;
import app.player.DeviceInfo;
import app.player.Format;
import app.player.MediaItem;
import app.player.MediaItemUtils;
import app.player.PlaybackException;
import app.player.PlaybackParameters;
import app.player.Timeline;
import app.player.Tracks;
import app.source.LoadEventInfo;
import app.source.MediaLoadInfo;
import app.source.MediaSource;
import app.source.TrackInfo;
import app.text.Cue;
import app.trackselection.TrackGroupInfo;
import app.util.Assertions;
import app.util.FlagSet;
import app.video.VideoSize;

import android.util.SparseArray;

import java.io.IOException;
import java.util.List;

public interface PlaybackAnalyticsListener {

  /**
   * Immutable value: all ten fields are final and set once in the constructor.
   */
  public static final class EventTime {

    public final long realtimeMs;

    /**
     * timeline, windowIndex, mediaPeriodId and eventPlaybackPositionMs go with the event itself;
     * the current* fields hold the same kinds of values separately, so the two sets can differ.
     */
    public final Timeline timeline;

    public final int windowIndex;

    public final MediaSource.MediaPeriodId mediaPeriodId;

    public final long eventPlaybackPositionMs;

    public final Timeline currentTimeline;

    public final int currentWindowIndex;

    public final MediaSource.MediaPeriodId currentMediaPeriodId;

    public final long currentPlaybackPositionMs;

    public final long totalBufferedDurationMs;

    /**
     * Stores the arguments with no checks, so null timelines or period ids are kept as given.
     */
    public EventTime(
        long realtimeMs,
        Timeline timeline,
        int windowIndex,
        MediaSource.MediaPeriodId mediaPeriodId,
        long eventPlaybackPositionMs,
        Timeline currentTimeline,
        int currentWindowIndex,
        MediaSource.MediaPeriodId currentMediaPeriodId,
        long currentPlaybackPositionMs,
        long totalBufferedDurationMs) {
      this.realtimeMs = realtimeMs;
      this.timeline = timeline;
      this.windowIndex = windowIndex;
      this.mediaPeriodId = mediaPeriodId;
      this.eventPlaybackPositionMs = eventPlaybackPositionMs;
      this.currentTimeline = currentTimeline;
      this.currentWindowIndex = currentWindowIndex;
      this.currentMediaPeriodId = currentMediaPeriodId;
      this.currentPlaybackPositionMs = currentPlaybackPositionMs;
      this.totalBufferedDurationMs = totalBufferedDurationMs;
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      // An exact class match is required; since EventTime is final this matches only EventTime
      // instances.
      if (other == null || EventTime.class != other.getClass()) {
        return false;
      }
      EventTime eventTime = (EventTime) other;
      // Primitives are compared with ==, the four object fields with Objects.equals; all ten must
      // match.
      return realtimeMs == eventTime.realtimeMs
          && windowIndex == eventTime.windowIndex
          && eventPlaybackPositionMs == eventTime.eventPlaybackPositionMs
          && currentWindowIndex == eventTime.currentWindowIndex
          && currentPlaybackPositionMs == eventTime.currentPlaybackPositionMs
          && totalBufferedDurationMs == eventTime.totalBufferedDurationMs
          && Objects.equals(timeline, eventTime.timeline)
          && Objects.equals(mediaPeriodId, eventTime.mediaPeriodId)
          && Objects.equals(currentTimeline, eventTime.currentTimeline)
          && Objects.equals(currentMediaPeriodId, eventTime.currentMediaPeriodId);
    }

    @Override
    public int hashCode() {
      // Hashes the same ten fields equals compares, so equal EventTimes hash alike and work as map
      // keys.
      return Objects.hash(
          realtimeMs,
          timeline,
          windowIndex,
          mediaPeriodId,
          eventPlaybackPositionMs,
          currentTimeline,
          currentWindowIndex,
          currentMediaPeriodId,
          currentPlaybackPositionMs,
          totalBufferedDurationMs);
    }
  }

  public static final class Events {

    private final FlagSet flags;
    private final SparseArray<EventTime> eventTimes;

    /** Keeps the event time of every event in {@code flags}, keyed by its event code. */
    public Events(FlagSet flags, SparseArray<EventTime> eventTimes) {
      this.flags = flags;
      // Builds its own array sized to the flag count, so later changes to the caller's array do
      // not show here and entries for codes outside flags are dropped.
      SparseArray<EventTime> copiedEventTimes = new SparseArray<>(flags.size());
      for (int i = 0; i < flags.size(); i++) {
        int eventCode = flags.get(i);
        // Every code in flags needs an entry in eventTimes; a missing one reaches
        // Assertions.checkNotNull as null.
        copiedEventTimes.append(eventCode, Assertions.checkNotNull(eventTimes.get(eventCode)));
      }
      this.eventTimes = copiedEventTimes;
    }
  }

  /**
   * Every callback except onEvents takes its event's EventTime first; onEvents gets the player and
   * an Events batch instead.
   */
  void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters playbackParameters);

  /**
   * Deprecated form of onPlayWhenReadyChanged whose int is a state rather than a reason.
   */
  @Deprecated
  void onPlayWhenReadyChangedLegacy(EventTime eventTime, boolean playWhenReady, int state);

  void onPlayerError(EventTime eventTime, PlaybackException error);

  /**
   * onLoadStarted, onLoadCompleted, onLoadCanceled and onLoadError share this LoadEventInfo and
   * MediaLoadInfo pair; onLoadError adds the IOException and a wasCanceled flag.
   */
  void onLoadStarted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadInfo mediaLoadInfo);

  void onDroppedVideoFrames(EventTime eventTime, int droppedFramesCount, long elapsedMs);

  void onSeekStarted(EventTime eventTime);

  /**
   * Gives the buffer size both as an int and in ms; PlaybackEventSink's onAudioUnderrun lacks the
   * ms size.
   */
  void onAudioUnderrun(
      EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);

  /**
   * Deprecated decoder callbacks take an int trackType instead of being split into onAudio* and
   * onVideo* methods.
   */
  @Deprecated
  void onDecoderInputFormatChanged(EventTime eventTime, int trackType, Format format);

  @Deprecated
  void onLoadingChangedLegacy(EventTime eventTime);

  void onEvents(AudioPlayer player, Events events);

  void onPlaybackStarted(EventTime eventTime);

  /**
   * Both loading-change forms are deprecated; this one has the isLoading flag,
   * onLoadingChangedLegacy has none.
   */
  @Deprecated
  void onLoadingChanged(EventTime eventTime, boolean isLoading);

  @Deprecated
  void onAudioDecoderInitializedLegacy(
      EventTime eventTime, String decoderOrAudioCodecName, long initializationDurationMs);

  @Deprecated
  void onTrackInfoLegacy(
      EventTime eventTime, TrackInfo trackInfo, TrackGroupInfo selectedTrackGroupInfo);

  /**
   * The deprecated onAudioInputFormatChangedLegacy gets only the Format, without this
   * MediaLoadData.
   */
  void onAudioInputFormatChanged(
      EventTime eventTime, Format format, MediaLoadData decoderReuseEvaluation);

  void onDeviceInfoChanged(EventTime eventTime, DeviceInfo deviceInfo);

  void onPositionAdvancing(EventTime eventTime, long timeMs);

  /**
   * Takes an initialization timestamp as well as the duration; the legacy form has the duration
   * only.
   */
  void onAudioDecoderInitialized(
      EventTime eventTime,
      String audioSinkName,
      long initializationTimestampMs,
      long initializationDurationMs);

  void onPlaybackStateChanged(EventTime eventTime, int state);

  void onAudioCodecError(EventTime eventTime, Exception audioCodecError);

  void onAudioSessionIdChanged(EventTime eventTime, int audioSessionId);

  void onMediaItemTransition(EventTime eventTime, MediaItem mediaItem, int reason);

  void onAudioDecoderReleased(EventTime eventTime, String decoderName);

  void onVideoDecoderReleased(EventTime eventTime, String videoHalName);

  void onPlaybackStopped(EventTime eventTime);

  void onPositionDiscontinuity(
      EventTime eventTime,
      AudioPlayer.PositionInfo oldPosition,
      AudioPlayer.PositionInfo newPosition,
      int reason);

  void onPlayerReleased(EventTime eventTime);

  void onAudioEnabled(EventTime eventTime, DecoderCounters counters);

  void onVolumeChanged(EventTime eventTime, float volume);

  void onMetadata(EventTime eventTime, Metadata metadata);

  void onPlayWhenReadyChanged(EventTime eventTime, boolean playWhenReady, int reason);

  void onLoadCompleted(
      EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadInfo mediaLoadInfo);

  @Deprecated
  void onAudioInputFormatChangedLegacy(EventTime eventTime, Format format);

  void onAudioDisabled(EventTime eventTime, DecoderCounters counters);

  @Deprecated
  void onPlaybackSuppressionChangedLegacy(EventTime eventTime, int playbackSuppressionReason);

  void onVideoInputFormatChanged(
      EventTime eventTime, Format format, MediaLoadData decoderReuseEvaluation);

  @Deprecated
  void onVideoInputFormatChangedLegacy(EventTime eventTime, Format format);

  void onAudioSinkError(EventTime eventTime, Exception audioSinkError);

  void onPlayerErrorChanged(EventTime eventTime, PlaybackException error);

  void onAvailableCommandsChanged(EventTime eventTime, AudioPlayer.Commands availableCommands);

  void onSurfaceSizeChanged(EventTime eventTime, int surfaceWidth, int surfaceHeight);

  void onRepeatModeChanged(EventTime eventTime, int repeatMode);

  void onLoadCanceled(
      EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadInfo mediaLoadInfo);

  void onVideoCodecError(EventTime eventTime, Exception videoCodecError);

  @Deprecated
  void onDecoderEnabled(EventTime eventTime, int trackType, DecoderCounters counters);

  void onVideoEnabled(EventTime eventTime, DecoderCounters counters);

  void onIsPlayingChanged(EventTime eventTime, boolean isPlaying);

  void onCues(EventTime eventTime, List<Cue> cues);

  /**
   * Carries the total load time, total bytes and a bitrate estimate.
   */
  void onBandwidthEstimate(
      EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate);

  void onSkipSilenceEnabledChanged(EventTime eventTime, boolean skipSilenceEnabled);

  void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs);

  void onLoadError(
      EventTime eventTime,
      LoadEventInfo loadEventInfo,
      MediaLoadInfo mediaLoadInfo,
      IOException error,
      boolean wasCanceled);

  /**
   * Gets one Tracks value where the deprecated onTrackInfoLegacy gets a TrackInfo and a
   * TrackGroupInfo.
   */
  void onTracksChanged(EventTime eventTime, Tracks tracks);

  @Deprecated
  void onSeekProcessed(EventTime eventTime);

  @Deprecated
  void onDecoderInitializedLegacy(
      EventTime eventTime, int trackType, String decoderName, long initializationDurationMs);

  void onTimelineChanged(EventTime eventTime, int reason);

  void onDeviceVolumeChanged(EventTime eventTime, int volume, boolean muted);

  void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize);

  void onDownstreamFormatChanged(EventTime eventTime, MediaLoadInfo mediaLoadInfo);

  void onSessionReleased(EventTime eventTime);

  void onVideoFrameProcessingOffset(
      EventTime eventTime, long totalProcessingOffsetUs, int frameCount);

  void onVideoDisabled(EventTime eventTime, DecoderCounters counters);

  void onVideoDecoderInitialized(
      EventTime eventTime,
      String videoSinkName,
      long initializationTimestampMs,
      long initializationDurationMs);

  void onDrmSessionManagerError(EventTime eventTime, Exception error);

  void onShuffleModeChanged(EventTime eventTime, boolean shuffleModeEnabled);

  void onMediaMetadataChanged(EventTime eventTime, MediaItemUtils mediaMetadata);

  @Deprecated
  void onDecoderDisabled(EventTime eventTime, int trackType, DecoderCounters counters);

  /**
   * Lacks the initialization timestamp that onVideoDecoderInitialized takes.
   */
  @Deprecated
  void onVideoDecoderInitializedLegacy(
      EventTime eventTime, String videoCodecName, long initializationDurationMs);

  /**
   * Same parameters as the deprecated onPlaybackSuppressionChangedLegacy.
   */
  void onPlaybackSuppressionReasonChanged(EventTime eventTime, int playbackSuppressionReason);

  /**
   * Width, height, rotation and pixel ratio arrive as separate values, where onVideoSizeChanged
   * takes one VideoSize.
   */
  @Deprecated
  void onVideoSizeChangedLegacy(
      EventTime eventTime,
      int width,
      int height,
      int unappliedRotationDegrees,
      float pixelWidthHeightRatio);
}
