/*
 * Turns requests for video listings into paged calls to the YouTube, Vimeo, TED and DailyMotion
 * web APIs and converts each JSON reply into account objects for a BaseVideoFragment. Each of the
 * six feed loaders follows one order: empty its service list, mark the fragment as loading, stop
 * with onLoadFailed(true) when offline, build the URL with a matching build method, then fetch
 * with Ion and let Gson parse the body into the reply model. The callback updates the fragment's
 * paging state, maps items into the service list and an AccountDatabase table, and ends with
 * onPageLoaded or onLoadFailed. Besides the fixed page size, the only state is the four lists and
 * the lazily built GeoIP queue; a list is emptied when its load starts but filled only in the
 * callback, so its getter shows the new page only after the fragment has been told. loadByCountry
 * separately resolves a country code and hands it to the fragment through onRegionSelected.
 */
package app.feeds;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.toolbox.Volley;
import com.soltania.geoip.api.ApiManager;
import com.soltania.geoip.model.GeoIpResponseModel;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import app.config.ServiceUrl;
import app.feed.ui.BaseVideoFragment;

import entity.model.dailymotion.DailyMotionItem;
import entity.model.dailymotion.DailyMotionVideo;
import entity.model.ted.PhotoUrl;
import entity.model.ted.TalkItem;
import entity.model.ted.TedVideo;
import entity.model.vimeo.Data;
import entity.model.vimeo.SearchVimeo;
import entity.model.vimeo.Sizes;
import entity.model.youtube.Item;
import entity.model.youtube.ItemSearch;
import entity.model.youtube.SearchList;
import entity.model.youtube.Snippet;
import entity.model.youtube.Thumbnail;
import entity.model.youtube.VideosList;
import entity.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import ms.dev.model.AVBaseVideoAccount;
import ms.dev.model.AccountDatabase;
import ms.dev.model.GuestAccount;
import ms.dev.model.PlayerAccount;
import ms.dev.model.PlayerApp;
import ms.dev.model.SubscriptionAccount;
import ms.dev.model.TrialAccount;

/**
 * One instance keeps one list per service. The two Vimeo loaders share vimeoVideos and the two
 * YouTube loaders share youtubeVideos, so starting either loader of a pair wipes what the other
 * fetched. The pageSize string is sent as per_page, limit or maxResults by every URL builder, so
 * changing it changes the requested page size for all four services at once.
 */
public class VideoFeedLoader {

    //default for page size
    private String pageSize = "25";

    /**
     * Each list holds only the items of the most recent page for its service: a load clears it
     * synchronously and its callback appends to it later. The getters hand out these same list
     * objects, so a caller keeping one sees it emptied by the next load.
     */
    private ArrayList<AVBaseVideoAccount> youtubeVideos = new ArrayList< AVBaseVideoAccount >();
    private ArrayList<AVBaseVideoAccount> vimeoVideos = new ArrayList< AVBaseVideoAccount >();
    private ArrayList<AVBaseVideoAccount> tedVideos = new ArrayList< AVBaseVideoAccount >();
    private ArrayList<AVBaseVideoAccount> dailyMotionVideos = new ArrayList< AVBaseVideoAccount >();
    // One queue serves every GeoIP lookup of this loader.
    private RequestQueue geoIpQueue;

    public String buildVimeoChannelUrl(int page,String channel) {
        //'https://api.vimeo.com/channels/' + channel + '/videos',
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https").authority("api.vimeo.com")
                .appendPath("channels")
                .appendPath(channel)
                .appendPath("videos")
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("per_page", this.pageSize)
                .appendQueryParameter("access_token", "YOUR_VIMEO_ACCESS_TOKEN");
        // toString on the built Uri gives the encoded form, with query parameters in the order
        // they were appended.
        return builder.build().toString();
    }

    //'https://api.ted.com/v1/talks.json',
    public String buildTedUrl(int page,String channel,String searchQuery) {
        // TED is paged by offset rather than page number: the page argument is sent unchanged as
        // offset while limit carries pageSize, and order=published_at:desc returns the newest
        // talks first.
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https").authority("api.ted.com")
                .appendPath("v1")
                .appendPath("talks.json")
                .appendQueryParameter("api-key", "YOUR_TED_API_KEY")
                .appendQueryParameter("order", "published_at:desc")
                .appendQueryParameter("fields", "photo_urls, media_profile_uris")
                .appendQueryParameter("limit", this.pageSize)
                .appendQueryParameter("offset", String.valueOf(page));

        // A non-blank query becomes a wildcard name filter, so "space" is sent as name=*space* in
        // percent-encoded form; a null or empty query adds nothing and the call lists all talks.
        if (searchQuery != null && !searchQuery.isEmpty()) {
            builder.appendQueryParameter("name","*" + searchQuery + "*");
        }

        return builder.build().toString();
    }

