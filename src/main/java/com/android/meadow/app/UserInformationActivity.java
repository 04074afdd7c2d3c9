/*
 * Shows the profile passed in the intent extra "USER_INFORMATION" and the installed app version,
 * and offers two confirmation dialogs: logging off and clearing cached cattle. onCreate binds the
 * views, wires the listeners and sets up the action bar, and it fills the text fields only when
 * the extra is present. Logging off blanks the stored session id and token, clears the cache
 * through CommonHelper, then starts the login screen by action string. Clearing the cache deletes
 * local cattle records whose isUpload is -1 and keeps the rest.
 */
package com.android.meadow.app;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.meadow.Constants;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.common.CommonHelper;
import com.android.meadow.app.data.UserInfo;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.util.SharedPreferencesUtil;
import com.android.meadow.util.ToastUtil;

public class UserInformationActivity extends AppBaseActivity {
	private UserInfo userInfo;
	private TextView usernameText;
	private TextView nameText;
	private TextView titleText;
	private TextView pastureText;
	private TextView phoneWorkText;
	private TextView phoneHomeText;
	private TextView addressText;
	private Button logoffButton;
	private TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_infomation);

		// The extra may be absent; userInfo then stays null, fillFields is skipped and the profile
		// text views keep their layout defaults.
		userInfo = (UserInfo) getIntent().getSerializableExtra(
				"USER_INFORMATION");
		usernameText = (TextView) findViewById(R.id.user_username_text);
		nameText = (TextView) findViewById(R.id.user_name_text);
		titleText = (TextView) findViewById(R.id.user_title_text);
		pastureText = (TextView) findViewById(R.id.user_pasture_text);
		phoneWorkText = (TextView) findViewById(R.id.user_work_phone_text);
		addressText = (TextView) findViewById(R.id.user_address_text);

		versionText = (TextView) findViewById(R.id.version_text);

		// Prefixes "V" to this package's version name, so a versionName of 1.2 is shown as V1.2.
		versionText.setText("V" + getAppVersionName(this, getPackageName()));

		logoffButton = (Button) findViewById(R.id.user_logoff_button);
		logoffButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(UserInformationActivity.this)
						.setTitle("退出登录")
						.setIcon(android.R.drawable.ic_menu_more)
						.setMessage("是否退出登录？")
						.setPositiveButton("是",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {

										// The session id and the token are overwritten with empty
										// strings rather than removed, before the cache is cleared
										// and the login screen is opened.
										ServiceContainer
												.getInstance()
												.getPerferenceService()
												.setSessionId(
														UserInformationActivity.this,
														"");
										SharedPreferencesUtil
												.getInstance(
														UserInformationActivity.this)
												.putString(
														SharedPreferencesUtil.TOKEN,
														"");

										CommonHelper.clearUpCache(getApplicationContext());

										// The login screen is started by an implicit action
										// string; this activity is not finished here.
										Intent intent = new Intent(
												Constants.Action.COM_NNIT_MEADOW_LOGIN);
										startActivity(intent);
									}
								})
						.setNegativeButton("否",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
									}
								}).create().show();
			}
		});

		findViewById(R.id.cache_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(UserInformationActivity.this)
								.setIcon(android.R.drawable.ic_menu_more)
								.setMessage("是否清除缓存？")
								.setPositiveButton(
										"是",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												CattleBean bean;
												// Walks the DAO's full cattle list and deletes, by
												// rfid, each record whose isUpload equals -1;
												// records with any other value stay stored.
												for (CattleBean cattleBean : getAppContext()
														.getDao()
														.getCattleList()) {
													bean = cattleBean;
													if (bean.isUpload == -1) {
														getAppContext()
																.getDao()
																.deleteCattle(
																		bean.rfid);
													}
												}
												// The success toast is shown after the loop whatever
												// the count, including when nothing was deleted.
												ToastUtil.show(mContext, "清除缓存成功");
											}
										})
								.setNegativeButton(
										"否",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										}).create().show();
					}
				});

		setupActionBar();

		if (userInfo != null) {
			fillFields();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home icon closes the screen, yet returning true reports every item as handled.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("用户信息");
		super.setupActionBar();
	}

	private void fillFields() {
		usernameText.setText(userInfo.getUsername());
		nameText.setText(userInfo.getName());
		titleText.setText(userInfo.getTitle());
		pastureText.setText(userInfo.getPasture());
		phoneWorkText.setText(userInfo.getPhoneWork());
		addressText.setText(userInfo.getAddress());
	}

	/**
	 * Looks up the given package with flags 0 and returns its versionName, or null when the
	 * package is not found or no info comes back.
	 */
	public static String getAppVersionName(Context context, String packageName) {

		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(packageName, 0);
			return packageInfo == null ? null : packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
