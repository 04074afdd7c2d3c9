/*
 * Scans a cattle ear tag with the handheld reader, looks the tag up on the server and opens
 * CattleInformationActivity for the cattle found. Each scan result arrives in onScanSuccess, which
 * moves the on-screen message state to Doing or Redoing and sends the lookup. The listener
 * callbacks then end in Done with the detail screen, in a rescan dialog when the tag does not
 * exist, or in Error or a delayed retry for other failures. The retry count requestTimes and the
 * current message state type come from ScanBaseActivity and are shared by every scan on this
 * screen.
 */
package com.android.meadow.app.information;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.android.meadow.app.R;
import com.android.meadow.app.activity.ScanBaseActivity;
import com.android.meadow.app.data.Cattle;
import com.android.meadow.services.ADException;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.services.ErrorCode;

public class InformationScanActivity extends ScanBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置消息事件为请求事件
		mode = ScanBaseActivity.RFIDMessageMode.ScanRequest;
		// mode is assigned before super.onCreate so that it is already set while the base class's
		// onCreate runs.
		super.onCreate(savedInstanceState);
		setupActionBar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_next_menu, menu);
		MenuItem next = menu.findItem(R.id.menu_next);
		// The shared next-menu layout is reused, and only its next item's icon is changed here.
		next.setIcon(R.drawable.icon_business_code);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_next: // 耳标号
			Intent transfer = new Intent(this,
					InformationBusinessCodeActivity.class);
			// This opens InformationBusinessCodeActivity with no extras, and the scan screen stays
			// on the back stack below it.
			startActivity(transfer);
			break;
		}
		// The method returns true for every item, whether or not it was handled.
		return true;
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("扫描牛耳标");
		// titleOffset is set before the base setupActionBar call so that it is in place when that
		// call runs.
		titleOffset = 45;

		// 一定要放在最后
		super.setupActionBar();
	}

	@Override
	protected boolean isNeedBottomLayout() {
		return false;
	}

	@Override
	protected void onScanSuccess(final String epcString) {
		// Scan results that arrive after finish() are dropped.
		if (isFinishing()) {
			return;
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A scan that comes while a lookup is Doing or Redoing shows Redoing; any
					// other state starts a fresh Doing.
					if (type == MessageType.Doing || type == MessageType.Redoing) {
						requestMessageChange(MessageType.Redoing);
					} else {
						requestMessageChange(MessageType.Doing);
					}
					// The handheld reader hands its tags on as ",epc".
					InformationHelper.cattleDetail(getApplication(), epcString.startsWith(",") ? epcString.substring(1) : epcString,
							new ForgroundRequestListener<Cattle>(
									InformationScanActivity.this, true,
									getString(R.string.common_please_wait)) {

								@Override
								public void onRequestResult(final Cattle cattle) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											requestMessageChange(MessageType.Done);

											Intent intent = new Intent(
													InformationScanActivity.this,
													CattleInformationActivity.class);
											// The found record goes on as the CATTLE_INFO extra,
											// so Cattle has to be Serializable or Parcelable for
											// putExtra to accept it.
											intent.putExtra("CATTLE_INFO",
													cattle);
											startActivity(intent);
										}
									});
								}

								@Override
								public void onRequestError(Exception exp) {
									ADException adException = (ADException) exp;
									// An unknown tag gets a dialog whose button calls beginService
									// for a new scan, and the early return skips both the
									// listener's default error handling and the retry below.
									if (adException.getErrorCode() == ErrorCode.OBJECT_NOT_EXIST) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// No dialog is built once the activity is finishing.
												if (!isFinishing()) {
													new AlertDialog.Builder(
															InformationScanActivity.this)
															.setTitle("耳标不存在")
															.setMessage("未查询到牛信息")
															.setIcon(
																	android.R.drawable.ic_menu_more)
															.setPositiveButton(
																	"重新扫描",
																	new DialogInterface.OnClickListener() {
																		@Override
																		public void onClick(
																				DialogInterface dialog,
																				int which) {
																			beginService();
																		}
																	}).create()
															.show();
												}
											}
										});
										return;
									}

									// Every other error goes through the listener's default
									// handling first, and then the code chooses between Error and
									// a retry.
									super.onRequestError(exp);

									// 用户错误
									if (adException.getErrorCode() < 400) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												requestMessageChange(MessageType.Error);
											}
										});
									} else { // 服务端或链路出错，尝试重连
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												requestMessageChange(MessageType.Redoing);
											}
										});
										// 重试5次
										if (requestTimes < 5) {
											// 延时3秒
											try {
												// The wait happens on the thread that runs this
												// callback, and an interrupt is rethrown as a
												// RuntimeException.
												Thread.sleep(3000);
											} catch (InterruptedException e) {
												throw new RuntimeException(e);
											}
											requestTimes++;
											// This re-runs the whole scan handling with the same
											// tag. Starting from requestTimes 0, failures at
											// counts 0 to 4 each retry, and the sixth failure
											// shows Error.
											onScanSuccess(epcString);
										} else {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													requestMessageChange(MessageType.Error);
												}
											});
										}
									}
								}
							});
				}
			});
		}
	}

	/**
	 * Reader connection changes need no reaction on this screen.
	 */
	@Override
	protected void onConnected() {
	}

	@Override
	protected void onDisconnected() {
	}
}