    //'https://api.dailymotion.com/videos',
    public String buildDailyMotionUrl(int page,String channel,String searchQuery,String country) {
        // The channel argument must not be null, since contains is called on it before any other
        // check. Any value containing "staffpicks" is replaced by an empty string, so the request
        // then carries no channel filter at all.
        if(channel.contains("staffpicks")){
            channel = "";
        }
        Uri.Builder builder = new Uri.Builder();
        // The fields parameter narrows the reply to ids, titles and thumbnail URLs, which covers
        // the id, title and thumbnail URL that loadDailyMotion reads.
        builder.scheme("https").authority("api.dailymotion.com")
                .appendPath("videos")
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("limit", this.pageSize)
                .appendQueryParameter("country", country)
                .appendQueryParameter("fields", "id,title,thumbnail_120_url,thumbnail_360_url,thumbnail_720_url,thumbnail_url");
        if (channel != null && !channel.isEmpty()) {
            builder.appendQueryParameter("channel", channel);
        }

        // Sort order depends only on whether there is a search: channel "music" with no query
        // gives ...&channel=music&sort=trending, while query "cats" gives
        // ...&search=cats&sort=relevance. sort is appended last in either case.
        String sortFilter = "trending";
        if (searchQuery != null && !searchQuery.isEmpty()) {
            builder.appendQueryParameter("search", searchQuery);
            sortFilter = "relevance";
        }
        builder.appendQueryParameter("sort", sortFilter);

        return builder.build().toString();
    }

    /**
     * Returns the text after the last slash, so "/videos/76979871" gives "76979871" and "/videos/"
     * gives an empty string. A path with no slash makes substring(0, -1) throw, and a null path
     * throws as well; both land in the catch and return "" rather than the input.
     */
    public String extractIdFromPath(String path) {
        try {
            int pos = path.lastIndexOf('/');
            path.substring(0, pos);
            return path.substring(pos + 1);
        } catch (Exception e) {
            return "";
        }
    }

    //'https://api.vimeo.com/videos',
    public String buildVimeoSearchUrl(String query, int page) {
        Uri.Builder builder = new Uri.Builder();

        builder.scheme("https").authority("api.vimeo.com")
                .appendPath("videos")
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("per_page", this.pageSize)
                .appendQueryParameter("query", query)
                .appendQueryParameter("access_token", "YOUR_VIMEO_ACCESS_TOKEN");
        return builder.build().toString();
    }

    //'https://www.googleapis.com/youtube/v3/videos'
    public String buildYouTubeChartUrl(String country, String nextPageToken, String categoryId) {
        // Most-popular chart for a region, paged by token instead of number: nextPageToken goes
        // into pageToken and country into regionCode, both appended on every call, while
        // videoCategoryId is added only for a non-empty categoryId.
        Uri.Builder builder = new Uri.Builder();

        builder.scheme("https").authority("www.googleapis.com")
                .appendPath("youtube")
                .appendPath("v3")
                .appendPath("videos")
                .appendQueryParameter("part", "snippet")
                .appendQueryParameter("chart", "mostPopular")
                .appendQueryParameter("maxResults", this.pageSize)
                .appendQueryParameter("key", "YOUR_YOUTUBE_API_KEY")
                .appendQueryParameter("pageToken", nextPageToken)
                .appendQueryParameter("regionCode", country);
        if (categoryId != null && !categoryId.isEmpty()) {
            builder.appendQueryParameter("videoCategoryId", categoryId);
        }
        return builder.build().toString();
    }

    /**
     * Returns the live list rather than a copy; it is emptied when loadDailyMotion starts and
     * holds the new page once that call's callback has reported.
     */
    public ArrayList<AVBaseVideoAccount> getDailyMotionVideos() {
        return dailyMotionVideos;
    }

