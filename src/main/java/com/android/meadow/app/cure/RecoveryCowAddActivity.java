/*
 * Form for recording a recovery. It takes the cattle record passed in under "DETAIL_CATTLE" and
 * requires a non-blank remark. On the next menu item it sends the animal's RFID and the remark to
 * the server through CattleApi, then opens RecoveryCowSucceedActivity on success. The home button
 * closes the form without sending.
 */
package com.android.meadow.app.cure;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.Rehab;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

public class RecoveryCowAddActivity extends AppBaseActivity {
    private EditText comment;
    private DetailCattle detailCattle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery_cow_add);
        Intent intent = getIntent(); // 获取Intent对象
        // The record must be present in the intent, since its RFID is read when the form is
        // submitted.
        detailCattle = (DetailCattle) intent.getSerializableExtra("DETAIL_CATTLE");
        comment = findViewById(R.id.recovery_cow_add_comment);
        setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            case R.id.menu_next:

                // Trimming makes a remark of only spaces count as empty.
                if ("".equals(comment.getText().toString().trim())) {
                    // Clearing and then requesting focus puts the cursor back in the remark field.
                    comment.clearFocus();
                    comment.requestFocus();
                    // 显示指定文本的消息窗口
                    Toast.makeText(getApplicationContext(), "请填写备注！", Toast.LENGTH_LONG).show();
                    // Returning false leaves the screen as it is and sends nothing.
                    return false;
                } else {
                    Rehab rehab = new Rehab();
                    rehab.setRfid(detailCattle.getRfid());
                    // The remark is sent as typed, without the trimming used in the check above.
                    rehab.setRemark(comment.getText().toString());
                    CattleApi.cattleApiCattleRecovery(this, rehab, new DialogCallback<LzyResponse<String>>(this, true) {
                        @Override
                        public void onSuccess(LzyResponse<String> detailCattleLzyResponse, Call call, Response response) {
                            // The success screen is opened on the UI thread; this form is not
                            // finished, so it stays below the new screen.
                            runOnUiThread(new Runnable() {
                                              @Override
                                              public void run() {
                                                  //申明Intent对象

                                                  Intent intent = new Intent(RecoveryCowAddActivity.this, RecoveryCowSucceedActivity.class);
                                                  //启动
                                                  startActivity(intent);
                                              }
                                          }
                            );
                        }
                    });
                }
                break;
        }
        return true;
    }


    @Override
    protected void setupActionBar() {
        final ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("康复信息填写");
        this.titleOffset = 45;
        super.setupActionBar();
    }
}
