/*
 * Fetches the cattle listed under the stored user GUID and counts them by the prefix of their
 * moon-age text into seven counters, each shown as "N头". It also collects every RFID in list
 * order. The dispatch record from "DISPATCH_RECORD" is only carried forward, and it is null when
 * the extra is absent. The request is started once, from onCreate. The confirm button passes the
 * record and RFID list to the identity-confirm screen, but only after a non-empty list has
 * arrived.
 */
package com.android.meadow.app.quickintransfer;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Cattle;
import com.android.meadow.app.data.CattleList;
import com.android.meadow.app.data.DispatchRecord;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 名下列表挂牛数量界面
 */
public class QuickInTransferCattleCountActivity extends AppBaseActivity {

	private Button confirmButton;
	
	private TextView countTextno;
	private TextView countText0;
	private TextView countText0semi;
	private TextView countText2;
	private TextView countText2semi;
	private TextView countText8;
	private TextView countText14;
	
	/**
	 * Stays null until the request result arrives, which lets the confirm button tell a pending
	 * load from a loaded one.
	 */
	private CattleList cattleList = null;
	
	/**
	 * Filled in the same order as the result, including cattle whose age matches no counter;
	 * passed on under the "rfid" key.
	 */
	private ArrayList<String> rfidList = new ArrayList<String>();
	private DispatchRecord dispatchRecord;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_transfer_cattle_count);
		dispatchRecord=(DispatchRecord)getIntent().getSerializableExtra("DISPATCH_RECORD");
		countTextno=(TextView)findViewById(R.id.quicktransfer_count_no);
		countText0=(TextView)findViewById(R.id.quicktransfer_count_0);
		countText0semi=(TextView)findViewById(R.id.quicktransfer_count_0_semi);
		countText2=(TextView)findViewById(R.id.quicktransfer_count_2);
		countText2semi=(TextView)findViewById(R.id.quicktransfer_count_2_semi);
		countText8=(TextView)findViewById(R.id.quicktransfer_count_8);
		countText14=(TextView)findViewById(R.id.quicktransfer_count_14);
		confirmButton=(Button)findViewById(R.id.quicktransfer_count_confirm_button);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Covers both a click before the response has arrived and a result containing no
				// cattle.
				if (cattleList == null || cattleList.size() == 0) {
					ToastUtil.show(mContext, "牛列表为空");
					return;
				}
				Intent intent = new Intent(QuickInTransferCattleCountActivity.this,QuickInTransferIdentityConfirmActivity.class);
				intent.putExtra("DISPATCH_RECORD",dispatchRecord);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("rfid",rfidList);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
		
		requestCattle();
		setupActionBar();
	}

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
	protected void setupActionBar(){
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("名下牛数量");
		super.setupActionBar();
	}
	private void requestCattle(){
		// The GUID comes from the "AD-" preferences with an empty-string default, so ownerId is
		// sent from here even when no user is stored.
		QuickInTransferHelper.cattleList(this, getSharedPreferences("AD-", 0).getString("USER_GUID", ""), new ForgroundRequestListener<CattleList>(this, true, getString(R.string.common_please_wait)) {
			
			@Override
			public void onRequestResult(final CattleList result) {
				// runOnUiThread makes the counter labels update on the UI thread whatever thread
				// delivers the result.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						cattleList = result;
						int noCount=0;
						int zeroCount=0;
						int zeroCountSemi=0;
						int twoCount=0;
						int twoCountSemi=0;
						int eightCount=0;
						int fourteenCount=0;
						Iterator<Cattle> iterator = result.iterator();
						while (iterator.hasNext()) {
							Cattle cattle = iterator.next();
							rfidList.add(cattle.getRfid());
							String moonage = cattle.getMoonsage();
							// Branches are tested in order and the first match wins, so an age
							// matching none (say one starting with "1" but not "14") lands in no
							// label yet still adds its RFID; "0半…" goes to zeroCountSemi, while a
							// "2…" age without 半 goes to twoCount.
							if(moonage.startsWith("不可")){
								noCount++;
							}
							else if(moonage.startsWith("0")){
								if(moonage.contains("半")){
									zeroCountSemi++;
								}
								else{
									zeroCount++;
								}
							}
							else if(moonage.startsWith("2")){
								if(moonage.contains("半")){
									twoCountSemi++;
								}
								else{
									twoCount++;
								}
							}
							else if(moonage.startsWith("8")){
								eightCount++;
							}
							else if(moonage.startsWith("14")){
								fourteenCount++;
							}
						}
						// E.g. five cattle aged "不可…", "0…", "0半…", "8…", "14…" show 1头 in five
						// labels and 0头 in both "2" labels.
						countTextno.setText(noCount+"头");
						countText0.setText(zeroCount+"头");
						countText0semi.setText(zeroCountSemi+"头");
						countText2.setText(twoCount+"头");
						countText2semi.setText(twoCountSemi+"头");
						countText8.setText(eightCount+"头");
						countText14.setText(fourteenCount+"头");
					}
				});
				
				
			}
		});
	}
	
}
