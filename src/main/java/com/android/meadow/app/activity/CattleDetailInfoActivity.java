/*
 * Loads and shows the details of one cattle, identified by the rfid passed in the Intent. onCreate
 * binds the text views, wraps the rfid in a one-element list under "cattleRfids" and asks
 * CattleApi.getCattleDetailList for the details. The DialogCallback's onSuccess then fills the
 * views from the first bean returned. Each text field is set only when its value is non-empty, so
 * a missing value leaves the layout's own text, and measures get their unit appended.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class CattleDetailInfoActivity extends AppBaseActivity {


	/**
	 * Filled only in onSuccess; each view keeps the layout's text until a non-empty value arrives
	 * for it.
	 */
	private TextView owner_tv,coloctrum_tv,birth_tv,age_tv,sex_tv,bosom_tv
			,body_tv,height_tv,weight_tv,health_tv,code_tv,serum_tv,mark_tv,bust_tv;

	private String rfid;
	private ImageView  image_iv;
	private LinearLayout owner_layout;
	private TextView  farmNameTv,feedNameTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cattle_detail_info);

		// Sent as read, even if the caller set no extra, as the single entry of the request list.
		rfid = getIntent().getStringExtra("rfid");

		image_iv = (ImageView)findViewById(R.id.image_iv);
		owner_layout = (LinearLayout)findViewById(R.id.owner_layout);
		owner_tv = (TextView)findViewById(R.id.owner_tv);
		code_tv = (TextView)findViewById(R.id.code_tv);
		coloctrum_tv = (TextView)findViewById(R.id.coloctrum_tv);
		birth_tv = (TextView)findViewById(R.id.birth_tv);
		age_tv = (TextView)findViewById(R.id.age_tv);
		sex_tv = (TextView)findViewById(R.id.sex_tv);
		bosom_tv = (TextView)findViewById(R.id.bosom_tv);
		body_tv = (TextView)findViewById(R.id.body_tv);
		height_tv = (TextView)findViewById(R.id.height_tv);
		serum_tv = (TextView)findViewById(R.id.serum_tv);
		weight_tv = (TextView)findViewById(R.id.weight_tv);
		health_tv = (TextView)findViewById(R.id.health_tv);
		mark_tv = (TextView)findViewById(R.id.mark_tv);
		bust_tv = (TextView)findViewById(R.id.bust_tv);

		// The API takes a list of rfids, so this screen sends a list that holds just one.
		List<String> cattleRfidList = new ArrayList<>();
		cattleRfidList.add(rfid);
		Map<String,Object> params = new HashMap<>();
		params.put("cattleRfids",cattleRfidList);
		CattleApi.getCattleDetailList(this, params, new DialogCallback<LzyResponse<List<CattleBean>>>(this,true) {

			@Override
			public void onSuccess(LzyResponse<List<CattleBean>> responseInfo, Call call, Response response) {
				// With no bean back nothing is shown; otherwise only the first is shown.
				if(responseInfo.info.isEmpty()){
					return;
				}
				CattleBean cattleBean = responseInfo.info.get(0);
				// Without a photo URL the image view is hidden rather than left blank; with one,
				// ImageLoader loads the URL into it.
				if(TextUtils.isEmpty(cattleBean.photo)){
					image_iv.setVisibility(View.GONE);
				}else{
					ImageLoader.getInstance().displayImage(cattleBean.photo, image_iv);
				}
				if(!TextUtils.isEmpty(cattleBean.owner)){
					owner_tv.setText(cattleBean.owner);
				}
				if(!TextUtils.isEmpty(cattleBean.businessCode)){
					code_tv.setText(cattleBean.businessCode);
				}
				// Any beestings value other than 1, including 0 or an unknown code, shows "否".
				if(cattleBean.beestings == 1){
					coloctrum_tv.setText("是");
				}else {
					coloctrum_tv.setText("否");
				}
				if(!TextUtils.isEmpty(cattleBean.dateOfBirth)){
					birth_tv.setText(cattleBean.dateOfBirth);
				}
				if(!TextUtils.isEmpty(cattleBean.moonsage)){
					age_tv.setText(cattleBean.moonsage);
				}
				if(!TextUtils.isEmpty(cattleBean.gender)){
					sex_tv.setText(cattleBean.gender);
				}
				// Units are appended as text, e.g. a latestWeight of "350" shows as "350kg" and a
				// latestHeight of "120" as "120cm".
				if(!TextUtils.isEmpty(cattleBean.latestWeight)){
					weight_tv.setText(cattleBean.latestWeight+"kg");
				}
				if(!TextUtils.isEmpty(cattleBean.latestChestBottom)){
					bosom_tv.setText(cattleBean.latestChestBottom+"cm");
				}
				if(!TextUtils.isEmpty(cattleBean.latestBodyLength)){
					body_tv.setText(cattleBean.latestBodyLength + "cm");
				}
				if(!TextUtils.isEmpty(cattleBean.latestHeight)){
					height_tv.setText(cattleBean.latestHeight+"cm");
				}
				if(!TextUtils.isEmpty(cattleBean.diopter)){
					serum_tv.setText(cattleBean.diopter);
				}
				if(!TextUtils.isEmpty(cattleBean.status)){
					health_tv.setText(cattleBean.status);
				}
				if(!TextUtils.isEmpty(cattleBean.remark)){
					mark_tv.setText(cattleBean.remark);
				}
				if(!TextUtils.isEmpty(cattleBean.latestChestWidth)){
					bust_tv.setText(cattleBean.latestChestWidth+"cm");
				}
			}
		});
		// Runs right after the request is started, so the title is set while the response is still
		// pending.
		setupActionBar();
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("牛信息");
		super.setupActionBar();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		// Returns true for every item, handled or not.
		return true;
	}
}
