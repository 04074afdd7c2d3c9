/*
 * Last step of the reset flow: a confirmation screen whose only way out is the exit button, which
 * calls backToMain from the base activity.
 */
package com.android.meadow.app.reset;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;

public class CowResetScanSuccessActivity extends AppBaseActivity {

    private Button exitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset_cow_scan_success);


        exitButton = (Button)findViewById(R.id.reset_exit_button);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToMain();
            }
        });

        setupActionBar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and does nothing, so the user cannot step back through the reset
        // screens from here.
        if(KeyEvent.KEYCODE_BACK == keyCode){
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        // The home button and icon are removed, so the action bar offers no way back either.
        actionBar.setHomeButtonEnabled(false);
        actionBar.setIcon(null);
        actionBar.setTitle("重置成功");
        super.setupActionBar();
    }
}
