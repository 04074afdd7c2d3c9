/*
 * Shared base for the app's single-screen activities. On creation each one stores itself in
 * mContext and registers with ADApplication through push, and backToMain later calls finishAll on
 * that same application object. A long press of Back is caught in dispatchKeyEvent and opens a
 * dialog asking whether to abandon the current task and go home; its positive button leads to
 * backToMain. setupActionBar centres the platform action bar title, shifted by titleOffset.
 */
package com.android.meadow.app.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.meadow.BaseActivity;
import com.android.meadow.app.ADApplication;

public class AppBaseActivity extends BaseActivity {

	public Context mContext;
	/**
	 * Horizontal shift in pixels for the centred title; centerActionBarTitle uses titleOffset - 30
	 * as the left margin, so the default 0 gives -30.
	 */
	protected int titleOffset;

	public AppBaseActivity() {
		super();

		titleOffset = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		((ADApplication) getApplication()).push(this);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.dispatchKeyEvent(event);
		}
		// Only a long press is consumed by returning true; a short Back press falls through to
		// super like any other key.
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
						backToMain();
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
			// Finds the platform's own action bar title view by resource name; 0 means the id does
			// not exist, and nothing is changed.
			int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
			if (titleId > 0) {
				TextView titleTextView = (TextView) findViewById(titleId);
				if (titleTextView == null) {
					return;
				}
				DisplayMetrics metrics = this.getResources().getDisplayMetrics();
				// The cast assumes a LinearLayout parent; the full screen width lets CENTER
				// gravity centre the text across the screen, e.g. widthPixels 720 and titleOffset
				// 0 give a 720px view shifted 30px left.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleTextView.getLayoutParams();
				lp.gravity = Gravity.CENTER_HORIZONTAL;
				lp.width = metrics.widthPixels;
				lp.leftMargin = titleOffset - 30;
				titleTextView.setTextSize(16);
				titleTextView.setLayoutParams(lp);
				titleTextView.setGravity(Gravity.CENTER);
			}
		}
	}

	@Override
	protected void setupActionBar() {
		this.centerActionBarTitle();
	}

	@Override
	protected void backToMain() {
		ADApplication appContext = (ADApplication) this.getApplication();
		appContext.finishAll();
	}

	@Override
	public ADApplication getAppContext() {
		return (ADApplication) this.getApplication();
	}
}
