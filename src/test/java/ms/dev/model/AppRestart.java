package ms.dev.model;

import entity.DAO.SQLiteDAO;
import ms.win.widget.SystemClassWindow;
import ms.win.widget.WindowRegistry;
import storage.preferences.PreferenceStorage;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app again as after a process restart: the process-wide stores are dropped, so the
 * next PlayerApp.onCreate opens the database and preferences anew from storage, and no window is
 * shown.
 */
public final class AppRestart {
    private AppRestart() {
    }

    public static PlayerApp restart() throws Exception {
        PlayerApp app = (PlayerApp) RuntimeEnvironment.getApplication();
        SQLiteDAO dao = (SQLiteDAO) drop(SQLiteDAO.class);
        if (dao != null)
            dao.close();
        drop(AccountDatabase.class);
        drop(PreferenceStorage.class);
        Field windows = SystemClassWindow.class.getDeclaredField("registry");
        windows.setAccessible(true);
        windows.set(null, new WindowRegistry());
        app.onCreate();
        return app;
    }

    private static Object drop(Class<?> singleton) throws Exception {
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        Object old = instance.get(null);
        instance.set(null, null);
        return old;
    }
}
