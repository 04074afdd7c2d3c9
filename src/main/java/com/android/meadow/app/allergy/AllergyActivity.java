/*
 * Builds one allergy record and submits it with the cattle queued in the local AllergyCattle
 * table. Picking a drug category in a single-choice dialog fetches that category's drugs and opens
 * AllergyDrugListActivity. The chosen drug comes back through onActivityResult, where it is set on
 * the record and saved through SysUtils under the key "ALLERGY". The next menu item reads that
 * saved record back rather than the field, adds the remark and the cattle loaded in onCreate, and
 * posts it. On success it empties the local cattle table, posts an EvenSuccess event and returns
 * to the main screen.
 */
package com.android.meadow.app.allergy;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.meadow.api.CattleApi;
import com.android.meadow.api.DiseaseAPI;
import com.android.meadow.app.DBHelper;
import com.android.meadow.app.DictionaryHelper;
import com.android.meadow.app.Event.EvenSuccess;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Dictionary;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.SysUtils;
import com.android.meadow.util.ToastUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AllergyActivity extends AppBaseActivity {

  /**
   * Each element is a Dictionary, and the code casts it back to read its id. The array is built
   * once, when the activity object is constructed.
   */
  private CharSequence[] DRUG_CATEGORY = DictionaryHelper.get().getDrugCategories();

  /**
   * Index into DRUG_CATEGORY of the committed choice; 0 preselects the first category the first
   * time the dialog opens.
   */
  private int selectedCategory = 0;

  private View medicineCategoryLayout;

  private TextView causeText;

  private EditText comment;

  private AllergyRecord allergyRecord;

  private List<AllergyCattle> allergyCattleList;

  private Dao dao;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_allergy_add);
    setupActionBar();

    causeText = (TextView) findViewById(R.id.allergy_add_text_medicine_category);
    comment = (EditText) findViewById(R.id.allergy_add_edit_comment);
    // Limits the remark to 50 characters.
    comment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});

    medicineCategoryLayout = (View) findViewById(R.id.allergy_add_layout_medicine_category);
    medicineCategoryLayout.setOnClickListener(new View.OnClickListener() {
      // Holds the radio choice until the positive button commits it, so cancelling leaves
      // selectedCategory unchanged. Each opening resets it to selectedCategory.
      private int tempSelect = 0;

      @Override
      public void onClick(View v) {
        tempSelect = selectedCategory;
        new AlertDialog.Builder(AllergyActivity.this)
                .setTitle("请选择药品种类")
                .setIcon(android.R.drawable.ic_menu_more)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    // Commits the radio choice, then requests that category's drugs. The list
                    // screen is started with request code 0, which onActivityResult checks.
                    selectedCategory = tempSelect;
                    DiseaseAPI.drugList(mContext, ((Dictionary) DRUG_CATEGORY[selectedCategory]).getId(),
                            new DialogCallback<LzyResponse<AllergyDrugList>>(mContext, true) {

                      @Override
                      public void onSuccess(LzyResponse<AllergyDrugList> response, Call call, Response rawresponse) {
                        Intent intent = new Intent(AllergyActivity.this, AllergyDrugListActivity.class);
                        intent.putParcelableArrayListExtra("ALLERGY_DRUG_LIST", response.info);
                        startActivityForResult(intent, 0);
                      }

                            });
                  }
                }).setSingleChoiceItems(DRUG_CATEGORY, selectedCategory,
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    tempSelect = which;
                  }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
        })
                .create()
                .show();
      }
    });

    // A record passed in by the caller is kept; refill restores only its remark into the form.
    allergyRecord = (AllergyRecord) getIntent().getSerializableExtra("ALLERGY_RECORD");
    if (allergyRecord == null) {
      allergyRecord = new AllergyRecord();
    }
    else {
      refill();
    }

    // If queryForAll throws, the list stays this empty one, so the submit step never sees null.
    allergyCattleList = new ArrayList<>();
    dao = DBHelper.getDAO(mContext, AllergyCattle.class);
    try {
      allergyCattleList = dao.queryForAll();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.activity_next_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // Handle item selection
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
      case R.id.menu_next:
        // The label still shows the placeholder "请选择" until onActivityResult replaces it with a
        // drug name. That means no drug has been picked yet.
        if ("请选择".equals(causeText.getText().toString().trim())) {
          causeText.clearFocus();
          causeText.requestFocus();
          ToastUtil.show(this, "请选择过敏药物！");
          return false;
        }
        // Submission uses the record saved by collectData, not the in-memory one. A null read
        // stops the submit here.
        allergyRecord = (AllergyRecord) SysUtils.readObj("ALLERGY");
        if (allergyRecord == null) {
          Toast.makeText(this, "无法提交空数据", Toast.LENGTH_LONG).show();
          return false;
        }
        allergyRecord.setRemark(comment.getText().toString());

        // Uses the cattle list read once in onCreate; rows added to the table later are not
        // included until the activity is recreated.
        allergyRecord.setCattles(allergyCattleList);

        CattleApi.cattleApiCattleSaveAllergy(this, allergyRecord,
                new DialogCallback<LzyResponse<String>>(this, true) {

                  @Override
                  public void onSuccess(LzyResponse<String> stringLzyResponse, Call call, Response response) {
                    // Database cleanup, event posting and navigation are run on the UI thread.
                    AllergyActivity.this.runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                        Dao dao = DBHelper.getDAO(mContext, AllergyCattle.class);
                        try {
                          // Deletes every queued cattle row so the next record starts with none.
                          // If this throws, the rows stay and the event and navigation still run.
                          dao.delete(dao.queryForAll());
                        } catch (SQLException e) {
                          e.printStackTrace();
                        }
                        EventBus.getDefault().post(new EvenSuccess("提交成功"));
                        backToMain();
                      }
                    });
                  }
                }
        );
        return true;

      default:
        // Any other item is reported as handled.
        return true;
    }
  }

  /**
   * Saves the record under the same "ALLERGY" key that the submit step reads back.
   */
  private void collectData() {
    SysUtils.saveObj("ALLERGY", allergyRecord);
  }

  @Override
  protected void setupActionBar() {
    ActionBar actionBar = this.getActionBar();
    actionBar.setHomeButtonEnabled(true);
    actionBar.setIcon(R.drawable.ad_icon_back);
    actionBar.setTitle("添加药物");
    titleOffset = 45;
    super.setupActionBar();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // Request code 0 matches the drug-list screen started from the category dialog; cancelled or
    // other results are ignored.
    if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
      AllergyDrug drug = (AllergyDrug) intent.getSerializableExtra("ALLERGY_DRUG");
      causeText.setText(drug.getName());
      // The record's drug list holds only the last drug picked, replaced on each pick.
      AllergyDrugList drugList=new AllergyDrugList();
      drugList.add(drug);
      allergyRecord.setDrug(drugList);
      this.collectData();
    }
  }

  private void refill() {
    comment.setText(allergyRecord.getRemark());
  }


  /**
   * Linear search that returns the name of the first item whose id equals id, or "" if none does.
   * For example, with items whose ids are "1" and "2", id "2" returns the second item's name.
   */
  private String findDictionaryItem(String id, CharSequence[] items) {
    String itemName = "";
    for (int i = 0; i < items.length; i++) {
      if (id.equals(((Dictionary) items[i]).getId())) {
        itemName = ((Dictionary) items[i]).getName();
        break;
      }
    }
    return itemName;
  }

}
