package ms.dev.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.util.List;

import ms.dev.model.AVBaseVideoAccount;
import ms.dev.model.PlayerApp;

/**
 * The common base of the app's screens: it applies PlayerApp's theme and takes what the feed tabs
 * hand to their host.
 */
public class AVActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(PlayerApp.getThemeStyleRes());
        super.onCreate(savedInstanceState);
    }

    /**
     * Opens the floating player on account, with list as its playlist.
     */
    public void openPlayer(AVBaseVideoAccount account, List<? extends AVBaseVideoAccount> list, boolean resume) {
        // The ticket that lets the player window show itself.
        PlayerApp.setPremium(true);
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
