/*
 * Receives system broadcasts and forwards a home-key press, screen off and screen on to the
 * SystemClassWindow given through setWindow; with no window set, every broadcast is ignored.
 */
package entity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ms.win.widget.SystemClassWindow;

public class MsgServiceReceiver extends BroadcastReceiver {
  final static String REASON_KEY = "reason";
  final static String GLOBAL_ACTIONS_REASON = "globalactions";
  final static String RECENT_APPS_REASON = "recentapps";
  final static String HOME_KEY_REASON = "homekey";

  private SystemClassWindow window = null;         // Set System popup window

  public void setWindow (SystemClassWindow wnd) {
    this.window = wnd;
  }

  @Override
  public void onReceive (Context context, Intent intent) {
    if (intent != null) {
      String action = intent.getAction ();

      try {
        // A null action throws here and, like any failure inside a window handler, is swallowed by
        // the catch below.
        if (action.equals (Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
          String reason = intent.getStringExtra (REASON_KEY);

          // Only the "homekey" reason reaches the window; other reasons for closing system dialogs
          // are dropped.
          if (reason != null) {
            if (reason.equals (HOME_KEY_REASON)) {
              if (window != null)
                window.handleHomeKey();
            }
          }
        }
        else if (action.equals (Intent.ACTION_SCREEN_OFF)) {
          if (window != null)
            window.handleScreenOff (0);
        }
        else if (action.equals (Intent.ACTION_SCREEN_ON)) {
          if (window != null)
            window.handleScreenOn (0);
        }
      }
      catch (Exception e) { }
    }
  }

}
