/*
 * Entry screen for viewing cattle information, with two buttons: one opens
 * InformationMyCattleActivity for the user's own cattle, and the other opens
 * InformationScanActivity. The back-styled home icon set in setupActionBar closes the screen.
 */
package com.android.meadow.app.information;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;

public class InformationChooseActivity extends AppBaseActivity {

	private Button buttonMyCattle = null;
	private Button buttonScanCattle = null;
	
	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_choose);
		
		buttonMyCattle = (Button) findViewById(R.id.information_my_cattle);
		// Each button starts a new screen and leaves this one on the back stack, so returning from
		// it lands here again.
		buttonMyCattle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(InformationChooseActivity.this, InformationMyCattleActivity.class);
				startActivity(intent);
			}
		});
		
		buttonScanCattle = (Button) findViewById(R.id.information_scan_cattle);
		buttonScanCattle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(InformationChooseActivity.this, InformationScanActivity.class);
				startActivity(intent);
			}
		});
		
		setupActionBar();

	}

	/**
	 * Returns true for every item, including ones the switch does not handle.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}

	@Override
	protected void setupActionBar() {
		final ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("查看牛信息");
		super.setupActionBar();
	}



}
