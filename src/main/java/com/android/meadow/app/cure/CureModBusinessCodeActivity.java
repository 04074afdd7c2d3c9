/*
 * Business-code lookup for the treatment flow: once the base class supplies a DetailCattle, it
 * opens CureModCowDetailActivity with it as the DETAIL_CATTLE extra.
 */
package com.android.meadow.app.cure;

import android.content.Intent;
import android.os.Bundle;

import com.android.meadow.app.common.BusinessCodeActivity;
import com.android.meadow.app.data.DetailCattle;

public class CureModBusinessCodeActivity extends BusinessCodeActivity{
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onRequest( DetailCattle info ){
		Intent intent = new Intent();
		intent.setClass( this, CureModCowDetailActivity.class );
		intent.putExtra( "DETAIL_CATTLE", info);
		startActivity(intent);
	}
	
}
