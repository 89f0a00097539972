package ms.dev.model;

/**
 * The playback engine that PlayerApp creates when it starts. A video may open only while the
 * engine is ready, that is once the app's shared media player exists.
 */
public class PlayerEngine {
    public boolean isReady() {
        return PlayerApp.getMediaPlayer() != null;
    }

    public boolean isAvailable() {
        return isReady();
    }
}
