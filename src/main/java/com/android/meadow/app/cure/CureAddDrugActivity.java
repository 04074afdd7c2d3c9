/*
 * Builds up the local drug list one drug at a time. Picking a drug takes three steps: a category
 * dialog starts CureCowCaseAddDrugActivity, the drug picked there comes back through the EventBus
 * to onDrugPicked, and a spec request for it fills specList. The spec dialog then sets the spec on
 * drugItem. addDrug checks the drug, spec and dose, merges the drug into the stored list and
 * resets the form. drugItem, specList and selectedCategory are shared by these steps, so the spec
 * dialog and addDrug do nothing until a drug has arrived.
 */
package com.android.meadow.app.cure;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.api.CommonAPI;
import com.android.meadow.app.DictionaryHelper;
import com.android.meadow.app.Event.EvenCureCowCaseAdd;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.SpecBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Dictionary;
import com.android.meadow.app.data.DrugCategory;
import com.android.meadow.app.data.DrugItem;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Adds drugs with their spec and dose to the treatment case being created. The drugs chosen are
 * kept in the local drug list (Dao cure_durg_list), which CureCowCaseAddActivity reads back when
 * it returns to the front. A drug is picked by category, then in CureCowCaseAddDrugActivity, which
 * posts it back as EvenCureCowCaseAdd.
 */
