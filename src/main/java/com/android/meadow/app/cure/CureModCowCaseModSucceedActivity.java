/*
 * Confirmation screen shown after a case edit, offering a return to the case list or to the main
 * screen. It reads the edited CattleCase from the CATTLE_CASE extra only to take its RFID when
 * going back to the list.
 */
package com.android.meadow.app.cure;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Cattle;
import com.android.meadow.app.data.CattleCase;

/**
 * 病理修改--完成页面
 */
public class CureModCowCaseModSucceedActivity extends AppBaseActivity {
	private Button btnBack2list = null;
	private Button btnBack2main = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cure_mod_cow_case_mod_succeed);

		Intent intent = getIntent();
		// Final so the click listener below can capture it.
		final CattleCase cattleCase = (CattleCase)intent.getSerializableExtra("CATTLE_CASE");
		
		btnBack2list = (Button)findViewById(R.id.cure_mod_cow_case_mod_succeed_btn_back2list);
		btnBack2list.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(CureModCowCaseModSucceedActivity.this,CureModCowCaseListActivity.class);
				// A fresh Cattle carrying only the case's RFID is passed to the list screen as
				// CATTLE_INFO.
				Cattle cattle = new Cattle();
				cattle.setRfid(cattleCase.getRfId());
				
				intent.putExtra("CATTLE_INFO", cattle);
				startActivity(intent);
			}
		});
		
		btnBack2main = (Button)findViewById(R.id.cure_mod_cow_case_mod_succeed_btn_back2main);
		btnBack2main.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				CureModCowCaseModSucceedActivity.this.backToMain();
			}
		});
		
		setupActionBar();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		if(item.getItemId() == android.R.id.home)
			finish();
		
		// Returns true for every item; only home finishes the screen.
		return true;
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("修改成功");
		super.setupActionBar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true with no items inflated, so no menu entries appear.
		return true;
	}
}
