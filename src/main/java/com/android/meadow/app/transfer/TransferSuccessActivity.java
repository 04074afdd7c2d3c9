/*
 * Lists the cattle transferred so far in the current dispatch, read from the local TransferCattle
 * table in reverse query order, with a running count and the dispatch total. A row is removed
 * either by tapping it and confirming, or through the swipe delete item. Both paths delete the
 * database row, remove the entry from cattleList, notify the adapter and refresh the count. Next
 * returns to TransferScanActivity to scan another tag, and Finish opens TransferEndActivity unless
 * the list is empty. The back key and the home button both ask before abandoning the task.
 */
package com.android.meadow.app.transfer;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.DispatchRecord;
import com.android.meadow.app.data.UserInfo;
import com.android.meadow.app.swipemenulistview.SwipeMenu;
import com.android.meadow.app.swipemenulistview.SwipeMenuCreator;
import com.android.meadow.app.swipemenulistview.SwipeMenuItem;
import com.android.meadow.app.swipemenulistview.SwipeMenuListView;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TransferSuccessActivity
    extends AppBaseActivity
{
    private TextView countTextView;
    private TextView totalTextView;
    private SwipeMenuListView mListView;
    private TransferCattleListAdapter adapter;
    /**
     * Set in setupListView and shared by both delete paths.
     */
    private Dao dao;
    
    /**
     * Received as "DETAIL_CATTLE" and only passed back to the scan screen when Next is pressed.
     */
    private DetailCattle detailCattle;
    private UserInfo userInfo;
    private DispatchRecord dispatchRecord;
    
    private Button btnNext = null;
    private Button btnEnd = null;
    
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_success);
        
        detailCattle = (DetailCattle)getIntent().getSerializableExtra("DETAIL_CATTLE");
        userInfo = (UserInfo)getIntent().getSerializableExtra("USER_INFO");
        dispatchRecord = (DispatchRecord)getIntent().getSerializableExtra("DISPATCH_RECORD");
        
        countTextView = (TextView)findViewById(R.id.transfer_success_count);
        totalTextView = (TextView)findViewById(R.id.transfer_success_total);
        // The intent must carry a DispatchRecord, because getAmount is called on it here with no
        // null check.
        totalTextView.setText("本次任务共：" + dispatchRecord.getAmount() + "头");
        
        btnNext = (Button)findViewById(R.id.transfer_next_button);
        btnNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // Next returns to scanning with all three objects, so the scan screen has the same
                // user and dispatch record again.
                Intent in = new Intent(TransferSuccessActivity.this, TransferScanActivity.class);
                in.putExtra("DETAIL_CATTLE", detailCattle);
                in.putExtra("USER_INFO", userInfo);
                in.putExtra("DISPATCH_RECORD", dispatchRecord);
                startActivity(in);
            }
        });
        
        btnEnd = (Button)findViewById(R.id.transfer_finish_button);
        btnEnd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // cattleList is filled by setupListView, which onCreate runs before any click can
                // arrive; an empty list shows a toast and stays on this screen.
                if (cattleList.size() == 0)
                {
                    Toast.makeText(getApplicationContext(), "无法提交空数据", Toast.LENGTH_LONG).show();
                    return;
                }
                
                Intent in = new Intent(TransferSuccessActivity.this, TransferEndActivity.class);
                in.putExtra("USER_INFO", userInfo);
                in.putExtra("DISPATCH_RECORD", dispatchRecord);
                startActivity(in);
            }
        });
        
        setupActionBar();
        setupListView();
    }
    
    /**
     * Sets the list's height to the sum of all its rows plus the dividers between them, so the
     * whole list is laid out at full height. For example, 3 rows of 100 px with a 2 px divider
     * give 300 + 2 × 2 = 304. An empty adapter gives 0, because the divider count is clamped with
     * Math.max.
     */
    public void setListViewHeight(ListView listView)
    {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
        {
            return;
        }
        int totalHeight = 0;
        
        for (int i = 0, len = listAdapter.getCount(); i < len; i++)
        {
            View listItem = listAdapter.getView(i, null, listView);
            // A measure spec of 0 is MeasureSpec.UNSPECIFIED, so each row reports its natural
            // height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Only count - 1 dividers are added, since dividers sit between rows and not after the
        // last one.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        listView.setLayoutParams(params);
    }
    
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The home button asks before leaving, like the back key; every item is reported
                // as handled.
                displayHome();
                break;
        }
        return true;
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        // Returns true without inflating anything, so this screen shows no menu items.
        return true;
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        
        // Back is handled here instead of in onBackPressed. Only ACTION_DOWN opens the dialog, and
        // ACTION_UP is consumed too, so one press shows one dialog and the default back never
        // runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            if (event.getAction() != KeyEvent.ACTION_DOWN)
            {
                return true;
            }
            
            displayHome();
            
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    
    @Override
    protected void setupActionBar()
    {
        final ActionBar ab = getActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setIcon(R.drawable.ad_icon_back);
        ab.setTitle("移交成功");
        super.setupActionBar();
    }
    
    /**
     * Filled in setupListView and edited in place by both delete paths; positions from the list
     * view index into it directly.
     */
    private List<TransferCattle> cattleList;
    
    private void setupListView()
    {
        mListView = (SwipeMenuListView)findViewById(R.id.transfer_list_view);
        adapter = new TransferCattleListAdapter(TransferSuccessActivity.this);
        
        mListView.setAdapter(adapter);
        
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id)
            {
                // The tapped row is read through the adapter, but the same position is later used
                // to remove the entry from cattleList.
                final TransferCattle cattle = (TransferCattle)adapter.getItem(position);
                runOnUiThread(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        new AlertDialog.Builder(TransferSuccessActivity.this)
                            .setTitle("移除")
                            .setMessage("是否确认从列表中删除此牛：" + cattle.getBusinessCode())
                            .setIcon(android.R.drawable.ic_menu_more)
                            .setPositiveButton("确认", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    try
                                    {
                                        // A failed delete is only printed; the row still leaves
                                        // the on-screen list and the count.
                                        dao.delete(cattle);
                                    }
                                    catch (SQLException e)
                                    {
                                        e.printStackTrace();
                                    }
                                    
                                    cattleList.remove(position);
                                    adapter.notifyDataSetChanged();
                                    
                                    runOnUiThread(new Runnable()
                                    {
                                        
                                        @Override
                                        public void run()
                                        {
                                            // The count is recomputed from the list size after the
                                            // removal, so it drops by one.
                                            countTextView.setText("已成功移交：" + cattleList.size() + "头");
                                        }
                                    });
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    
                                }
                            })
                            .create()
                            .show();
                    }
                });
                
            }
        });
        
        // Starts as an empty list, so a failed query below leaves zero rows, a count of 0 and a
        // blocked Finish.
        cattleList = new ArrayList<TransferCattle>();
        dao = DBHelper.getDAO(getApplicationContext(), TransferCattle.class);
        
        try
        {
            cattleList = dao.queryForAll();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        
        // Reverses in place, so the rows the query returned last are shown first.
        Collections.reverse(cattleList);
        countTextView.setText("已成功移交：" + cattleList.size() + "头");
        adapter.setCattleList(cattleList);
        // Measured after the adapter has the list, so every loaded row is counted in the height.
        setListViewHeight(mListView);
        SwipeMenuCreator creator = new SwipeMenuCreator()
        {
            @Override
            public void create(SwipeMenu menu)
            {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(200);
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        
        // The creator adds exactly one menu item, so index 0 is always the delete action.
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
        {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index)
            {
                TransferCattle cattle = cattleList.get(position);
                switch (index)
                {
                    case 0:
                        try
                        {
                            // Same removal as the tap path, without a confirmation dialog.
                            dao.delete(cattle);
                        }
                        catch (SQLException e)
                        {
                            e.printStackTrace();
                        }
                        cattleList.remove(position);
                        adapter.notifyDataSetChanged();
                        countTextView.setText("已成功移交：" + cattleList.size() + "头");
                        break;
                    
                    default:
                        break;
                }
            }
        });
        
        // Swipe start and end need no handling, so both callbacks do nothing.
        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener()
        {
            @Override
            public void onSwipeStart(int position)
            {
            }
            
            @Override
            public void onSwipeEnd(int position)
            {
            }
        });
    }
    
    private void displayHome()
    {
        
        // Yes abandons the task through backToMain; No just closes the dialog.
        new AlertDialog.Builder(this).setTitle("返回首页").setIcon(android.R.drawable.ic_menu_more)
            .setMessage("是否放弃当前任务，返回首页？")
            .setPositiveButton("是", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialogInterface, int i)
                {
                    backToMain();
                }
            })
            .setNegativeButton("否", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    
                }
            })
            .create()
            .show();
    }
    
}
