/*
 * Shows the dispatch history of one cattle. onCreate reads the "CATTLEID" extra and getDate sends
 * it under the key "cattleid" to CattleApi.cattleDispathchs. The returned list is passed to the
 * adapter. setListViewHeight is a helper that sets a ListView's height to the total height of all
 * its rows and dividers.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.DispathHistroyAdapter;
import com.android.meadow.app.bean.DispathHistroyBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class DispatchHistroyActivity extends AppBaseActivity {

    private DispathHistroyAdapter dispathHistroyAdapter;
    private ListView listView;
    /**
     * Replaced by the response list on success instead of being filled in place.
     */
    private List<DispathHistroyBean> list_dispathHistroyBeen= new ArrayList<>();
    private String cattleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_histroy);
        setupActionBar();
        cattleId=getIntent().getStringExtra("CATTLEID");
        listView=(ListView)findViewById(R.id.list_view);
        dispathHistroyAdapter=new DispathHistroyAdapter(this);
        listView.setAdapter(dispathHistroyAdapter);


        // Loads once on creation; this screen has no refresh path.
        getDate();
    }

    private void getDate() {

        Map<String,Object> map=new HashMap<>();
        map.put("cattleid",cattleId );
        CattleApi.cattleDispathchs(mContext, map, new DialogCallback<LzyResponse<List<DispathHistroyBean>>>(mContext,true) {

            @Override
            public void onSuccess(LzyResponse<List<DispathHistroyBean>> response, Call call, Response response2) {
                list_dispathHistroyBeen=response.info;

                // The adapter receives the same list object that the response supplied.
                dispathHistroyAdapter.setDataSource(list_dispathHistroyBeen);
            }
        });
    }

    /**
     * Builds every row through the adapter and measures it with unconstrained specs, so the result
     * grows with the number of items.
     */
    public void setListViewHeight(ListView listView) {// 动态改变listView的高度
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) {// listAdapter.getCount()返回数据项的数目
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的
            // 宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three rows 50 high with a 2-pixel divider give 150 + 2 × 2 = 154. An empty
        // adapter gives max(-1, 0) = 0 dividers and a height of 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("调度历史");
        super.setupActionBar();
    }
}
