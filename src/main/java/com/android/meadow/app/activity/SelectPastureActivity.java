/*
 * Shows the pastures returned by CommonAPI.farmList and returns the one the user taps. The list
 * field starts empty, is filled by the request callback and handed to PastureAdapter. A tap puts
 * the chosen PastureBean in the result under the extra "pastureBean" with RESULT_OK and closes the
 * screen.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.meadow.api.CommonAPI;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.PastureAdapter;
import com.android.meadow.app.bean.PastureBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SelectPastureActivity extends AppBaseActivity {
    private List<PastureBean> list = new ArrayList<>();
    private ListView pastureLv;
    private PastureAdapter pastureAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pasture);
        setupActionBar();

        pastureLv = (ListView) findViewById(R.id.pasture_lv);
        pastureAdapter = new PastureAdapter(this);
        pastureLv.setAdapter(pastureAdapter);
        pastureLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A single tap is the whole selection: there is no confirm step, and pressing back
                // instead leaves no result intent set.
                PastureBean pastureBean = (PastureBean) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra("pastureBean", pastureBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

         CommonAPI.farmList(this, new DialogCallback<LzyResponse<List<PastureBean>>>(this, true) {
             @Override
             public void onSuccess(LzyResponse<List<PastureBean>> response, Call call, Response okResponse) {
                 // Results are appended to the empty list before it is handed to the adapter, so
                 // until this callback runs the screen has no rows to tap.
                 list.addAll(response.info);
                 pastureAdapter.setDataSource(list);
             }
         });


    }
    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("选择牛场");
        super.setupActionBar();
    }
}
