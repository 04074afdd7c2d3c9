/*
 * Lets the user pick a vaccine on another screen, enter a dose and add it to a locally stored list
 * shown below. Picking happens in AntiEpidemicVaccineCategoryActivity, and the choice comes back
 * as an EvenAntiEpidemic event handled on the main thread, which sets vaccine and shows its first
 * item's name. Confirming stores that first VaccineItem with the entered dose through the DAO,
 * reloads the whole list from the DAO and stretches the ListView to fit its rows. The activity
 * registers with the EventBus in onCreate and unregisters in onDestroy.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.BaseActivity;
import com.android.meadow.app.Event.EvenAntiEpidemic;
import com.android.meadow.app.R;
import com.android.meadow.app.antiepidemic.AntiEpidemicVaccineCategoryActivity;
import com.android.meadow.app.antiepidemic.Vaccine;
import com.android.meadow.app.antiepidemic.VaccineItem;
import com.android.meadow.app.antiepidemic.VaccineItemSelectedListAdapter;
import com.android.meadow.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddAntiEpidemicDrugActivity extends BaseActivity {
    private TextView tv_drug_name;
    private EditText drug_num;
    /**
     * Last vaccine chosen; it stays null until an event arrives or the picker is opened with a
     * disease index, and while null the confirm button only shows a toast.
     */
    private Vaccine vaccine;
    private CharSequence[] DISEASE_LIST;
    private int selectedDisease = -1; //病因的索引
    private List<VaccineItem> lists = new ArrayList<>();
    private ListView mListView;
    private VaccineItemSelectedListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setContentView(R.layout.activity_add_drug);
       // Registration must happen before the picker can post its event; it is paired with the
       // unregister call in onDestroy.
       EventBus.getDefault().register(this);
        mListView = (ListView) findViewById(R.id.list_drug);
        adapter = new VaccineItemSelectedListAdapter(this, "AddAntiEpidemicDrugActivity");
        // Loads the stored vaccines, so entries added earlier appear as soon as the screen opens.
        lists=getAppContext().getDao().getVaccineList();
        adapter.setVaccineItemList(lists);
        mListView.setAdapter(adapter);
        // Hides the disinfect type section of this layout.
        findViewById(R.id.max_layout_disinfect_type).setVisibility(View.GONE);

        tv_drug_name = (TextView) findViewById(R.id.tv_drug_name);
        findViewById(R.id.layout_drug_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddAntiEpidemicDrugActivity.this,
                        AntiEpidemicVaccineCategoryActivity.class);
                // When a disease index is set, it is saved on the vaccine through
                // setCauseIndexLastTime, and a Vaccine is created first if none exists; the extra
                // may still carry null.
                if (selectedDisease != -1) {
                    if (vaccine == null) {
                        vaccine = new Vaccine();
                    }
                    vaccine.setCauseIndexLastTime(selectedDisease);
                }
                intent.putExtra("VACCINE_ITEM_LIST", vaccine);
                startActivity(intent);
            }
        });
        drug_num = (EditText) findViewById(R.id.drug_num);
        findViewById(R.id.death_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A vaccine must be chosen before the dose is checked; any non-empty text counts
                // as a dose and is never parsed as a number.
                if (vaccine == null) {
                    ToastUtil.show(mContext, "请选择药品");
                } else if (drug_num.getText().toString().length() < 1) {
                    ToastUtil.show(mContext, "请输入用量");
                } else {
                    // Only the first VaccineItem of the chosen vaccine is stored, and that same
                    // item object receives the dose.
                    VaccineItem item = vaccine.getVaccineItem().get(0);

                    item.setDose(drug_num.getText().toString());

                    // The input is cleared after the dose has been read, ready for the next entry.
                    drug_num.setText("");
                    getAppContext().getDao().addVaccine(item);

                    // Reloads from the DAO instead of appending to lists, so the view shows
                    // exactly what is stored.
                    lists=getAppContext().getDao().getVaccineList();

                    adapter.setVaccineItemList(lists);
                    mListView.setAdapter(adapter);
                    // Recomputes the height after the adapter is refilled, so it covers every row
                    // including the new one.
                    setListViewHeight(mListView);
                }
            }
        });
    }

    /**
     * Fixes the ListView height to the sum of every row's measured height plus the dividers
     * between rows; a null adapter leaves it unchanged.
     */
    public void setListViewHeight(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes an UNSPECIFIED spec in both directions, so each row reports its
            // natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The divider count is rows minus one, never below zero: 3 rows of 60px with 2px dividers
        // give 180 + 2*2 = 184, and an empty list gives 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        listView.setLayoutParams(params);
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("添加药品");
        super.setupActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home icon closes the screen; every other item is still reported as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering lets the bus drop its reference to this finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it updates a view; it replaces the current vaccine and shows
     * the name of its first item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(EvenAntiEpidemic e) {
        this.vaccine = e.vaccine;
        tv_drug_name.setText(vaccine.getVaccineItem().get(0).getName());
    }

}
