/*
 * The supervisor's home summary. It fetches the headline counters once when created, fills seven
 * text fields from them, and acts as the menu to the detailed screens. Tapping the sickness,
 * death, sold, transfer-in or transfer-out rows opens the matching chart screen with no extras,
 * and the detail button opens SupervisorDetailActivity. Tapping the stock text first requests
 * stock data and only then opens SupervisorStockActivity with that result attached, because that
 * screen reads its data from the intent and sends no request of its own.
 */
package com.android.meadow.app.supervisor;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.SupervisorStock;
import com.android.meadow.app.data.SupervisorSummary;
import com.android.meadow.services.http.ForgroundRequestListener;

public class SupervisorSummaryActivity extends AppBaseActivity {

	private TextView totalText;
	private TextView totalSicknessText;
	private TextView newSicknessText;
	private TextView newDeathText;
	private TextView newSoldText;
	private TextView newInText;
	private TextView newOutText;
	private TextView stockText;
	private View sicknessLayout;
	private View deathLayout;
	private View soldLayout;
	private View inLayout;
	private View outLayout;
	private Button detailButton;

	/**
	 * Holds the last summary received. It is set on the UI thread when the request answers.
	 */
	private SupervisorSummary supervisorSummary;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supervisor_summary);

		totalText = (TextView) findViewById(R.id.summary_total_text);
		totalSicknessText = (TextView) findViewById(R.id.summary_sickness_total_text);
		newSicknessText = (TextView) findViewById(R.id.summary_sickness_text);
		newDeathText = (TextView) findViewById(R.id.summary_death_text);
		newSoldText = (TextView) findViewById(R.id.summary_sold_text);
		newInText = (TextView) findViewById(R.id.summary_in_text);
		newOutText = (TextView) findViewById(R.id.summary_out_text);
		stockText = (TextView) findViewById(R.id.summary_stock_text);
		
		// The request is made here and the stock screen is opened only from its result callback.
		// Each tap sends a new request.
		stockText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 SupervisorHelper.stock(getApplication(), new ForgroundRequestListener<SupervisorStock>(SupervisorSummaryActivity.this, true,
							getString(R.string.common_please_wait)) {

						@Override
						public void onRequestResult(final SupervisorStock result) {

							// The callback posts the activity start to the UI thread.
							runOnUiThread(new Runnable() {
								@Override        
								public void run() {
									Intent intent = new Intent();
									intent.setClass(SupervisorSummaryActivity.this, SupervisorStockActivity.class);
									// This key must equal the one SupervisorStockActivity reads
									// with getSerializableExtra.
									intent.putExtra("REPORT_SUPPLY_DEMAND", result);

									startActivity(intent);
								}
								
							});
						}
					});
			}
		});

		sicknessLayout = findViewById(R.id.summary_sickness_layout);
		// The chart screens are started without extras; each one picks its own report in its
		// requestData.
		sicknessLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(SupervisorSummaryActivity.this, SupervisorSicknessChartActivity.class);

				startActivity(intent);
			}
		});

		deathLayout = findViewById(R.id.summary_death_layout);
		deathLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(SupervisorSummaryActivity.this, SupervisorDeathChartActivity.class);

				startActivity(intent);
			}
		});

		soldLayout = findViewById(R.id.summary_sold_layout);
		soldLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(SupervisorSummaryActivity.this, SupervisorSoldChartActivity.class);

				startActivity(intent);
			}
		});

		outLayout = findViewById(R.id.summary_out_layout);
		outLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(SupervisorSummaryActivity.this, SupervisorTransferOutChartActivity.class);

				startActivity(intent);
			}
		});

		inLayout = findViewById(R.id.summary_in_layout);
		inLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SupervisorSummaryActivity.this, SupervisorTransferInChartActivity.class);

				startActivity(intent);

			}
		});

		// The detail screen is also opened without any data from this screen.
		detailButton = (Button) findViewById(R.id.summary_detail_button);
		detailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SupervisorSummaryActivity.this, SupervisorDetailActivity.class);

				startActivity(intent);
			}
		});

		setupActionBar();
		// Called last, so every text field is bound before any reply can fill it.
		requestSummary();
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("信息概况");

		super.setupActionBar();
	}

	private void requestSummary() {
		SupervisorHelper.summary(getApplication(), new ForgroundRequestListener<SupervisorSummary>(
				SupervisorSummaryActivity.this, true, getString(R.string.common_please_wait)) {

			@Override
			public void onRequestResult(final SupervisorSummary result) {

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Both the stored summary and the views are updated inside the same
						// UI-thread runnable.
						supervisorSummary = result;
						fillFields(result);
					}
				});
			}
		});
	}

	private void fillFields(SupervisorSummary result) {

		// The total is shown as the bare number; appending an empty string only turns the value
		// into text.
		totalText.setText(result.getTotalityOfCattle() + "");
		// For example, 5 sick cattle read 其中病牛 5 头, the only field with spaces around its count.
		totalSicknessText.setText("其中病牛 " + result.getTotalityOfSickCattle() + " 头");
		// The five new-case counts each end in 头; for example, 3 becomes 3头.
		newSicknessText.setText(result.getTotalityOfNewCasesOfSick() + "头");
		newDeathText.setText(result.getTotalityOfNewCaseOfDemise() + "头");
		newSoldText.setText(result.getTotalityOfNewCaseOfSale() + "头");
		newInText.setText(result.getTotalityOfNewCaseOfTransferIn() + "头");
		newOutText.setText(result.getTotalityOfNewCaseOfTransferOut() + "头");
	}
}
