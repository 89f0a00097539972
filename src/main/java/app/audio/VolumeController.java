/*
 * Maps the music stream's volume between the platform's integer steps and a fraction from 0 to 1.
 * One lazily made instance is shared and holds no state, and each call fetches the audio service
 * anew from the application object.
 */
package app.audio;

import android.content.Context;
import android.media.AudioManager;

import ms.dev.model.PlayerApp;

/**
 * The music stream's volume as a level from 0 to 1.
 */
public final class VolumeController {
    private static VolumeController instance;

    private VolumeController() {
    }

    private static AudioManager audioManager() {
        return (AudioManager) PlayerApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized VolumeController getInstance() {
        if (instance == null)
            instance = new VolumeController();
        return instance;
    }

    public float getVolume() {
        return (float) audioManager().getStreamVolume(AudioManager.STREAM_MUSIC)
                / audioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(float level) {
        int max = audioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Clamps the level to 0..1 and rounds it to the nearest step: with 15 steps, 0.5 gives
        // round(7.5) = 8. Flag 0 asks for no volume UI.
        audioManager().setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(Math.max(0, Math.min(1, level)) * max), 0);
    }
}
