/*
 * Recovery variant of the shared cattle detail screen. It shows the remark area and disables the
 * button for animals already healthy. On press it sends a recovery with the remark, then posts a
 * success event and returns to the main screen.
 */
package com.android.meadow.app.cure;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.Event.EvenSuccess;
import com.android.meadow.app.common.CattleDetailActivity;
import com.android.meadow.app.data.Rehab;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class RecoveryCowDetailActivity extends CattleDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        markLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onClickButton() {
        // Only an empty remark is rejected; a remark of only spaces passes, unlike the trimmed
        // check in RecoveryCowAddActivity.
        if (remark_et.getText().toString().length() < 1) {
            ToastUtil.show(mContext, "请填写备注信息");
            return;
        }

        Rehab rehab = new Rehab();
        rehab.setRfid(detailCattle.rfid);
        rehab.setRemark(remark_et.getText().toString());

        CattleApi.cattleApiCattleRecovery(RecoveryCowDetailActivity.this, rehab, new DialogCallback<LzyResponse<String>>(RecoveryCowDetailActivity.this, true) {
            @Override
            public void onSuccess(LzyResponse<String> detailCattleLzyResponse, Call call, Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posts the message on the default EventBus for any subscriber, then
                        // leaves through backToMain.
                        EventBus.getDefault().post(new EvenSuccess("提交成功！"));
                        backToMain();
                    }
                });
            }
        });
    }

    @Override
    protected void setButton() {
        super.setButton();
        // status must be non-null; a healthy animal gets a notice and a grey, disabled button,
        // while the label is set to "康 复" in every case.
        if (detailCattle.status.equals("健康")) {
            Toast.makeText(getApplicationContext(), "已是健康状态", Toast.LENGTH_LONG).show();
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundColor(Color.GRAY);
        }
        confirmButton.setText("康 复");
    }
}
