/*
 * Ends an internal transfer by summarising the batch and submitting it. onCreate turns every
 * InTransferCattle row in the local database into a TransferRecord. It adds the count, the
 * receiver from the passed user, the dispatch id when a record was passed and the sender name from
 * preferences, then shows sender, receiver and count. The end button picks a transfer mode from
 * the two users' titles and sends the batch through InTransferHelper. On a result it deletes the
 * saved rows and the saved dispatch record, then opens InTransferFinishActivity.
 */
package com.android.meadow.app.intransfer;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.DispatchRecord;
import com.android.meadow.app.data.InTransferBatch;
import com.android.meadow.app.data.TransferRecord;
import com.android.meadow.app.data.UserInfo;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.util.SysUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InTransferEndActivity extends AppBaseActivity {
	private Button endButton = null;
	private TextView	fromName;
	private TextView	toName;
	private TextView	countText;
	private UserInfo userInfo;
	private DispatchRecord dispatchRecord;
	private InTransferBatch inTransferBatch = new InTransferBatch();
	/**
	 * Mode sent with the batch: 0 when neither side is "押运员", 1 when only the peer is, 2 when only
	 * the current user is.
	 */
	private int transferMode;
	private View photoLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_end);
		userInfo = (UserInfo) this.getIntent().getSerializableExtra("USER_INFO");
		dispatchRecord = (DispatchRecord) this.getIntent().getSerializableExtra("DISPATCH_RECORD");
		fromName = (TextView) findViewById(R.id.transfer_end_from);
		toName = (TextView) findViewById(R.id.transfer_end_to);
		countText = (TextView) findViewById(R.id.transfer_count);
		photoLayout = findViewById(R.id.transfer_photo_layout);
		// This flow hides the photo area of the shared layout.
		photoLayout.setVisibility(View.GONE);

		// Must run before the three setText calls, which read the values it fills in.
		setTransferBatch();
		fromName.setText(inTransferBatch.getTransferName());
		toName.setText(inTransferBatch.getReceiveName());
		// For example, 12 saved rows show as "12头".
		countText.setText(inTransferBatch.getCount()+"头");
		endButton = (Button) findViewById(R.id.transfer_end_button);
		endButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences("AD-", 0);
				String currentTitle = sp.getString("USER_INFO_TITLE", "");
				String followTitle = userInfo.getTitle();
				// Both sides being "押运员" is rejected with a dialog and no request. The other three
				// branches cover every remaining pairing, so transferMode is always set before the
				// request.
				if (currentTitle.equals("押运员") && followTitle.equals("押运员")) {
					AlertDialog.Builder diaBuilder = new AlertDialog.Builder(InTransferEndActivity.this)
					.setTitle("身份验证错误")
					.setIcon(android.R.drawable.ic_menu_more)
					.setMessage("双方均为押运员")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
		
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
					});
					AlertDialog dialog = diaBuilder.create();
					dialog.show();
					return;
				} else if(!currentTitle.equals("押运员") && !followTitle.equals("押运员")){
					transferMode = 0;
				} else if(!currentTitle.equals("押运员") && followTitle.equals("押运员")){
					transferMode = 1;
				} else if(currentTitle.equals("押运员") && !followTitle.equals("押运员")){
					transferMode = 2;
				}
				InTransferHelper.inTransferBatch(getApplication(), inTransferBatch, transferMode, 
						new ForgroundRequestListener<Map>(InTransferEndActivity.this, 
								true,
								getString(R.string.common_please_wait)) {

					@Override
					public void onRequestResult(Map object) {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// Local rows are removed only inside the result callback, after
								// the request has answered.
								clearList();
								Intent intent = new Intent(InTransferEndActivity.this, InTransferFinishActivity.class);
								startActivity(intent);
								InTransferEndActivity.this.finish();
							}
						});
					}
				});
			}
		});

		setupActionBar();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu, so only the home button is handled below.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home){
			finish();
		}
		return true;
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = this.getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("批次信息");
		super.setupActionBar();
	}
	private void setTransferBatch(){
		// On a query error the list stays empty and the batch is built with count 0 and no cattle.
		List<InTransferCattle> list=new ArrayList<InTransferCattle>();
		Dao<InTransferCattle, Integer> dao=DBHelper.getDAO(getApplicationContext(),
				InTransferCattle.class);
		try {
			list=dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Only rfid and remark are copied from each saved row.
		List<TransferRecord> transferRecor=new ArrayList<TransferRecord>();
		for(InTransferCattle inTransferCattle:list){
			TransferRecord record=new TransferRecord();
			record.setRfid(inTransferCattle.getRfid());
			record.setRemark(inTransferCattle.getRemark());
			transferRecor.add(record);
		}
		inTransferBatch.setCattles(transferRecor);
		inTransferBatch.setCount(list.size());
		// userInfo must be non-null here; it comes from the "USER_INFO" extra.
		inTransferBatch.setReceiveName(userInfo.getName());
		inTransferBatch.setReceiver(userInfo.getUsername());
		if(dispatchRecord != null) {
			inTransferBatch.setDispatch(dispatchRecord.getId());
		}
		
		SharedPreferences sp = getSharedPreferences("AD-", 0);
		String userName = sp.getString("USER_INFO_NAME", "");
		inTransferBatch.setTransferName(userName);
	}
	
	private void clearList() {
		Dao<InTransferCattle, Integer> dao=DBHelper.getDAO(getApplicationContext(),
				InTransferCattle.class);
		try {
			dao.delete(dao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Also removes the dispatch record that the resume path in InTransferDispatchListActivity
		// reads, so a finished transfer is not offered for resuming.
		SysUtils.deleteObj("INTERNAL_DISPATCH_RECORD");
	}
}
