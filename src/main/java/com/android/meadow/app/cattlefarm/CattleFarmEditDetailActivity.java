/*
 * Edits the contact name, work phone, address and disabled flag of one farm record received in the
 * launching intent under the key "MEADOW". The single meadow field is both the source of the
 * initial view values (refill) and the object that is overwritten (collectData) and sent by
 * CommonAPI.updateCustFarm. Cancel asks for confirmation before leaving. Confirm checks that the
 * three text fields are not blank, then sends the update. On success it opens the finish screen
 * and closes this one.
 */
package com.android.meadow.app.cattlefarm;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.android.meadow.api.CommonAPI;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Meadow;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class CattleFarmEditDetailActivity extends AppBaseActivity {
    /**
     * Holds whatever the intent carried. If the extra is absent it stays null, refill and
     * collectData then do nothing, and null is what reaches updateCustFarm.
     */
    private Meadow meadow;

    private EditText contactName;
    private EditText phoneWork;
    private EditText address;
    private CheckBox disableMeadow;

    private Button cancelButton;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cattle_farm_edit_detail);

        // getSerializableExtra returns null when the key is missing, and the cast throws
        // ClassCastException if the stored object is not a Meadow.
        meadow = (Meadow)getIntent().getSerializableExtra("MEADOW");

        contactName = (EditText)findViewById(R.id.meadow_edit_contact);
        phoneWork = (EditText)findViewById(R.id.meadow_edit_phonework);
        address = (EditText)findViewById(R.id.meadow_edit_address);
        disableMeadow = (CheckBox)findViewById(R.id.meadow_edit_disable);

        cancelButton = (Button)findViewById(R.id.meadow_edit_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the positive button leaves, through the inherited backToMain; the negative
                // listener is empty, so choosing it just dismisses the dialog and keeps the edits.
                new AlertDialog.Builder(CattleFarmEditDetailActivity.this).setTitle("放弃编辑").setIcon(android.R.drawable.ic_menu_more)
                        .setMessage("是否取消编辑牛场信息？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                backToMain();
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).create().show();
            }
        });
        confirmButton = (Button)findViewById(R.id.meadow_edit_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in a fixed order (contact, phone, address), and only the
                // first blank one gets focus and a toast. Because of trim(), a field holding only
                // spaces counts as blank. Nothing is sent until all three pass.
                if("".equals(contactName.getText().toString().trim())) {
                    contactName.clearFocus();
                    contactName.requestFocus();
                    Toast.makeText(getApplicationContext(), "请输入联系人！", Toast.LENGTH_LONG).show();
                } else if ("".equals(phoneWork.getText().toString().trim())) {
                    phoneWork.clearFocus();
                    phoneWork.requestFocus();
                    Toast.makeText(getApplicationContext(), "请输入联系电话！", Toast.LENGTH_LONG).show();
                } else if ("".equals(address.getText().toString().trim())) {
                    address.clearFocus();
                    address.requestFocus();
                    Toast.makeText(getApplicationContext(), "请输入地址！", Toast.LENGTH_LONG).show();
                } else {
                    // This must run before the request so the record carries the edited values. It
                    // stores the untrimmed text, so " abc " passes the check above and is sent
                    // with its spaces.
                    collectData();
                    // Only onSuccess is overridden, so on a failed request this screen stays open
                    // with the user's edits still in the views.
                    CommonAPI.updateCustFarm(mContext, meadow, new DialogCallback<LzyResponse<Map<String, Object>>>(mContext, true) {
                        @Override
                        public void onSuccess(LzyResponse<Map<String, Object>> mapLzyResponse, Call call, Response response) {
                            Intent intent = new Intent(CattleFarmEditDetailActivity.this,CattleFarmEditFinishActivity.class);
                            startActivity(intent);
                            // Closing the form here means going back from the finish screen does
                            // not return to the already-submitted edit form.
                            finish();
                        }
                    });
                }
            }
        });
        // This has to come after the findViewById calls above, since it writes into those views.
        refill();
        setupActionBar();
    }

    /**
     * This relies on the theme providing an action bar, because getActionBar returns null when
     * there is none. The icon and title are set before the inherited setup runs.
     */
    protected void setupActionBar() {
        ActionBar menuBar = getActionBar();
        menuBar.setHomeButtonEnabled(true);
        menuBar.setIcon(R.drawable.ad_icon_back);
        menuBar.setTitle("更新牛场信息");
        super.setupActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button closes the form directly, without the confirmation the cancel button
        // shows. Every item returns true, so the superclass never sees menu selections.
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * This copies the views into the shared record, skipping the copy when no record was passed.
     * The checkbox state maps directly onto the disabled flag.
     */
    private void collectData() {
        if(meadow != null) {
            meadow.setContactName(contactName.getText().toString());
            meadow.setPhoneWork(phoneWork.getText().toString());
            meadow.setAddress(address.getText().toString());
            meadow.setDisabled(disableMeadow.isChecked());
        }
    }

    /**
     * This is the reverse of collectData: it loads the record's current values into the views so
     * the user edits existing data rather than empty fields.
     */
    private void refill() {
        if(meadow != null) {
            contactName.setText(meadow.getContactName());
            phoneWork.setText(meadow.getPhoneWork());
            address.setText(meadow.getAddress());
            disableMeadow.setChecked(meadow.isDisabled());
        }
    }
}
