/*
 * Shows one scanned animal's details during a transfer and lets the user confirm it only if it
 * passes a set of checks. onCreate reads DETAIL_CATTLE, USER_INFO and DISPATCH_RECORD from the
 * intent. When the cattle record is present, fillFields shows it and setButton runs the status,
 * owner, finished-state and moonsage checks. Any failing check turns its field red and disables
 * the button. Confirm forwards all three extras to TransferWaitActivity, while the menu item goes
 * back to TransferScanActivity with only the user and dispatch.
 */
package com.android.meadow.app.transfer;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.common.Moonsage;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.DispatchRecord;
import com.android.meadow.app.data.UserInfo;

public class TransferDetailActivity extends AppBaseActivity {

	private DetailCattle detailCattle;
	private UserInfo userInfo;
	private DispatchRecord dispatchRecord;

	private TextView ownerText;
	private TextView businessCodeText;
	private TextView birthText;
	private TextView ageText;
	private TextView statusText;
	private TextView allergyText;
	private TextView commentText;
	private Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_detail);
		

		 // Any of the three extras may be null. Only detailCattle is checked below, and a null one
		 // disables confirm.
		 detailCattle = (DetailCattle) getIntent().getSerializableExtra(
				"DETAIL_CATTLE");
		 userInfo = (UserInfo) getIntent().getSerializableExtra("USER_INFO");
		 dispatchRecord = (DispatchRecord) getIntent().getSerializableExtra("DISPATCH_RECORD");

		ownerText = (TextView) findViewById(R.id.transfer_cow_detail_owner);
		businessCodeText = (TextView) findViewById(R.id.transfer_cow_detail_businesscode);
		birthText = (TextView) findViewById(R.id.transfer_cow_detail_dateofbirth);
		ageText = (TextView) findViewById(R.id.transfer_cow_detail_age);
		statusText = (TextView) findViewById(R.id.transfer_cow_detail_status);
		allergyText = (TextView) findViewById(R.id.transfer_cow_detail_allergy);
		commentText = (TextView) findViewById(R.id.transfer_cow_detail_comment);

		confirmButton = (Button) findViewById(R.id.cow_transfer_confirm_button);
		// The listener reads the fields when it is clicked, not when it is created. A disabled
		// button never fires it.
		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TransferDetailActivity.this,
						TransferWaitActivity.class);
				intent.putExtra("DETAIL_CATTLE", detailCattle);
				intent.putExtra("USER_INFO", userInfo);
				intent.putExtra("DISPATCH_RECORD", dispatchRecord);
				startActivity(intent);

			}

		});
		
		setupActionBar();

		if (detailCattle != null) {

			fillFields();
			setButton();

		} else {

			// With no cattle record there is nothing to confirm, so no fields are filled and the
			// button is greyed out and disabled.
			confirmButton.setEnabled(false);
			confirmButton.setBackgroundColor(Color.GRAY);
		}

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_next_menu, menu);
		MenuItem nextVersion = menu.findItem(R.id.menu_next);
		nextVersion.setTitle("重新扫描");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
			case android.R.id.home:
				this.finish();
				break;
			case R.id.menu_next:
				// Rescan drops the current cattle and finishes this screen, so Back does not
				// return to it.
				Intent intent = new Intent(this, TransferScanActivity.class);
				intent.putExtra("USER_INFO", userInfo);
				intent.putExtra("DISPATCH_RECORD", dispatchRecord);
				startActivity(intent);
				this.finish();
				break;
			default:
				break;
		}
		return true;
	}
	
	
	
	@Override
	protected void setupActionBar() {
		ActionBar bar = getActionBar();
		bar.setHomeButtonEnabled(true);
		bar.setIcon(R.drawable.ad_icon_back);
		bar.setTitle("牛详细信息");
		titleOffset = 55;
		super.setupActionBar();
	}

	private void fillFields() {
		ownerText.setText(detailCattle.getOwner());
		businessCodeText.setText(detailCattle.getBusinessCode());
		// Keeps only the first 10 characters of the birth date text. The string must be at least
		// that long, or subSequence throws.
		birthText.setText(detailCattle.getDateOfBirth().subSequence(0, 10));
		ageText.setText(detailCattle.getMoonsage());
		statusText.setText(detailCattle.getStatus());
		allergyText.setText(detailCattle.getAllergyDrugs());
		commentText.setText(detailCattle.getRemark());

	}

	/**
	 * Runs four independent checks against the same button. None of them returns early, so several
	 * toasts can appear in a row, and one failing check is enough to leave the button disabled.
	 * Nothing here ever re-enables it.
	 */
	protected void setButton() {

		//检查牛状态
		if (detailCattle.getStatus().equals("死亡")
				|| detailCattle.getStatus().equals("流失")
				|| detailCattle.getStatus().equals("售出")) {

			Toast.makeText(getApplicationContext(), "牛状态异常", Toast.LENGTH_LONG)
					.show();

			statusText.setTextColor(Color.RED);
			confirmButton.setEnabled(false);
			confirmButton.setBackgroundColor(Color.GRAY);
		}

		//检查牛的所有者
		String usernameInfo = getSharedPreferences("AD-", Context.MODE_PRIVATE)
				.getString("USER_INFO_NAME", "");

		// The owner check is skipped when no user name is stored and the default "" comes back.
		if (usernameInfo != null && !usernameInfo.isEmpty()
				&& !usernameInfo.equals(detailCattle.getOwner())) {

			Toast.makeText(getApplicationContext(), "牛所有人异常",
					Toast.LENGTH_LONG).show();

			ownerText.setTextColor(Color.RED);
			confirmButton.setEnabled(false);
			confirmButton.setBackgroundColor(Color.GRAY);

		}

		// 是否成品匹配
		if(getSharedPreferences("AD-", Context.MODE_PRIVATE).getString("USER_INFO_TITLE", "").equals("押运员")){
			// This check runs only for the title "押运员". Whether the moonsage text contains "半"
			// must equal the dispatch's getSemis(). For example, text containing "半" against a
			// getSemis() of false fails.
			if (!(detailCattle.getMoonsage().contains("半") == dispatchRecord
					.getSemis())) {
				
				Toast.makeText(getApplicationContext(), "成品状态异常", Toast.LENGTH_LONG)
						.show();
				
				ageText.setTextColor(Color.RED);
				confirmButton.setEnabled(false);
				confirmButton.setBackgroundColor(Color.GRAY);
				
			}
		}

		// 月龄范围是否匹配
		String age = Moonsage.findKey(dispatchRecord.getMoonsage());

		// The cattle's moonsage text must start with the key that Moonsage.findKey returns for the
		// dispatch's moonsage code.
		if (!detailCattle.getMoonsage().startsWith(age)) {

			// One exception passes without a toast: when the dispatch code is 2 and the text
			// starts with "不可".
			if(!(dispatchRecord.getMoonsage()==2
					&&detailCattle.getMoonsage().startsWith("不可"))){
				Toast.makeText(getApplicationContext(), "牛月龄异常", Toast.LENGTH_LONG)
						.show();

				ageText.setTextColor(Color.RED);
				confirmButton.setEnabled(false);
				confirmButton.setBackgroundColor(Color.GRAY);
			}

			

		}

	}
}
