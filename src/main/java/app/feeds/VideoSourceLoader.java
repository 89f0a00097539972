/*
 * Resolves a DailyMotion, TED or Vimeo video id into playable stream URLs and delivers them to a
 * shared SystemClassWindow. setWindow must have stored a window before any callback fires, because
 * the static field is read only when each response arrives, and every instance shares it.
 * DailyMotion work is handed to WindowLoadTask. TED and Vimeo each send one Ion GET with a desktop
 * user agent and let Gson parse the JSON into model objects. Their callbacks then sort the streams
 * they find into a SparseArray keyed 0, 1 and 2 for low, medium and high quality, and end in
 * either onVideoInfosLoaded with that array or onPlaybackError.
 */
package app.feeds;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import entity.model.ted.Internal;
import entity.model.ted.Media;
import entity.model.ted.TalkItemQuery;
import entity.model.ted.URL_1500K;
import entity.model.ted.URL_180K;
import entity.model.ted.URL_320K;
import entity.model.ted.URL_450K;
import entity.model.ted.URL_600K;
import entity.model.ted.URL_64K;
import entity.model.ted.URL_950K;
import entity.model.ted.URL_PopHigh;
import entity.model.ted.URL_PopLow;
import entity.model.ted.URL_PopMid;
import entity.model.vimeo.File;
import entity.model.vimeo.H264;
import entity.model.vimeo.Hd;
import entity.model.vimeo.Mobile;
import entity.model.vimeo.Progressive;
import entity.model.vimeo.Request;
import entity.model.vimeo.Sd;
import entity.model.vimeo.VimeoVideo;
import nativelib.mediaplayer.data.model.Format;
import entity.model.youtube.VideoInfo;

import java.util.List;

import app.config.AppConstants;
import app.config.ServiceUrl;
import app.task.WindowLoadTask;
import ms.win.widget.SystemClassWindow;

public class VideoSourceLoader {

    /**
     * Static, so every VideoSourceLoader shares one window. The callbacks read it when a response
     * arrives, not when the request starts, so a later setWindow redirects results that are still
     * in flight.
     */
    private static SystemClassWindow window;

    public static void setWindow(SystemClassWindow win) {
        window = win;
    }

    /**
     * DailyMotion resolution is handed to WindowLoadTask in mode 1, which fetches and parses the
     * video's embed page through the same window.
     */
    public void loadDailymotion(Context context, String ytId) {
        // Each call makes a new task and gives it the window, the id and mode 1 before execute()
        // starts it.
        WindowLoadTask task = new WindowLoadTask(context);
        task.setWindow(window);
        task.setInput(ytId);
        task.setMode(AppConstants.MODE_ONE_ALT);
        task.execute();
    }


