/*
 * Checks PlayerApp's startup and its stored settings, using AppRestart to rerun onCreate as after
 * a process restart. The first test checks what a fresh start sets up: the engine, default
 * settings, the AVBaseVideoAccount table and Ion's Conscrypt middleware switched off. The other
 * tests write values, restart, and check that those values come back from storage.
 */
package ms.dev.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;

import com.koushikdutta.ion.Ion;

import entity.DAO.SQLiteDAO;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerAppTest {

    @Test
    public void theAppStartsFromTheManifest() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PlayerApp);
        // Restarting reruns onCreate, which must leave PlayerApp.getInstance pointing at this same
        // application object.
        PlayerApp app = AppRestart.restart();

        assertSame(app, PlayerApp.getInstance());
        assertTrue(PlayerApp.getEngine().isReady());
        assertTrue(PlayerApp.getEngine().isAvailable());
        // premium_key starts false, so paid features are off on a fresh install.
        assertFalse(PlayerApp.getPrefBoolean("premium_key", false));
        // Defaults of a fresh install.
        assertEquals(1, PlayerApp.getPlayQuality());
        assertEquals(18, PlayerApp.getSubtitleFontSize());
        assertEquals(Color.WHITE, PlayerApp.getSubtitleFontColor());
        assertEquals(400, PlayerApp.getInitWidth());
        assertFalse(PlayerApp.isBackpressedExitWindow());

        // Asks SQLite's own table list whether onCreate created the AVBaseVideoAccount table.
        Cursor table = SQLiteDAO.getInstance(app, AVBaseVideoAccount.class).getReadableDatabase().rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{"AVBaseVideoAccount"});
        assertEquals(1, table.getCount());
        table.close();

        // The middleware's enabled field is private, so it is read through reflection; after
        // startup it must be false.
        Field enabled = Ion.getDefault(app).getConscryptMiddleware().getClass().getDeclaredField("enabled");
        enabled.setAccessible(true);
        assertFalse(enabled.getBoolean(Ion.getDefault(app).getConscryptMiddleware()));
    }

    @Test
    public void savedSettingsComeBackAfterARestart() throws Exception {
        PlayerApp app = AppRestart.restart();
        PlayerApp.setLanguage("ko");
        PlayerApp.setPlayLoop(2);
        PlayerApp.setPlayQuality(0);
        PlayerApp.setEnableVolumeGesture(false);
        PlayerApp.setBackpressedExitWindow(true);
        PlayerApp.setInitWidth(640);
        PlayerApp.setLastUuid(77L);
        PlayerApp.setCkFind(3);
        PlayerApp.setRegion("kr");
        PlayerApp.setDimensionWidth(321);
        PlayerApp.setDimensionYLand(45);
        PlayerApp.setPrevMaxLand(true);
        // All the save methods write into one editor from the database's preferences, and the
        // single commit below stores them together.
        SharedPreferences.Editor editor = AccountDatabase.getInstance(app).getPreferences().edit();
        PlayerApp.saveSettings(editor);
        PlayerApp.saveInitSize(editor);
        PlayerApp.saveCkState(editor);
        PlayerApp.saveRegion(editor);
        PlayerApp.saveDimensions(editor);
        editor.commit();

        // Changing some values in memory before restarting makes the asserts read them from
        // storage, not from leftovers.
        PlayerApp.setLanguage("");
        PlayerApp.setPlayQuality(1);
        PlayerApp.setRegion("");
        PlayerApp.setDimensionWidth(0);
        AppRestart.restart();

        assertEquals("ko", PlayerApp.getLanguage());
        assertEquals(2, PlayerApp.getPlayLoop());
        assertEquals(0, PlayerApp.getPlayQuality());
        assertFalse(PlayerApp.isEnableVolumeGesture());
        assertTrue(PlayerApp.isBackpressedExitWindow());
        assertEquals(640, PlayerApp.getInitWidth());
        assertEquals(77L, PlayerApp.getLastUuid());
        assertEquals(3, PlayerApp.getCkFind());
        assertEquals("kr", PlayerApp.getRegion());
        assertEquals(321, PlayerApp.getDimensionWidth());
        assertEquals(45, PlayerApp.getDimensionYLand());
        assertTrue(PlayerApp.isPrevMaxLand());
    }

    @Test
    public void paidFeaturesFollowOnlyTheStoredPurchase() throws Exception {
        PlayerApp app = AppRestart.restart();
        assertFalse(PlayerApp.isLoading());

        // Only test code writes the purchase flag; the app never does.
        app.getSharedPreferences("ms.dev.luacast.store", Context.MODE_PRIVATE).edit()
                .putBoolean("premium_key", true).commit();
        // Restarting drops the cached preference store, so the app reads the new flag from
        // storage.
        AppRestart.restart();
        assertTrue(PlayerApp.isLoading());
    }
}
