/*
 * Shows birth and body-measurement details for one animal, passed in the launching Intent as a
 * serialized Cattle under "CATTLE_INFO". onCreate first binds every TextView from the layout and
 * sets up the action bar. Only then, and only when the extra is present, does fillFields copy the
 * animal's values into those views. fillFields writes to every bound field, so the binding must
 * come first.
 */
package com.android.meadow.app.information;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Cattle;

public class BirthInformationActivity extends AppBaseActivity{

	protected Cattle cattleInfo;
	
	private TextView businessCodeText;
	private TextView ownerText;
	private TextView genderText;
	private TextView birthdayText;
	private TextView beestingsText;
	private TextView breedText;
	private TextView weightText;
	private TextView diopterText;
	
	private TextView heightText;
	private TextView bodyLengthText;
	private TextView chestWidthText;
	private TextView chestBottomText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_birth_information);
		 
		 cattleInfo = (Cattle) getIntent().getSerializableExtra("CATTLE_INFO");
		 
		 ownerText = (TextView) this.findViewById(R.id.information_detail_owner_text);
		 businessCodeText = (TextView) this.findViewById(R.id.information_detail_businesscode_text);
		 genderText = (TextView) this.findViewById(R.id.information_detail_gender);
		 beestingsText = (TextView) this.findViewById(R.id.information_detail_beestings);
		 breedText = (TextView) this.findViewById(R.id.information_detail_breed);
		 birthdayText = (TextView) this.findViewById(R.id.information_detail_birthday);
		 weightText = (TextView) this.findViewById(R.id.information_detail_weight);
		 
		 chestBottomText = (TextView) this.findViewById(R.id.information_detail_chest_bottom);
		 chestWidthText = (TextView) this.findViewById(R.id.information_detail_chest_width);
		 bodyLengthText = (TextView) this.findViewById(R.id.information_detail_body_length);
		 heightText = (TextView) this.findViewById(R.id.information_detail_height);
		 diopterText = (TextView) this.findViewById(R.id.information_detail_diopter);
		 
		 this.setupActionBar();
		 // Without the extra, fillFields is skipped and the views keep the text the layout gives
		 // them.
		 if( cattleInfo != null) {
			 fillFields();
		 }
	}
	
	@Override
	protected void setupActionBar() {
		// Enables the home button with a back icon and sets the screen title before calling the
		// base class's setup.
		ActionBar actionBar = getActionBar();

		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("牛出生信息");
		super.setupActionBar();
	}
	
	private void fillFields() {
		ownerText.setText(cattleInfo.getOwner());
		businessCodeText.setText(cattleInfo.getBusinessCode());
		genderText.setText(cattleInfo.getGender());
		// The boolean flag is shown as a yes or no label rather than as true or false.
		if(cattleInfo.isBeestings()) 
			beestingsText.setText("是");
		else
			beestingsText.setText("否");
		breedText.setText(cattleInfo.getBreed());
		// Only the first 10 characters of the birth date are shown, so getDateOfBirth must return
		// a string at least that long.
		birthdayText.setText(cattleInfo.getDateOfBirth().subSequence(0, 10));
		
		// Prefixing "" turns each value into text by string conversion, so setText receives a
		// CharSequence and not an overload such as setText(int), which treats its argument as a
		// resource id.
		diopterText.setText(""+cattleInfo.getDiopter());
		weightText.setText(""+cattleInfo.getWeight());
		
		chestBottomText.setText(""+cattleInfo.getChestBottom());
		chestWidthText.setText(""+cattleInfo.getChestWidth());
		bodyLengthText.setText(""+cattleInfo.getBodyLength());
		heightText.setText(""+cattleInfo.getHeight());
	}

}
