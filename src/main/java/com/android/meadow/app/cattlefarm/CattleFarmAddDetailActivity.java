/*
 * Collects the contact, phone, address and partner firm for a new cattle farm, writes them into
 * the Meadow received under the "MEADOW" extra, and submits it through CommonAPI.addCustFarm. The
 * partner firms come from JSON cached in the "AD-" preferences under "COLLECTIVE_FIRM". The picker
 * dialog stores the chosen row in selectedDisease, and collectData later turns that row into the
 * farm's customId. Confirm checks the firm and then each text field in turn, stopping at the first
 * empty one. On success it opens the finish screen and closes this one, while cancel asks before
 * calling backToMain.
 */
package com.android.meadow.app.cattlefarm;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.meadow.api.CommonAPI;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.CollectiveFirmBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Meadow;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.CollectionUtil;
import com.android.meadow.util.GsonUtil;
import com.android.meadow.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CattleFarmAddDetailActivity extends AppBaseActivity
{
    /**
     * Index into custInfos of the confirmed partner firm. It is -1 until OK is pressed in the
     * picker, and passing -1 to setSingleChoiceItems shows no row checked. In this code
     * collectiveFirmTv gets text only in the OK handler, together with this index, so the confirm
     * check on that text keeps collectData from indexing with -1.
     */
    private int selectedDisease = -1;
    private EditText contactName;
    private EditText phoneWork;
    private EditText address;
    private TextView collectiveFirmTv;
    /**
     * Partner firms in the order shown in the picker. The picker checks this with
     * CollectionUtil.isEmpty and shows a contact-the-admin toast instead of opening.
     */
    private List<CollectiveFirmBean> custInfos;
    private Button cancelButton;
    private Button confirmButton;

    /**
     * Farm record from the previous screen. collectData fills in the contact details and customId,
     * then it is sent to addCustFarm.
     */
    private Meadow meadow;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cattle_farm_add_detail);
        meadow = (Meadow) getIntent().getSerializableExtra("MEADOW");

        // The default "" applies when no firm list has been cached yet.
        String json = getSharedPreferences("AD-", Context.MODE_PRIVATE).getString("COLLECTIVE_FIRM", "");
        custInfos = GsonUtil.parseList(json, new TypeToken<List<CollectiveFirmBean>>()
        {
        }.getType());

        contactName = (EditText) findViewById(R.id.meadow_add_contact);
        phoneWork = (EditText) findViewById(R.id.meadow_add_phonework);
        address = (EditText) findViewById(R.id.meadow_add_address);
        collectiveFirmTv = (TextView) findViewById(R.id.collective_firm_tv);

        findViewById(R.id.collective_firm_layout).setOnClickListener(new View.OnClickListener()
        {
            // The row tapped in the open dialog. Each opening resets it to the confirmed firm, or
            // to 0 when none is confirmed, so pressing OK before tapping anything picks the first firm.
            private int tempSelect = 0;


            @Override
            public void onClick(View view)
            {
                if (CollectionUtil.isEmpty(custInfos))
                {
                    ToastUtil.show(mContext, "请联系管理员添加合作企业");
                    return;
                }

                // Labels are built in list order, so a dialog row index is also the index into
                // custInfos.
                final String[] strings = new String[custInfos.size()];
                for (int i = 0; i < custInfos.size(); i++)
                {
                    strings[i] = custInfos.get(i).name;
                }
                tempSelect = Math.max(selectedDisease, 0);
                AlertDialog d = new AlertDialog.Builder(mContext)
                        .setTitle("请选择合作企业")
                        .setIcon(android.R.drawable.ic_menu_more)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Only OK commits the choice. For example, with firm 2 confirmed,
                                // tapping row 0 and then cancelling leaves selectedDisease at 2
                                // and the label unchanged.
                                selectedDisease = tempSelect;
                                collectiveFirmTv.setText(strings[selectedDisease]);
                                Toast.makeText(CattleFarmAddDetailActivity.this, strings[selectedDisease], Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setSingleChoiceItems(strings, selectedDisease, new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // A tap only records a tentative row; nothing changes until OK.
                                tempSelect = which;
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                            }
                        }).create();
                d.show();
            }
        });


        cancelButton = (Button) findViewById(R.id.meadow_add_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Leaving the form asks first, because the typed values are discarded.
                AlertDialog d = new AlertDialog.Builder(CattleFarmAddDetailActivity.this)
                        .setTitle("放弃添加")
                        .setIcon(android.R.drawable.ic_menu_more)
                        .setMessage("是否放弃添加新牛场？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Leaves through backToMain; nothing is sent to the server.
                                backToMain();
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                            }
                        }).create();
                d.show();
            }
        });

        confirmButton = (Button) findViewById(R.id.meadow_add_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The firm is checked first because collectData looks up custInfos with
                // selectedDisease, which must already be a real row.
                if (TextUtils.isEmpty(collectiveFirmTv.getText().toString().trim()))
                {
                    ToastUtil.show(mContext, "请选择合作企业");
                    return;
                }
                if ("".equals(contactName.getText().toString().trim()))
                {
                    // Focus moves to the first empty field, so the user can type into it directly
                    // after the toast.
                    contactName.clearFocus();
                    contactName.requestFocus();
                    Toast.makeText(getApplicationContext(), "请输入联系人！", Toast.LENGTH_LONG).show();
                    return;
                }
                if ("".equals(phoneWork.getText().toString().trim()))
                {
                    phoneWork.clearFocus();
                    phoneWork.requestFocus();
                    Toast.makeText(getApplicationContext(), "请输入联系电话！", Toast.LENGTH_LONG).show();
                    return;
                }
                if ("".equals(address.getText().toString().trim()))
                {
                    address.clearFocus();
                    address.requestFocus();
                    Toast.makeText(getApplicationContext(), "请输入地址！", Toast.LENGTH_LONG).show();
                    return;
                }

                // Must run before addCustFarm so the request carries the typed values. When meadow
                // is null, collectData does nothing.
                collectData();

                CommonAPI.addCustFarm(mContext, meadow, new DialogCallback<LzyResponse<Object>>(CattleFarmAddDetailActivity.this, true)
                {


                    @Override
                    public void onSuccess(LzyResponse<Object> objectLzyResponse, Call call, Response response)
                    {
                        // Runs only on success. Finishing here keeps Back from returning to the
                        // submitted form.
                        Intent exitIntent = new Intent(CattleFarmAddDetailActivity.this, CattleFarmAddFinishActivity.class);
                        startActivity(exitIntent);
                        finish();
                    }
                });


            }
        });

        setupActionBar();
        // Typing starts in the contact field.
        contactName.requestFocus();
    }

    @Override
    protected void setupActionBar()
    {
        final ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("牛场信息");

        super.setupActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Home closes the screen without the discard prompt that cancel shows. Every item reports
        // as handled.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return true;
    }

    private void collectData()
    {
        if (meadow == null)
            return;

        meadow.setContactName(contactName.getText().toString());
        meadow.setPhoneWork(phoneWork.getText().toString());
        meadow.setAddress(address.getText().toString());
        // The row picked in the dialog decides which firm id the farm is linked to.
        meadow.customId = custInfos.get(selectedDisease).id;
    }
}
