package ms.dev.activity;

import android.preference.ListPreference;

import com.afollestad.materialdialogs.Theme;

import java.util.Arrays;

/**
 * The settings screens' base: the host of the settings list (SettingFragment) and of the clear-data
 * task (WorkingTask).
 */
public class AVPreferenceActivity extends AVActivity {

    /** The dialogs of the settings screen follow the app's light themes. */
    public Theme loadThemeMode() {
        return Theme.LIGHT;
    }

    /** Nothing to check before the settings show: the screen runs alone. */
    public void inspectRunningTasks() {
    }

    /** Deletes what the screen shows of the stored data; the settings screen deletes its list. */
    public void clearAccounts() {
    }

    /** The clear-data task has run (on its worker thread): the data goes. */
    public void onCleared() {
        clearAccounts();
    }

    /**
     * Gives the list its entries and values and marks current, a value or, where none matches, an
     * entry, as chosen; the summary shows the chosen entry, and after a pick the new one.
     */
    public void setListPreferenceData(ListPreference preference, String current, CharSequence[] entries,
            CharSequence[] values) {
        preference.setEntries(entries);
        preference.setEntryValues(values);
        int index = preference.findIndexOfValue(current);
        if (index < 0)
            index = Arrays.asList(entries).indexOf(current);
        if (index >= 0) {
            preference.setValueIndex(index);
            preference.setSummary("%s");
        }
    }
}
