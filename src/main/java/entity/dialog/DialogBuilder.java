package entity.dialog;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

import ms.dev.luacast.R;

/**
 * A message dialog: a title and a content text (formatted with args), closed by its OK button.
 */
public class DialogBuilder {
    private final int title, content;
    private final Object[] args;

    public DialogBuilder(int title, int content, Object... args) {
        this.title = title;
        this.content = content;
        this.args = args;
    }

    public MaterialDialog show(Activity activity) {
        return new MaterialDialog.Builder(activity)
                .title(title)
                .content(activity.getString(content, args))
                .positiveText(R.string.okay_action)
                .show();
    }
}
