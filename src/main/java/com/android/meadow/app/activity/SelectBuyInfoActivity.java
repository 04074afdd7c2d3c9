/*
 * Shows the buyers loaded from the server, lets the user filter them by name, and publishes the
 * chosen buyer as an EvenBuyInfo event on EventBus before closing. oList keeps every loaded buyer
 * and list holds the subset on display. The adapter is always handed list, so a clicked position
 * indexes into list. Submitting a search rebuilds list from oList, and clearing the search text
 * restores the full set.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.android.meadow.api.CommonAPI;
import com.android.meadow.app.Event.EvenBuyInfo;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.BuyInfoAdapter;
import com.android.meadow.app.bean.BuyInfoBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SelectBuyInfoActivity extends AppBaseActivity {
    private ListView        buyinfo_select_list_view;

    private SearchView      mSearchView;
    /**
     * The entries currently on display. Item clicks index into this list, so it must stay the same
     * list that was last given to the adapter.
     */
    private List<BuyInfoBean> list  = new ArrayList<BuyInfoBean>();

    /**
     * Every buyer loaded from the server, never filtered. It is the source that both search paths
     * rebuild list from.
     */
    private List<BuyInfoBean> oList = new ArrayList<BuyInfoBean>();

    private BuyInfoAdapter    buyInfoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setContentView(R.layout.activity_select_buyinfo);
        buyinfo_select_list_view = (ListView) findViewById(R.id.buyinfo_select_list_view);
        buyInfoAdapter = new BuyInfoAdapter(this);
        buyinfo_select_list_view.setAdapter(buyInfoAdapter);
        buyinfo_select_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected buyer's fields are copied into a new event, which is posted before
                // the activity closes so that subscribers get the choice.
                BuyInfoBean infoBean = list.get(position);
                EvenBuyInfo evenBuyInfo = new EvenBuyInfo();
                evenBuyInfo.name = infoBean.name;
                evenBuyInfo.contactTel = infoBean.contactTel;
                evenBuyInfo.id = infoBean.id;
                evenBuyInfo.contactName = infoBean.contactName;
                evenBuyInfo.type = infoBean.type;
                EventBus.getDefault().post(evenBuyInfo);
                SelectBuyInfoActivity.this.finish();
            }
        });

        mSearchView = (SearchView) findViewById(R.id.meadow_select_search_view);

        mSearchView.setIconifiedByDefault(true);
        // Expands the search field as soon as the screen opens, then clears focus so the field
        // does not start out focused.
        mSearchView.onActionViewExpanded();
        mSearchView.setFocusable(false);
        mSearchView.setBackgroundColor(Color.WHITE);
        mSearchView.clearFocus();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // 输入完后，按键盘上的搜索键

                if (mSearchView != null) {
                    mSearchView.clearFocus(); // 不获取焦点
                    // Filters with a case-sensitive substring match on name. For example, the
                    // query "ab" keeps "Gabe" but not "GAB". An empty query matches every buyer,
                    // and a null name would throw.
                    SelectBuyInfoActivity.this.list.clear();
                    for (BuyInfoBean infoBean : SelectBuyInfoActivity.this.oList) {
                        if (infoBean.name.contains(query)) {
                            SelectBuyInfoActivity.this.list.add(infoBean);
                        }
                    }

                    // When nothing matches, a toast is shown, but the adapter still receives the
                    // empty list, so the display goes blank.
                    if (SelectBuyInfoActivity.this.list.size() < 1) {
                        // 提示没有匹配的买家
                        ToastUtil.show(SelectBuyInfoActivity.this.mContext, "没有这个买家请重新搜索");
                    }
                    SelectBuyInfoActivity.this.buyInfoAdapter.setDataSource(SelectBuyInfoActivity.this.list);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // 当输入框内容改变的时候回调

                if (newText.length() < 1) {
                    SelectBuyInfoActivity.this.list.clear();
                    for (BuyInfoBean infoBean : SelectBuyInfoActivity.this.oList) {
                        SelectBuyInfoActivity.this.list.add(infoBean);
                    }
                    SelectBuyInfoActivity.this.buyInfoAdapter.setDataSource(SelectBuyInfoActivity.this.list);
                }
                return true;
            }
        });

        getBuyerListInfo();

    }

    private void getBuyerListInfo() {
        CommonAPI.getBuyerListInfo(this, new DialogCallback<LzyResponse<List<BuyInfoBean>>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<List<BuyInfoBean>> response, Call call, Response response2) {

                // Each buyer is appended to both lists without clearing them first, so both hold
                // the same entries after the first load.
                for (BuyInfoBean infoBean : response.info) {
                    list.add(infoBean);
                    oList.add(infoBean);
                }
                buyInfoAdapter.setDataSource(list);
            }
        });
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        // The bar is set up before setContentView, with a back icon and a fixed title, and the
        // superclass setup runs last.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("选择买方信息");
        super.setupActionBar();

    }

    @Override
    public void finish() {
        // Focus is cleared from the search field after super.finish, which runs both on normal
        // exit and after an item is picked.
        super.finish();
        if (mSearchView != null) {
            mSearchView.clearFocus();
        }
    }
}
