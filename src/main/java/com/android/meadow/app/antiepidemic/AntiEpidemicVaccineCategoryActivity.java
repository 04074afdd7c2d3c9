/*
 * Lists vaccine categories from DictionaryHelper. When one is tapped, it opens
 * AntiEpidemicVaccineItemActivity with a new Vaccine holding that category's id and name. The
 * Vaccine received in the VACCINE_ITEM_LIST extra supplies values that are copied forward: its
 * vaccine items when that list is non-empty, and its last-time cause index when it is not -1. This
 * screen finishes after starting the next one, so back from the item screen skips it.
 */
package com.android.meadow.app.antiepidemic;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.meadow.app.DictionaryHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Dictionary;

import java.util.ArrayList;
import java.util.List;

public class AntiEpidemicVaccineCategoryActivity extends AppBaseActivity {
    //调用者上次传递过来的值
    private Vaccine vaccine;

    private VaccineListAdapter adapter;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cure_case_add_category);

        vaccine = (Vaccine) getIntent().getSerializableExtra("VACCINE_ITEM_LIST");
        setupActionBar();

        mListView = (ListView) findViewById(R.id.cure_case_add_category_list_view);
        adapter = new VaccineListAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is given Dictionary entries below, so each clicked item is cast back
                // to Dictionary.
                Dictionary d = (Dictionary) (adapter.getItem(position));
                Vaccine c = new Vaccine();
                c.setId(d.getId());
                c.setName(d.getName());

                // A null or empty item list is not copied, so c keeps its own default items in
                // that case.
                if (vaccine != null && vaccine.getVaccineItem() != null && vaccine.getVaccineItem().size() > 0)
                    c.setVaccineItem(vaccine.getVaccineItem());

                // -1 means no index was recorded and is not copied. For example, an index of 2 is
                // passed on, while -1 leaves c's own value.
                if (vaccine != null && vaccine.getCauseIndexLastTime() != -1) {
                    c.setCauseIndexLastTime(vaccine.getCauseIndexLastTime());
                }
                // The next screen receives the new Vaccine under the same extra key this screen
                // reads, so it can pass the values on again.
                Intent intent = new Intent(AntiEpidemicVaccineCategoryActivity.this, AntiEpidemicVaccineItemActivity.class);
                intent.putExtra("VACCINE_ITEM_LIST", c);

                AntiEpidemicVaccineCategoryActivity.this.startActivity(intent);
                AntiEpidemicVaccineCategoryActivity.this.finish();
            }
        });

        // If the helper returns null, the adapter is never given a list and the screen shows
        // whatever the adapter starts with.
        Dictionary[] ds = DictionaryHelper.get().getVaccineCategories();
        List<Dictionary> list = new ArrayList<>();
        if (ds != null) {
            for (int i = 0; i < ds.length; i++) {
                list.add(ds[i]);
            }
            adapter.setVaccineList(list);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return true;
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = this.getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("选择药品种类");

        super.setupActionBar();
    }
}
