package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Home of the death / cull application (tile 12). The user picks death or cull; the server hands
 * out the application id, and the scan starts with type 9 (death) or 10 (cull) under that id.
 */
public class CattleDeathOrOutHomeActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cattle_death_or_out_home);
        findViewById(R.id.death_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startApply(9);
            }
        });
        findViewById(R.id.out_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startApply(10);
            }
        });
        setupActionBar();
    }

    /**
     * Asks the server for a new application id, then opens the scan for the given type.
     */
    private void startApply(final int type) {
        CattleApi.cattleApiDeathOrOutApplyGetTaskID(this, new DialogCallback<LzyResponse<String>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<String> response, Call call, Response rawResponse) {
                if (TextUtils.isEmpty(response.info)) {
                    ToastUtil.show(mContext, "获取申请单号失败");
                    return;
                }
                Intent intent = new Intent(mContext, CattleScanActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("task_id", response.info);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("死淘牛");
        super.setupActionBar();
    }
}
