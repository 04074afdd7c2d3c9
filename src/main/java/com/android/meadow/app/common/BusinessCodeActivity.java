/*
 * Lets the user type a cattle management code and looks it up on the server. When exactly one
 * cattle matches, it posts that cattle's RFID on the default EventBus and closes. An empty field
 * only refocuses and shows a warning; otherwise the code is sent as the single entry of a list to
 * CattleApi.cattleApiCattleDetailForNew, whose DialogCallback is tied to mContext. The RFID
 * reaches whoever subscribes to EvenBusinessCodeToRfid.
 */
package com.android.meadow.app.common;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.Event.EvenBusinessCodeToRfid;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public abstract class BusinessCodeActivity extends AppBaseActivity {

	private EditText businessCodeText;
	private Button searchButton;

	private List<CattleBean> lists;
	private CattleBean cattle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_business_code);

		businessCodeText = (EditText) this.findViewById(R.id.businesscode_text);
		searchButton = (Button) this.findViewById(R.id.businesscode_search_button);

		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// length() counts characters, so a lone space passes; only an empty field is
				// rejected, with a toast asking for a valid code.
				if (businessCodeText.length() < 1) {
					businessCodeText.clearFocus();
					businessCodeText.requestFocus();
					Toast.makeText(getApplicationContext(), "请输入合法的牛管理号！", Toast.LENGTH_LONG).show();
				} else {
					List<String> param = new ArrayList<String>();
					param.add(businessCodeText.getText().toString());
					CattleApi.cattleApiCattleDetailForNew(this, "", param, new DialogCallback<LzyResponse<List<CattleBean>>>(mContext, true) {
						@Override
						public void onSuccess(LzyResponse<List<CattleBean>> responses, Call call, Response response) {
							lists = responses.info;
							// Zero matches and several matches are both treated as an invalid
							// code, so an ambiguous code never picks a cattle; e.g. two results
							// show the toast and the screen stays open.
							if (lists.size() == 1) {
								cattle = lists.get(0);
								EvenBusinessCodeToRfid even = new EvenBusinessCodeToRfid();
								even.Rfid = cattle.rfid;
								// Posted before finish, so the RFID is handed on as this screen
								// closes.
								EventBus.getDefault().post(even);
								finish();
							} else {
								ToastUtil.show(mContext, "无效管理号");
							}
						}
					});
				}
			}
		});

		// show the back icon as nav button
		this.setupActionBar();
	}

	@Override
	protected void setupActionBar() {
		// Enables the back icon and sets the title text before super.setupActionBar centres the
		// title view.
		ActionBar actionBar = this.getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("输入牛管理号");
		super.setupActionBar();
	}

	protected abstract void onRequest(DetailCattle detailCattle);
}
