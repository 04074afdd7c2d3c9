/*
 * Cattle detail screen for the treatment flow whose action button is labelled to view case records
 * and opens the case history list without passing any extras.
 */
package com.android.meadow.app.cure;

import android.content.Intent;
import android.os.Bundle;

import com.android.meadow.app.common.CattleDetailActivity;

/**
 * 就诊 -- 牛基本信息  -- 查看病例记录
 */
public class CureModCowDetailActivity extends CattleDetailActivity{
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onClickButton(){
		startActivity( new Intent( this, CureModCowCaseListActivity.class ) );
	}

    @Override
    protected void setButton( ){
        confirmButton.setText("查看病例记录");
    }
}
