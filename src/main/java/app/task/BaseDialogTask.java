/*
 * Runs background work with a blocking progress dialog that is tied to whichever activity is
 * currently attached. Through the ActivityAware methods, dismissIfShowing closes the dialog and
 * drops the activity, and setActivity stores a new activity and asks the subclass to show its
 * dialog again. onPreExecute calls the subclass's showDialog, which usually calls
 * showProgressDialog, and subclasses call dismissDialog when their work ends.
 */
package app.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import app.lifecycle.ActivityAware;

import com.afollestad.materialdialogs.MaterialDialog;

public abstract class BaseDialogTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> implements ActivityAware {
    protected MaterialDialog dialog;
    protected Activity activity;
    protected Context context;

    protected abstract void showDialog();

    protected BaseDialogTask(Activity act) {
        activity = act;
        // Keeps the application context, so string lookups still work after the activity is
        // detached.
        context = act.getApplicationContext();
    }

    /**
     * Leaves activity null, so showProgressDialog does nothing until setActivity supplies one.
     */
    protected BaseDialogTask(Context ctx) {
        context = ctx;
    }

    @Override
    public void setActivity(Activity act) {
        activity = act;
        showDialog();
    }

    @Override
    public boolean dismissIfShowing() {
        boolean result = false;
        if (dialog != null) {
            dismissDialog();
            result = true;
        }
        // The activity is dropped even when no dialog was open.
        activity = null;
        return result;
    }

    /** Shows the task's progress dialog (no end, not cancelable), while an activity is attached. */
    protected void showProgressDialog(String title, String message) {
        // The dialog builder needs an activity, so no dialog is shown without one.
        if (activity == null) return;
        dialog = new MaterialDialog.Builder(activity)
                .title(title)
                .content((CharSequence) message)
                .progress(true, 0)
                .cancelable(false)
                .show();
        dialog.setCanceledOnTouchOutside(false);
    }

    protected void dismissDialog() {
        // With no dialog the NullPointerException is swallowed, and if dismiss itself throws, the
        // reference is kept.
        try {
            dialog.dismiss();
            dialog = null;
        } catch (Exception ignore) {}
    }

    @Override
    protected void onPreExecute() {
        showDialog();
    }
}
