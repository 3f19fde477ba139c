package audio;

/**
 * Listener handed to the ad configuration for audio focus changes while ads play; the app uses
 * it with no overrides.
 */
public interface AudioListener {
}
