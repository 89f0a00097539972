/*
 * Runs floating overlay windows (TextWidget views) from a started Android Service, and declares
 * the player controls a subclass must supply. Intents built by the static create*Intent helpers
 * carry an action and an "id" extra; onStartCommand first puts the service in the foreground, then
 * routes the action to showWindow, hideWindow, closeWindow or closeAll. Those methods look windows
 * up in a static registry keyed by id and concrete class, let a subclass hook veto the step by
 * returning true, then add or remove the view through WindowManager and move window.state among 0
 * (detached), 1 (shown) and 2 (hiding or closing). A static Handler hears arg1 1000 or 1001 when a
 * show or hide animation ends, and the inner SystemClassLayoutParams gives each window its overlay
 * type, flags, start position and size limits.
 */
package ms.win.widget;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import entity.model.youtube.VideoUtils;
import entity.receiver.MsgServiceReceiver;
import entity.util.DimensionHelper;
import entity.util.Logger;
import entity.util.StringUtils;

import app.window.handler.TextStyleHandler;
import app.window.handler.WindowStateHandler;

import ms.win.widget.config.WindowFlags;
import ms.win.widget.view.TextWidget;
import ms.win.widget.view.WindowBounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import ms.dev.luacast.R;
import ms.dev.model.PlayerApp;

/**
 * Each subclass is its own service class; all of them share the static registry, handler and
 * current window, but every lookup and notification id is tied to getClass(), so windows of
 * different subclasses stay apart. The foreground notification uses the class hash minus 1 and
 * each hide notification the class hash plus the window id.
 */
public abstract class SystemClassWindow extends Service
{
    static final String TAG = "SystemClassWindow";
    public static final int DEFAULT_ID = 0;
    public static final int NO_WINDOW = -1;
    public static final int INVALID_ID = -2;
    /**
     * onStartCommand and the intent builders use the literal action strings rather than these
     * constants, so the values here must stay equal to those literals.
     */
    public static final String ACTION_SHOW = "SHOW";
    public static final String ACTION_RESTORE = "RESTORE";
    public static final String ACTION_CLOSE = "CLOSE";
    public static final String ACTION_CLOSE_ALL = "CLOSE_ALL";
    public static final String ACTION_SEND_DATA = "SEND_DATA";
    public static final String ACTION_HIDE = "HIDE";
    public static int sdkVersion;
    /**
     * Assigned outside this class; the show and hide animation-end listeners send it arg1 1000
     * (shown) and 1001 (hidden) only when it is non-null, and clearMessages empties and drops it.
     */
    public static WindowStateHandler handler;
    /**
     * Created per window by createWindowHandler and released by stopUpdates after its pending
     * 2000–2005 messages are removed; a later createWindowHandler replaces it.
     */
    public static TextStyleHandler windowHandler;
    /**
     * Read by getDisplaySize, where tablets on API 25 and later use resource metrics instead of
     * real metrics, and returned by isRaised.
     */
    public static boolean isTablet;
    /**
     * Static, so it outlives any one service instance and is shared by every subclass;
     * createShowIntent reads it to choose SHOW or RESTORE, and a hidden window stays in it until
     * closed.
     */
    private static WindowRegistry registry;
    /**
     * Static; focus unfocuses it before focusing another window, but within this class only
     * setCurrentWindow assigns it.
     */
    private static TextWidget currentWindow;
    /**
     * These three system services are fetched in onCreate, so windows, notifications and menus
     * work only after the service has been created.
     */
    private WindowManager windowManager;
    private NotificationManager notificationManager;
    private Notification foregroundNotification;
    private LayoutInflater layoutInflater;
    private boolean foreground;
    private int windowCount;
    /**
     * Created by registerScreenReceiver and handed to unregisterReceiver by
     * unregisterScreenReceiver; null until the first registration.
     */
    private MsgServiceReceiver screenReceiver;
    private long lastTime;
    protected int lastId;
    private boolean isOutside;
    
    static {
        SystemClassWindow.handler = null;
        SystemClassWindow.windowHandler = null;
        SystemClassWindow.isTablet = false;
        // Built once per process in the static initializer, so every service instance sees the
        // same windows.
        SystemClassWindow.registry = new WindowRegistry();
        SystemClassWindow.currentWindow = null;
    }

    /**
     * True only while PlayerApp reports a seek position of 0;
     * SystemClassLayoutParams.setNotFocusable uses it to decide whether to add the
     * hardware-acceleration flag.
     */
    public static boolean isOverlayAllowed() {
        return PlayerApp.getSeekPosition() == 0;
    }


    /**
     * lastId starts at -1, the same value as NO_WINDOW.
     */
    public SystemClassWindow() {
        this.windowCount = 0;
        this.screenReceiver = null;
        this.lastTime = 0L;
        this.lastId = -1;
        this.isOutside = false;
    }

