/*
 * Shows one animal's details, passed in under the "DETAIL_CATTLE" extra, and lets the user confirm
 * or decline receiving it. Both choices send a PushMessage through TransferHelper.pushMessage,
 * with sender and recipient usernames read from the "AD-" shared preferences. On a result for a
 * confirm, a ReceiveCattle row is written to the local database and the success screen opens; a
 * decline first asks for confirmation in a dialog and closes this screen once the result arrives.
 * The stored rows are the ones ReceiveEndActivity later counts and deletes.
 */
package com.android.meadow.app.transfer;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.PushMessage;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Map;

public class ReceiveDetailActivity extends AppBaseActivity {

	private DetailCattle detailCattle;
	private ReceiveCattle receiveCattle;
	private Button confirmButton;
	private Button declineButton;
	
	private TextView ownerText;
	private TextView businessCodeText;
	private TextView birthText;
	private TextView statusText;
	private TextView allergyText;
	private TextView commentText;
	private EditText receiveComment;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_detail);
		
		detailCattle = (DetailCattle) this.getIntent().getSerializableExtra("DETAIL_CATTLE");
		// The ReceiveCattle built here from the passed detail is the row saved when the user
		// confirms.
		receiveCattle = new ReceiveCattle();
		receiveCattle.setReceiveCattle(detailCattle);
		
		ownerText = (TextView) this.findViewById(R.id.receive_cow_detail_owner);
		businessCodeText = (TextView) this.findViewById(R.id.receive_cow_detail_businesscode);
		birthText = (TextView) this.findViewById(R.id.receive_cow_detail_dateofbirth);
		statusText = (TextView) this.findViewById(R.id.receive_cow_detail_status);
		allergyText = (TextView) this.findViewById(R.id.receive_cow_detail_allergy);
		commentText = (TextView) this.findViewById(R.id.receive_cow_detail_comment);
		receiveComment = (EditText) this.findViewById(R.id.receive_edit_comment);
		
		confirmButton = (Button) this.findViewById(R.id.cow_receive_confirm_button);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PushMessage message = new PushMessage();
				// PEER_USERNAME is the recipient; an unset preference yields an empty username.
				message.setToUsername(ReceiveDetailActivity.this.getSharedPreferences("AD-", 0).getString("PEER_USERNAME", ""));
				message.setStatus("Received");
				message.setBusinessCode(detailCattle.getBusinessCode());
				// Carriage returns and newlines become '|' so the remark stays on one line, e.g.
				// "a\r\nb" becomes "a||b".
				message.setRemark(receiveComment.getText().toString().replace('\r', '|').replace('\n', '|'));
				message.setFromUsername(ReceiveDetailActivity.this.getSharedPreferences("AD-", 0).getString("SELF_USERNAME", ""));
				TransferHelper.pushMessage(getApplication(), message, new ForgroundRequestListener<Map>(ReceiveDetailActivity.this, 
						true, getString(R.string.common_please_wait)) {

					@Override
					public void onRequestResult(Map result) {
						// The database write and the activity start are posted to the UI thread so
						// they run there whichever thread delivers the result.
						ReceiveDetailActivity.this.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Dao dao = DBHelper.getDAO(getApplicationContext(), ReceiveCattle.class);
								try {
									// createOrUpdate writes the row, or updates the existing row
									// with the same id, so confirming the same animal again does
									// not add a second row; a SQLException is only printed and the
									// success screen still opens.
									dao.createOrUpdate(receiveCattle);
								} catch (SQLException e) {
									e.printStackTrace();
								}
								Intent intent = new Intent(ReceiveDetailActivity.this, ReceiveSuccessActivity.class);
								// The same detail object is passed on so the success screen can
								// show the animal just received.
								intent.putExtra("DETAIL_CATTLE", detailCattle);								
								startActivity(intent);	
							}
						});
						
					}
				});
			}
			
		});
		
		declineButton = (Button) this.findViewById(R.id.cow_receive_decline_button);
		declineButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(ReceiveDetailActivity.this).setTitle("拒绝接收")
		        .setMessage("是否拒绝接收此牛：" + detailCattle.getBusinessCode())
		        .setIcon(android.R.drawable.ic_menu_more)
		        .setPositiveButton("是", new DialogInterface.OnClickListener() {
		             public void onClick(DialogInterface dialog, int whichButton) {
		            	PushMessage message = new PushMessage();
		 				message.setToUsername(ReceiveDetailActivity.this.getSharedPreferences("AD-", 0).getString("PEER_USERNAME", ""));
		 				// A decline sends only status, business code and usernames; any typed
		 				// remark is not included.
		 				message.setStatus("Declined");
		 				message.setBusinessCode(detailCattle.getBusinessCode());
		 				message.setFromUsername(ReceiveDetailActivity.this.getSharedPreferences("AD-", 0).getString("SELF_USERNAME", ""));
		 				
		 				TransferHelper.pushMessage(getApplication(), message, new ForgroundRequestListener<Map>(ReceiveDetailActivity.this, 
		 						true, getString(R.string.common_please_wait)) {

		 					@Override
		 					public void onRequestResult(Map result) {
		 						ReceiveDetailActivity.this.runOnUiThread(new Runnable() {
		 							
		 							@Override
		 							public void run() {
		 								// After a decline nothing is stored locally; the screen
		 								// just closes.
		 								ReceiveDetailActivity.this.finish();	
		 							}
		 						});
		 						
		 					}
		 				});
		 					             
		             }
		         })
		        .setNegativeButton("否", new DialogInterface.OnClickListener() {
		             // Choosing no only dismisses the dialog.
		             public void onClick(DialogInterface dialog, int whichButton) {
		            	 
		             }
		         })
		        .create().show();
			}
		});
		
		
		setupActionBar();
		
		// fillFields runs only when the intent carried a detail object; otherwise the fields keep
		// their layout defaults.
		if( this.detailCattle != null) {
			this.fillFields();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are inflated, so the bar shows only the home button set up in setupActionBar.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		// The home button acts as back and closes this screen.
		if (id == android.R.id.home) {
			this.finish();
		}
		return true;
	}
	

	@Override
	protected void setupActionBar() {
		ActionBar bar = this.getActionBar();
		bar.setHomeButtonEnabled(true);
		bar.setIcon(R.drawable.ad_icon_back);
		bar.setTitle("牛详细信息");
		super.setupActionBar();
	}
	
	private void fillFields() {
		ownerText.setText(this.detailCattle.getOwner());
		businessCodeText.setText(this.detailCattle.getBusinessCode());
		// Only the first ten characters of the birth value are shown, so the string must be at
		// least ten characters long or subSequence throws IndexOutOfBoundsException.
		birthText.setText(this.detailCattle.getDateOfBirth().subSequence(0, 10));
		statusText.setText(this.detailCattle.getStatus());
		allergyText.setText(this.detailCattle.getAllergyDrugs());
		commentText.setText(this.detailCattle.getRemark());
		
	}
}
