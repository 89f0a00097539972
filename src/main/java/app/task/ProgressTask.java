/*
 * Shows a waiting dialog, calls onFlagEvent(false) on the attached AVActivity from the background
 * thread, and closes the dialog when it finishes.
 */
package app.task;

import android.content.Context;
import android.widget.ImageView;

import ms.dev.activity.AVActivity;
import ms.dev.luacast.R;

public class ProgressTask extends BaseDialogTask<Void, Void, Boolean> {
	private Context hostContext = null;
	private ImageView icon = null;
	private String caption = "";

	public ProgressTask(AVActivity activity) {
		super(activity);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// The activity is null after dismissIfShowing, and then the event is skipped.
		AVActivity activity = (AVActivity) this.activity;
		if (activity != null) activity.onFlagEvent(false);
		// Always reports success, so onPostExecute just closes the dialog.
		return true;
	}

	public void setup(Context context, ImageView icon, String caption) {
		this.hostContext = context;
		this.icon = icon;
		this.caption = caption;
	}

	@Override
	protected void onPostExecute(Boolean flag) {
		dismissDialog();
	}

	@Override
	protected void showDialog() {
		// The activity constructor always sets the application context here.
		if (context != null) {
			String title = context
					.getString(R.string.progress_notification_title);
			String message = context
					.getString(R.string.progress_waiting_dialog);
			showProgressDialog(title, message);
		}
	}
}