    /**
     * From API 26 on, apps must use TYPE_APPLICATION_OVERLAY for windows over other apps, and
     * TYPE_PHONE is refused; the chosen type is set on every window's params and on popups by
     * showPopup and registerPopup.
     */
    private int getWindowType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return WindowManager.LayoutParams.TYPE_PHONE;
    }

    public static Intent createCloseIntent(final Context context, final Class<? extends SystemClassWindow> cls, final int id) {
        // onStartCommand reads the "id" extra with a default of 0, so an intent lacking it closes
        // window 0.
        return new Intent(context, cls).putExtra("id", id).setAction("CLOSE");
    }
    
    /*
     * Builds an intent that delivers data to a window.
     */
    public static Intent createSendDataIntent(final Context context, final Class<? extends SystemClassWindow> cls, final int id, final int requestCode, final Bundle bundle, final Class<? extends SystemClassWindow> fromCls, final int fromId) {
        // Packs the target id, a request code, the payload Bundle, the sending class and the
        // sender's id; the class goes in as a Serializable extra, since java.lang.Class implements
        // Serializable.
        return new Intent(context, cls).putExtra("id", id).putExtra("requestCode", requestCode).putExtra("ms.win.systemwindow.data", bundle).putExtra("ms.win.systemwindow.fromCls", fromCls).putExtra("fromId", fromId).setAction("SEND_DATA");
    }

    /**
     * Start a window service with the close-all intent.
     *
     * @param context A context
     * @param className A class extending SystemClassWindow
     */
    public static void startWindowService(@NonNull Context context, @NonNull Class<? extends SystemClassWindow> className) {
        // Starting with CLOSE_ALL brings the service up, puts it in the foreground, closes every
        // window of the class and then calls stopForeground(true). On API 26 and later
        // startForegroundService obliges the service to call startForeground soon after, which
        // onStartCommand does before it looks at the action.
        Intent intent = SystemClassWindow.createCloseAllIntent(context, className);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * A five-character tag with '_' at index 2 is split into language and country, so "pt_BR"
     * gives Locale("pt", "BR"); any other non-empty string becomes a language-only locale such as
     * "fr", and a value StringUtils.isEmpty accepts falls back to the device default.
     */
    public static void setLocale(Context context, String langStr) {
        Locale locale;
        if (StringUtils.isEmpty(langStr)) {
            locale = Locale.getDefault();
        } else if (langStr.length() == 5 && langStr.charAt(2) == '_') {
            locale = new Locale(langStr.substring(0, 2), langStr.substring(3));
        } else {
            locale = new Locale(langStr);
        }
        // The new Configuration carries only the locale; applying it to this context's Resources
        // makes later string lookups through that context use the new language.
        Configuration config = new Configuration();
        config.locale = locale;
        Resources resources = context.getResources();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static Intent createCloseAllIntent(final Context context, final Class<? extends SystemClassWindow> cls) {
        return new Intent(context, cls).setAction("CLOSE_ALL");
    }

    public static Intent createHideIntent(final Context context, final Class<? extends SystemClassWindow> cls, final int id) {
        return new Intent(context, cls).putExtra("id", id).setAction("HIDE");
    }

    public static Intent createShowIntent(final Context context, final Class<? extends SystemClassWindow> cls, final int id) {
        // RESTORE is chosen when the window is already registered for this class, which includes
        // hidden windows, and SHOW otherwise; onStartCommand shows window 0 for either, and for
        // SHOW only when PlayerApp's premium flag is set.
        final boolean cached = SystemClassWindow.registry.contains(id, cls);
        final String action = cached ? "RESTORE" : "SHOW";
        Uri parse;
        if (cached) {
            // The data URI is set only for RESTORE; it embeds the class and id so intents for
            // different windows differ under Intent.filterEquals, and PendingIntents built from
            // them are not merged.
            parse = Uri.parse("systemwindow://" + cls + "/" + id);
        } else {
            parse = null;
        }
        return new Intent(context, cls).putExtra("id", id).setAction(action).setData(parse);
    }

    /**
     * Start a window service.
     *
     * @param context A context.
     * @param className A class extending SystemClassWindow
     * @param id Window Id
     */
    public static void startShowService(@NonNull Context context, @NonNull Class<? extends SystemClassWindow> className, int id) {
        // Uses startForegroundService on API 26 and later for the same reason as
        // startWindowService; the action comes from createShowIntent.
        Intent intent = SystemClassWindow.createShowIntent(context, className, id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Listens for system-dialog-close, screen-off and screen-on broadcasts; the receiver is given
     * this service through setWindow before registration. Any exception during setup is swallowed,
     * leaving no receiver registered.
     */
    public void registerScreenReceiver() {
        try {
            this.screenReceiver = new MsgServiceReceiver();
            if (this.screenReceiver != null) {
                final IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                intentFilter.addAction("android.intent.action.SCREEN_OFF");
                intentFilter.addAction("android.intent.action.SCREEN_ON");
                this.screenReceiver.setWindow(this);
                this.registerReceiver(this.screenReceiver, intentFilter);
            }
        }
        catch (Exception ex) {
        }
    }

    /**
     * Returns false for an unknown id or a window with FLAG_FOCUS_DISABLED, leaving focus
     * unchanged; otherwise the current window is unfocused first and the result is what
     * setFocused(true) reports. currentWindow itself is not updated here.
     */
    public final synchronized boolean focus(final int id) {
        final TextWidget window = this.findWindow(id);
        boolean focused = false;
        if (window == null) {
            Logger.warn("SystemClassWindow", "Tried to focus(" + id + ") a null window.");
        } else if (!VideoUtils.hasFlag(window.flags, WindowFlags.FLAG_FOCUS_DISABLED)) {
            if (SystemClassWindow.currentWindow != null) {
                this.unfocus(SystemClassWindow.currentWindow);
            }
            focused = window.setFocused(true);
        }
        return focused;
    }

    /**
     * An override that returns null makes closeWindow remove the window at once instead of at
     * animation end.
     */
    public Animation getCloseAnimation(final int id) {
        return AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
    }

    public abstract void onHide();

    /**
     * The exit entry is appended to the list getMenuItems returns, so an override must return a
     * mutable list, and a new one each call or the entry is added again. The popup is shown
     * through showPopup before being returned, so getPlayerWindow must return a window.
     */
    public PopupWindow createDropDownMenu(final int id) {
        List<DropDownItem> list;
        if ((list = this.getMenuItems(id)) == null) {
            list = new ArrayList<DropDownItem>();
        }
        list.add(new DropDownItem(R.drawable.ic_dropdown_menu, this.getString(R.string.popup_exit) + " " + this.getTitle(), new Runnable() {
            public void run() {
                SystemClassWindow.this.closeAll();
            }
        }));
        final LinearLayout contentView = new LinearLayout(this);
        // Orientation 1 is LinearLayout.VERTICAL, so the rows stack top to bottom.
        contentView.setOrientation(1);

        // -2 is WRAP_CONTENT for both sizes, and the final true makes the popup focusable.
        final PopupWindow popup = new PopupWindow(contentView, -2, -2, true);
        for (final DropDownItem item : list) {
            final ViewGroup group = (ViewGroup)this.layoutInflater.inflate(R.layout.item_drop_down_list, null);
            contentView.addView(group);
            ((ImageView)group.findViewById(R.id.item_icon)).setImageResource(item.iconRes);
            ((TextView)group.findViewById(R.id.item_description)).setText(item.text);
            group.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    // The item's action runs before the popup is dismissed; for the exit entry
                    // that action is closeAll.
                    item.action.run();
                    popup.dismiss();
                }
            });
            // The empty dismiss listener is set again on each pass; only the last one remains, and
            // it does nothing.
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                }
            });
        }
        // The background comes from PlayerApp's theme window color resource and is set before the
        // popup is shown.
        popup.setBackgroundDrawable(this.getResources().getDrawable(PlayerApp.getThemeWindowColor(true)));
        this.showPopup(popup);
        return popup;
    }

    public abstract void onShow();

    /**
     * Null yields a menu that holds only the exit entry.
     */
    public List<DropDownItem> getMenuItems(final int id) {
        return null;
    }

    public abstract void onPause();

    /**
     * Read by the SystemClassLayoutParams constructor; 0 lacks FLAG_LIMIT_TO_SCREEN, so such
     * windows may extend past the screen.
     */
    public int getWindowFlags(final int id) {
        return 0;
    }

    public abstract void onDestroyWindow();

    /**
     * Builds the notification hideWindow posts while a window is hidden: title from
     * getHiddenTitle, text from getHideNotificationText, and a tap action only when getHideIntent
     * returns an intent.
     */
    public Notification buildHideNotification(final int id) {
        final int notificationIconRes = this.getNotificationIconRes();
        final long currentTimeMillis = System.currentTimeMillis();
        this.getApplicationContext();
        final String hiddenTitle = this.getHiddenTitle(id);
        final String hideNotificationText = this.getHideNotificationText(id);
        final String format = String.format("%s: %s", hiddenTitle, hideNotificationText);
        final Intent hideIntent = this.getHideIntent(id);
        PendingIntent service;
        if (hideIntent != null) {
            // Request code 0 is shared by every id, so these PendingIntents differ only by their
            // intents; FLAG_UPDATE_CURRENT replaces the extras of a matching one.
            service = PendingIntent.getService(this, 0, hideIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else {
            service = null;
        }
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Importance 3 is IMPORTANCE_DEFAULT; sound, badge, vibration and lights are switched
            // off. Creating a channel whose id already exists does not reset settings the user
            // changed, so repeating it on every hide keeps the user's choices.
            final NotificationChannel notificationChannel = new NotificationChannel("CHANNEL_LUACAST_HIDE", "CHANNEL_LUACAST_HIDE", 3);
            notificationChannel.setSound(null, null);
            notificationChannel.setShowBadge(false);
            notificationChannel.enableVibration(false);
            notificationChannel.enableLights(false);
            this.notificationManager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(this.getApplicationContext(), notificationChannel.getId());
        }
        else {
            // Below API 26 notifications have no channels, so the channel-less builder is used.
            builder = new NotificationCompat.Builder(this.getApplicationContext());
        }
        final Notification build = builder.setContentTitle(hiddenTitle).setContentText(hideNotificationText).setWhen(currentTimeMillis).setSmallIcon(notificationIconRes).setContentIntent(service).build();
        build.tickerView = null;
        return build;
    }

    /**
     * Unregisters only when a receiver was created; the error from a receiver that is not
     * registered is swallowed along with any other exception.
     */
    public void unregisterScreenReceiver() {
        try {
            if (this.screenReceiver != null) {
                this.unregisterReceiver(this.screenReceiver);
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Null gives the hide notification no tap action.
     */
    public Intent getHideIntent(final int id) {
        return null;
    }

    /**
     * Returns at once when onWindowCloseAll vetoes. The ids are copied into a separate list before
     * any window closes, so registry removals made by closeWindow never happen while getWindowIds
     * is being iterated. Windows with a close animation leave the registry only when their
     * animation ends.
     */
    public final synchronized void closeAll() {
        if (this.onWindowCloseAll()) {
            Log.w("SystemClassWindow", "Windows close all cancelled by implementation.");
            return;
        }
        final LinkedList<Integer> list = new LinkedList<Integer>();
        for (final int intValue : this.getWindowIds()) {
            list.add(Integer.valueOf(intValue));
        }
        final Iterator<Integer> iterator2 = list.iterator();
        while (iterator2.hasNext()) {
            this.closeWindow(iterator2.next());
        }
    }

    public abstract int getLayoutId();

    public String getHideNotificationText(final int id) {
        return "";
    }

    public abstract String getTitle();

    /**
     * Default hide-notification title, such as "Player Hidden" for a getTitle of "Player".
     */
    public String getHiddenTitle(final int id) {
        return this.getTitle() + " Hidden";
    }

    /**
     * Display.getSize gives the area available to apps, without system decorations such as the
     * navigation bar; getOffscreenDistance compares it with getRealScreenSize.
     */
    public Point getWindowSize() {
        final Display defaultDisplay = ((WindowManager)this.getSystemService("window")).getDefaultDisplay();
        final Point outSize = new Point();
        defaultDisplay.getSize(outSize);
        return outSize;
    }

    public Animation getHideAnimation(final int id) {
        return AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
    }

    public int getLayoutIdFor(final int id) {
        return this.getLayoutId();
    }

    /**
     * Real metrics, covering the whole panel with its system bars, are used on API 19 to 24 and,
     * on API 25 and later, for non-tablets; resource metrics are used below API 19 and for tablets
     * on API 25 and later.
     */
    public Point getDisplaySize() {
        final Display defaultDisplay = ((WindowManager)this.getSystemService("window")).getDefaultDisplay();

        int width;
        int height;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && !SystemClassWindow.isTablet)) {
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getRealMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;
        }
        else {
            final DisplayMetrics displayMetrics2 = this.getResources().getDisplayMetrics();
            width = displayMetrics2.widthPixels;
            height = displayMetrics2.heightPixels;
        }
        return new Point(width, height);
    }

    /**
     * showPopup plays this on each popup's content view.
     */
    public Animation getScaleInAnimation(final int id) {
        return AnimationUtils.loadAnimation(this, R.anim.anim_scale_in);
    }

    /**
     * Only ids registered under this service's concrete class; windows of other subclasses are
     * left out.
     */
    public final Set<Integer> getWindowIds() {
        return SystemClassWindow.registry.getIds(this.getClass());
    }

    /**
     * Builds the foreground notification that onStartCommand starts with and showWindow re-posts.
     * The title is getPlayingText and the body getShowNotificationTitle; a tap action is present
     * only when getShowIntent returns an intent.
     */
    public Notification buildShowNotification(final int id) {
        final int playingIconRes = this.getPlayingIconRes();
        final long currentTimeMillis = System.currentTimeMillis();
        this.getApplicationContext();
        final String playingText = this.getPlayingText(id);
        final String showNotificationTitle = this.getShowNotificationTitle(id);
        final String format = String.format("%s", playingText);
        final Intent showIntent = this.getShowIntent(id);
        PendingIntent service;
        if (showIntent != null) {
            service = PendingIntent.getService(this, 0, showIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else {
            service = null;
        }
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Same channel settings as the hide channel, under a separate channel id.
            final NotificationChannel notificationChannel = new NotificationChannel("CHANNEL_LUACAST_SHOW", "CHANNEL_LUACAST_SHOW", 3);
            notificationChannel.setSound(null, null);
            notificationChannel.setShowBadge(false);
            notificationChannel.enableVibration(false);
            notificationChannel.enableLights(false);
            this.notificationManager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(this.getApplicationContext(), notificationChannel.getId());
        }
        else {
            builder = new NotificationCompat.Builder(this.getApplicationContext());
        }
        final Notification build = builder.setContentTitle(playingText).setContentText(showNotificationTitle).setWhen(currentTimeMillis).setSmallIcon(playingIconRes).setContentIntent(service).build();
        build.tickerView = null;
        return build;
    }

    public final TextWidget getCurrentWindow() {
        return SystemClassWindow.currentWindow;
    }

    public int getNotificationIconRes() {
        return this.getLayoutId();
    }

    public Intent getShowIntent(final int id) {
        return null;
    }

    /**
     * Gap between the real screen and the app area, tested on width first, then height: real
     * 1080x2340 against usable 1080x2214 gives 126, and equal sizes give 0. Below API 17
     * getRealScreenSize is (0, 0), so the result is 0.
     */
    public int getOffscreenDistance() {
        final Point windowSize = this.getWindowSize();
        final Point realScreenSize = this.getRealScreenSize();
        if (windowSize.x < realScreenSize.x) {
            return realScreenSize.x - windowSize.x;
        }
        if (windowSize.y < realScreenSize.y) {
            return realScreenSize.y - windowSize.y;
        }
        return 0;
    }

    public String getShowNotificationTitle(final int id) {
        return "";
    }

    public abstract int getPlayingIconRes();

    public String getPlayingText(final int id) {
        return this.getTitle() + " is Playing";
    }

    /**
     * getRealSize exists from API 17; older devices get (0, 0) rather than a size.
     */
    public Point getRealScreenSize() {
        final Display defaultDisplay = ((WindowManager)this.getSystemService("window")).getDefaultDisplay();
        final Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            defaultDisplay.getRealSize(point);
            return point;
        }
        return new Point(0, 0);
    }

    public Animation getShowAnimation(final int id) {
        return AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
    }

    // One more than the highest window id in use.
    public final int getUniqueId() {
        // Starts from 0, so no registered windows gives 0 and negative ids never raise it; ids {0,
        // 3} give 4, and the free ids 1 and 2 are not reused.
        int i = 0;
        final Iterator<Integer> iterator = this.getWindowIds().iterator();
        while (iterator.hasNext()) {
            i = Math.max(i, (int)iterator.next() + 1);
        }
        return i;
    }

    public String getWindowTitle(final int id) {
        return this.getTitle();
    }

    /**
     * Lookups are scoped to this service's class, so the same id under another subclass is a
     * different window; null when absent.
     */
    public final TextWidget findWindow(final int id) {
        return SystemClassWindow.registry.get(id, this.getClass());
    }

    public boolean isRaised() {
        return SystemClassWindow.isTablet;
    }

    /**
     * A missing window is only logged, while a registered window in state 0 (already detached)
     * raises IllegalStateException. onWindowHide can veto, and a window without FLAG_HIDEABLE is
     * closed instead of hidden.
     */
    public final synchronized void hideWindow(final int id) {
        final TextWidget window = this.findWindow(id);
        if (window == null) {
            Logger.warn("SystemClassWindow", "Tried to hide(" + id + ") a null window.");
        } else {
            if (window.state == 0) {
                throw new IllegalStateException("Tried to hide(" + id + ") a window that is not shown.");
            }
            if (this.onWindowHide(id, window)) {
                Log.w("SystemClassWindow", "Window " + id + " hide cancelled by implementation.");
            } else if (VideoUtils.hasFlag(window.flags, WindowFlags.FLAG_HIDEABLE)) {
                // State 2 makes closeWindow, bringToFront and updateViewLayout ignore the window
                // until the animation ends. It stays in the registry, which makes createShowIntent
                // produce RESTORE.
                window.state = 2;
                // The notification is built before the view is touched, so it is still posted if
                // the removal below throws.
                Notification build = this.buildHideNotification(id);

                final Animation hideAnimation = this.getHideAnimation(id);
                try {

                    if (hideAnimation != null) {
                        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // At animation end the view is detached, the state drops to 0 and
                                // the static handler, if set, receives arg1 1001.
                                windowManager.removeView(window);
                                window.state = 0;
                                final Handler stateHandler = SystemClassWindow.handler;
                                if (stateHandler != null) {
                                    final Message obtainMessage = stateHandler.obtainMessage();
                                    obtainMessage.arg1 = 1001;
                                    SystemClassWindow.handler.sendMessage(obtainMessage);
                                }
                            }
                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        // The animation plays on the window's first child; the window stays
                        // attached until onAnimationEnd.
                        window.getChildAt(0).startAnimation(hideAnimation);
                    } else {
                        // Without an animation the view is removed at once; the state stays 2 and
                        // no handler message is sent.
                        this.windowManager.removeView(window);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // 32|16
                build.flags |= (0x20 | 0x10);

                // The flags set above are FLAG_NO_CLEAR (0x20) and FLAG_AUTO_CANCEL (0x10): the
                // notification survives clear-all but goes away when tapped. Its id, class hash
                // plus window id, is the one closeWindow cancels.
                this.notificationManager.notify(this.getClass().hashCode() + id, build);

            } else {
                this.closeWindow(id);
            }
        }
    }

    public boolean onWindowCloseAll() {
        return false;
    }

    /**
     * Registry membership, not visibility: a hidden window stays registered and still counts here.
     */
    public final boolean isWindowShown(final int id) {
        return SystemClassWindow.registry.contains(id, this.getClass());
    }

    /**
     * An unregistered id gets a new TextWidget; a window already in state 1 is refused with null,
     * as is a show vetoed by onWindowShow, and a vetoed new widget is never registered.
     */
    public final synchronized TextWidget showWindow(final int id) {
        TextWidget window;
        if ((window = this.findWindow(id)) == null) {
            window = new TextWidget(this, id);
        }
        if (window.state == 1) {
            Crashlytics.log(6, "SystemClassWindow", "Tried to show(" + id + ") a window that is already shown.");
            return null;
        }
        if (this.onWindowShow(id, window)) {
            Crashlytics.log( 6, "SystemClassWindow", "Window " + id + " show cancelled by implementation.");
            return null;
        }
        // State is set to 1 before addView; the listener sets it again at animation end and sends
        // the handler arg1 1000, which happens only when there is an animation.
        window.state = 1;
        final Animation showAnimation = this.getShowAnimation(id);
        final SystemClassLayoutParams layoutParams = window.getLayoutParams();
        try {
            // The widget's own layout params are used; an addView failure is reported to
            // Crashlytics, but the window is still registered and focused below.
            this.windowManager.addView(window, layoutParams);
            if (showAnimation != null) {
                final TextWidget shown = window;
                showAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(final Animation animation) {
                        shown.state = 1;


                        final Handler stateHandler = SystemClassWindow.handler;
                        if (stateHandler != null) {
                            final Message obtainMessage = stateHandler.obtainMessage();
                            obtainMessage.arg1 = 1000;
                            SystemClassWindow.handler.sendMessage(obtainMessage);
                        }

                    }
                    
                    public void onAnimationRepeat(final Animation animation) {
                    }
                    
                    public void onAnimationStart(final Animation animation) {
                    }
                });
                window.getChildAt(0).startAnimation(showAnimation);
            }
            else {
                window.state = 1;
            }
        }
        catch (Exception ex) {
            Crashlytics.logException(ex);
        }
        // Registered after the add attempt, so findWindow and createShowIntent see it from here
        // on.
        SystemClassWindow.registry.put(id, this.getClass(), window);
        if (this.foregroundNotification != null) {
            // 0x20 is FLAG_NO_CLEAR; posting under the class hash minus 1, the id given to
            // startForeground, updates the foreground notification in place.
            this.foregroundNotification.flags |= 0x20;
            this.notificationManager.notify(this.getClass().hashCode() - 1, this.foregroundNotification);
        }
        // Focus goes to the shown window, unfocusing the current window first, unless
        // FLAG_FOCUS_DISABLED is set.
        this.focus(id);
        return window;
    }

    /**
     * Despite its name this clears focus: it calls unfocus on the window and returns what
     * setFocused(false) reports, or false for an unknown id.
     */
    public final synchronized boolean isFocused(final int id) {
        return this.unfocus(this.findWindow(id));
    }

    public abstract String fetchDailymotionPage(final String videoId);

    public abstract SystemClassLayoutParams createLayoutParams(final int id, final TextWidget window);

    public abstract void onWindowAdded();

    public abstract void setPlayerState(final int state);

    public abstract void onResize(final int id, final int width, final int height);

    public void onDataReceived(final int id, final int requestCode, final Bundle bundle, final Class<? extends SystemClassWindow> fromCls, final int fromId) {
    }
    
    public abstract void onTrackSelected(final int type, final int index, final boolean selected);
    
    public abstract void onControlClick(final int id, final View view);
    
    public abstract void onCreateContent(final int id, final FrameLayout frame);
    
    public abstract void play(final int id);
    
    /**
     * Ignored for an unknown id and for windows in state 0 (detached) or 2 (hiding or closing).
     * onLayoutUpdate can veto; otherwise the params are stored on the widget first and then
     * applied through WindowManager, with failures only printed.
     */
    public void updateViewLayout(final int id, final SystemClassLayoutParams viewLayoutParams) {
        final TextWidget window = this.findWindow(id);
        if (window == null) {
            Logger.warn("SystemClassWindow", "Tried to updateViewLayout(" + id + ") a null window.");
        }
        else if (window.state == 0) {
        }
        else if (window.state == 2) {
        }
        else if (this.onLayoutUpdate(id, window, viewLayoutParams)) {
            Log.w("SystemClassWindow", "Window " + id + " update cancelled by implementation.");
        }
        else {
            try {
                window.setLayoutParams(viewLayoutParams);
                this.windowManager.updateViewLayout(window, viewLayoutParams);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    public void onTouch(final int id, final TextWidget window, final View view, final MotionEvent motionEvent) {
    }
    public abstract void setTrackEnabled(final int index, final boolean enabled);
    public abstract void onRestoreState(final Bundle state);
    public void onVideoInfosLoaded(final SparseArray sparseArray) {
    }
    public void showPopup(final PopupWindow popupWindow) {
        // Only the layout type is set before showing; it lets a popup owned by a service appear
        // over other apps as the windows do. Nothing is shown when the main window has no params
        // or there are no display metrics.
        popupWindow.setWindowLayoutType(this.getWindowType());
        final TextWidget mainWindow = this.getPlayerWindow();
        final WindowManager.LayoutParams layoutParams = mainWindow.getLayoutParams();
        if (layoutParams != null) {
            final DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
            if (displayMetrics != null) {
                // Gravity 51 is TOP|LEFT, and unit 1 is dip. The popup sits at the main window's x
                // and 38dp below its top edge. getPlayerWindow must not be null here.
                popupWindow.showAtLocation(mainWindow, 51, layoutParams.x, layoutParams.y + (int)TypedValue.applyDimension(1, 38.0f, displayMetrics));
                // The scale-in animation for id 0 is used whichever window owns the popup.
                popupWindow.getContentView().startAnimation(this.getScaleInAnimation(0));
            }
        }
    }
    /**
     * Copies the window's current width, height, x and y into PlayerApp's portrait values, which
     * canMoveTo checks later. A null widget, null params or any exception leaves the stored values
     * as they were.
     */
    protected void saveWindowBounds(final TextWidget textWidget) {
        if (textWidget != null) {
            try {
                final WindowManager.LayoutParams layoutParams = textWidget.getLayoutParams();
                if (layoutParams != null) {
                    PlayerApp.setDimensionWidth(layoutParams.width);
                    PlayerApp.setDimensionHeight(layoutParams.height);
                    PlayerApp.setDimensionX(layoutParams.x);
                    PlayerApp.setDimensionY(layoutParams.y);
                }
            }
            catch (Exception ex) {}
        }
    }
    public abstract void pause(final int id);
    /**
     * True when the stored portrait rectangle lies inside 0..width by 0..height: x 100 with width
     * 500 fits a limit of 1080 since 600 ≤ 1080, while x -1 fails at once.
     */
    protected boolean canMoveTo(final int width, final int height) {
        return PlayerApp.getDimensionWidth() + PlayerApp.getDimensionX() <= width && PlayerApp.getDimensionX() >= 0 && PlayerApp.getDimensionHeight() + PlayerApp.getDimensionY() <= height && PlayerApp.getDimensionY() >= 0;
    }
    public boolean onKey(final int id, final TextWidget textWidget, final KeyEvent keyEvent) {
        return false;
    }
    public boolean onLayoutUpdate(final int id, final TextWidget textWidget, final SystemClassLayoutParams systemClassLayoutParams) {
        return false;
    }
    public boolean onWindowFocusChange(final int id, final TextWidget textWidget, final boolean focus) {
        return false;
    }
    public abstract void seekToProgress(final int id, final int progress);
    public abstract void onSubtitleSelected(final int id, final String path);
    public void onResizeTouch(final int id, final TextWidget textWidget, final View view, final MotionEvent motionEvent) {
    }
    public abstract void parseDailymotionPage(final String page);
    /**
     * Despite its name this saves rather than restores: it writes the window's current size and
     * position into PlayerApp's Land values, the set canMoveVertical checks.
     */
    protected void restoreWindowBounds(final TextWidget textWidget) {
        if (textWidget != null) {
            try {
                final WindowManager.LayoutParams layoutParams = textWidget.getLayoutParams();
                if (layoutParams != null) {
                    PlayerApp.setDimensionWidthLand(layoutParams.width);
                    PlayerApp.setDimensionHeightLand(layoutParams.height);
                    PlayerApp.setDimensionXLand(layoutParams.x);
                    PlayerApp.setDimensionYLand(layoutParams.y);
                }
            }
            catch (Exception ex) {}
        }
    }
    
    public abstract void mute(final int id);
    
    public abstract boolean isPlaying();
    
    /**
     * Same test as canMoveTo, applied to the Land values that restoreWindowBounds writes.
     */
    protected boolean canMoveVertical(final int width, final int height) {
        return PlayerApp.getDimensionWidthLand() + PlayerApp.getDimensionXLand() <= width && PlayerApp.getDimensionXLand() >= 0 && PlayerApp.getDimensionHeightLand() + PlayerApp.getDimensionYLand() <= height && PlayerApp.getDimensionYLand() >= 0;
    }
    
    public boolean onWindowBringToFront(final int id, final TextWidget textWidget) {
        return false;
    }
    
    public abstract void onStop();
    
    public abstract void updateVolume(final int volume);
    
    public abstract void onVideoSizeChanged(final int width, final int height);
    
    public final void setWindowTitle(final int id, final String text) {
        // Does nothing when the window is unknown or has no TextView with id track_title.
        final ViewGroup layout = (ViewGroup)this.findWindow(id);
        if (layout != null) {
            final View viewById = layout.findViewById(R.id.track_title);
            if (viewById instanceof TextView) {
                ((TextView)viewById).setText(text);
            }
        }
    }
    
    public final void setCurrentWindow(final TextWidget currentWindow) {
        // The only writer of the static currentWindow in this class; focus reads it to know which
        // window to unfocus.
        SystemClassWindow.currentWindow = currentWindow;
    }
    
    public void setOutside(boolean b) {
        Log.d("SystemClassWindow", "WINDOW_OUTSIDE:" + b);
        this.isOutside = b;
    }


    /***
     * Returns true to cancel closing the window.
     * 
     * @param id       Window ID 
     * @param window   TextWidget 
     * @return     
     */
    public boolean onClose(final int id, final TextWidget window) {
        return false;
    }

    public boolean onTouchBody(final int id, final TextWidget window, final View view, final MotionEvent motionEvent) {
        return false;
    }
    
    /**
     * validate is a stream url or not.
     */
    public boolean isStreamUrl(final String s) {
        return s != null && s != "" && !s.isEmpty() && (s.contains("http") || s.contains("HTTP") || s.contains("https") || s.contains("HTTPS") || s.contains("rtsp") || s.contains("RTSP") || s.contains("rtmp") || s.contains("RTMP"));
    }
    public abstract void resume(final int id);
    public abstract void setBrightness(final int brightness);
    public abstract void onBufferingUpdate(final int id, final int percent);
    public boolean onWindowHide(final int id, final TextWidget textWidget) {
        return false;
    }
    /**
     * Moves a window by touch. DOWN stores the point as both first and last, MOVE shifts the
     * window by the change since the previous event, and UP ends the drag and may raise the
     * window. Every event then goes to onTouch and true is returned, so the event is always
     * consumed.
     */
    public boolean handleDrag(final int id, final TextWidget textWidget, final View view, final MotionEvent motionEvent) {
        final SystemClassLayoutParams layoutParams = textWidget.getLayoutParams();
        final WindowBounds touchInfo = textWidget.touchInfo;
        // Total displacement runs from the DOWN point to the last point before this event; the
        // current MOVE is not yet counted.
        final int totalDeltaX = touchInfo.lastX - touchInfo.firstX;
        final int totalDeltaY = touchInfo.lastY - touchInfo.firstY;
        // Action 0 is ACTION_DOWN, 1 ACTION_UP and 2 ACTION_MOVE; any other action, such as
        // ACTION_CANCEL, changes nothing before onTouch.
        switch (motionEvent.getAction()) {
            default: {
                break;
            }
            case 2: {
                final int deltaX = (int)motionEvent.getRawX() - textWidget.touchInfo.lastX;
                final int rawY = (int)motionEvent.getRawY();
                final WindowBounds touchInfo2 = textWidget.touchInfo;
                final int deltaY = rawY - touchInfo2.lastY;
                textWidget.touchInfo.lastX = (int)motionEvent.getRawX();
                textWidget.touchInfo.lastY = (int)motionEvent.getRawY();
                // Dragging starts once either total reaches offsetX (30 px by default) and stays
                // on until UP. With DOWN at x 100, moves to 125 and 140 see totals 0 and 25 and do
                // nothing; a move to 150 sees 40, starts dragging and shifts the window by 10, the
                // change since 140, so the slop itself is never applied.
                if (textWidget.touchInfo.moving || Math.abs(totalDeltaX) >= layoutParams.offsetX || Math.abs(totalDeltaY) >= layoutParams.offsetX) {
                    textWidget.touchInfo.moving = true;
                    // A maximized window or one without FLAG_DRAGGABLE is not moved, and getData()
                    // must be non-null here. With more than one pointer the position is committed
                    // unchanged.
                    if (!textWidget.getData().getBoolean("isMaximized") && VideoUtils.hasFlag(textWidget.flags, WindowFlags.FLAG_DRAGGABLE)) {
                        if (motionEvent.getPointerCount() == 1) {
                            layoutParams.x += deltaX;
                            layoutParams.y += deltaY;
                        }
                        textWidget.edit().setPosition(layoutParams.x, layoutParams.y).commit();
                        break;
                    }
                    break;
                }
                break;
            }
            case 1: {
                // UP always ends dragging.
                textWidget.touchInfo.moving = false;
                // A single-pointer UP that stayed under offsetX on both axes counts as a tap; a
                // multi-pointer UP raises the window only with FLAG_BRING_TO_FRONT.
                if (motionEvent.getPointerCount() == 1) {
                    if (Math.abs(totalDeltaX) < layoutParams.offsetX && Math.abs(totalDeltaY) < layoutParams.offsetX) {
                        // A tap raises the window when its flags ask for that.
                        if (VideoUtils.hasFlag(textWidget.flags, WindowFlags.FLAG_TAP_ACTION))
                            this.bringToFront(id);
                        break;
                    }
                    break;
                }
                else if (VideoUtils.hasFlag(textWidget.flags, WindowFlags.FLAG_BRING_TO_FRONT)) {
                    this.bringToFront(id);
                    break;
                }
                break;
            }
            case 0: {
                // DOWN resets the anchor, so totals for this gesture start from 0.
                textWidget.touchInfo.lastX = (int)motionEvent.getRawX();
                textWidget.touchInfo.lastY = (int)motionEvent.getRawY();
                final WindowBounds touchInfo3 = textWidget.touchInfo;
                touchInfo3.firstX = touchInfo3.lastX;
                touchInfo3.firstY = touchInfo3.lastY;
                break;
            }
        }
        this.onTouch(id, textWidget, view, motionEvent);

        return true;
    }

    /**
     * Null is logged and answered with false; otherwise returns what setFocused(false) reports.
     */
    public synchronized boolean unfocus(final TextWidget textWidget) {
        if (textWidget == null) {
            Logger.warn("SystemClassWindow", "Tried to unfocus a null window.");
            return false;
        }
        return textWidget.setFocused(false);
    }

    public abstract int getTrackCount(final int type);

    public abstract void onRelease();

    public abstract void onProgressChanged(final int position, final int duration);

    public boolean onWindowShow(final int id, final TextWidget textWidget) {
        return false;
    }

    /**
     * Resizes a window by touch. DOWN stores the anchor and marks the widget as resizing, UP
     * clears that mark, and MOVE grows or shrinks the window by the change since the anchor.
     * onResizeTouch then receives every event and true is returned.
     */
    public boolean handleResize(final int id, final TextWidget textWidget, final View view, final MotionEvent motionEvent) {
        final SystemClassLayoutParams layoutParams = textWidget.getLayoutParams();
        final int action = motionEvent.getAction();
        if (action != 0) {
            switch (action) {
                case 1: {
                    textWidget.setResizing(false);
                    break;
                }
                case 2: {
                    // Deltas are measured from lastX and lastY, which advance only while the size
                    // stays within the bounds checked below, so a drag past a limit keeps adding
                    // up against the old anchor.
                    int deltaX = (int)motionEvent.getRawX() - textWidget.touchInfo.lastX;
                    int deltaY = (int)motionEvent.getRawY() - textWidget.touchInfo.lastY;
                    final DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
                    DimensionHelper.getInstance(this).refresh();
                    final float minWidthLarge = DimensionHelper.getInstance(this).dpToPx(180.0f);
                    final float minHeightLarge = DimensionHelper.getInstance(this).dpToPx(100.0f);
                    final float minWidthSmall = DimensionHelper.getInstance(this).dpToPx(50.0f);
                    final float minHeightSmall = DimensionHelper.getInstance(this).dpToPx(30.0f);
                    // Two tiers of minimum: a display at least 180x100 dp stops shrinking at
                    // 180x100 dp, a smaller one at 50x30 dp. A negative delta is zeroed when the
                    // size is already below the minimum or would reach it: if dpToPx(180) is 360,
                    // width 370 with deltaX -20 would give 350 and stays 370. Growth has no cap
                    // here.
                    if (displayMetrics != null) {
                        if (displayMetrics.widthPixels >= minWidthLarge && displayMetrics.heightPixels >= minHeightLarge) {
                            if (layoutParams.width < minWidthLarge && deltaX < 0) {
                                deltaX = 0;
                            }
                            if (layoutParams.height < minHeightLarge && deltaY < 0) {
                                deltaY = 0;
                            }
                            if (deltaX < 0 && layoutParams.width + deltaX <= minWidthLarge) {
                                deltaX = 0;
                            }
                            if (deltaY < 0 && layoutParams.height + deltaY <= minHeightLarge) {
                                deltaY = 0;
                            }
                        }
                        else {
                            if (layoutParams.width < minWidthSmall && deltaX < 0) {
                                deltaX = 0;
                            }
                            if (layoutParams.height < minHeightSmall && deltaY < 0) {
                                deltaY = 0;
                            }
                            if (deltaX < 0 && layoutParams.width + deltaX <= minWidthSmall) {
                                deltaX = 0;
                            }
                            if (deltaY < 0 && layoutParams.height + deltaY <= minHeightSmall) {
                                deltaY = 0;
                            }
                        }
                    }

                    SystemClassLayoutParams layoutParams2 = layoutParams;
                    layoutParams2.width += deltaX;
                    layoutParams2 = layoutParams;
                    layoutParams2.height += deltaY;
                    layoutParams2 = layoutParams;
                    // offsetY holds the minimum width and paddingY the minimum height, as set by
                    // the seven-argument constructor; each anchor advances only while the new size
                    // lies between that minimum and maxWidth or maxHeight.
                    if (layoutParams2.width >= layoutParams2.offsetY) {
                        layoutParams2 = layoutParams;
                        if (layoutParams2.width <= layoutParams2.maxWidth) {
                            textWidget.touchInfo.lastX = (int)motionEvent.getRawX();
                        }
                    }
                    layoutParams2 = layoutParams;
                    if (layoutParams2.height >= layoutParams2.paddingY) {
                        layoutParams2 = layoutParams;
                        if (layoutParams2.height <= layoutParams2.maxHeight) {
                            textWidget.touchInfo.lastY = (int)motionEvent.getRawY();
                        }
                    }

                    // The size is committed through edit() even when both deltas were zeroed.
                    textWidget.edit().setSize(layoutParams.width, layoutParams.height).commit();
                    break;
                }
            }
        } else {
            // DOWN sets the anchor for the whole gesture.
            textWidget.touchInfo.lastX = (int)motionEvent.getRawX();
            textWidget.touchInfo.lastY = (int)motionEvent.getRawY();
            final WindowBounds touchInfo = textWidget.touchInfo;
            touchInfo.firstX = touchInfo.lastX;
            touchInfo.firstY = touchInfo.lastY;
            textWidget.setResizing(true);
        }
        this.onResizeTouch(id, textWidget, view, motionEvent);
        return true;
    }

    public abstract int getTrackType(final int index);

    /**
     * Undoes a maximize only when the player window is ready, its data says isMaximized and it
     * sits at (0, 0); in every other case, and on any exception, it returns without change.
     */
    public void restoreMaximized() {
        try {
            if (!this.isReady()) {
                return;
            }
            final TextWidget mainWindow = this.getPlayerWindow();
            if (mainWindow == null) {
                return;
            }
            final Bundle data = mainWindow.getData();
            if (data == null) {
                return;
            }
            final WindowManager.LayoutParams layoutParams = mainWindow.getLayoutParams();
            final boolean maximized = data.getBoolean("isMaximized");
            final Point displaySize = this.getDisplaySize();
            final int x = displaySize.x;
            int y = displaySize.y;
            // In landscape (x ≥ y) the height is recomputed as x times y/x, which gives y back up
            // to float rounding; portrait keeps y as it is.
            if (x >= y) {
                final float fx = x;
                y = (int)(fx * (y / fx));
            }
            if (maximized && layoutParams.x == 0 && layoutParams.y == 0) {
                data.putBoolean("isMaximized", false);
                // The size and position saved before maximizing are read back, -1 when missing,
                // and the size is capped at the display: a saved width of 1200 on a 1080-wide
                // display becomes 1080.
                int width = data.getInt("widthBeforeMaximize", -1);
                int height = data.getInt("heightBeforeMaximize", -1);
                final int xBefore = data.getInt("xBeforeMaximize", -1);
                final int yBefore = data.getInt("yBeforeMaximize", -1);
                if (x < width) {
                    width = x;
                }
                if (y < height) {
                    height = y;
                }
                mainWindow.edit().setSize(width, height).setPosition(xBefore, yBefore).commit();
                mainWindow.getMaximizeButton().setBackgroundResource(R.drawable.selector_btn_max);
                // onResize is told about window id 0, and refresh is skipped while PlayerApp is
                // loading.
                this.onResize(0, width, height);
                if (!PlayerApp.isLoading()) {
                    mainWindow.refresh();
                }
            }
        }
        catch (Exception ex) {}
    }

    public abstract void onPlaybackError();

    public abstract int getSelectedTrack(final int type);

    public abstract void onReset();

    public abstract void onPlayerInfo(final int what, final int extra);

    public String getDescription() {
        return "";
    }

    /**
     * Binds a new TextStyleHandler and the window to each other, calls onHide, then applies the
     * text style. An unknown id leaves the current windowHandler in place.
     */
    public void createWindowHandler( int id) {
        TextWidget widget = findWindow( id);
        if( widget != null) {
            windowHandler = new TextStyleHandler( );
            windowHandler.setTextWidget( widget);
            widget.setTextStyleHandler( windowHandler);
            onHide();
            widget.applyTextStyle();
        }
    }


    /**
     * Drops the pending 2000–2005 messages before releasing the handler, so none of them is
     * delivered after updates stop; a second call does nothing.
     */
    public void stopUpdates() {
        if( windowHandler != null) {
            windowHandler.removeMessages(2000);
            windowHandler.removeMessages(2001);
            windowHandler.removeMessages(2002);
            windowHandler.removeMessages(2003);
            windowHandler.removeMessages(2004);
            windowHandler.removeMessages(2005);
            windowHandler = null;
        }
    }

    /**
     * The window's updates begin once it is in the registry: onWindowAdded posts that step.
     */
    public void startUpdates() {
        onWindowAdded();
    }

    /**
     * A window's popup shows over other apps, as the windows do.
     */
    public void registerPopup(final PopupWindow popupWindow) {
        popupWindow.setWindowLayoutType(this.getWindowType());
    }

    /**
     * Whether a window show has been requested and not yet served (PlayerApp's show request).
     */
    public boolean isPremium() {
        return PlayerApp.isPremium();
    }

    /**
     * The windows have no lock control, so they are never locked.
     */
    public boolean isLocked() {
        return false;
    }

    /**
     * The home key and the screen going off send playback to the background (onBackground); the
     * screen coming on changes nothing.
     */
    public void handleHomeKey() {
        onBackground(DEFAULT_ID);
    }

    public void handleScreenOff(final int id) {
        onBackground(id);
    }

    public void handleScreenOn(final int id) {
    }

    public int getWindowCount() {
        return this.windowCount;
    }

    public abstract void setTextPosition(final int x, final int y);

    public abstract void setShadowOffset(final int dx, final int dy);

    public abstract boolean isReady();

    public int getWidgetId() {
        return PlayerApp.getThemeColorRes();
    }

    public abstract void setAspectRatio(final int ratio);

    public final void setWindowIcon(final int id, final int imageResource) {
        final ViewGroup layout = (ViewGroup)this.findWindow(id);
        if (layout != null) {
            final View viewById = layout.findViewById(R.id.window_icon);
            if (viewById instanceof ImageView) {
                ((ImageView)viewById).setImageResource(imageResource);
            }
        }
    }

    public abstract Surface getSurface();

    public abstract void setPlaybackSpeed(final int speed);

    public int getOffset() {
        return 0;
    }

    public abstract void setRepeatMode(final int mode);

    public abstract TextWidget getPlayerWindow();

    public abstract void onAudioTrack(final int track);

    public abstract void markReady();

    public abstract void onSubtitle(final int track);

    /**
     * Removes queued 1000–1003 messages and clears the static handler; the show and hide animation
     * ends check for null, so they send nothing until a new handler is assigned.
     */
    public void clearMessages() {
        final Handler handler = SystemClassWindow.handler;
        if (handler != null) {
            handler.removeMessages(1003);
            handler.removeMessages(1000);
            handler.removeMessages(1001);
            handler.removeMessages(1002);
            SystemClassWindow.handler = null;
        }
    }

    public abstract void setTextSize(final int size);

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // "window", "notification" and "layout_inflater" are the values of Context.WINDOW_SERVICE,
        // NOTIFICATION_SERVICE and LAYOUT_INFLATER_SERVICE.
        this.windowManager = (WindowManager)this.getSystemService("window");
        this.notificationManager = (NotificationManager)this.getSystemService("notification");
        this.layoutInflater = (LayoutInflater)this.getSystemService("layout_inflater");
        this.foreground = false;
    }

    @Override
    public void onDestroy() {
        // Closes this class's windows when the service is destroyed, unless onWindowCloseAll
        // vetoes.
        super.onDestroy();
        this.closeAll();
    }

    @Override
    public int onStartCommand(@NonNull final Intent intent, final int flags, final int startId) {
        super.onStartCommand(intent, flags, startId);
        this.foregroundNotification = this.buildShowNotification(0);
        this.startForeground(this.getClass().hashCode() - 1, this.foregroundNotification);
        if (intent != null) {
            final String action = intent.getAction();
            if ("SHOW".equals(action) || "RESTORE".equals(action)) {
                if (PlayerApp.isPremium() || "RESTORE".equals(action)) {
                    PlayerApp.setPremium(false);
                    this.showWindow(0);
                }
                // SHOW and RESTORE return here and keep the service in the foreground. SHOW opens
                // window 0 only when the premium flag is set, and clears that flag as it does;
                // RESTORE (the hidden window's notification) shows the hidden window again.
                return Service.START_NOT_STICKY;
            }
            if ("CLOSE".equals(action)) {
                // A missing id extra means window 0.
                this.closeWindow(intent.getIntExtra("id", 0));
            } else if ("HIDE".equals(action)) {
                this.hideWindow(intent.getIntExtra("id", 0));
            }
            // Only CLOSE_ALL goes on to closeAll and stopForeground.
            if (!"CLOSE_ALL".equals(action)) {
                return Service.START_NOT_STICKY;
            }
            this.closeAll();
        }
        else {
            Log.w("SystemClassWindow", "Tried to onStartCommand() with a null intent.");
        }
        stopForeground(true);
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until a new start intent arrives.
        return Service.START_NOT_STICKY;
    }

    public abstract void setTextColor(final int color);

    public abstract void setTextOpacity(final int opacity);

    /**
     * Compares the package of the top activity in the most recent running task with this app's
     * package, ignoring case; an empty list or any exception gives false.
     */
    public boolean isAppOnTop() {
        try {
            final List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager)this.getSystemService( ACTIVITY_SERVICE)).getRunningTasks(1);
            if (!runningTasks.isEmpty()) {
                final ComponentName topActivity = (runningTasks.get(0)).topActivity;
                topActivity.getPackageName();
                return topActivity.getPackageName().equalsIgnoreCase(this.getApplicationContext().getPackageName());
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public abstract void setBackgroundColor(final int color);
    
    public boolean isOutside() {
        return this.isOutside;
    }

    public abstract void onPlay();

    public abstract void setBackgroundOpacity(final int opacity);

    public abstract void onNext();

    public abstract void setShadowColor(final int color);

    public abstract void onPrevious();

    public abstract void setShadowOpacity(final int opacity);

    public abstract void onRewind();

    public abstract void setOutlineColor(final int color);

    public abstract void onForward();

    public abstract void setOutlineWidth(final int width);

    public abstract void onRepeat(final int id);

    public abstract void setTextAlignment(final int alignment);

    public abstract void onShuffle(final int id);

    // Controls and events of the player window, implemented by the service.
    public abstract String getStatusTitle(final int id);
    public abstract void captureScreen();
    public abstract void onExecute(final int gestureType, final int zIndex, final boolean data);
    public abstract void onTitleBarCreated(final int id, final View layout);
    public abstract void sendProgressData(final Bundle data);
    public abstract void onAudioModeChanged(final boolean arg0);
    public abstract void unmute(final int id);
    public abstract void runCommand(final int id, final String command);
    public abstract void onLockChanged(final boolean arg0);
    public abstract void requestPrevious();
    public abstract void onPreviousPressed(final int id);
    public abstract void onMaximize(final int gestureType, final int zIndex);
    public abstract void onPanelOpened();
    public abstract void onNextPressed(final int id);
    public abstract void onBrightnessChanged(final int arg0, final int arg1);
    public abstract int getBrightness(final int id);
    public abstract void onPanelClosed();
    public abstract void onVolumeChanged(final int arg0, final int arg1);
    public abstract int getVolume(final int id);
    public abstract void onPlaybackModeChanged(final int id, final int type);
    public abstract int getPlaybackMode(final int id);
    public abstract void requestNext();
    public abstract void onSeekStarted(final int id, final int progress);
    public abstract String getLanguage();
    public abstract void onSeekFinished(final int id, final int percent);
    public abstract boolean isSeekable(final int id);
    public abstract void updateProgress(final int id);
    public abstract void rotate(final int id);
    public abstract void onSettingsOpened();
    public abstract void onLock(final int id);
    public abstract void onUnlock(final int id);
    public abstract void onFavorite(final int id);
    public abstract void onShare(final int id);
    public abstract void onNotAllowed();
    public abstract void onThemeChanged();
    public abstract void onShareRequested();
    public abstract void onBackground(final int id);
    public abstract void hidePanel();
    public abstract void restoreOrientation();

    /**
     * A missing window is logged, a detached one (state 0) raises IllegalStateException, and one
     * hiding or closing (state 2) is left alone. Otherwise, unless onWindowBringToFront vetoes,
     * the view is removed and added again with the same params, placing it above windows of its
     * type added earlier; each step has its own try, so the add is attempted even when the remove
     * fails.
     */
    public final synchronized void bringToFront(final int id) {
        final TextWidget window = this.findWindow(id);
        if (window == null) {
            Logger.warn("SystemClassWindow", "Tried to bringToFront(" + id + ") a null window.");
        } else {
            if (window.state == 0) {
                throw new IllegalStateException("Tried to bringToFront(" + id + ") a window that is not shown.");
            }
            if (window.state == 2) {
                return;
            }
            if (this.onWindowBringToFront(id, window)) {
                Log.w("SystemClassWindow", "Window " + id + " bring to front cancelled by implementation.");
            } else {
                final SystemClassLayoutParams layoutParams = window.getLayoutParams();
                try {
                    this.windowManager.removeView(window);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    this.windowManager.addView(window, layoutParams);
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
        }
    }

    public void onRefresh() {
    }
    
    /**
     * Unknown ids are logged, and windows already in state 2 are skipped, so a close during a hide
     * or close animation does nothing; onClose can veto. Otherwise the hide notification is
     * cancelled, focus dropped and state set to 2; the view is removed, the state reset to 0 and
     * the id taken out of the registry at animation end, or at once without an animation.
     */
    public final synchronized void closeWindow(final int id) {
        try {
            final TextWidget window = this.findWindow(id);
            if (window == null) {
                Logger.warn("SystemClassWindow", "Tried to close(" + id + ") a null window.");
            } else if (window.state == 2) {
            } else if (this.onClose(id, window)) {
                Log.w("SystemClassWindow", "Window " + id + " close cancelled by implementation.");
            } else {
                this.notificationManager.cancel(this.getClass().hashCode() + id);
                this.unfocus(window);
                window.state = 2;
                final Animation closeAnimation = this.getCloseAnimation(id);
                try {
                    if (closeAnimation != null) {


                        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationEnd(final Animation animation) {
                                SystemClassWindow.this.windowManager.removeView(window);
                                window.state = 0;
                                SystemClassWindow.registry.remove(id, SystemClassWindow.this.getClass());
                                // When this was the class's last window, the service leaves the
                                // foreground and its notification is removed.
                                if (SystemClassWindow.this.getWindowIds().size() == 0) {
                                    SystemClassWindow.this.foreground = false;
                                    SystemClassWindow.this.stopForeground(true);
                                }
                            }

                            public void onAnimationRepeat(final Animation animation) {
                            }

                            public void onAnimationStart(final Animation animation) {
                            }
                        });
                        window.getChildAt(0).startAnimation(closeAnimation);
                    } else {
                        this.windowManager.removeView(window);
                        SystemClassWindow.registry.remove(id, this.getClass());
                        // The same last-window test as in the listener, made through registry.size
                        // instead of getWindowIds.
                        if (SystemClassWindow.registry.size(this.getClass()) == 0) {
                            this.foreground = false;
                            stopForeground(true);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex2) {
            Logger.warn("SystemClassWindow", "Fail to get window id");
            final String message = ex2.getMessage();
        }
    }

    /**
     * One row of the menu built by createDropDownMenu: iconRes is the drawable shown in item_icon,
     * text fills item_description and is what toString returns, and action runs when the row is
     * tapped, just before the popup closes. As an inner class each item holds a reference to its
     * service.
     */
    public class DropDownItem
    {
        public int iconRes;
        public String text;
        public Runnable action;
        
        public DropDownItem(final int iconRes, final String text, final Runnable action) {
            this.iconRes = iconRes;
            this.text = text;
            this.action = action;
        }
        
        @Override
        public String toString() {
            return this.text;
        }
    }

    /**
     * Window params with the overlay type, touch flags and a staggered default position, plus the
     * fields handleDrag and handleResize read. As an inner class it uses the service's
     * WindowManager, so it can be built only after onCreate.
     */
    public class SystemClassLayoutParams extends WindowManager.LayoutParams
    {
        /**
         * Position markers for the five-argument constructor: LEFT and TOP are plain 0, RIGHT and
         * BOTTOM (Integer.MAX_VALUE) pin the window to the far edge, CENTER (Integer.MIN_VALUE)
         * centers it, and AUTO_POSITION keeps the position from computeX and computeY.
         */
        public static final int LEFT = 0;
        public static final int TOP = 0;
        public static final int RIGHT = Integer.MAX_VALUE;
        public static final int BOTTOM = Integer.MAX_VALUE;
        public static final int CENTER = Integer.MIN_VALUE;
        public static final int AUTO_POSITION = Integer.MIN_VALUE + 1;
        /**
         * Pixels a touch must travel on either axis before handleDrag starts moving the window;
         * anything less counts as a tap. Default 30.
         */
        public int offsetX;
        /**
         * Minimum height that handleResize checks before advancing its vertical anchor; set from
         * minHeight.
         */
        public int paddingY;
        /**
         * Minimum width for the same check on the horizontal anchor; set from minWidth.
         */
        public int offsetY;
        /**
         * Upper bounds in the same anchor checks; Integer.MAX_VALUE by default, so only the
         * minimums apply unless changed.
         */
        public int maxHeight;
        public int maxWidth;

        /**
         * Starts at 200x200 px with TRANSLUCENT pixel format.
         */
        public SystemClassLayoutParams(final int id) {
            // Outside touches pass through and are reported as ACTION_OUTSIDE.
            super(200, 200, SystemClassWindow.this.getWindowType(), FLAG_WATCH_OUTSIDE_TOUCH | FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);

            final int windowFlags = SystemClassWindow.this.getWindowFlags(id);
            // Passing false adds FLAG_NOT_FOCUSABLE, so by default windows take no key focus; see
            // setNotFocusable.
            this.setNotFocusable(false);
            if (!VideoUtils.hasFlag(windowFlags, WindowFlags.FLAG_LIMIT_TO_SCREEN)) {
                // Without FLAG_LIMIT_TO_SCREEN, FLAG_LAYOUT_NO_LIMITS lets the window
                // extend past the screen edges. The default getWindowFlags of 0 takes this path.
                flags |= FLAG_LAYOUT_NO_LIMITS;
            }

            // Computed while width and height are still the default 200, and kept by the longer
            // constructors only when AUTO_POSITION is passed.
            this.x = this.computeX(id, this.width);
            this.y = this.computeY(id, this.height);
            // TOP|LEFT gravity makes x and y offsets from the top-left corner of the screen.
            this.gravity = Gravity.TOP | Gravity.LEFT;
            this.offsetX = 30;
            this.paddingY = 0;
            this.offsetY = 0;
            this.maxHeight = Integer.MAX_VALUE;
            this.maxWidth = Integer.MAX_VALUE;
        }
        
        public SystemClassLayoutParams(final int id, final int width, final int height) {
            this(id);
            this.width = width;
            this.height = height;
        }
        
        /**
         * Edge markers are resolved against the default display: on a 1080-wide display a 400-wide
         * window at RIGHT gets x 680 and at CENTER x 340; y works the same way with the display
         * height.
         */
        public SystemClassLayoutParams(final int id, final int width, final int height, final int x, final int y) {
            this(id, width, height);
            if (x != AUTO_POSITION) {
                this.x = x;
            }
            if (y != AUTO_POSITION) {
                this.y = y;
            }
            final Display defaultDisplay = SystemClassWindow.this.windowManager.getDefaultDisplay();
            final int width2 = defaultDisplay.getWidth();
            final int height2 = defaultDisplay.getHeight();
            if (this.x == Integer.MAX_VALUE) {
                this.x = width2 - width;
            }
            else if (this.x == Integer.MIN_VALUE) {
                this.x = (width2 - width) / 2;
            }
            if (this.y == Integer.MAX_VALUE) {
                this.y = height2 - height;
            }
            else if (this.y == Integer.MIN_VALUE) {
                this.y = (height2 - height) / 2;
            }
        }
        
        public SystemClassLayoutParams(final int id, final int width, final int height, final int x, final int y, final int minWidth, final int minHeight) {
            this(id, width, height, x, y);
            // The minimum width goes into offsetY and the minimum height into paddingY, the fields
            // handleResize checks.
            this.offsetY = minWidth;
            this.paddingY = minHeight;
        }
        
        public SystemClassLayoutParams(final int id, final int width, final int height, final int x, final int y, final int minWidth, final int minHeight, final int offsetX) {
            this(id, width, height, x, y, minWidth, minHeight);
            // Overrides the default 30 px drag threshold.
            this.offsetX = offsetX;
        }
        
        private int computeX(final int id, final int width) {
            final int displayWidth = SystemClassWindow.this.windowManager.getDefaultDisplay().getWidth();
            // Staggers windows 100 px apart by the number registered across all classes plus the
            // id, wrapped to the free width: display 1080, width 200, two registered windows and
            // id 1 give 300 % 880 = 300. A display exactly as wide as the window makes the modulo
            // divide by zero.
            return (SystemClassWindow.registry.totalSize() * 100 + id * 100) % (displayWidth - width);
        }
        
        private int computeY(final int id, final int height) {
            final Display defaultDisplay = SystemClassWindow.this.windowManager.getDefaultDisplay();
            final int displayWidth = defaultDisplay.getWidth();
            final int displayHeight = defaultDisplay.getHeight();
            // Adds x and a scaled id term to the registry count, wrapped to the free height:
            // continuing the example with height 2340, (200 + 300 + 100*200/880) % 2140 = (200 +
            // 300 + 22) % 2140 = 522.
            return (SystemClassWindow.registry.totalSize() * 100 + (this.x + id * 100 * 200 / (displayWidth - this.width))) % (displayHeight - height);
        }
        
        /**
         * Names aside, false makes the window not focusable: it adds FLAG_NOT_FOCUSABLE (8) and,
         * when isOverlayAllowed, FLAG_HARDWARE_ACCELERATED (0x1000000). true toggles bit 8 with
         * XOR, clearing it when set and setting it when clear, so two true calls in a row restore
         * the starting flags.
         */
        public void setNotFocusable(boolean b) {
            if (!b) {
                if (!isOverlayAllowed()) {
                    this.flags |= 8;
                }
                else {
                    this.flags |= 8;
                    this.flags |= 0x1000000;
                }
            }
            else {
                this.flags ^= 8;
            }
        }
    }
}
