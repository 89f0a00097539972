/*
 * Waits one second off the UI thread, and in mode 2 calls onCleared on the attached preference
 * activity. In mode 2 a progress dialog is shown before the work starts and closed afterwards.
 * Other modes show no progress dialog and report success in a message dialog instead. Call
 * setTitle and setMessage before execute, because showDialog reads them from onPreExecute and
 * again from setActivity.
 */
package app.task;

import entity.dialog.DialogBuilder;

import ms.dev.activity.AVActivity;
import ms.dev.activity.AVPreferenceActivity;
import ms.dev.luacast.R;

public class WorkingTask extends BaseDialogTask<Void, Void, Boolean> {
    private String title = "", message = "";
    private int mode = 0;

    public WorkingTask(AVPreferenceActivity activity) {
        super(activity);
    }

    private void showMessageDialog(int title, int content, Object... args) {
        // The attached activity is cast to AVActivity before the dialog is shown on it.
        AVActivity activity = (AVActivity) this.activity;
        DialogBuilder item = new DialogBuilder(title, content, args);
        item.show(activity);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        AVPreferenceActivity activity = (AVPreferenceActivity) this.activity;
        // 현재는 1초의 지연시간을 가짐
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // An interruption only prints the trace, and the work then goes on at once.
            e.printStackTrace();
        }
        if (mode == 2) {
            // Runs on the background thread and throws if the activity was detached.
            activity.onCleared();
        }
        return true;
    }

    public void setMode(int value) {
        mode = value;
    }

    @Override
    protected void onPostExecute(Boolean flag) {
        AVPreferenceActivity activity = (AVPreferenceActivity) this.activity;
        // doInBackground always returns true, so the failure message is not reached from the code
        // here.
        if (flag) {
            // Mode 2 had a progress dialog to close, while other modes report success instead.
            if (mode != 2) {
                showMessageDialog(R.string.working_result_header, R.string.working_result_success);
            } else {
                dismissDialog();
            }
        } else {
            showMessageDialog(R.string.working_result_header, R.string.working_result_fail);
        }
    }

    public void setMessage(String text) {
        message = text;
    }

    public void setTitle(String text) {
        title = text;
    }

    @Override
    protected void showDialog() {
        showProgressDialog(title, message);
    }

    @Override
    protected void onPreExecute() {
        // Only mode 2 shows the progress dialog with the stored title and message.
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
