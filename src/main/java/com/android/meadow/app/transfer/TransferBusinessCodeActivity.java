/*
 * A business-code screen for handing over a cow that carries the user info and dispatch record it
 * was started with through to TransferDetailActivity. onCreate reads both extras, and the
 * onRequest override adds them, together with the cattle detail, to the next intent.
 */
package com.android.meadow.app.transfer;

import android.content.Intent;
import android.os.Bundle;

import com.android.meadow.app.common.BusinessCodeActivity;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.DispatchRecord;
import com.android.meadow.app.data.UserInfo;

/**
 * 移交
 * 
 */
public class TransferBusinessCodeActivity extends BusinessCodeActivity {
	private UserInfo userInfo;
	private DispatchRecord dispatchRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		userInfo = (UserInfo) getIntent().getSerializableExtra("USER_INFO");
		// Either extra may be absent, in which case null is read and passed on.
		dispatchRecord = (DispatchRecord) getIntent().getSerializableExtra("DISPATCH_RECORD");
	}

	@Override
	protected void onRequest(DetailCattle cattle) {
		Intent intent = new Intent();
		intent.setClass(this, TransferDetailActivity.class);
		intent.putExtra("DETAIL_CATTLE", cattle);
		intent.putExtra("USER_INFO", userInfo);
		intent.putExtra("DISPATCH_RECORD", dispatchRecord);
		startActivity(intent);
	}
}
