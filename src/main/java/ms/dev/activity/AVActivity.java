package ms.dev.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.feed.ui.BaseVideoFragment;
import lib.common.callback.ActivityCallback;
import ms.dev.model.AVBaseVideoAccount;
import ms.dev.model.PlayerApp;
import ms.win.widget.SystemClassWindow;

/**
 * The common base of the app's screens: it applies PlayerApp's theme and takes what the feed tabs
 * hand to their host.
 */
public class AVActivity extends AppCompatActivity implements ActivityCallback {
    /**
     * The favourites changed on another tab: the feed tabs bind their rows again, so their hearts
     * show the stored state.
     */
    private final BroadcastReceiver favoriteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (Fragment page : getSupportFragmentManager().getFragments())
                if (page instanceof BaseVideoFragment)
                    ((BaseVideoFragment) page).onFavoritesChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(PlayerApp.getThemeStyleRes());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(favoriteReceiver, new IntentFilter("ACTION_MSG_FAVORITE"));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(favoriteReceiver);
        super.onPause();
    }

    /**
     * Opens the floating player on account, with list as its playlist.
     */
    public void openPlayer(AVBaseVideoAccount account, List<? extends AVBaseVideoAccount> list, boolean resume) {
        MultiWindowU.setAccountList(new ArrayList<AVBaseVideoAccount>(list));
        MultiWindowU.setCurrentAccount(account);
        MultiWindowU.setOptionListener(this);
        MultiWindowU.setWindowFlag(getResources().getConfiguration().smallestScreenWidthDp >= 600);
        // The show request, which the window service takes once when it shows the window.
        PlayerApp.setPremium(true);
        SystemClassWindow.startShowService(this, MultiWindowU.class, SystemClassWindow.DEFAULT_ID);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * A tab that became visible reports the position of its own sub-tab (category, sort).
     */
    public void selectTab(int position) {
    }

    /**
     * A tab finished showing a loaded page.
     */
    public void onListLoaded() {
    }

    /**
     * The colour of the current app theme.
     */
    public int getThemeColor() {
        return ContextCompat.getColor(this, PlayerApp.getThemeColorRes());
    }

    public void onFlagEvent(boolean flag) {
    }

    public void exitApp() {
        finish();
    }
}
