/*
 * Shows one cattle's details, leaving the confirm action to subclasses through onClickButton;
 * cancel simply closes the screen. The cattle comes in the Intent under DETAIL_CATTLE in one of
 * two forms. It is either a parcelable list of CattleBean, whose first entry is used, or a single
 * serializable DetailCattle converted by toCattleBean. Either way it ends up in detailCattle for
 * subclasses to read. With a cattle present, the fields are filled and setButton may block
 * confirmation for a dead, lost or sold animal; with none, the confirm button is disabled and
 * greyed.
 */
package com.android.meadow.app.common;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.UploadHelper;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint("NewApi")
public abstract class CattleDetailActivity extends AppBaseActivity {

	private TextView birth_tv;
	private TextView code_tv;
	private TextView farmName_tv;
	private TextView isfirst_tv;
	private TextView sex_tv;
	private TextView feedName_tv;
	private TextView type_tv;
	private TextView weight_tv;

	private Bitmap image;
	private ImageView cattleImage;

	protected Button confirmButton;
	protected Button cancleButton;
	protected LinearLayout markLayout;
	protected EditText remark_et;

	/**
	 * Cattle being shown; it stays null when the Intent carries neither form, and then fillFields
	 * and setButton are skipped.
	 */
	protected CattleBean detailCattle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_cattle_detail);

		Intent intent = getIntent();
		// The list form is checked first; a non-null list must hold at least one entry, and
		// entries after the first are ignored.
		ArrayList<CattleBean> list = intent.getParcelableArrayListExtra("DETAIL_CATTLE");
		if(list != null) {
			detailCattle = list.get(0);
		} else if (intent.getSerializableExtra("DETAIL_CATTLE") instanceof DetailCattle) {
			// The legacy scans (sell, death, missing) hand on one DetailCattle under the same key.
			detailCattle = toCattleBean((DetailCattle) intent.getSerializableExtra("DETAIL_CATTLE"));
		}

		code_tv = (TextView) this.findViewById(R.id.cattlecode_tv);
		type_tv = (TextView) this.findViewById(R.id.cattletype_tv);
		birth_tv = (TextView) this.findViewById(R.id.cattlebirthday_tv);
		sex_tv = (TextView) this.findViewById(R.id.cattlesex_tv);
		weight_tv = (TextView) this.findViewById(R.id.cattleweight_tv);
		isfirst_tv = (TextView) this.findViewById(R.id.cattleisfirst_tv);
		feedName_tv = (TextView) this.findViewById(R.id.feedName_tv);
		farmName_tv = (TextView) this.findViewById(R.id.farmName_tv);
		cattleImage = (ImageView) this.findViewById(R.id.image_iv);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		markLayout = (LinearLayout) findViewById(R.id.remark_layout);
		remark_et  = (EditText) findViewById(R.id.remark_et);

		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				onClickButton();
			}
		});

		cancleButton = (Button) findViewById(R.id.cancle_btn);
		cancleButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				CattleDetailActivity.this.finish();
			}
		});

		// The action bar is set up whether or not a cattle was found.
		this.setupActionBar();

		if(detailCattle != null) {
			fillFields();
			setButton();
		} else {
			confirmButton.setEnabled(false);
			confirmButton.setBackgroundColor(Color.GRAY);
		}
	}

	/**
	 * Copies the fields the screen uses. The weight becomes its string form, and the beestings
	 * boolean becomes 1 or 0 to match the == 1 test in fillFields. feedName and farmName are not
	 * copied.
	 */
	private static CattleBean toCattleBean(DetailCattle cattle) {
		CattleBean bean = new CattleBean();
		bean.rfid = cattle.getRfid();
		bean.businessCode = cattle.getBusinessCode();
		bean.breedname = cattle.getBreed();
		bean.dateOfBirth = cattle.getDateOfBirth();
		bean.gender = cattle.getGender();
		bean.latestWeight = String.valueOf(cattle.getLatestWeight());
		bean.beestings = cattle.isBeestings() ? 1 : 0;
		bean.photo = cattle.getPhoto();
		bean.status = cattle.getStatus();
		return bean;
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = this.getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);// 设置图标
		actionBar.setTitle("牛信息");// 设置标题
		super.setupActionBar();
	}

	// fill the fields of the layout by the values in this.detailCattle
	private void fillFields() {
		code_tv.setText(this.detailCattle.businessCode);
		type_tv.setText(this.detailCattle.breedname);
		birth_tv.setText(this.detailCattle.dateOfBirth);
		sex_tv.setText(this.detailCattle.gender);
		feedName_tv.setText(this.detailCattle.feedName);
		farmName_tv.setText(this.detailCattle.farmName);
		// The weight is shown with a kg suffix, e.g. latestWeight "350" shows as 350kg.
		weight_tv.setText(this.detailCattle.latestWeight + "kg");
		isfirst_tv.setText(detailCattle.beestings == 1 ? "是" : "否");

		// The shared ImageLoader loads the photo reference straight into cattleImage.
		ImageLoader.getInstance().displayImage(this.detailCattle.photo, cattleImage);
	}

	/**
	 * Protected so subclasses can change which statuses block confirmation; a null status leaves
	 * the button enabled.
	 */
	protected void setButton() {
		if(detailCattle.status == null)
			return;

		// Dead, lost or sold cattle get an abnormal-status toast and a grey, disabled confirm
		// button; any other status keeps it active.
		if (detailCattle.status.equals("死亡") ||
			detailCattle.status.equals("流失") ||
			detailCattle.status.equals("售出")) {

			ToastUtil.show(mContext, "牛状态异常");

			confirmButton.setEnabled(false);
			confirmButton.setBackgroundColor(Color.GRAY);
		}
	}

	private void downloadImage() {
		String photoRef = this.detailCattle.photo;
		if (photoRef == null || photoRef.contains("0000000000")) {// no image
			return;
		}
		// The listener shows a please-wait message during the download; the bitmap is applied
		// through runOnUiThread because a view may only be changed on the UI thread.
		UploadHelper.downloadImage(this.getApplication(), detailCattle.photo, new ForgroundRequestListener<Bitmap>(this, true, this.getString(R.string.common_please_wait)) {
			@Override
			public void onRequestResult(final Bitmap result) {
				CattleDetailActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						CattleDetailActivity.this.cattleImage.setImageBitmap(result);
						CattleDetailActivity.this.image = result;
					}
				});
			}
		});
	}

	/**
	 * Runs on each tap of the confirm button, so it can only be reached while that button is
	 * enabled.
	 */
	protected abstract void onClickButton();
}
