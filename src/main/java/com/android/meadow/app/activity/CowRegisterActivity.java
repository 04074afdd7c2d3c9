/*
 * Keeps a list of scanned RFID ear-tag strings that survives restarts by saving it as JSON in
 * shared preferences under "rfid_list". onCreate restores that list into rfidList and shows it
 * through the adapter. The scan button opens CowRegisterScanActivity with request code 1, and
 * onActivityResult appends the returned "rfid" extra if it is new, then saves the whole list
 * again. The clear button empties both the list and the stored value. The copy button puts every
 * shown tag on the clipboard, one per line.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.meadow.app.R;
import com.android.meadow.app.adapter.RfidAdapter;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.util.GsonUtil;
import com.android.meadow.util.SharedPreferencesUtil;
import com.android.meadow.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CowRegisterActivity extends AppBaseActivity {

    private ListView registerLv;

    /**
     * Working copy of the stored tags in scan order; onActivityResult keeps out duplicates, and
     * the same instance is handed back to the adapter after each change.
     */
    public List<String> rfidList = new ArrayList<>();

    private RfidAdapter rfidAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cow_register);

        registerLv = (ListView) findViewById(R.id.register_lv);

        rfidAdapter = new RfidAdapter(this);

        registerLv.setAdapter(rfidAdapter);

        findViewById(R.id.scan_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CowRegisterActivity.this, CowRegisterScanActivity.class);
                // Request code 1 must match the case in onActivityResult, or the returned tag is
                // ignored.
                startActivityForResult(intent, 1);
            }
        });

        findViewById(R.id.clean_all_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rfidList.clear();
                rfidAdapter.setDataSource(rfidList);
                // An empty stored string makes onCreate skip parsing, so this leaves nothing to
                // restore on the next start.
                SharedPreferencesUtil.getInstance(CowRegisterActivity.this).putString("rfid_list", "");
            }
        });

        findViewById(R.id.copy_all_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuffer sb = new StringBuffer();

                // Reads the adapter's data rather than rfidList; for tags "A" and "B" the buffer
                // holds "A\nB\n", and trim drops the trailing newline to give "A\nB".
                for (String data : rfidAdapter.getDataSource()) {
                    sb.append(data).append("\n");
                }

                ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                manager.setText(sb.toString().trim());
                ToastUtil.show(CowRegisterActivity.this, "复制成功！");
            }
        });

        // Restores the saved list; when nothing has been stored or the list was cleared, the list
        // starts empty.
        String rfidListString = SharedPreferencesUtil.getInstance(this).getString("rfid_list");
        if (!TextUtils.isEmpty(rfidListString)) {
            List<String> rfids = GsonUtil.parseList(rfidListString, new TypeToken<List<String>>() {
            }.getType());
            rfidList.addAll(rfids);
            rfidAdapter.setDataSource(rfidList);
        }

        setupActionBar();
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("牛耳标登记薄");
        super.setupActionBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String rfid = data.getStringExtra("rfid");
                    // The String equals check stops a rescanned tag from being added twice; the
                    // stored JSON is rewritten only when a new tag is added.
                    if(!rfidList.contains(rfid)) {
                        rfidList.add(rfid);
                        rfidAdapter.setDataSource(rfidList);
                        SharedPreferencesUtil.getInstance(this).putString("rfid_list", GsonUtil.toJson(rfidList));
                    } else {
                        Toast.makeText(this, "该耳标已存在", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