    /**
     * Uses the stored region when one is set. Otherwise it asks a GeoIP service through the
     * loader's Volley queue. Either path ends in exactly one onRegionSelected call carrying a
     * country code and a success flag.
     */
    public void loadByCountry(final BaseVideoFragment fragment) {
        // The context is only needed to create the Volley queue on the first lookup.
        final Context context = fragment.getHostContext();
        final String countryCode = PlayerApp.getRegion();
        if (countryCode != null && countryCode != "" && !countryCode.isEmpty()) {
            fragment.onRegionSelected(countryCode, true);
        } else {

            // Built once on the first lookup and kept, so later lookups from this loader reuse the
            // same queue instead of creating another; a stored region skips this branch entirely.
            if (geoIpQueue == null) geoIpQueue = Volley.newRequestQueue(context);
            // A fresh ApiManager is made for each lookup, but it always wraps the shared queue.
            ApiManager manager = new ApiManager(geoIpQueue);
            manager.getGeoIpInfo(new Response.Listener<GeoIpResponseModel>() {
                @Override
                public void onResponse(GeoIpResponseModel response) {
                    try {
                        // The code is lowercased before use, so "DE" becomes "de", the same form
                        // as the "us" fallback. A null response or null country code throws, and
                        // the Throwable catch turns that into the fallback.
                        final String countryCode = response.getCountryCode().toLowerCase();
                        fragment.onRegionSelected(countryCode, true);
                    } catch (Throwable e) {
                        fragment.onRegionSelected("us", false);
                    }
                }
            }
            , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley error takes the same fallback as an unreadable reply: "us" with
                    // false, where the false flag is the only thing separating it from a real "us"
                    // result.
                    fragment.onRegionSelected("us", false);
                }
            });
        }
    }

    /**
     * Loads one page of TED talks, stores each in tedVideos and the account database, and reports
     * progress and results to the fragment. The list is emptied first, so getTedVideos only ever
     * holds the latest page. The network check runs before any request, so offline callers get
     * onLoadFailed(true) and no callback.
     */
    public void loadTed(final BaseVideoFragment fragment, int page,String category, final boolean clearCache, int mode, String searchQuery) {
        // Clearing happens before the network check, so even an offline call leaves getTedVideos
        // empty.
        tedVideos.clear();
        // This class only ever sets loading to true; nothing here sets it back to false, and every
        // outcome is signalled through onPageLoaded or onLoadFailed.
        fragment.setLoading(true);
        final Context context = fragment.getHostContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Log.e("LuaPlayer", "ERROR_NETWORK");
            fragment.onLoadFailed(true);
            return;
        }
        // An empty channel is passed, and buildTedUrl builds the same URL whatever the channel is.
        String url = this.buildTedUrl(page, "", searchQuery);
        // Every loader in this class sends the same fixed browser user-agent header with its
        // request.
        Builders.Any.B request = Ion.with(context).load(ServiceUrl.of(url)).userAgent("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
        // The anonymous TypeToken subclass carries the full generic type so Gson can parse the
        // body straight into a TedVideo.
        request.as(new TypeToken<TedVideo>() {
        }).setCallback(new FutureCallback<TedVideo>() {
            @Override
            public void onCompleted(Exception e, TedVideo ted) {
                // A transport or parse failure, or a missing body, reports onLoadFailed(true), the
                // same flag as being offline; failures met later while mapping the reply report
                // false instead.
                if(e != null || ted == null){
                    fragment.onLoadFailed(true);
                    return;
                }
                try {
                    // With clearCache the stored thumbnail entries are wiped before this page is
                    // written, so the table starts over; without it this page's entries are added
                    // to whatever is already stored.
                    if (clearCache) {
                        AccountDatabase database = AccountDatabase.getInstance(context);
                        database.clearThumbnailEntries();
                    }
                    // Missing counts throw here and end in onLoadFailed(false) before any item is
                    // mapped. The item count grows by the reply's count, not by how many talks
                    // pass the null check: with 25 items already counted and count 25 it becomes
                    // 50.
                    int totalPages = ted.getCounts().getTotal();
                    int talksPerPage = ted.getCounts().getCount();

                    fragment.setTotalCount(totalPages);
                    fragment.setPage(talksPerPage);
                    int totalItemsAdded = fragment.getItemCount();
                    int newTotal = totalItemsAdded + talksPerPage;
                    fragment.setItemCount(newTotal);

                    List<TalkItem> items = ted.getTalks();
                    // A null talk list ends the callback early, sending only onPageLoaded(true)
                    // and no success event.
                    if (items == null) {
                        fragment.onPageLoaded(true);
                        return;
                    }

                    // Null entries are skipped, but an entry whose getTalk() is null throws and
                    // fails the whole page through the catch, after earlier items were already
                    // added to the list and database.
                    for (TalkItem item : items) {
                        if (item != null) {
                            SubscriptionAccount guest = new SubscriptionAccount();
                            guest.SetID(String.valueOf(item.getTalk().getId()));
                            guest.SetName(item.getTalk().getName());
                            // Each service gets its own type value in this class: 0 for Vimeo, 2
                            // for YouTube, 3 for DailyMotion and 4 for TED.
                            guest.SetType(4);
                            List<PhotoUrl> items2 = item.getTalk().getPhotoUrls();
                            if (items2 != null) {
                                // The last photo in the list is used as the thumbnail. An empty
                                // but non-null list makes get(-1) throw, which the catch below
                                // turns into onLoadFailed(false).
                                PhotoUrl photo = items2.get(items2.size() - 1);
                                if (photo != null)
                                    guest.SetThumbnail(photo.getUrl());
                            }
                            guest.SetSource("TED Talks");
                            tedVideos.add(guest);
                            // The list is appended before the database write, so if
                            // addThumbnailEntry throws, the item stays in tedVideos while the
                            // fragment hears onLoadFailed(false).
                            AccountDatabase database = AccountDatabase.getInstance(context);
                            database.addThumbnailEntry(guest);
                        }
                    }
                } catch (Exception ex) {
                    Log.e("LuaPlayer", "ERROR_CATEGORY_TED1");
                    fragment.onLoadFailed(false);
                    return;
                }
                if (e != null) {
                    Log.e("LuaPlayer", "ERROR_CATEGORY_TED2");
                    fragment.onLoadFailed(false);
                } else {
                    // On this path the flag given to onPageLoaded equals clearCache, so a refresh
                    // reports true and an appended page reports false.
                    if (clearCache) {
                        fragment.onPageLoaded(true);

                    } else {
                        fragment.onPageLoaded(false);
                    }
                }
            }
        });
    }

    /**
     * Loads one DailyMotion page into dailyMotionVideos and the database. The list is cleared
     * first, and offline callers get onLoadFailed(true).
     */
    public void loadDailyMotion(final BaseVideoFragment fragment, int page, final String channel, final boolean clearCache, String searchQuery, String country) {
        dailyMotionVideos.clear();
        fragment.setLoading(true);
        final Context context = fragment.getHostContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Log.e("LuaPlayer", "ERROR_NETWORK");
            fragment.onLoadFailed(true);
            return;
        }
        // channel must not be null here, because buildDailyMotionUrl calls contains on it before
        // checking.
        String url = this.buildDailyMotionUrl(page,channel, searchQuery,country);
        Builders.Any.B request = Ion.with(context).load(ServiceUrl.of(url)).userAgent("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
        request.as(new TypeToken<DailyMotionVideo>() {
        }).setCallback(new FutureCallback<DailyMotionVideo>() {
            @Override
            public void onCompleted(Exception e, DailyMotionVideo daily) {
                if(e != null || daily == null){
                    fragment.onLoadFailed(true);
                    return;
                }
                try {
                    // Here clearCache wipes the ad entries table, which in this class only
                    // DailyMotion items are written to.
                    if (clearCache) {
                        AccountDatabase database = AccountDatabase.getInstance(context);
                        database.clearAdEntries();
                    }

                    // DailyMotion paging uses the reply's hasMore flag and page number; unlike the
                    // other loaders this one sets no total count and leaves the fragment's item
                    // count unchanged.
                    fragment.setHasMore(daily.hasMore());
                    fragment.setPage(daily.getPage());
                    List<DailyMotionItem> dpg = daily.getList();
                    // A null list reports onPageLoaded(true) whether or not clearCache was set,
                    // with hasMore and page already applied.
                    if (dpg == null) {
                        fragment.onPageLoaded(true);
                        return;
                    }
                    for (DailyMotionItem item : dpg) {
                        if (item != null) {
                            PlayerAccount guest = new PlayerAccount();
                            guest.SetID(String.valueOf(item.getId()));
                            guest.SetName(item.getTitle());
                            guest.SetType(3);
                            // A null thumbnail URL leaves the thumbnail unset instead of storing
                            // null; the item is still listed and stored.
                            String thumbnail = item.getThumbnailUrl();
                            if (thumbnail != null)
                                guest.SetThumbnail(thumbnail);
                            guest.SetSource("DailyMotion");
                            // As in loadTed, the list is filled before the database write, so a
                            // failing addAdEntry leaves a partly filled list behind an
                            // onLoadFailed(false).
                            dailyMotionVideos.add(guest);
                            AccountDatabase database = AccountDatabase.getInstance(context);
                            database.addAdEntry(guest);
                        }
                    }
                } catch (Exception ex) {
                    Log.e("LuaPlayer", "ERROR_CATEGORY_DAILYMOTION1");
                    fragment.onLoadFailed(false);
                    return;
                }
                if (e != null) {
                    Log.e("LuaPlayer", "ERROR_CATEGORY_DAILYMOTION2");
                    fragment.onLoadFailed(false);
                } else {
                    if (clearCache) {
                        fragment.onPageLoaded(true);

                    } else {
                        fragment.onPageLoaded(false);
                    }
                }
            }
        });
    }

    /**
     * Searches all of Vimeo for searchQuery and fills vimeoVideos and the channel entries table,
     * the same list and table loadVimeoCategory uses, so either call replaces the other's results,
     * including when clearCache wipes the table. Paging is by page number and total; offline
     * callers get onLoadFailed(true) with vimeoVideos already emptied.
     */
    public void loadVimeoSearch(final BaseVideoFragment fragment, String searchQuery, int page, final boolean clearCache) {
        vimeoVideos.clear();
        fragment.setLoading(true);
        final Context context = fragment.getHostContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Log.e("LuaPlayer", "ERROR_NETWORK");
            fragment.onLoadFailed(true);
            return;
        }
        String url = this.buildVimeoSearchUrl(searchQuery, page);
        Builders.Any.B request = Ion.with(context).load(ServiceUrl.of(url)).userAgent("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
        request.as(new TypeToken<SearchVimeo>() {
        }).setCallback(new FutureCallback<SearchVimeo>() {
            @Override
            public void onCompleted(Exception e, SearchVimeo vimeo) {
                if(e != null || vimeo == null){
                    fragment.onLoadFailed(true);
                    return;
                }
                try {
                    if (clearCache) {
                        AccountDatabase database = AccountDatabase.getInstance(context);
                        database.clearChannelEntries();
                    }
                    // Counts come from the reply, so the item count grows by per_page even on a
                    // short last page: with 50 counted and per_page 25, a page holding 7 results
                    // still sets 75.
                    int total = vimeo.getTotal();
                    int currentPage = vimeo.getPage();
                    int per_page = vimeo.getPerPage();

                    fragment.setTotalCount(total);
                    fragment.setPage(currentPage);
                    int totalItemsAdded = fragment.getItemCount();
                    int newTotal = totalItemsAdded + per_page;
                    fragment.setItemCount(newTotal);

                    List<Data> vpg = vimeo.getData();
                    // A null data list stops after the total, page and item count have already
                    // been applied, reporting onPageLoaded(true) regardless of clearCache.
                    if (vpg == null) {
                        fragment.onPageLoaded(true);
                        return;
                    }

                    for (Data item : vpg) {
                        if (item != null) {
                            GuestAccount guest = new GuestAccount();
                            // The id is the last path segment of the video URI, so
                            // "/videos/76979871" becomes "76979871"; the web link is kept
                            // separately as the url.
                            guest.SetID(extractIdFromPath(item.getUri()));
                            guest.SetUrl(item.getLink());
                            guest.SetName(item.getName());
                            guest.SetType(0);
                            guest.SetDuration(item.getDuration());
                            // The last entry in the sizes list becomes the thumbnail. An empty
                            // list throws on get(-1), and a null getPictures() throws too. Either
                            // one ends in the catch, which reports onLoadFailed(false) and
                            // returns before any completion event.
                            List<Sizes> items = item.getPictures().getSizes();
                            if (items != null) {
                                Sizes size = items.get(items.size() - 1);
                                if (size != null)
                                    guest.SetThumbnail(size.getLink());
                            }
                            guest.SetSource("Vimeo");
                            vimeoVideos.add(guest);
                            AccountDatabase database = AccountDatabase.getInstance(context);
                            database.addChannelEntry(guest);
                        }
                    }
                } catch (Exception ex) {
                    Log.e("LuaPlayer", "ERROR_SEARCH_VIMEO1");
                    fragment.onLoadFailed(false);
                    return;
                }
                if (e != null) {
                    Log.e("LuaPlayer", "ERROR_SEARCH_VIMEO2");
                    fragment.onLoadFailed(false);
                } else {
                    if (clearCache) {
                        fragment.onPageLoaded(true);

                    } else {
                        fragment.onPageLoaded(false);
                    }
                }
            }
        });
    }

    /**
     * Fetches one page of the region's most-popular chart and fills youtubeVideos and the playlist
     * entries table, which loadYouTubeSearch also writes, so the two calls replace each other's
     * results. Paging runs on the token the reply returns, handed to the fragment with
     * setPageToken.
     */
    public void loadYouTubeChart(final BaseVideoFragment fragment, String country, String categoryId, String nextPageToken, final boolean clearCache) {
        youtubeVideos.clear();
        fragment.setLoading(true);
        final Context context = fragment.getHostContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Log.e("LuaPlayer", "ERROR_NETWORK");
            fragment.onLoadFailed(true);
            return;
        }
        String url = this.buildYouTubeChartUrl(country, nextPageToken,categoryId);
        Builders.Any.B request = Ion.with(context).load(ServiceUrl.of(url)).userAgent("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
        request.as(new TypeToken<VideosList>() {
        }).setCallback(new FutureCallback<VideosList>() {
            @Override
            public void onCompleted(Exception e, VideosList shelf) {
                if(e != null || shelf == null){
                    fragment.onLoadFailed(true);
                    return;
                }
                try {
                    if (clearCache) {
                        AccountDatabase database = AccountDatabase.getInstance(context);
                        database.clearPlaylistEntries();
                    }
                    String nextPage = shelf.getNextPageToken();
                    // A null pageInfo throws here, before the token is stored, and ends in
                    // onLoadFailed(false).
                    int per_page = shelf.getPageInfo().getResultsPerPage();

                    // The stored token is what a later call passes as nextPageToken to get the
                    // following page. The item count grows by resultsPerPage, so 25 counted plus
                    // 25 per page gives 50.
                    fragment.setPageToken(nextPage);
                    fragment.setTotalCount(shelf.getPageInfo().getTotalResults());
                    fragment.setPageSize(shelf.getPageInfo().getResultsPerPage());
                    int totalItemsAdded = fragment.getItemCount();
                    int newTotal = totalItemsAdded + per_page;
                    fragment.setItemCount(newTotal);

                    List<Item> ipg = shelf.getItems();
                    // A null items list throws here and is reported through the catch as
                    // onLoadFailed(false).
                    for (Item item : ipg) {
                        // A null entry in items throws on getSnippet and fails the page; an entry
                        // without a snippet is skipped.
                        Snippet sn = item.getSnippet();
                        if (sn != null) {
                            TrialAccount guest = new TrialAccount();
                            guest.SetID(item.getId());
                            guest.SetName(sn.getTitle());
                            guest.SetUrl("https://www.youtube.com/watch?v=" + item.getId());
                            guest.SetType(2);
                            guest.SetSource("YouTube");
                            // Only items with a thumbnail object reach the list and database; a
                            // video whose snippet has no thumbnail is built and then dropped. An
                            // empty thumbnail URL still adds the item, just without a thumbnail.
                            Thumbnail thumbnail = sn.getThumbnail();
                            if (thumbnail != null) {
                                final String url = guest.GetThumbnailUrl(thumbnail);
                                if (url != null && !url.isEmpty()) {
                                    guest.SetThumbnail(url);
                                }
                                youtubeVideos.add(guest);
                                AccountDatabase database = AccountDatabase.getInstance(context);
                                database.addPlaylistEntry(guest);
                            }
                        }
                    }
                } catch (Exception ex) {
                    Log.e("LuaPlayer", "ERROR_CATEGORY_YOUTUBE1");
                    fragment.onLoadFailed(false);
                    return;
                }
                if (e != null) {
                    Log.e("LuaPlayer", "ERROR_CATEGORY_YOUTUBE2");
                    fragment.onLoadFailed(false);
                } else {
                    if (clearCache) {
                        fragment.onPageLoaded(true);
                    } else {
                        fragment.onPageLoaded(false);
                    }
                }

            }
        });
    }

    public String buildVimeoCategoryUrl(int page, String categoryId, String searchQuery) {
        //'https://api.vimeo.com/categories/' + categoryId + '/videos',
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https").authority("api.vimeo.com")
                .appendPath("categories")
                .appendPath(categoryId)
                .appendPath("videos")
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("per_page", this.pageSize)
                .appendQueryParameter("access_token", "YOUR_VIMEO_ACCESS_TOKEN");

        if (searchQuery != null && !searchQuery.isEmpty()) {
            builder.appendQueryParameter("query", searchQuery);
        }
        return builder.build().toString();
    }

    public String buildYouTubeSearchUrl(String searchQuery, String nextPageToken,String categoryId) {
        Uri.Builder builder = new Uri.Builder();

        builder.scheme("https").authority("www.googleapis.com")
                .appendPath("youtube")
                .appendPath("v3")
                .appendPath("search")
                .appendQueryParameter("part", "snippet")
                .appendQueryParameter("q", searchQuery)
                .appendQueryParameter("type", "video")
                .appendQueryParameter("maxResults", this.pageSize)
                .appendQueryParameter("key", "YOUR_YOUTUBE_API_KEY")
                .appendQueryParameter("pageToken", nextPageToken);

        if (categoryId != null && !categoryId.isEmpty()) {
            builder.appendQueryParameter("videoCategoryId", categoryId);
        }

        return builder.build().toString();

    }

    /**
     * Live list, emptied when loadTed starts and refilled only in its callback, so its contents
     * match the fragment's last onPageLoaded for TED.
     */
    public ArrayList<AVBaseVideoAccount> getTedVideos() {
        return tedVideos;
    }

    /**
     * categoryId doubles as the Vimeo channel name when mode is 0: the channel URL is built and
     * searchQuery is ignored. Any other mode requests the category URL with the optional query.
     * Mapping, paging and storage match loadVimeoSearch, including the shared vimeoVideos list and
     * channel table.
     */
    public void loadVimeoCategory(final BaseVideoFragment fragment, int page, String categoryId, final boolean clearCache, int mode, String searchQuery) {
        vimeoVideos.clear();
        fragment.setLoading(true);
        final Context context = fragment.getHostContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Log.e("LuaPlayer", "ERROR_NETWORK");
            fragment.onLoadFailed(true);
            return;
        }
        String url;
        if(mode == 0){
            url = this.buildVimeoChannelUrl(page, categoryId);
        }else{
            url = this.buildVimeoCategoryUrl(page, categoryId, searchQuery);
        }
        Builders.Any.B request = Ion.with(context).load(ServiceUrl.of(url)).userAgent("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
        request.as(new TypeToken<SearchVimeo>() {
        }).setCallback(new FutureCallback<SearchVimeo>() {
            @Override
            public void onCompleted(Exception e, SearchVimeo vimeo) {
                if(e != null || vimeo == null){
                    fragment.onLoadFailed(true);
                    return;
                }
                try {
                    if (clearCache) {
                        AccountDatabase database = AccountDatabase.getInstance(context);
                        database.clearChannelEntries();
                    }
                    int total = vimeo.getTotal();
                    int currentPage = vimeo.getPage();
                    int per_page = vimeo.getPerPage();

                    fragment.setTotalCount(total);
                    fragment.setPage(currentPage);
                    int totalItemsAdded = fragment.getItemCount();
                    int newTotal = totalItemsAdded + per_page;
                    fragment.setItemCount(newTotal);

                    List<Data> vpg = vimeo.getData();
                    if (vpg == null) {
                        fragment.onPageLoaded(true);
                        return;
                    }

                    for (Data item : vpg) {
                        if (item != null) {
                            GuestAccount guest = new GuestAccount();
                            guest.SetID(extractIdFromPath(item.getUri()));
                            guest.SetUrl(item.getLink());
                            guest.SetName(item.getName());
                            guest.SetType(0);
                            guest.SetDuration(item.getDuration());
                            List<Sizes> items = item.getPictures().getSizes();
                            if (items != null) {
                                Sizes size = items.get(items.size() - 1);
                                if (size != null)
                                    guest.SetThumbnail(size.getLink());
                            }
                            guest.SetSource("Vimeo");
                            vimeoVideos.add(guest);
                            AccountDatabase database = AccountDatabase.getInstance(context);
                            database.addChannelEntry(guest);
                        }
                    }
                } catch (Exception ex) {
                    Log.e("LuaPlayer", "ERROR_CATEGORY_VIMEO1");
                    fragment.onLoadFailed(false);
                    return;
                }
                if (e != null) {
                    Log.e("LuaPlayer", "ERROR_CATEGORY_VIMEO2");
                    fragment.onLoadFailed(false);
                } else {
                    if (clearCache) {
                        fragment.onPageLoaded(true);
                    } else {
                        fragment.onPageLoaded(false);
                    }
                }
            }
        });
    }

    /**
     * Runs a video search and fills youtubeVideos and the playlist table shared with
     * loadYouTubeChart. Unlike the chart loader it checks for an empty result before touching any
     * paging state.
     */
    public void loadYouTubeSearch(final BaseVideoFragment fragment, String searchQuery, String nextPageToken,String categoryId, final boolean clearCache) {
        youtubeVideos.clear();
        fragment.setLoading(true);
        final Context context = fragment.getHostContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Log.e("LuaPlayer", "ERROR_NETWORK");
            fragment.onLoadFailed(true);
            return;
        }
        String url = this.buildYouTubeSearchUrl(searchQuery, nextPageToken,categoryId);
        Builders.Any.B request = Ion.with(context).load(ServiceUrl.of(url)).userAgent("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
        request.as(new TypeToken<SearchList>() {
        }).setCallback(new FutureCallback<SearchList>() {
            @Override
            public void onCompleted(Exception e, SearchList shelf) {
                if(e != null || shelf == null){
                    fragment.onLoadFailed(true);
                    return;
                }
                try {
                    if (clearCache) {
                        AccountDatabase database = AccountDatabase.getInstance(context);
                        database.clearPlaylistEntries();
                    }
                    List<ItemSearch> ipr = shelf.getItems();
                    // An empty result ends the page early with onPageLoaded(clearCache), leaving
                    // the stored token, total and item count as they were; a null items list
                    // throws at size() and reports onLoadFailed(false).
                    if(ipr.size() == 0){
                        if (clearCache) {
                            fragment.onPageLoaded(true);
                        } else {
                            fragment.onPageLoaded(false);
                        }
                        return;
                    }
                    String nextPage = shelf.getNextPageToken();
                    int per_page = shelf.getPageInfo().getResultsPerPage();

                    fragment.setPageToken(nextPage);
                    fragment.setTotalCount(shelf.getPageInfo().getTotalResults());
                    fragment.setPageSize(shelf.getPageInfo().getResultsPerPage());

                    int totalItemsAdded = fragment.getItemCount();
                    int newTotal = totalItemsAdded + per_page;
                    fragment.setItemCount(newTotal);

                    for (ItemSearch item : ipr) {
                        Snippet sn = item.getSnippet();
                        // Search results carry the video id inside an id object; entries without a
                        // videoId are skipped, while an entry whose id object is null throws and
                        // fails the page. As in the chart loader, only entries with a thumbnail
                        // object are kept.
                        if (sn != null && item.getId().getVideoId() != null) {
                            TrialAccount guest = new TrialAccount();
                            guest.SetID(item.getId().getVideoId());
                            guest.SetName(sn.getTitle());
                            guest.SetUrl("https://www.youtube.com/watch?v=" + item.getId().getVideoId());
                            guest.SetType(2);
                            guest.SetSource("YouTube");
                            Thumbnail thumbnail = sn.getThumbnail();
                            if (thumbnail != null) {
                                final String url = guest.GetThumbnailUrl(thumbnail);
                                if (url != null && !url.isEmpty()) {
                                    guest.SetThumbnail(url);
                                }
                                youtubeVideos.add(guest);
                                AccountDatabase database = AccountDatabase.getInstance(context);
                                database.addPlaylistEntry(guest);
                            }
                        }
                    }
                } catch (Exception ex) {
                    Log.e("LuaPlayer", "ERROR_SEARCH_YOUTUBE1");
                    fragment.onLoadFailed(false);
                    return;
                }
                if (e != null) {
                    Log.e("LuaPlayer", "ERROR_SEARCH_YOUTUBE2");
                    fragment.onLoadFailed(false);
                } else {
                    if (clearCache) {
                        fragment.onPageLoaded(true);
                    } else {
                        fragment.onPageLoaded(false);
                    }
                }
            }
        });
    }

    /**
     * Live list shared by both Vimeo loaders; it holds the page of whichever of search or category
     * ran last.
     */
    public ArrayList<AVBaseVideoAccount> getVimeoVideos() {
        return vimeoVideos;
    }

    /**
     * Live list shared by both YouTube loaders; it holds the page of whichever of chart or search
     * ran last.
     */
    public ArrayList<AVBaseVideoAccount> getYouTubeVideos() {
        return youtubeVideos;
    }

}
