/*
 * Confirms that a whole household of cattle is lost. It shows the farmer passed as the "FARMER"
 * extra with the farmer's head count. On the button tap it builds a LoseOwner from the farmer's id
 * and the typed remark and sends it through MissingHelper.loseAll. When a result arrives it opens
 * the success screen on the UI thread.
 */
package com.android.meadow.app.missing;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Cattleman;
import com.android.meadow.app.data.LoseOwner;
import com.android.meadow.services.http.ForgroundRequestListener;

import java.util.Map;

public class MissingAllConfirmActivity extends AppBaseActivity {
    private Button btnMissingConfirm = null;
    private Cattleman farmer;
    private EditText comment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_missing_all_confirm);
        // The header is filled only when the extra is present.
        farmer = (Cattleman) getIntent().getSerializableExtra("FARMER");

        if(farmer != null){
            ((TextView)findViewById(R.id.missing_all_confirm_farmer_name)).setText(farmer.getName());
            ((TextView)findViewById(R.id.missing_all_confirm_farmer_cow_num)).setText(farmer.getCurrentOwned() + "头");
        }

        comment = (EditText)findViewById(R.id.missing_all_confirm_comment);
        //确认流失点击
        btnMissingConfirm = (Button) findViewById(R.id.missing_all_confirm_btn_miss_all);
        this.btnMissingConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the owner id and the remark are set; an empty text box sends an empty
                // string as the remark.
                LoseOwner loseOwner = new LoseOwner();
                loseOwner.setOwnerId(farmer.getId());
                loseOwner.setRemark(comment.getText().toString());

                // The listener is bound to this activity together with the please-wait text; only
                // a delivered result leads to the next screen.
                MissingHelper.loseAll(getApplication(), loseOwner, new ForgroundRequestListener<Map>(MissingAllConfirmActivity.this, true, getString(R.string.common_please_wait)) {
                    @Override
                    public void onRequestResult(Map result) {
                        // The result callback posts the screen change through runOnUiThread rather
                        // than starting the activity directly.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(MissingAllConfirmActivity.this, MissingAllSucceedActivity.class);
                                // This screen is not finished and stays below the success screen.
                                startActivity(intent);
                            }
                        });
                    }
                });
            }
        });

        setupActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void setupActionBar(){
        ActionBar actionBar = this.getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("确定流失");
        super.setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the action bar shows no menu entries.
        return true;
    }
}
