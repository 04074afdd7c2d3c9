/*
 * First step of the cattle reset flow. The user types an eight-character code, and the screen
 * looks the animal up through ResetHelper.cattleDetail. When a result arrives, it opens
 * CowResetDetailsActivity with the returned DetailCattle under the key DETAIL_CATTLE, the same key
 * that screen reads back. No request is made until the length check passes.
 */
package com.android.meadow.app.reset;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.services.http.ForgroundRequestListener;

public class CowResetActivity extends AppBaseActivity {
    private EditText businessCodeText;
    private Button searchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset_cow);

        businessCodeText = (EditText)findViewById(R.id.cow_reset_businesscode_text);
        searchButton = (Button)findViewById(R.id.cow_reset_search_button);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length of the raw text is checked. Eight characters, such as 12345678,
                // go to the server; seven or nine stay here and only show a long toast.
                if (businessCodeText.length() != 8) {
                    // Clearing and then requesting focus puts the cursor back into the field so
                    // the user can correct the code.
                    businessCodeText.clearFocus();
                    businessCodeText.requestFocus();
                    Toast.makeText(getApplicationContext(), "请输入合法的牛管理号！", Toast.LENGTH_LONG).show();
                } else {
                    // The text is sent as the rfidOrBusinessCode query parameter. The listener is
                    // built with this activity and the shared please-wait string.
                    ResetHelper.cattleDetail(getApplication(),businessCodeText.getText().toString() , new ForgroundRequestListener<DetailCattle>(CowResetActivity.this, true, getString(R.string.common_please_wait)) {
                        @Override
                        public void onRequestResult(final DetailCattle object) {
                            // The screen switch is posted to the UI thread, so it works whichever
                            // thread delivers the result.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent();
                                    intent.setClass(CowResetActivity.this, CowResetDetailsActivity.class);
                                    intent.putExtra("DETAIL_CATTLE", object);
                                    startActivity(intent);
                                }
                            });
                        }
                    });
                }
            }
        });

        setupActionBar();
    }

    /**
     * Title and back icon are set before the base class finishes the action bar setup.
     */
    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("输入牛管理号");
        super.setupActionBar();
    }
}
