/*
 * Collects a cattle purchase request: a typed count, a set of farm entries chosen on a list
 * screen, and one pasture chosen on another screen. Each picker screen is started for a result,
 * with request code 4 for the farm list and 5 for the pasture. onActivityResult writes the
 * returned names into text views. The confirm handler later reads those text views to check that
 * each part was filled in.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.bean.PastureBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Meadow;
import com.android.meadow.util.ToastUtil;

import java.util.ArrayList;

public class PurchaseCattleApplyActivity extends AppBaseActivity {
	
	private EditText cowCountEt;
	private EditText vaccinationAddEditComment;
	private LinearLayout cowLayout;
	private TextView cowTv;
	private LinearLayout pastureLayout;
	private TextView pastureTv;
	
	private Button confirmBtn;
	
	/**
	 * Set only when the pasture picker returns RESULT_OK; it stays null until then.
	 */
	private PastureBean pastureBean;
	

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be inflated before assignViews, because findViewById searches this
		// content view.
		this.setContentView(R.layout.activity_purchase_cattle_apply);
		this.assignViews();
		this.setupActionBar();
	}

	private void assignViews() {
		this.cowCountEt = (EditText) this.findViewById(R.id.cow_count_et);
		this.vaccinationAddEditComment = (EditText)this
				.findViewById(R.id.vaccination_add_edit_comment);
		this.cowLayout = (LinearLayout) this.findViewById(R.id.cow_layout);
		this.cowTv = (TextView) this.findViewById(R.id.cow_tv);
		this.pastureLayout = (LinearLayout) this.findViewById(R.id.pasture_layout);
		this.pastureTv = (TextView) this.findViewById(R.id.pasture_tv);

		cowLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						SelectCattleFarmListActivity.class);
				// Request code 4 must match the first case in onActivityResult.
				startActivityForResult(intent, 4);
			}
		});
		
		pastureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						SelectPastureActivity.class);
				// Request code 5 must match the pasture case in onActivityResult.
				startActivityForResult(intent, 5);
			}
		});

		this.confirmBtn = (Button) this.findViewById(R.id.confirm_btn);
		this.confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Trimming makes whitespace-only input count as empty for the checks below.
				final String cowCount = cowCountEt.getText().toString().trim();
				final String cowName = cowTv.getText().toString().trim();
				final String PastureName = pastureTv.getText().toString().trim();
				// Checks run in order: count, then farm names, then pasture; the first empty one
				// shows a toast and stops the handler.
				if (TextUtils.isEmpty(cowCount)) {
					ToastUtil.show(mContext, "请输入购牛数");
					return;
				}
				
				if(TextUtils.isEmpty(cowName)){
					ToastUtil.show(mContext, "请选择牛场");
					return;
				}
				
				if(TextUtils.isEmpty(PastureName)){
					ToastUtil.show(mContext, "请选择牛场");
					return;
				}
				
				
			}
		});

	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the views and pastureBean as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 4:
				final ArrayList<Meadow> cowList=data.getParcelableArrayListExtra("selectList");
				StringBuffer sb = new StringBuffer();
				StringBuffer sb1 = new StringBuffer();
				// Each item is appended with a trailing comma; for ids 3 and 7, sb becomes "3,7,"
				// and the substring below cuts the last character to give "3,7".
				for(final Meadow cow :cowList) {
					sb.append(cow.getId()).append(",");
					sb1.append(cow.getName()).append(",");
				}
				String ids=sb.toString().substring(0,sb.toString().length()-1);
				String cowNames=sb1.toString().substring(0,sb1.toString().length()-1);
				// Only the names are shown, and this text is what the confirm handler treats as
				// the farm selection.
				this.cowTv.setText(cowNames);
				break;
			case 5:
				// The pasture picker is expected to return its choice under the "pastureBean"
				// extra.
				this.pastureBean=data.getParcelableExtra("pastureBean");
				this.pastureTv.setText(pastureBean.name);
				break;
			}

		}
	}

	@Override
	protected void setupActionBar() {
		final ActionBar actionBar = this.getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("购牛申请");
		super.setupActionBar();
	}

}
