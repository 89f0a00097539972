/*
 * Builds and shows an alert dialog with a single-line text box, and hands the trimmed text to the
 * given fragment when the search button is pressed. Cancel only closes the dialog.
 */
package app.feed.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import app.feed.ui.BaseVideoFragment;
import ms.dev.luacast.R;

/**
 * Asks for a search query; on submit the listener gets it through onSearch(String).
 */
public class SearchDialog {
    private final Activity activity;
    private final BaseVideoFragment listener;
    private final String title;

    public SearchDialog(Activity activity, BaseVideoFragment listener, String title) {
        this.activity = activity;
        this.listener = listener;
        this.title = title;
    }

    public AlertDialog show() {
        final EditText query = new EditText(activity);
        query.setId(R.id.search_query);
        query.setSingleLine(true);
        query.setHint(R.string.search_hint);
        // Builder.show() creates and displays the dialog in one step, and returns it so the caller
        // can dismiss it later.
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(query)
                .setPositiveButton(R.string.search_action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Because of the trim, "  cats " arrives as "cats". An empty box still
                        // calls onSearch, with an empty string.
                        listener.onSearch(query.getText().toString().trim());
                    }
                })
                .setNegativeButton(R.string.cancel_action, null)
                .show();
    }
}