    /**
     * Requests the talk's JSON from the TED API and fills up to three quality slots with one
     * stream URL each. Within each slot it picks the first usable rendition in a fixed order of
     * preference.
     */
    public void loadTed(final Context context, String tedSlug) {
        // Uri.Builder percent-encodes the path segment, so a slug with spaces or slashes stays a
        // single segment. The slug plus .json becomes the last segment, and the key goes into the
        // api-key parameter.
        String ajaxRequest = new Uri.Builder().scheme("https")
                .authority("api.ted.com")
                .appendPath("v1")
                .appendPath("talks")
                .appendPath(tedSlug + ".json")
                .appendQueryParameter("api-key",
                        AppConstants.TED_API_KEY).build().toString();
        Builders.Any.B req = Ion
                .with(context)
                .load(ServiceUrl.of(ajaxRequest));
        // Ion sends the GET with the desktop user agent, and Gson maps the JSON body onto
        // TalkItemQuery through the anonymous TypeToken. The callback receives either an exception
        // or the parsed object.
        req.userAgent(AppConstants.DESKTOP_USER_AGENT)
                .as(new TypeToken<TalkItemQuery>() {
        }).setCallback(new FutureCallback<TalkItemQuery>() {
            @Override
            public void onCompleted(Exception exc, TalkItemQuery tiQuery) {
                if(exc == null && tiQuery != null){
                    try {
                        // slot 0 = low, 1 = medium, 2 = high quality
                        SparseArray<VideoInfo> sources =
                                new SparseArray<>();
                        // If getTalk() returns null, this line throws, and the catch below turns
                        // that into onPlaybackError. A null media or internal block is instead
                        // reported directly, and each return stops onVideoInfosLoaded from also
                        // firing.
                        Media m = tiQuery.getTalk().getMedia();
                        if(m == null){
                            window.onPlaybackError();
                            return;
                        }
                        Internal in = m.getInternal();
                        if(in == null){
                            window.onPlaybackError();
                            return;
                        }
                        String title = tiQuery.getTalk().getName();

                        // All ten renditions are read first, and any of them may be null. A
                        // non-null rendition still counts only when its URI is non-null and
                        // non-empty; the one title read above is shared by every slot.
                        URL_64K v64 =
                                in.getUrl64k();
                        URL_180K v180 =
                                in.getUrl180k();
                        URL_PopLow v320pop =
                                in.getPopLow();
                        URL_320K v320 =
                                in.getUrl320k();
                        URL_450K v450 =
                                in.getUrl450k();
                        URL_600K v600 =
                                in.getUrl600k();
                        URL_PopMid v950pop =
                                in.getPopMid();
                        URL_950K v950 =
                                in.getUrl950k();
                        URL_1500K v1500 =
                                in.getUrl1500k();
                        URL_PopHigh v1500pop =
                                in.getPopHigh();

                        // Low slot 0 prefers the 64k URL, then 180k, then PopLow, and the else-if
                        // chain stops at the first usable one. For example, with 64k absent and
                        // both 180k and PopLow present, slot 0 gets the 180k URL.
                        if (v64 != null && v64.getUri() != null && !v64.getUri().isEmpty()) {
                            VideoInfo newVideo = new VideoInfo(v64.getUri(), title,
                                    new Format(AppConstants.UNKNOWN_SIZE,
                                            AppConstants.UNKNOWN_SIZE));
                            sources.put(AppConstants.QUALITY_LOW, newVideo);
                        } else if (v180 != null && v180.getUri() != null &&
                                !v180.getUri().isEmpty()) {
                            VideoInfo newVideo = new VideoInfo(v180.getUri(), title,
                                    new Format(AppConstants.UNKNOWN_SIZE,
                                            AppConstants.UNKNOWN_SIZE));
                            sources.put(AppConstants.QUALITY_LOW, newVideo);
                        } else if(v320pop != null && v320pop.getUri() != null &&
                                !v320pop.getUri().isEmpty()){
                            VideoInfo newVideo = new VideoInfo(v320pop.getUri(), title,
                                    new Format(AppConstants.UNKNOWN_SIZE,
                                            AppConstants.UNKNOWN_SIZE));
                            sources.put(AppConstants.QUALITY_LOW, newVideo);
                        }
                        // Medium slot 1 tries 600k, 450k, 320k and then PopMid in that order. If
                        // 600k has an empty URI and 450k is usable, 450k fills the slot and the
                        // lower candidates are ignored.
                        if (v600 != null && v600.getUri() != null &&
                                !v600.getUri().isEmpty()) {
                            VideoInfo newVideo = new VideoInfo(v600.getUri(), title,
                                    new Format(AppConstants.UNKNOWN_SIZE,
                                            AppConstants.UNKNOWN_SIZE));
                            sources.put(AppConstants.QUALITY_MEDIUM, newVideo);
                        } else if (v450 != null && v450.getUri() != null &&
                                !v450.getUri().isEmpty()) {
                            VideoInfo newVideo = new VideoInfo(v450.getUri(), title,
                                    new Format(AppConstants.UNKNOWN_SIZE,
                                            AppConstants.UNKNOWN_SIZE));
                            sources.put(AppConstants.QUALITY_MEDIUM, newVideo);
                        } else if (v320 != null && v320.getUri() != null &&
                                !v320.getUri().isEmpty()) {
                            VideoInfo newVideo = new VideoInfo(v320.getUri(), title,
                                    new Format(AppConstants.UNKNOWN_SIZE,
                                            AppConstants.UNKNOWN_SIZE));
                            sources.put(AppConstants.QUALITY_MEDIUM, newVideo);
                        } else if(v950pop != null && v950pop.getUri() != null &&
                                !v950pop.getUri().isEmpty()){
                            VideoInfo newVideo = new VideoInfo(v950pop.getUri(), title,
                                    new Format(AppConstants.UNKNOWN_SIZE,
                                            AppConstants.UNKNOWN_SIZE));
                            sources.put(AppConstants.QUALITY_MEDIUM, newVideo);
                        }
                        // High slot 2 tries 1500k, then 950k, then PopHigh. A slot with no usable
                        // candidate is left out of the array rather than set to null.
                        if(v1500 != null && v1500.getUri() != null &&
                                !v1500.getUri().isEmpty()){
                            VideoInfo newVideo = new VideoInfo(v1500.getUri(), title,
                                    new Format(AppConstants.UNKNOWN_SIZE,
                                            AppConstants.UNKNOWN_SIZE));
                            sources.put(AppConstants.QUALITY_HIGH, newVideo);
                        } else if(v950 != null && v950.getUri() != null &&
                                !v950.getUri().isEmpty()){
                            VideoInfo newVideo = new VideoInfo(v950.getUri(), title,
                                    new Format(AppConstants.UNKNOWN_SIZE,
                                            AppConstants.UNKNOWN_SIZE));
                            sources.put(AppConstants.QUALITY_HIGH, newVideo);
                        } else if(v1500pop != null && v1500pop.getUri() != null &&
                                !v1500pop.getUri().isEmpty()){
                            VideoInfo newVideo = new VideoInfo(v1500pop.getUri(), title,
                                    new Format(AppConstants.UNKNOWN_SIZE,
                                            AppConstants.UNKNOWN_SIZE));
                            sources.put(AppConstants.QUALITY_HIGH, newVideo);
                        }
                        // Reached whenever media and internal exist, even if no slot was filled;
                        // in that case the window receives an empty array.
                        window.onVideoInfosLoaded(sources);
                    }catch (Exception e){
                        window.onPlaybackError();
                    }
                }
                // A failed request, or one that parsed to no body, is reported as a failure.
                if(exc != null || tiQuery == null){
                    window.onPlaybackError();
                }
            }
        });
    }

