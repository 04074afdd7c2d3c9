/*
 * Final step of the flow: for the chosen owner it fetches the server's cattle list, works out
 * which animals have no local Lose row, shows their count, and on confirmation posts them as one
 * group loss. The gang list is filled by the cattle-list callback and read by the button handler,
 * so pressing the button before that reply arrives finds it empty and only shows a toast. After a
 * successful post every local Lose row is deleted and the final success screen opens.
 */
package com.android.meadow.app.missing;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.CattleList;
import com.android.meadow.app.data.Cattleman;
import com.android.meadow.app.data.GangLose;
import com.android.meadow.app.data.Lose;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.util.ToastUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MissingPartFinalConfirmActivity extends AppBaseActivity
{
    private Cattleman cattleman;
    /**
     * Lose entries for the owner's cattle that have no matching local row; each holds only an
     * rfid, and the list is the body sent by the confirm button.
     */
    private List<Lose> gang = new ArrayList<Lose>();
    private Button btnMissingConfirm = null;
    private EditText comment = null;

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            finish();
        }
        // Returns true for every item, so the event is consumed whether or not it was the home
        // button.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_missing_part_final_confirm);
        cattleman = (Cattleman) getIntent().getSerializableExtra("FARMER");
        comment = (EditText)findViewById(R.id.missing_part_final_confirm_comment);

        // Without an owner extra no lookup runs, so the count label is never set and gang stays
        // empty.
        if(cattleman != null)
        {
            String name = cattleman.getName();
            TextView t = (TextView) findViewById(R.id.missing_part_final_confirm_farmer_name);
            t.setText(name);

            MissingHelper.cattleList(this, cattleman.getId(), new ForgroundRequestListener<CattleList>(this, true, getString(R.string.common_please_wait)) {

                @Override
                public void onRequestResult(final CattleList result) {
                    // The database read, the comparison and the label update all run on the UI
                    // thread, the same thread on which the click handler reads gang.
                    MissingPartFinalConfirmActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<Lose> loseList = new ArrayList<Lose>();
                            Dao<Lose, Integer> Dao = DBHelper.getDAO(getApplicationContext(), Lose.class);
                            try {
                                // If this query fails, nothing is counted and gang stays empty.
                                loseList = Dao.queryForAll();
                            } catch (SQLException e)
                            {
                                e.printStackTrace();
                                return;
                            }

                            // Collect the owner's cattle that have not been recorded locally
                            for (int i = 0; i < result.size(); i++) {
                                boolean isfound = false;
                                // Each server animal is compared with every local row by rfid, and
                                // rows with a null rfid never match. Example: the server lists A,
                                // B and C and the local table holds B, so gang becomes [A, C] and
                                // the label shows 2.
                                for (int j = 0; j < loseList.size(); j++) {
                                    Lose l = loseList.get(j);
                                    if (l.getRfid() != null) {
                                        if (l.getRfid().equals(result.get(i).getRfid())) {
                                            isfound = true;
                                            break;
                                        }
                                    }
                                }
                                if (!isfound) {
                                    Lose l = new Lose();
                                    l.setRfid(result.get(i).getRfid());
                                    gang.add(l);
                                }
                            }

                            TextView t = (TextView) findViewById(R.id.missing_part_final_confirm_farmer_cow_num);
                            // The count is joined to the unit before String.valueOf, so that call
                            // only receives a string.
                            t.setText(String.valueOf(gang.size() + "头"));
                        }
                    });

                }
            });


        }

        btnMissingConfirm = (Button)findViewById(R.id.missing_part_final_confirm_btn_miss_part);
        btnMissingConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Also reached when every listed animal already has a local row, or when the list
                // reply has not arrived yet.
                if(gang.size() == 0) {
                    ToastUtil.show(mContext, "没有牛流失！");
                    return;
                }
                GangLose gl = new GangLose();
                gl.setGang(gang);
                // The remark is read from the text field at click time.
                gl.setRemark(comment.getText().toString());

                MissingHelper.gangLose(MissingPartFinalConfirmActivity.this.getApplication(), gl, new ForgroundRequestListener<Map>(MissingPartFinalConfirmActivity.this, true, getString(R.string.common_please_wait)) {

                    @Override
                    public void onRequestResult(Map result) {
                        MissingPartFinalConfirmActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Dao<Lose, Integer> Dao = DBHelper.getDAO(getApplicationContext(), Lose.class);
                                try
                                {
                                    // Clears all local Lose rows, not only this owner's, once the
                                    // server accepts the group; a delete failure is only printed
                                    // and the success screen still opens.
                                    Dao.delete(Dao.queryForAll());
                                } catch (SQLException e)
                                {
                                    e.printStackTrace();
                                }
                                Intent intent = new Intent(MissingPartFinalConfirmActivity.this, MissingPartFinalSucceedActivity.class);
                                startActivity(intent);
                            }
                        });

                    }
                });
            }
        });
        setupActionBar();
    }

    @Override
    protected void setupActionBar()
    {
        final ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("确定流失");
        super.setupActionBar();
    }
}
