/*
 * Shows one animal's weighings in a ListView backed by a private adapter. onCreate reads the
 * CattleInformation extra, copies its weight list and hands it to setupGroupList, which sorts it
 * and builds a flat list of header rows and weighing rows. The adapter tells the two kinds apart
 * by checking each row's createdBy against the collected day strings, inflating a group layout for
 * headers and an item layout for weighings. The action bar's home icon closes the screen.
 */
package com.android.meadow.app.information;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.CattleInformation;
import com.android.meadow.app.data.WeightInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 称重记录: one animal's weighings from the CattleInformation passed as "CATTLE_INFORMATION", newest
 * day first, with a date header before each day.
 */
public class WeightInformationActivity extends AppBaseActivity {
    private ListView mListView;
    private WeightListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_information);

        // May be null when the extra is absent; the weight list is then left empty.
        CattleInformation cattleInformation = (CattleInformation) getIntent().getSerializableExtra("CATTLE_INFORMATION");

        setupActionBar();

        mListView = (ListView) findViewById(R.id.weight_information_list_view);
        adapter = new WeightListAdapter(this);
        // Set before any data, so the list first shows no rows.
        mListView.setAdapter(adapter);

        // A new list, so sorting below does not reorder the list held by cattleInformation.
        List<WeightInformation> weights = new ArrayList<WeightInformation>();
        if (cattleInformation != null && cattleInformation.getWeight() != null) {
            weights.addAll(cattleInformation.getWeight());
        }
        setupGroupList(weights);
    }

    /**
     * Sorts the weighings (WeightInformation orders newer days first) and puts a header row,
     * carrying the day in createdBy, before each new creation day.
     */
    private void setupGroupList(List<WeightInformation> weights) {
        Collections.sort(weights);
        List<WeightInformation> list = new ArrayList<WeightInformation>();
        List<String> groupList = new ArrayList<String>();
        // Day of the last header made; starts empty so the first weighing with a non-empty day
        // opens a header.
        String dt = "";
        for (WeightInformation info : weights) {
            String day = info.getCreatedTime();
            // Only the first 10 characters are compared, so two weighings at different times of
            // the same day share one header.
            if (day != null && day.length() > 10) {
                day = day.substring(0, 10);
            }
            // A weighing whose day equals the previous one's joins that header; any other day
            // starts a new header.
            if (day != null && day.equals(dt)) {
                list.add(info);
            } else {
                // A header row is a blank WeightInformation whose createdBy holds the day; the day
                // also goes into groupList so the adapter knows the row as a header.
                WeightInformation group = new WeightInformation();
                group.setCreatedBy(day);
                list.add(group);
                list.add(info);
                groupList.add(day);
                dt = day;
            }
        }
        // The nested adapter's fields are set directly, then notifyDataSetChanged redraws the
        // list.
        adapter.informationList = list;
        adapter.groupList = groupList;
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home icon closes the screen; every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        // Makes the icon clickable, which delivers android.R.id.home to onOptionsItemSelected.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("称重记录");
        super.setupActionBar();
    }

    /**
     * Date header rows and weighing rows; a row is a header when its createdBy is in groupList.
     */
    private static class WeightListAdapter extends BaseAdapter {
        private Context mContext;
        List<WeightInformation> informationList = new ArrayList<WeightInformation>();
        List<String> groupList = new ArrayList<String>();

        WeightListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return informationList.size();
        }

        @Override
        public Object getItem(int position) {
            return informationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // 1 is a header row, 0 a weighing row, matching the branch taken in getView.
            return groupList.contains(informationList.get(position).getCreatedBy()) ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WeightInformation item = informationList.get(position);
            // No holder is kept: each bind looks up its TextViews in the recycled view.
            if (!groupList.contains(item.getCreatedBy())) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_weight_information_item, null);
                }
                ((TextView) convertView.findViewById(R.id.list_item_weight_date_text)).setText(item.getCreatedTime());
                ((TextView) convertView.findViewById(R.id.list_item_weight_owner_text)).setText(item.getCreatedBy());
                ((TextView) convertView.findViewById(R.id.list_item_weight_weight_text)).setText(
                        "体重：" + item.getWeight() + "公斤  日增重：" + item.getWeightIncreased() + "公斤");
                ((TextView) convertView.findViewById(R.id.list_item_weight_size_text)).setText(
                        "胸宽：" + item.getChestWidth() + "  胸深：" + item.getChestBottom()
                                + "  体长：" + item.getBodyLength() + "  体高：" + item.getHeight());
            } else {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_group_item, null);
                }
                // Shows the first 10 characters of the header's day, or the whole string if
                // shorter.
                String group = item.getCreatedBy();
                ((TextView) convertView.findViewById(R.id.list_item_group_text))
                        .setText(group.length() > 10 ? group.substring(0, 10) : group);
            }
            return convertView;
        }
    }
}