    /**
     * Fetches Vimeo's player config for the id and fills slots from its H264 renditions when they
     * exist, otherwise from progressive mp4 entries sorted by height. The id is joined in without
     * encoding, between the player prefix and the config suffix.
     */
    public void loadVimeo(final Context context, String vimeoId) {
        String ajaxRequest = AppConstants.VIMEO_PLAYER_URL + vimeoId
                + AppConstants.CONFIG_PATH_SUFFIX;
        Builders.Any.B req = Ion
                .with(context)
                .load(ServiceUrl.of(ajaxRequest));
        req.userAgent(AppConstants.DESKTOP_USER_AGENT)
                .as(new TypeToken<VimeoVideo>() {
        }).setCallback(new FutureCallback<VimeoVideo>() {
            @Override
            public void onCompleted(Exception exc, VimeoVideo vQuery) {
                if(exc == null && vQuery != null){
                    try {
                        SparseArray<VideoInfo> sources = new SparseArray<>();
                        // A missing request or files block ends in onPlaybackError and a return,
                        // so no success call follows.
                        Request r = vQuery.getRequest();
                        if(r == null){
                            window.onPlaybackError();
                            return;
                        }
                        File f = r.getFiles();
                        if(f == null){
                            window.onPlaybackError();
                            return;
                        }
                        // The H264 branch wins whenever it exists, so progressive entries are not
                        // examined then. Its hd, sd and mobile entries go to slots 2, 1 and 0,
                        // each with its own width and height plus the video's title and base
                        // thumbnail. A null video or thumbs object throws into the catch.
                        if (f.getH264() != null) {
                            H264 source = f.getH264();
                            if (source.getHd() != null) {
                                Hd v720 = source.getHd();
                                VideoInfo newVideo = new VideoInfo(v720.getUrl(), vQuery.getVideo().getTitle(),
                                        new Format(v720.getWidth(),v720.getHeight()));
                                newVideo.thumbnail = vQuery.getVideo().getThumbs().getBase();
                                sources.put(AppConstants.QUALITY_HIGH, newVideo);
                            }
                            if (source.getSd() != null) {
                                Sd v360 = source.getSd();
                                VideoInfo newVideo = new VideoInfo(v360.getUrl(), vQuery.getVideo().getTitle(),
                                        new Format(v360.getWidth(),v360.getHeight()));
                                newVideo.thumbnail = vQuery.getVideo().getThumbs().getBase();
                                sources.put(AppConstants.QUALITY_MEDIUM, newVideo);
                            }
                            if (source.getMobile() != null) {
                                Mobile v270 = source.getMobile();
                                VideoInfo newVideo = new VideoInfo(v270.getUrl(), vQuery.getVideo().getTitle(),
                                        new Format(v270.getWidth(),v270.getHeight()));
                                newVideo.thumbnail = vQuery.getVideo().getThumbs().getBase();
                                sources.put(AppConstants.QUALITY_LOW, newVideo);
                            }
                            // Called even when hd, sd and mobile are all null, in which case it
                            // passes an empty array.
                            window.onVideoInfosLoaded(sources);
                        } else if(f.getProgressive() != null){
                            List<Progressive> pList =
                                    f.getProgressive();
                            // A null or empty progressive list is reported as a playback error
                            // rather than an empty success.
                            if(pList != null && !pList.isEmpty()) {
                                for (int i = 0; i <
                                        pList.size(); i++) {
                                    Progressive source = pList.get(i);
                                    // Only URLs containing .mp4 are kept, with an empty title and
                                    // no thumbnail, unlike the H264 branch. A null URL throws into
                                    // the catch.
                                    if(source.getUrl().contains(".mp4")) {
                                        VideoInfo newVideo = new VideoInfo(source.getUrl(), "",
                                                new Format(source.getWidth(), source.getHeight()));
                                        // sort into low / medium / high slot by height
                                        if (source.getHeight() <= 270) {
                                            // Heights up to 270 go to low, heights above 270 and
                                            // below 720 to medium, and 720 or more to high, so 240
                                            // gives slot 0, 360 slot 1 and 1080 slot 2. Entries in
                                            // the same band overwrite each other, so the last one
                                            // listed wins.
                                            sources.put(AppConstants.QUALITY_LOW, newVideo);
                                        } else if (
                                                source.getHeight() > 270 &&
                                                        source.getHeight() < 720) {
                                            sources.put(AppConstants.QUALITY_MEDIUM, newVideo);
                                        } else {
                                            sources.put(AppConstants.QUALITY_HIGH, newVideo);
                                        }
                                    }
                                }
                                // Reported as success even if no entry was an mp4; the array is
                                // then empty.
                                window.onVideoInfosLoaded(sources);
                            } else {
                                window.onPlaybackError();
                            }
                        } else {
                            // With neither H264 nor progressive data there is no source, which is
                            // reported as a playback error.
                            window.onPlaybackError();
                        }
                    }catch (Exception e){
                        window.onPlaybackError();
                    }
                }
                // As in the TED path, a failed request or a null body is reported as a failure.
                if(exc != null || vQuery == null){
                    window.onPlaybackError();
                }
            }
        });
    }

}
