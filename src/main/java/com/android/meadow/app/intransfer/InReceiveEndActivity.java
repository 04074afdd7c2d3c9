/*
 * Shows a summary of the cattle received in this session and, when the button is pressed, wipes
 * those stored rows and returns to the main screen. onCreate reads every InReceiveCattle row
 * through the ORMLite DAO from DBHelper. If any rows exist, it writes their count and the owner of
 * the first row into the count text. The button listener deletes the same rows and then calls
 * backToMain, so the summary has to be built before the table is cleared.
 */
package com.android.meadow.app.intransfer;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class InReceiveEndActivity extends AppBaseActivity {

    private TextView countText;
    private Button endButton;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_receive_end);

        countText = (TextView) findViewById(R.id.receive_end_count);
        endButton = (Button) findViewById(R.id.receive_end_button);

        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dao<InReceiveCattle, Integer> dao = DBHelper
                        .getDAO(getApplicationContext(),
                                InReceiveCattle.class);
                try {
                    // Passes the whole query result to delete, so every stored row goes. If
                    // SQLException is thrown, the trace is printed and backToMain still runs.
                    dao.delete(dao.queryForAll());//删除数据库记录
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                backToMain();//返回主界面
            }
        });

        // Starts from an empty list so a failed query leaves nothing to show. The text is set only
        // when at least one row exists; for example, three rows give a count of 3 followed by the
        // owner of the first row only.
        List<InReceiveCattle> cattleList = new ArrayList<>();
        Dao<InReceiveCattle, Integer> dao = DBHelper.getDAO(getApplicationContext(), InReceiveCattle.class);
        try {
            cattleList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (cattleList != null && !cattleList.isEmpty()) {
            String res = "本次共接收" + cattleList.size() + "头牛，来自" + cattleList.get(0).getOwner();
            countText.setText(res);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so no menu entries are added.
        return true;
    }

    //添加左上角返回按钮的监听
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                InReceiveEndActivity.this.finish();
                return true;
        }
        // Any other item is also reported as handled.
        return true;
    }

    @Override
    protected void setupActionBar() {
        ActionBar bar = getActionBar();

        bar.setHomeButtonEnabled(true);

        bar.setIcon(R.drawable.ad_icon_back);

        bar.setTitle("接收牛完成");

        super.setupActionBar();
    }
}
