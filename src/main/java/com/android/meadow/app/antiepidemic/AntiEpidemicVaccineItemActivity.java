/*
 * Shows the vaccine items of one category and reports the tapped item back through EventBus. The
 * items come from DiseaseAPI.vaccineList for the Vaccine passed in VACCINE_ITEM_LIST. A tap builds
 * a new Vaccine holding just that one item plus the caller's last-time cause index, posts it
 * inside an EvenAntiEpidemic event and finishes. Whatever subscribes to that event receives the
 * choice; no result intent is set. The extra must be present, because its name and id are read
 * without a null check.
 */
package com.android.meadow.app.antiepidemic;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.android.meadow.api.DiseaseAPI;
import com.android.meadow.app.Event.EvenAntiEpidemic;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AntiEpidemicVaccineItemActivity extends AppBaseActivity {

    private Vaccine vaccine;
    private List<Integer> listItemID = new ArrayList<>();
    private SearchView mSearchView;
    private ListView mListView;
    private VaccineItemListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cure_case_add_drug);

        vaccine = (Vaccine) getIntent().getSerializableExtra("VACCINE_ITEM_LIST");
        setupActionBar(vaccine.getName());

        mSearchView = (SearchView) findViewById(R.id.cure_case_add_drug_search_view);
        // The shared layout includes a search field, which is hidden here, so the list cannot be
        // filtered.
        mSearchView.setVisibility(View.GONE);
        mListView = (ListView) findViewById(R.id.cure_case_add_drug_list_view);

        adapter = new VaccineItemListAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Vaccine c = new Vaccine();
                // -1 means no index was recorded. Any other value is passed back unchanged in the
                // event.
                if (vaccine != null && vaccine.getCauseIndexLastTime() != -1) {
                    c.setCauseIndexLastTime(vaccine.getCauseIndexLastTime());
                }

                List<VaccineItem> items = new ArrayList<>();
                // The position indexes the adapter's current list, which the network callback
                // replaces. A tap therefore selects from the fetched items.
                items.add(adapter.getItemList().get(position));

                c.setVaccineItem(items);

                EvenAntiEpidemic even = new EvenAntiEpidemic();
                even.vaccine = c;
                // The event carries only this new Vaccine, which holds a single item, so
                // subscribers get one selection per tap. The screen closes right after posting.
                EventBus.getDefault().post(even);
                AntiEpidemicVaccineItemActivity.this.finish();
            }
        });

        // A null result or an empty item list leaves the list as it is. Otherwise the old list is
        // cleared and replaced, and the selection flags get one false entry per new item.
        DiseaseAPI.vaccineList(mContext, vaccine.getId(), new DialogCallback<LzyResponse<Vaccine>>(mContext, true) {
            @Override
            public void onSuccess(LzyResponse<Vaccine> data, Call call, Response response) {
                if (data.info == null || data.info.getVaccineItem().size() <= 0) {
                    return;
                }

                adapter.getItemList().clear();
                adapter.setItemList(data.info.getVaccineItem());
                adapter.resetSelected();
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return true;
    }

    /**
     * Takes the title as a parameter so the bar shows the chosen category's name instead of a
     * fixed label.
     */
    protected void setupActionBar(String title) {
        ActionBar actionBar = this.getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle(title);

        super.setupActionBar();
    }
}
