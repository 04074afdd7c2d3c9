/*
 * Lists the offline groups kept in the local DAO and lets the user add and delete them; when
 * started with type 102 it lists the getLookCattlesList records instead. The type extra, read once
 * into Type, picks the DAO queries, the title, the menu label, the delete call and what the menu
 * action does. The list is reloaded from the DAO in onStart, so it reflects changes made in
 * screens opened from here once the user comes back. With type 0, tapping a group opens
 * OffLineListActivity for its id. With 102 the menu opens CattleScanActivity; with any other type
 * it shows a dialog that adds a named group.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.meadow.BaseActivity;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.GroupAdapter;
import com.android.meadow.app.bean.OffLineBean;
import com.android.meadow.util.AppUtil;
import com.android.meadow.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class OffLineActivity extends BaseActivity {

    private GroupAdapter groupAdapter;
    private ListView groupLv;
    /**
     * Backing list for groupAdapter; delete and add edit it in place, and it is then handed to the
     * adapter again.
     */
    private List<OffLineBean> offLineBeanList=new ArrayList<>();
    /**
     * Screen mode from the type extra, 0 when the extra is absent; 102 switches every branch below
     * to the look-cattles records.
     */
    private int Type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleOffset=45;
        Type=getIntent().getIntExtra("type",0);
        setContentView(R.layout.activity_off_line);
        groupLv = findViewById(R.id.group_lv);
        // DeleteClickListener reads the row's bean from the clicked view's tag, so the view it is
        // bound to must carry that bean as its tag.
        groupAdapter = new GroupAdapter(this,new DeleteClickListener(),Type);
        groupLv.setAdapter(groupAdapter);
        // Only type 0 opens a group's detail list; in the other modes a tap on a row does nothing
        // here.
        if(Type==0) {
            groupLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    OffLineBean offLineBean = (OffLineBean) parent.getItemAtPosition(position);
                    Intent intent = new Intent(OffLineActivity.this, OffLineListActivity.class);
                    intent.putExtra("extra:offline_name", offLineBean.name);
                    intent.putExtra("task_id", offLineBean.id);
                    startActivity(intent);
                }
            });
        }
        setupActionBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        List<OffLineBean> offLineList;
        if(Type==102)
        {
            offLineList = getAppContext().getDao().getLookCattlesList();
        }
        else {
            offLineList = getAppContext().getDao().getOffLineList();
        }
        if(!CollectionUtil.isEmpty(offLineList)){
            offLineBeanList.clear();
            offLineBeanList.addAll(offLineList);
        }
        groupAdapter.setDataSource(offLineBeanList);
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar=getActionBar();
        actionBar.setHomeButtonEnabled(true);
        if(Type==102)
        {
            actionBar.setTitle("数牛");
        }
        else
        {
            actionBar.setTitle("离线耳标");
        }
        actionBar.setIcon(R.drawable.ad_icon_back);
        super.setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add, menu);
        // The add menu item is reused; in mode 102 it is relabelled and starts a scan instead of
        // adding a group.
        if(Type==102)
        {
            menu.findItem(R.id.menu_next).setTitle("扫描");
        }
        return true;
    }

    class DeleteClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Removal relies on the bean's equals, so the tag has to match an element of
            // offLineBeanList for the row to disappear.
            OffLineBean offLineBean = (OffLineBean) v.getTag();
            offLineBeanList.remove(offLineBean);
            groupAdapter.setDataSource(offLineBeanList);
            // The in-memory row goes first and the DAO row second, with the same Type switch that
            // onStart uses for loading.
            if(Type==102)
            {
                getAppContext().getDao().deleteLookCattles(offLineBean.id);
            }
            else {
                getAppContext().getDao().deleteOffLine(offLineBean.id);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        else if (id == R.id.menu_next) {
            if(Type==102)
            {
                Intent intent=new Intent(this,CattleScanActivity.class);
                intent.putExtra("type",Type);
                startActivity(intent);
            }
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
                final View dialog_add_group = LayoutInflater.from(this).inflate(R.layout.dialog_add_group, null);
                final EditText et = dialog_add_group.findViewById(R.id.name_et);
                builder.setView(dialog_add_group);
                final AlertDialog dialog = builder.create();
                // Posted so the keyboard request runs after the dialog view is attached; onShow
                // below asks again once the dialog is on screen.
                dialog_add_group.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(et, 0);
                    }
                });
                dialog_add_group.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the name is checked, so a blank or
                        // whitespace-only name just closes it without adding anything.
                        dialog.dismiss();
                        String name = et.getText().toString().trim();
                        if (TextUtils.isEmpty(name)) {
                            return;
                        }
                        OffLineBean offLineBean = new OffLineBean();
                        offLineBean.name = name;
                        getAppContext().getDao().addOffLine(offLineBean);
                        // The list is reloaded from getOffLineList rather than having the new bean
                        // appended, so the rows take whatever ids and order the DAO returns.
                        offLineBeanList.clear();
                        List<OffLineBean> offLineList = getAppContext().getDao().getOffLineList();
                        if (!CollectionUtil.isEmpty(offLineList)) {
                            offLineBeanList.addAll(offLineList);
                        }
                        groupAdapter.setDataSource(offLineBeanList);
                    }
                });
                dialog_add_group.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtil.hideSoftInput(v);
                        dialog.dismiss();
                    }
                });
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // Puts the cursor after any text already in the field.
                        et.setSelection(et.getText().toString().length());
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
                dialog.show();
            }
        }
        return true;
    }


}
