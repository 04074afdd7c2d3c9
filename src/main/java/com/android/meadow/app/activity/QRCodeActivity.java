/*
 * Reads the stored user id from private preferences, draws it as a QR code in the image view, and
 * uses the user name passed in the intent as the action-bar title.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.qrcode.EncodingHandler;
import com.google.zxing.WriterException;

/**
 *二维码
 */
public class QRCodeActivity extends AppBaseActivity {

	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_code);
		imageView = (ImageView) findViewById(R.id.image_view);
		
		//读取preferences中的用户id
		SharedPreferences sp = this.getSharedPreferences("AD-", Context.MODE_PRIVATE); 
        // If the key is absent the default is an empty string, and no image is generated.
        String uid = sp.getString("USER_GUID", "");
		try {
			if(!uid.equals("")) {
				Bitmap bitmap = EncodingHandler.createQRCode(uid,760);
				imageView.setImageBitmap(bitmap);
			}
		} catch (WriterException e) {
			// An encoding failure is only logged, and the image view stays empty.
			e.printStackTrace();
		}
		
		setupActionBar();
	}

	/**
	 * 设置ACTION BAR
	 */
	@Override
	protected void setupActionBar() {
		// The title is null if the launching intent has no "extra:user_name" extra.
		String title  = getIntent().getStringExtra("extra:user_name");
		ActionBar action_bar = getActionBar();
		action_bar.setHomeButtonEnabled(true);
		action_bar.setIcon(R.drawable.ad_icon_back);
		action_bar.setTitle(title);

		super.setupActionBar();
	}
}
