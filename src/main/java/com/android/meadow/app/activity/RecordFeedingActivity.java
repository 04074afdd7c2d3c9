/*
 * Lists paged feeding records for the cattle in the "cattle_id" extra, optionally narrowed by a
 * year and a month picked from drop-down popups. The choices live in yearid and monthid, and
 * getData sends both with every request. Picking either one resets currentPage to 1 and clears the
 * accumulated list before refetching, so rows from different filters never mix. Scrolling to the
 * last row fetches and appends the next page under the current filter.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.api.CattleFeedApi;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.PopAdapter;
import com.android.meadow.app.adapter.RecordFeedingAdapter;
import com.android.meadow.app.bean.PopBean;
import com.android.meadow.app.bean.RecordFeedingBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.CollectionUtil;
import com.android.meadow.util.ToastUtil;
import com.example.zhouwei.library.CustomPopWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class RecordFeedingActivity extends AppBaseActivity implements PullToRefreshBase.OnLastItemVisibleListener {
    private RecordFeedingAdapter recordFeedingAdapter;
    private PullToRefreshListView recordLv;
    private String cattleId;
    List<RecordFeedingBean> list = new ArrayList<>();
    int currentPage = 1;
    private TextView yearTv;
    private TextView monthTv;
    /**
     * 0 means no year has been chosen yet; the month popup refuses to open while it is 0.
     */
    private int yearid = 0;
    /**
     * 0 means no month; it is set back to 0 whenever a new year is picked.
     */
    private int monthid = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_comon);
        setupActionBar();
        cattleId = getIntent().getStringExtra("cattle_id");
        // This screen turns on the shared layout's year/month selector bar.
        findViewById(R.id.select_layout).setVisibility(View.VISIBLE);
        recordLv = (PullToRefreshListView) findViewById(R.id.record_lv);
        recordLv.setMode(PullToRefreshBase.Mode.DISABLED);
        recordFeedingAdapter = new RecordFeedingAdapter(this);
        recordLv.setAdapter(recordFeedingAdapter);
        recordLv.setOnLastItemVisibleListener(this);
        yearTv = (TextView) findViewById(R.id.year_tv);
        monthTv = (TextView) findViewById(R.id.month_tv);
        // The month label's starting text is saved so it can be restored when a new year clears
        // the month choice.
        final CharSequence monthHint = monthTv.getText();
        yearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_view, null);
                ListView lv = (ListView) contentView.findViewById(R.id.select_lv);
                lv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_left));
                final PopAdapter adapter = new PopAdapter(mContext);
                lv.setAdapter(adapter);
                final List<PopBean> beanList = new ArrayList<>();
                // Offers five years, 2013 through 2017, marking the one equal to yearid as
                // selected; with yearid 0 none is marked.
                for (int i = 0; i < 5; i++) {
                    int year = 2013 + i;
                    boolean selected = (year == yearid);
                    beanList.add(new PopBean(year + "年", year, selected));

                }
                adapter.setDataSource(beanList);

                // The popup is anchored under the tapped label, and the window reference is kept
                // so the item and background listeners can dismiss it.
                CustomPopWindow mListPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                        .setView(contentView)

                        .size(-1, -1)
                        .create()
                        .showAsDropDown(view, 0, 0);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        mListPopWindow.dissmiss();
                        PopBean bean = beanList.get(pos);
                        yearTv.setText(bean.name);
                        yearid = bean.id;
                        // A new year invalidates the old month, so the month goes back to 0 and
                        // its label to the saved hint.
                        monthid = 0;
                        monthTv.setText(monthHint);
                        // Restarting at page 1 with an empty list keeps rows from the old filter
                        // out of the new results.
                        currentPage = 1;
                        list.clear();
                        getData();

                    }
                });
                // Taps on the popup's content view that the list does not consume close it without
                // changing the filter.
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListPopWindow.dissmiss();

                    }
                });

            }
        });
        monthTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A month only makes sense within a chosen year, so the user is told to pick a
                // year first.
                if (yearid == 0) {
                    ToastUtil.show(mContext, "请先选择年份");
                    return;
                }
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_view, null);
                ListView lv = (ListView) contentView.findViewById(R.id.select_lv);
                lv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_right));
                final PopAdapter adapter = new PopAdapter(mContext);
                lv.setAdapter(adapter);
                final List<PopBean> beanList = new ArrayList<>();
                // Months 1 to 12, each labelled with 月, with the current monthid marked as
                // selected.
                for (int i = 0; i < 12; i++) {
                    int month = i + 1;
                    boolean selected = (month == monthid);
                    beanList.add(new PopBean(month + "月", month, selected));

                }
                adapter.setDataSource(beanList);

                CustomPopWindow mListPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                        .setView(contentView)
                        .size(-1, -1)
                        .create()
                        .showAsDropDown(view, 0, 0);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        mListPopWindow.dissmiss();
                        PopBean bean = beanList.get(pos);
                        monthTv.setText(bean.name);
                        monthid = bean.id;
                        // This is the same reset as for a year change, but the chosen year is
                        // kept.
                        currentPage = 1;
                        list.clear();
                        getData();

                    }
                });
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListPopWindow.dissmiss();
                    }
                });
            }
        });
        getData();

    }

    private void getData() {
        // yearid and monthid go with every page request; 0 is the value held while nothing has
        // been picked.
        CattleFeedApi.getCattleFeedInfoByPage(this, cattleId, currentPage, yearid, monthid, new DialogCallback<LzyResponse<RecordFeedingBean>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<RecordFeedingBean> response, Call call, Response response2) {
                // currentPage moves on only after a page with rows, so an empty page is requested
                // again on the next scroll to the end.
                if (!CollectionUtil.isEmpty(response.info.result)) {
                    list.addAll(response.info.result);
                    currentPage++;
                }
                recordFeedingAdapter.setDataSource(list);

            }

        });
    }

    @Override
    protected void setupActionBar() {
        final ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("饲养记录");
        super.setupActionBar();
    }

    /**
     * Fired when the last row becomes visible; loads the next page under the current filter.
     */
    @Override
    public void onLastItemVisible() {
        getData();
    }
}
