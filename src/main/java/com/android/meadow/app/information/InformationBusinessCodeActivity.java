/*
 * Lets the user type a cattle management number and look the animal up. The search button accepts
 * exactly 8 characters; otherwise it returns focus to the field and shows a toast. A valid code
 * goes to InformationHelper.cattleDetail, and the returned Cattle opens CattleInformationActivity.
 */
package com.android.meadow.app.information;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Cattle;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.util.ToastUtil;

public class InformationBusinessCodeActivity extends AppBaseActivity {

	private EditText businessCodeText;
	private Button searchButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_code);
		
		businessCodeText = (EditText) findViewById(R.id.businesscode_text);
		searchButton = (Button) findViewById(R.id.businesscode_search_button);

		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the length is checked, so "1234567" is rejected while any 8 characters
				// pass, letters included.
				if (businessCodeText.length() != 8) {
					businessCodeText.clearFocus();
					// Clearing and then requesting focus puts the cursor back in the field for
					// correction.
					businessCodeText.requestFocus();
					ToastUtil.show(getApplicationContext(), "请输入合法的牛管理号！");
				} else {
					// 根据编号去搜索牛信息
					InformationHelper.cattleDetail(getApplication(), businessCodeText.getText().toString(), 
							new ForgroundRequestListener<Cattle>(
									InformationBusinessCodeActivity.this, true,
									getString(R.string.common_please_wait)) {
						@Override
						public void onRequestResult(final Cattle result) {
							// The next screen is started from the UI thread, whatever thread
							// delivers the result.
							runOnUiThread(new Runnable() {
								public void run() {
									Intent intent = new Intent();
									intent.setClass(InformationBusinessCodeActivity.this, CattleInformationActivity.class);
									// This is the same key InformationDetailActivity reads its
									// Cattle from.
									intent.putExtra("CATTLE_INFO", result);
									startActivity(intent);
								}
							});
						}
					});
					
				}
			}
		});
		setupActionBar();

	}


	@Override
	protected void setupActionBar() {
		final ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("输入牛管理号");
		super.setupActionBar();
	}



}
