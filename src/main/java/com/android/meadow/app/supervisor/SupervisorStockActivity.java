/*
 * Displays supply and demand counts that another screen has already fetched and passed in the
 * intent; this screen sends no request of its own. onCreate reads the SupervisorStock and binds
 * twenty text views, set out as five rows of four: pasture owned, pasture to be delivered, farmer
 * owned, farmer to be delivered and farmer demand. fillFields then writes each value as a count
 * followed by 头.
 */
package com.android.meadow.app.supervisor;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.SupervisorStock;

public class SupervisorStockActivity extends AppBaseActivity {

	/**
	 * Field suffixes 0, 2, 8 and 14 follow the layout ids. In fillFields they are filled, in the
	 * same order, from getters with suffixes 2, 8, 14 and 18.
	 */
	private TextView pastureOwned0;

	private TextView pastureOwned2;

	private TextView pastureOwned8;

	private TextView pastureOwned14;

	private TextView pastureOut0;

	private TextView pastureOut2;

	private TextView pastureOut8;

	private TextView pastureOut14;
	/**
	 * Farmer rows use the same four-column suffix scheme as the pasture rows.
	 */
	private TextView farmerOwned0;

	private TextView farmerOwned2;

	private TextView farmerOwned8;

	private TextView farmerOwned14;

	private TextView farmerOut0;

	private TextView farmerOut2;

	private TextView farmerOut8;

	private TextView farmerOut14;

	/**
	 * The demand row exists only for farmers; pastures have no demand fields.
	 */
	private TextView farmerDemand0;

	private TextView farmerDemand2;

	private TextView farmerDemand8;

	private TextView farmerDemand14;
	private SupervisorStock supervisorStock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supervisor_stock);

		// This key must match the one SupervisorSummaryActivity uses when it starts this screen.
		supervisorStock = (SupervisorStock) getIntent().getSerializableExtra("REPORT_SUPPLY_DEMAND");

		pastureOwned0 = (TextView) findViewById(R.id.summary_pasture_0);
		pastureOwned2 = (TextView) findViewById(R.id.summary_pasture_2);
		pastureOwned8 = (TextView) findViewById(R.id.summary_pasture_8);
		pastureOwned14 = (TextView) findViewById(R.id.summary_pasture_14);
		pastureOut0 = (TextView) findViewById(R.id.summary_pasture_0_out);
		pastureOut2 = (TextView) findViewById(R.id.summary_pasture_2_out);
		pastureOut8 = (TextView) findViewById(R.id.summary_pasture_8_out);
		pastureOut14 = (TextView) findViewById(R.id.summary_pasture_14_out);
		farmerOwned0 = (TextView) findViewById(R.id.summary_farm_0);
		farmerOwned2 = (TextView) findViewById(R.id.summary_farm_2);
		farmerOwned8 = (TextView) findViewById(R.id.summary_farm_8);
		farmerOwned14 = (TextView) findViewById(R.id.summary_farm_14);
		farmerOut0 = (TextView) findViewById(R.id.summary_farm_0_out);
		farmerOut2 = (TextView) findViewById(R.id.summary_farm_2_out);
		farmerOut8 = (TextView) findViewById(R.id.summary_farm_8_out);
		farmerOut14 = (TextView) findViewById(R.id.summary_farm_14_out);
		farmerDemand0 = (TextView) findViewById(R.id.summary_requirement_0);
		farmerDemand2 = (TextView) findViewById(R.id.summary_requirement_2);
		farmerDemand8 = (TextView) findViewById(R.id.summary_requirement_8);
		farmerDemand14 = (TextView) findViewById(R.id.summary_requirement_14);

		// Must run after every findViewById above, because fillFields writes to all twenty fields.
		fillFields();

		// Sets the title after the content has been filled.
		setupActionBar();
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("存栏及供需信息");

		super.setupActionBar();
	}

	private void fillFields() {

		// Each view shows the getter one step above its own suffix; for example, pastureOwned0
		// gets getPastureOwned2, and a value of 7 shows as 7头.
		pastureOwned0.setText(supervisorStock.getPastureOwned2() + "头");
		pastureOwned2.setText(supervisorStock.getPastureOwned8() + "头");
		pastureOwned8.setText(supervisorStock.getPastureOwned14() + "头");
		pastureOwned14.setText(supervisorStock.getPastureOwned18() + "头");

		// Counts of pasture cattle to be delivered, shifted by one suffix in the same way as the
		// owned row.
		pastureOut0.setText(supervisorStock.getPastureTobeDelivered2() + "头");
		pastureOut2.setText(supervisorStock.getPastureTobeDelivered8() + "头");
		pastureOut8.setText(supervisorStock.getPastureTobeDelivered14() + "头");
		pastureOut14.setText(supervisorStock.getPastureTobeDelivered18() + "头");

		// Farmer-owned counts, with the same suffix shift.
		farmerOwned0.setText(supervisorStock.getCattlemanOwned2() + "头");
		farmerOwned2.setText(supervisorStock.getCattlemanOwned8() + "头");
		farmerOwned8.setText(supervisorStock.getCattlemanOwned14() + "头");
		farmerOwned14.setText(supervisorStock.getCattlemanOwned18() + "头");

		// Farmer counts to be delivered, with the same suffix shift.
		farmerOut0.setText(supervisorStock.getCattlemanTobeDelivered2() + "头");
		farmerOut2.setText(supervisorStock.getCattlemanTobeDelivered8() + "头");
		farmerOut8.setText(supervisorStock.getCattlemanTobeDelivered14() + "头");
		farmerOut14.setText(supervisorStock.getCattlemanTobeDelivered18() + "头");

		// Farmer demand counts, with the same suffix shift.
		farmerDemand0.setText(supervisorStock.getCattlemanDemand2() + "头");
		farmerDemand2.setText(supervisorStock.getCattlemanDemand8() + "头");
		farmerDemand8.setText(supervisorStock.getCattlemanDemand14() + "头");
		farmerDemand14.setText(supervisorStock.getCattlemanDemand18() + "头");
	}
}
