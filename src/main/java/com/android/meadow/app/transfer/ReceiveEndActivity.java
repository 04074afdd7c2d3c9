/*
 * Summarises the animals received in this session, meaning the ReceiveCattle rows stored by
 * ReceiveDetailActivity, as a count plus the owner of the first row. Pressing the end button
 * deletes all of those rows and returns through backToMain, so the next session starts with an
 * empty table.
 */
package com.android.meadow.app.transfer;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ReceiveEndActivity extends AppBaseActivity {

	private TextView countText;
	private Button endButton;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_end);
		
		countText = (TextView) this.findViewById(R.id.receive_end_count);
		endButton = (Button) this.findViewById(R.id.receive_end_button);
		endButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Dao dao = DBHelper.getDAO(ReceiveEndActivity.this.getApplicationContext(), ReceiveCattle.class);
				try {
					// Every stored row is deleted; on a SQLException the error is only printed and
					// backToMain still runs, leaving the rows for the next summary.
					dao.delete(dao.queryForAll());
				} catch (SQLException e) {
					e.printStackTrace();
				}				
				backToMain();
			}
		});
		
		// The list starts empty so that if the query throws, the emptiness check below leaves the
		// count text unset.
		List<ReceiveCattle> allCattle = new ArrayList<ReceiveCattle>();
		Dao dao = DBHelper.getDAO(this.getApplicationContext(), ReceiveCattle.class);
		try {
			allCattle = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}	
		
		if( allCattle != null && !allCattle.isEmpty() ) {
			// The owner is read from the first row only; with three stored rows the text reads
			// "本次共接收3头牛，来自" followed by row 0's owner.
			countText.setText("本次共接收" + allCattle.size() + "头牛，来自" + allCattle.get(0).getOwner());
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		// The home button closes this screen without clearing the stored rows.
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
		bar.setTitle("接收牛完成");
		super.setupActionBar();
	}
}
