/*
 * Wraps one private SharedPreferences file. Reads return defValue when a key is absent. Writes go
 * through an Editor whose puts chain and stay unstored until commit.
 */
package ms.dev.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own key-value store, kept apart from the settings in AccountDatabase's preferences.
 */
public class PreferenceStore {
    /**
     * The file name keeps this store apart from the app's other preference files.
     */
    private static final String NAME = "ms.dev.luacast.store";

    private final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * Each call wraps a new SharedPreferences.Editor, so puts on one Editor are not seen through
     * another until committed.
     */
    public Editor edit() {
        return new Editor(preferences.edit());
    }

    public static class Editor {
        private final SharedPreferences.Editor editor;

        /**
         * Package-private, so callers get an Editor only from edit().
         */
        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public Editor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        /**
         * Writes the puts synchronously and returns whether the write succeeded; puts never
         * committed are lost.
         */
        public boolean commit() {
            return editor.commit();
        }
    }
}
