/*
 * Base for the app's tabbed screens, built on TabActivity rather than the shared activity base, so
 * it repeats the long-press-Back home dialog and the title centring itself. On creation it calls
 * ServerPushHelper.hasBind with this activity. Here the dialog's positive button starts
 * MainActivity instead of finishing the activity stack. The title gets no offset or text size
 * change, and tapping the action bar home item finishes only this screen.
 */
package com.android.meadow.app.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.meadow.app.MainActivity;
import com.android.meadow.services.push.ServerPushHelper;

public class AppBaseTabActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ServerPushHelper.hasBind(this);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.dispatchKeyEvent(event);
		}
		// Only a long press opens the dialog and consumes the event; a short press goes to the
		// normal handling.
		if (event.isLongPress()) {
			this.displayHome();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	private void displayHome() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("返回首页")
				.setIcon(android.R.drawable.ic_menu_more)
				.setMessage("是否放弃当前任务，返回首页？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Starts MainActivity on top of the current stack; this tab screen is not
						// finished here.
						Intent intent = new Intent(AppBaseTabActivity.this, MainActivity.class);
						startActivity(intent);
					}
				})
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Nothing to do
					}
				})
				.create();
		dialog.show();
	}

	@SuppressLint("NewApi")
	private void centerActionBarTitle() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
			if (titleId > 0) {
				TextView titleTextView = (TextView) findViewById(titleId);
				if (titleTextView == null) {
					return;
				}
				DisplayMetrics metrics = this.getResources().getDisplayMetrics();
				// Assumes a LinearLayout parent; stretching the title to the full screen width
				// lets CENTER gravity centre the text, with no margin shift unlike the
				// single-screen base.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleTextView.getLayoutParams();
				lp.gravity = Gravity.CENTER_HORIZONTAL;
				lp.width = metrics.widthPixels;
				titleTextView.setLayoutParams(lp);
				titleTextView.setGravity(Gravity.CENTER);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item whatever super returned; only the home item also finishes
		// this screen.
		super.onOptionsItemSelected(item);
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			finish();
		}
		return true;
	}

	protected void setupActionBar() {
		this.centerActionBarTitle();
	}
}
