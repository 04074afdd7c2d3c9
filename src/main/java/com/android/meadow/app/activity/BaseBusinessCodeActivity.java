/*
 * Base screen where the user types a cattle management number and presses search; each subclass
 * decides what happens next by implementing onRequestBusinessCode. The click handler rejects empty
 * input with a toast and puts focus back on the field, and otherwise hands the text on. Type,
 * tv_total and tv_cattlecount are protected for subclasses; this class never assigns them.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.util.ToastUtil;

public abstract class BaseBusinessCodeActivity extends AppBaseActivity {
    protected int Type;
    private EditText businessCodeText;
    private Button searchButton;
    protected TextView tv_total;
    protected TextView tv_cattlecount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_code);

        businessCodeText = (EditText) findViewById(R.id.businesscode_text);
        searchButton = (Button) findViewById(R.id.businesscode_search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty input is rejected; a number made of spaces passes through unchanged.
                if (businessCodeText.length() < 1) {
                    // Clearing focus before requesting it moves focus back onto the empty field.
                    businessCodeText.clearFocus();
                    businessCodeText.requestFocus();
                    ToastUtil.show(mContext,"请输入合法的牛管理号！");
                    return;
                }


                onRequestBusinessCode(businessCodeText.getText().toString());
            }
        });

        setupActionBar();
    }


    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("输入牛管理号");
        super.setupActionBar();
    }


    /**
     * Called only from the search button, with non-empty text taken straight from the field.
     */
    protected abstract void onRequestBusinessCode(String businessCode);
}
