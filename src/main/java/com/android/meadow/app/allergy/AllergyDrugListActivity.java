/*
 * Shows the drugs the caller passed in and hands back the one tapped. onCreate reads the
 * Parcelable list, gives it to the adapter, and the item listener returns the chosen drug with
 * RESULT_OK and closes the screen. Leaving through the action-bar home icon finishes without
 * calling setResult, so the caller receives RESULT_CANCELED and no drug.
 */
package com.android.meadow.app.allergy;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the drugs of the chosen category ("ALLERGY_DRUG_LIST"). Tapping one returns it to the
 * caller as "ALLERGY_DRUG" with RESULT_OK.
 */
public class AllergyDrugListActivity extends AppBaseActivity {
    private ListView mListView;
    private AllergyDrugListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cure_case_add_category);
        setupActionBar();

        // getParcelableArrayListExtra returns null when the caller sent no list; the empty
        // fallback lets the screen open blank instead of failing.
        List<AllergyDrug> drugs = getIntent().getParcelableArrayListExtra("ALLERGY_DRUG_LIST");
        if (drugs == null) {
            drugs = new ArrayList<>();
        }

        mListView = (ListView) findViewById(R.id.cure_case_add_category_list_view);
        adapter = new AllergyDrugListAdapter(this);
        adapter.setAllergyDrugList(drugs);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds the list in its given order, so the tapped position picks that
                // same drug.
                AllergyDrug drug = (AllergyDrug) adapter.getItem(position);
                Intent intent = new Intent();
                // The caller reads it with getSerializableExtra.
                intent.putExtra("ALLERGY_DRUG", (Serializable) drug);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true keeps the options menu enabled, but no items are added to it.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home icon only works because setupActionBar enables it.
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
        actionBar.setTitle("选择过敏药物");
        super.setupActionBar();
    }
}
