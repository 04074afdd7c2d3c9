/*
 * Shows one scanned animal's details before it is handed over, and decides whether the hand-over
 * may continue. onCreate reads the animal, the peer user and an optional dispatch record from the
 * intent extras, fills the text fields and runs setButton, which greys out and disables the
 * confirm button for each failed check. The confirm button forwards the same three extras to
 * InTransferWaitActivity. The menu item instead returns to InTransferScanActivity with only the
 * user and dispatch record, so another animal can be scanned.
 */
package com.android.meadow.app.intransfer;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.common.Moonsage;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.DispatchRecord;
import com.android.meadow.app.data.UserInfo;
import com.android.meadow.util.ToastUtil;

public class InTransferDetailActivity extends AppBaseActivity {
	private DetailCattle detailCattle;
	private TextView ownerText;
	private TextView businessCodeText;
	private TextView birthText;
	private TextView ageText;
	private TextView statusText;
	private TextView allergyText;
	private TextView commentText;
	private Button confirmButton;
	private UserInfo userInfo;
	private DispatchRecord dispatchRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_detail);
		// dispatchRecord may be null, and that skips both dispatch checks in setButton.
		detailCattle = (DetailCattle) this.getIntent().getSerializableExtra(
				"DETAIL_CATTLE");
		userInfo = (UserInfo) this.getIntent().getSerializableExtra("USER_INFO");
		dispatchRecord = (DispatchRecord) this.getIntent().getSerializableExtra(
				"DISPATCH_RECORD");
		ownerText = (TextView) findViewById(R.id.transfer_cow_detail_owner);
		businessCodeText = (TextView) findViewById(R.id.transfer_cow_detail_businesscode);
		birthText = (TextView) findViewById(R.id.transfer_cow_detail_dateofbirth);
		ageText = (TextView) findViewById(R.id.transfer_cow_detail_age);
		statusText = (TextView) findViewById(R.id.transfer_cow_detail_status);
		allergyText = (TextView) findViewById(R.id.transfer_cow_detail_allergy);
		commentText = (TextView) findViewById(R.id.transfer_cow_detail_comment);
		confirmButton = (Button) findViewById(R.id.cow_transfer_confirm_button);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InTransferDetailActivity.this,
						InTransferWaitActivity.class);
				intent.putExtra("DETAIL_CATTLE", detailCattle);
				intent.putExtra("USER_INFO", userInfo);
				intent.putExtra("DISPATCH_RECORD", dispatchRecord);
				startActivity(intent);
			}
		});
		setupActionBar();

		// With no animal there is nothing to show or check, so confirming is blocked outright.
		if (detailCattle != null) {
			fillFields();
			setButton();
		} else {
			confirmButton.setEnabled(false);
			confirmButton.setBackgroundColor(Color.GRAY);
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_next_menu, menu);
		// Reuses the shared next-menu item but relabels it, so menu_next here means scan again
		// rather than go forward.
		menu.findItem(R.id.menu_next).setTitle("重新扫描");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;
		case R.id.menu_next:
			Intent intent = new Intent(InTransferDetailActivity.this,
					InTransferScanActivity.class);
			intent.putExtra("USER_INFO", userInfo);
			intent.putExtra("DISPATCH_RECORD", dispatchRecord);
			startActivity(intent);
			// Finishing removes this screen, so going back from the new scan screen does not land
			// on the old animal.
			this.finish();
			break;
		}
		return true;
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = this.getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("牛详细信息");
		titleOffset = 55;
		super.setupActionBar();
	}

	private void fillFields() {
		ownerText.setText(detailCattle.getOwner());
		businessCodeText.setText(detailCattle.getBusinessCode());
		// Keeps only the first 10 characters of the birth date; the string must be at least that
		// long or subSequence throws.
		birthText.setText(detailCattle.getDateOfBirth().subSequence(0, 10));
		ageText.setText(detailCattle.getMoonsage());
		statusText.setText(detailCattle.getStatus());
		allergyText.setText(detailCattle.getAllergyDrugs());
		commentText.setText(detailCattle.getRemark());
	}

	protected void setButton() {
		// Each check below runs on its own: a failure shows a toast, turns its field red and
		// disables the button. Later checks still run, so one animal can raise several toasts.
		if (detailCattle.getStatus().equals("流失") || detailCattle.getStatus().equals("售出")) {
			ToastUtil.show(mContext, "牛状态异常！");
			statusText.setTextColor(Color.RED);
			confirmButton.setEnabled(false);
			confirmButton.setBackgroundColor(Color.GRAY);
		}
		SharedPreferences sp = getSharedPreferences("AD-", 0);
		String userName = sp.getString("USER_INFO_NAME", "");
		// The owner check is skipped when no name is stored; otherwise the stored name must equal
		// the animal's owner exactly.
		if (userName != null && !userName.isEmpty()
				&& !userName.equals(detailCattle.getOwner())) {
			ToastUtil.show(mContext, "牛所有人异常！");
			ownerText.setTextColor(Color.RED);
			confirmButton.setEnabled(false);
			confirmButton.setBackgroundColor(Color.GRAY);
		}
		String currentTitle = getSharedPreferences("AD-", 0).getString(
				"USER_INFO_TITLE", "");
		String followTitle = userInfo.getTitle();
		// The half-marker check runs unless the current user is "押运员" and the peer is not; a
		// current "押运员" with a peer "押运员" still runs it. userInfo must be non-null here. It
		// compares whether the moonsage text contains "半" with the record's getSemis() flag.
		if (!currentTitle.equals("押运员") || followTitle.equals("押运员")) {
			if (dispatchRecord != null
					&& (detailCattle.getMoonsage().contains("半") != dispatchRecord
							.getSemis())) {
				ToastUtil.show(mContext, "成品状态异常");
				ageText.setTextColor(Color.RED);
				confirmButton.setEnabled(false);
				confirmButton.setBackgroundColor(Color.GRAY);
			}
		}
		if (dispatchRecord != null) {
			String moonsage = Moonsage.findKey(dispatchRecord.getMoonsage());
			// The animal's moonsage text must start with the key Moonsage.findKey gives for the
			// record's moonsage value. A record value of 2 also accepts text starting with "不可";
			// the early return only skips this last disable, since no check follows it.
			if (!detailCattle.getMoonsage().startsWith(moonsage)) {
				if(dispatchRecord.getMoonsage()==2&&detailCattle.getMoonsage().startsWith("不可")){
					return;
				}
				ToastUtil.show(mContext, "牛月龄异常");
				ageText.setTextColor(Color.RED);
				confirmButton.setEnabled(false);
				confirmButton.setBackgroundColor(Color.GRAY);
			}
		}
	}
}
