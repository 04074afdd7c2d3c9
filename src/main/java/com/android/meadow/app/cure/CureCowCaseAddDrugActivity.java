/*
 * Lets the user pick one drug from the category passed in the "DRUG_CATEGORY" extra and hand it
 * back to the treatment-case flow. The category's drugs load once with no keyword. Submitting a
 * search reloads the list filtered by keyword, and clearing the search text reloads the whole
 * category. Each response refills the adapter's drug list, which the click handler later reads by
 * position. Tapping a row wraps that single drug in a new DrugCategory, posts it on the default
 * EventBus as an EvenCureCowCaseAdd event, and closes the screen.
 */
package com.android.meadow.app.cure;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.android.meadow.api.DiseaseAPI;
import com.android.meadow.app.Event.EvenCureCowCaseAdd;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.DrugCategory;
import com.android.meadow.app.data.DrugItem;
import com.android.meadow.app.data.DrugItemList;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CureCowCaseAddDrugActivity extends AppBaseActivity {
    private List<Integer> listItemID = new ArrayList<>();

    private DrugItemAddListAdapter adapter;
    private SearchView mSearchView;
    private ListView mListView;
    private DrugCategory drugCategoryInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cure_case_add_drug);

        // This extra must be present: its name, id and last-time index are read at once here and
        // again by every request and click below.
        drugCategoryInfo = (DrugCategory) getIntent().getSerializableExtra("DRUG_CATEGORY");

        setupActionBar(drugCategoryInfo.getName());

        // The view is expanded and made non-focusable, then its focus is cleared, so the field
        // shows open when the screen starts.
        mSearchView = (SearchView) findViewById(R.id.cure_case_add_drug_search_view);
                    mSearchView.setIconifiedByDefault(true);
                    mSearchView.onActionViewExpanded();
                    mSearchView.setFocusable(false);
                    mSearchView.setBackgroundColor(Color.WHITE);

        mSearchView.clearFocus();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                if (mSearchView != null) {
                    mSearchView.clearFocus();
                    // The submitted text is sent as the keyword, limited to the id of the current
                    // category.
                    DiseaseAPI.drugKeywordList(mContext, drugCategoryInfo.getId(), query, new DialogCallback<LzyResponse<DrugItemList>>(CureCowCaseAddDrugActivity.this,true) {
                        @Override
                        public void onSuccess(LzyResponse<DrugItemList> responses, Call call, Response response) {

                            // A non-empty result replaces the rows and resets the adapter's
                            // selection before the redraw.
                            if (responses.info != null && responses.info.size() > 0) {

                                adapter.getDrugItemList().clear();
                                adapter.getDrugItemList().addAll(responses.info);
                                adapter.resetSelected();
                                adapter.notifyDataSetChanged();

                            } else {
                                adapter.getDrugItemList().clear();
                                if (responses.info != null) {
                                    adapter.getDrugItemList().addAll(responses.info);
                                }
                                adapter.resetSelected();
                                adapter.notifyDataSetChanged();
                            }

                        }
                    });
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only a fully cleared query sends a request, with an empty keyword. Typing does
                // not search until submit. Unlike submit, an empty response here leaves the
                // current rows in place.
                if (newText.length() < 1) {
                    DiseaseAPI.drugKeywordList(mContext, drugCategoryInfo.getId(), "", new DialogCallback<LzyResponse<DrugItemList>>(CureCowCaseAddDrugActivity.this,true) {
                        @Override
                        public void onSuccess(LzyResponse<DrugItemList> responses, Call call, Response response) {
                            if (responses.info != null && responses.info.size() > 0) {

                                adapter.getDrugItemList().clear();
                                adapter.getDrugItemList().addAll(responses.info);
                                adapter.resetSelected();
                                adapter.notifyDataSetChanged();

                            }
                        }
                    });
                }
                return true;
            }
        });

        mListView = (ListView) findViewById(R.id.cure_case_add_drug_list_view);

        // The adapter must exist before the initial request further down, because its callback
        // fills the adapter's list.
        adapter = new DrugItemAddListAdapter(this);

        mListView.setAdapter(adapter);


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The event carries a new category holding only the tapped drug, plus the id, name
                // and last-time index copied from the incoming category.
                DrugCategory drugCategory = new DrugCategory();
                // The position indexes the adapter's list, which is the list each search callback
                // clears and refills.
                DrugItem drugItem = adapter.getDrugItemList().get(position);

                List<DrugItem> itemList = new ArrayList<DrugItem>();
                itemList.add(drugItem);
                drugCategory.setDrugItem(itemList);

                drugCategory.setId(drugCategoryInfo.getId());
                drugCategory.setName(drugCategoryInfo.getName());
                drugCategory.setCauseIndexLastTime(drugCategoryInfo.getCauseIndexLastTime());

                EvenCureCowCaseAdd evenCureCowCaseAdd = new EvenCureCowCaseAdd();
                evenCureCowCaseAdd.drugCategory = drugCategory;
                // The activity sets no result, so a subscriber to EvenCureCowCaseAdd is the only
                // way the chosen drug leaves this screen.
                EventBus.getDefault().post(evenCureCowCaseAdd);

                finish();
            }
        });

        // A null keyword loads the whole category. If the response is empty the list stays empty.
        DiseaseAPI.drugKeywordList(mContext, drugCategoryInfo.getId(), null, new DialogCallback<LzyResponse<DrugItemList>>(mContext, true) {
            @Override
            public void onSuccess(LzyResponse<DrugItemList> responses, Call call, Response response) {
                if (responses.info != null && responses.info.size() > 0) {

                    adapter.getDrugItemList().clear();
                    adapter.getDrugItemList().addAll(responses.info);
                    adapter.resetSelected();
                    adapter.notifyDataSetChanged();

                }
            }
        });
    }

    /**
     * Returning true for every item, including unhandled ones, keeps any menu event from reaching
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:

                break;
        }

        return true;

    }

    /**
     * The title is set to the category name, and the back icon is set before the base class does
     * its own action-bar setup.
     */
    protected void setupActionBar(String operation) {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle(operation);
        super.setupActionBar();
    }
}