public class CureAddDrugActivity extends AppBaseActivity {
    private TextView drugNameText;
    private TextView specText;
    private EditText doseText;
    private ListView mListView;
    private DrugItemSelectedListAdapter adapter;
    /**
     * The category passed in as "DRUG_CATEGORY" by the case screen; may be null. Only its last
     * cause index is carried on.
     */
    private DrugCategory drugCategoryInfo;
    /**
     * Read when the activity is built; the 确定 handler casts each entry back to Dictionary, so
     * every entry must be one.
     */
    private CharSequence[] DRUG_CATEGORY = DictionaryHelper.get().getDrugCategories();
    /**
     * Index into DRUG_CATEGORY; starting at 0, the dialog first opens with the first category
     * checked.
     */
    private int selectedCategory = 0;
    /**
     * Null until onDrugPicked sets it and again after each addDrug, which is what the "请选择药品"
     * checks test.
     */
    private DrugItem drugItem;
    /**
     * Empty means the current drug is treated as having no specs, both in the spec dialog and in
     * addDrug's spec check.
     */
    private List<SpecBean> specList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cure_add_drug);
        setupActionBar();
        EventBus.getDefault().register(this);
        // Null when the screen was opened without a category; the 确定 handler checks for that.
        drugCategoryInfo = (DrugCategory) getIntent().getSerializableExtra("DRUG_CATEGORY");

        mListView = (ListView) findViewById(R.id.list_drug);
        adapter = new DrugItemSelectedListAdapter(this, "CureAddDrugActivity");
        // Shows the drugs already stored, so earlier additions appear when the screen opens.
        adapter.setDrugItemList(getAppContext().getDao().getDrugItemList());
        mListView.setAdapter(adapter);
        // Gives the list a fixed height that fits all of its rows.
        setListViewHeight(mListView);

        drugNameText = (TextView) findViewById(R.id.tv_drug_name);
        specText = (TextView) findViewById(R.id.tv_drug_spec);
        doseText = (EditText) findViewById(R.id.drug_num);

        findViewById(R.id.layout_drug_name).setOnClickListener(new View.OnClickListener() {
            // The pending choice; only 确定 makes it the selected category.
            private int tempSelect = 0;

            @Override
            public void onClick(View v) {
                // Reset on every opening, so 取消 or dismissing the dialog leaves selectedCategory
                // unchanged.
                tempSelect = selectedCategory;
                new AlertDialog.Builder(CureAddDrugActivity.this)
                        .setTitle("请选择药品种类")
                        .setIcon(android.R.drawable.ic_menu_more)
                        .setSingleChoiceItems(DRUG_CATEGORY, selectedCategory, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tempSelect = which;
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedCategory = tempSelect;
                                Dictionary d = (Dictionary) DRUG_CATEGORY[selectedCategory];
                                // A fresh category carrying only id, name and the carried-over
                                // cause index is what the picker screen receives.
                                DrugCategory category = new DrugCategory();
                                category.setId(d.getId());
                                category.setName(d.getName());
                                if (drugCategoryInfo != null) {
                                    category.setCauseIndexLastTime(drugCategoryInfo.getCauseIndexLastTime());
                                }
                                // The pick comes back as an EvenCureCowCaseAdd event to
                                // onDrugPicked, not through onActivityResult.
                                Intent intent = new Intent(CureAddDrugActivity.this, CureCowCaseAddDrugActivity.class);
                                intent.putExtra("DRUG_CATEGORY", category);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create().show();
            }
        });

        findViewById(R.id.layout_drug_spec).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drugItem == null) {
                    ToastUtil.show(mContext, "请选择药品");
                    return;
                }
                if (specList.isEmpty()) {
                    ToastUtil.show(mContext, "该药品无规格");
                    return;
                }
                CharSequence[] names = new CharSequence[specList.size()];
                for (int i = 0; i < specList.size(); i++) {
                    names[i] = specList.get(i).getSpecName();
                }
                new AlertDialog.Builder(CureAddDrugActivity.this)
                        .setTitle("请选择规格")
                        .setIcon(android.R.drawable.ic_menu_more)
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SpecBean spec = specList.get(which);
                                // Written onto drugItem itself, which addDrug reads for both its
                                // spec check and the stored row.
                                drugItem.setSpec(spec.getSpec());
                                drugItem.setSpecName(spec.getSpecName());
                                specText.setText(spec.getSpecName());
                            }
                        })
                        .create().show();
            }
        });

        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDrug();
            }
        });
    }

    /**
     * Stores the chosen drug with its dose. The same drug with the same spec already in the list
     * gets the new dose added to it instead of a second row.
     */
    private void addDrug() {
        if (drugItem == null) {
            ToastUtil.show(mContext, "请选择药品");
            return;
        }
        // A spec is required only when the drug has specs to choose from.
        if (!specList.isEmpty() && TextUtils.isEmpty(drugItem.getSpec())) {
            ToastUtil.show(mContext, "请选择规格");
            return;
        }
        int dose;
        try {
            // Non-numbers, an empty field and values beyond the int range all throw and become 0,
            // which the next check rejects; "3 " trims to 3.
            dose = Integer.valueOf(doseText.getText().toString().trim());
        } catch (NumberFormatException e) {
            dose = 0;
        }
        if (dose <= 0) {
            ToastUtil.show(mContext, "请输入用量");
            return;
        }
        // The local list matches rows by id and spec, so a drug without specs is kept under "".
        if (drugItem.getSpec() == null) {
            drugItem.setSpec("");
        }
        // Finds a stored row with the same id and spec; a different spec of the same drug gets a
        // row of its own.
        List<DrugItem> same = getAppContext().getDao().getDrugItemList(drugItem.getId(), drugItem.getSpec());
        if (same.isEmpty()) {
            drugItem.setDose(dose);
            getAppContext().getDao().addDrugItem(drugItem);
        } else {
            // For example, a stored dose of 2 plus a new 3 is saved as 5; the update passes
            // drugItem, which now holds the total.
            drugItem.setDose(same.get(0).getDose() + dose);
            getAppContext().getDao().upDrugItem(drugItem);
        }

        // Drops the reference to the stored item so later picks and spec choices cannot change it,
        // and clears the form for the next drug.
        drugItem = null;
        specList = new ArrayList<>();
        drugNameText.setText("请选择");
        specText.setText("请选择");
        doseText.setText("");

        // Reloads from storage so a merged dose shows its new total, then resizes the list for the
        // added row.
        adapter.setDrugItemList(getAppContext().getDao().getDrugItemList());
        adapter.notifyDataSetChanged();
        setListViewHeight(mListView);
    }

    /**
     * The drug picked in CureCowCaseAddDrugActivity; its specs are fetched for the spec choice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrugPicked(EvenCureCowCaseAdd even) {
        // An event without a drug leaves the current choice as it is.
        if (even.drugCategory == null || even.drugCategory.getDrugItem() == null
                || even.drugCategory.getDrugItem().isEmpty()) {
            return;
        }
        // Only the first drug of the event is used.
        drugItem = even.drugCategory.getDrugItem().get(0);
        // Clears any spec the item already carries, so one must be chosen from the list fetched
        // below.
        drugItem.setSpec(null);
        drugItem.setSpecName(null);
        drugNameText.setText(drugItem.getName());
        specText.setText("请选择");
        // Emptied before the request so that, until it returns, the previous drug's specs cannot
        // be offered.
        specList = new ArrayList<>();
        CommonAPI.getSpecList(this, drugItem.getId(), new DialogCallback<LzyResponse<List<SpecBean>>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<List<SpecBean>> response, Call call, Response rawResponse) {
                // A response with no info keeps the empty list, and the drug counts as having no
                // specs.
                if (response.info != null) {
                    specList = response.info;
                }
                if (specList.isEmpty()) {
                    specText.setText("无");
                }
            }
        });
    }

    /**
     * Sizes the list to show every row: the row heights plus the dividers between them.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // measure(0, 0) lets each row take its own wanted height; three rows of 60 with a divider
        // of 1 give 60*3 + 1*2 = 182.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Math.max keeps zero rows at height 0 rather than minus one divider.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        listView.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep calling
        // onDrugPicked on a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
        actionBar.setTitle("添加药品");
        super.setupActionBar();
    }
}
