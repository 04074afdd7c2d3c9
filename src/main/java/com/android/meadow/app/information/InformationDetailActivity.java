/*
 * Shows the details of one Cattle received in the intent under "CATTLE_INFO". onCreate looks up
 * every field view first, then fillFields copies the cattle's values into them. If no cattle was
 * passed, the views keep their layout text. For each body measurement the latest value is shown,
 * unless its whole part is zero, in which case the base value is shown instead.
 */
package com.android.meadow.app.information;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Cattle;

/**
 * @brief 牛详细信息页面
 */
public class InformationDetailActivity extends AppBaseActivity {

	private TextView ownerText; // 牧场
	private TextView businessCodeText; // 牛管理号
	private TextView genderText; // 牛性别
	private TextView beestingsText; // 是否是头胎牛
	private TextView breedText; // 品种
	private TextView birthdayText; // 出生日期
	private TextView ageText; // 年龄
	private TextView weightText; // 体重
	private TextView chestBottomText; // 胸底
	private TextView chestWidthText; // 胸宽
	private TextView bodyLengthText; // 体长
	private TextView heightText; // 体高
	private TextView diopterText; // 度数
	private TextView statusText; // 状态
	private TextView remarkText; // 备注
	/**
	 * Set from the intent in onCreate and may be null.
	 */
	protected Cattle cattleInfo;

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_detail);
		cattleInfo = (Cattle) getIntent().getSerializableExtra("CATTLE_INFO");
		
		ownerText = (TextView) findViewById(R.id.information_detail_owner_text);
		businessCodeText = (TextView) findViewById(R.id.information_detail_businesscode_text);
		genderText = (TextView) findViewById(R.id.information_detail_gender);
		beestingsText = (TextView) findViewById(R.id.information_detail_beestings);
		breedText = (TextView) findViewById(R.id.information_detail_breed);
		birthdayText = (TextView) findViewById(R.id.information_detail_birthday);
		ageText = (TextView) findViewById(R.id.information_detail_age);
		weightText = (TextView) findViewById(R.id.information_detail_weight);
		chestBottomText = (TextView) findViewById(R.id.information_detail_chest_bottom);
		chestWidthText = (TextView) findViewById(R.id.information_detail_chest_width);
		bodyLengthText = (TextView) findViewById(R.id.information_detail_body_length);
		heightText = (TextView) findViewById(R.id.information_detail_height);
		diopterText = (TextView) findViewById(R.id.information_detail_diopter);
		statusText = (TextView) findViewById(R.id.information_detail_status);
		remarkText = (TextView) findViewById(R.id.information_detail_remark);

		setupActionBar();
		if (cattleInfo != null) {
			// fillFields runs only after every view field has been found, since it writes to all
			// of them.
			fillFields();
		}
	}

	/** {@inheritDoc} */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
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
	protected void setupActionBar() {
		final ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("牛详细信息");
		super.setupActionBar();
	}


	private void fillFields() {
		ownerText.setText(cattleInfo.getOwner());
		businessCodeText.setText(cattleInfo.getBusinessCode());
		genderText.setText(cattleInfo.getGender());
		if (cattleInfo.isBeestings()) {
			beestingsText.setText("是");

		} else {
			beestingsText.setText("否");
		}
		breedText.setText(cattleInfo.getBreed());
		// Keeps the first 10 characters of the birth date string, which must be at least that long
		// or subSequence throws.
		birthdayText.setText(cattleInfo.getDateOfBirth().subSequence(0, 10));
		ageText.setText(cattleInfo.getMoonsage());
		// Concatenating with "" turns the number into its decimal text.
		diopterText.setText(cattleInfo.getDiopter() + "");
		statusText.setText(cattleInfo.getStatus());
		remarkText.setText(cattleInfo.getRemark());
		// Each measurement prefers the latest value and falls back to the base value through
		// getLatestCattleNumber.
		weightText.setText(getLatestCattleNumber(cattleInfo.getLatestWeight(), cattleInfo.getWeight()));
		chestBottomText.setText(getLatestCattleNumber(cattleInfo.getLatestChestBottom(), cattleInfo.getChestBottom()));
		chestWidthText.setText(getLatestCattleNumber(cattleInfo.getLatestChestWidth(), cattleInfo.getChestWidth()));
		bodyLengthText.setText(getLatestCattleNumber(cattleInfo.getLatestBodyLength(), cattleInfo.getBodyLength()));
		heightText.setText(getLatestCattleNumber(cattleInfo.getLatestHeight(), cattleInfo.getHeight()));
	}
	
	/**
	 * Truncates the latest value toward zero and checks the whole part, so any latest value
	 * strictly between -1 and 1 counts as missing. For example, latest 0.6 with base 350.5 gives
	 * "350.5", while latest 420.0 gives "420.0". The float is rendered by string concatenation, so
	 * a trailing ".0" is kept.
	 */
	private String getLatestCattleNumber(float latestCattleWeight, float cattleWeight) {
		int lastestCattleWeightInteger = (int)latestCattleWeight;
		if (lastestCattleWeightInteger == 0) {
			return "" + cattleWeight;
		} else {
			return ""+latestCattleWeight;
		}
	}

}
