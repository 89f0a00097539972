/* Stand-in for play-services-cast's MediaLoadOptions (not served here): the options of one load. */
package com.google.android.gms.cast;

import org.json.JSONObject;

public class MediaLoadOptions {
    /**
     * Unset autoplay is false in this stub; the library's builder defaults it to true.
     */
    boolean autoplay;
    long playPosition;
    long[] activeTrackIds;
    JSONObject customData;

    public static class Builder {
        private final MediaLoadOptions options = new MediaLoadOptions();

        public Builder setAutoplay(boolean autoplay) { options.autoplay = autoplay; return this; }

        public Builder setPlayPosition(long playPosition) { options.playPosition = playPosition; return this; }

        public Builder setActiveTrackIds(long[] activeTrackIds) { options.activeTrackIds = activeTrackIds; return this; }

        public Builder setCustomData(JSONObject customData) { options.customData = customData; return this; }

        public MediaLoadOptions build() { return options; }
    }
}
