/*
 * Fetches a page through SystemClassWindow off the UI thread and parses it back on the UI thread
 * (mode 1), or only shows a progress dialog for the task's run (mode 2). Set the mode, window and
 * input before execute, because onPreExecute and doInBackground read them.
 */
package app.task;

import android.content.Context;

import ms.dev.activity.AVActivity;
import ms.win.widget.SystemClassWindow;

public class WindowLoadTask extends BaseDialogTask<Void, Void, Boolean> {
    private SystemClassWindow window = null;
    private String title = "", message = "", input = "", result = "";
    // 1: process the input in the background, 2: show the progress dialog
    private int mode = 0;

    public WindowLoadTask(Context context) {
        super(context);
    }

    public WindowLoadTask(AVActivity activity) {
        super(activity);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Only mode 1 fetches, and with no window the result stays the value set in onPreExecute.
        if (mode == 1) {
            if (window != null) result = window.fetchDailymotionPage(input);
        }
        return true;
    }

    public void setMode(int value) {
        mode = value;
    }

    @Override
    protected void onPostExecute(Boolean flag) {
        // The progress dialog of mode 2 is closed whatever the result.
        dismissDialog();
        // Always true, because doInBackground never returns false.
        if (flag) {
            if (mode == 1) {
                // Parsing runs on the UI thread, since it follows the background fetch.
                window.parseDailymotionPage(result);
            }
        }
    }

    public void setInput(String text) {
        input = text;
    }

    public void setWindow(SystemClassWindow ins) {
        window = ins;
    }

    @Override
    protected void showDialog() {
        showProgressDialog(title, message);
    }

    @Override
    protected void onPreExecute() {
        // Clears the result before each run, so parse never sees text from an earlier fetch.
        result = "";
        // Only mode 2 goes through the base onPreExecute and so shows a dialog.
        switch (mode) {
            case 1:
                break;
            case 2:
                super.onPreExecute();
                break;
            default:
                break;
        }
    }
}
