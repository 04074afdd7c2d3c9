/*
 * Runs the tag-scanning step of a cattle transfer. Each scanned tag is first checked against the
 * TransferCattle rows stored locally, and a tag already stored there is refused with a dialog that
 * offers a rescan. A tag not yet stored is looked up through TransferHelper.cattleDetail. On
 * success, the returned DetailCattle is forwarded to TransferDetailActivity together with the
 * UserInfo and DispatchRecord this screen received in its intent. On failure, the lookup either
 * prompts a rescan, shows an error state or is retried. Every requestMessageChange call is made
 * inside a runOnUiThread runnable.
 */
package com.android.meadow.app.transfer;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.Event.EvenRfidService;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.ScanBaseActivity;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.DispatchRecord;
import com.android.meadow.app.data.UserInfo;
import com.android.meadow.services.ADException;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.app.rfid.RFIDServiceCommand;
import com.android.meadow.services.ErrorCode;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TransferScanActivity
    extends ScanBaseActivity
{
    private DetailCattle detailCattle;
    /**
     * Read from the launching intent's "USER_INFO" and "DISPATCH_RECORD" extras and passed on
     * unchanged to every activity this screen starts; they are null if the launcher did not supply
     * them.
     */
    private UserInfo userInfo;
    private DispatchRecord dispatchRecord;
    
    protected void onCreate(final Bundle savedInstanceState)
    {
        // Assigned before super.onCreate, so the base class's onCreate already sees ScanRequest
        // when it runs.
        mode = RFIDMessageMode.ScanRequest;
        super.onCreate(savedInstanceState);
        
        detailCattle = new DetailCattle();
        userInfo = (UserInfo)getIntent().getSerializableExtra("USER_INFO");
        dispatchRecord = (DispatchRecord)getIntent().getSerializableExtra("DISPATCH_RECORD");
        
        setupActionBar();
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);
        // Reuses the shared next menu but replaces the next item's icon for this screen.
        menu.findItem(R.id.menu_next).setIcon(R.drawable.icon_business_code);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_next:
                // Next skips scanning and goes straight to business code entry, carrying the same
                // user and dispatch record.
                final Intent in = new Intent(TransferScanActivity.this, TransferBusinessCodeActivity.class);
                in.putExtra("USER_INFO", userInfo);
                in.putExtra("DISPATCH_RECORD", dispatchRecord);
                startActivity(in);
                break;
            default:
                // Any other item is also reported as handled, so the superclass handler is never
                // consulted.
                return true;
        }
        return true;
    }
    
    protected void setupActionBar()
    {
        final ActionBar ab = getActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setIcon(R.drawable.ad_icon_back);
        ab.setTitle("扫描牛耳标");
        // Set before super.setupActionBar(), so the base setup already runs with this screen's
        // offset of 45.
        titleOffset = 45;
        super.setupActionBar();
    }
    
    @Override
    protected boolean isNeedBottomLayout()
    {
        // Returning false tells the base scan screen that this page needs no bottom layout.
        return false;
    }
    
    /**
     * Reader connect and disconnect need no handling on this screen, so both callbacks do nothing.
     */
    protected void onConnected()
    {
        
    }
    
    protected void onDisconnected()
    {
        
    }
    
    @Override
    protected void onScanSuccess(final String epc)
    {
        // The handheld reader reports its tags as ",epc"; the lookup takes the bare tag.
        final String epcString = epc.startsWith(",") ? epc.substring(1) : epc;
        List<TransferCattle> transferCattles = new ArrayList<TransferCattle>();
        // The duplicate check reads every locally stored transfer row through the ORMLite DAO.
        Dao dao = DBHelper.getDAO(getApplicationContext(), TransferCattle.class);
        try
        {
            transferCattles = dao.queryForAll();
        }
        catch (SQLException e)
        {
            // If the query throws, transferCattles stays the empty list, so the duplicate check
            // finds nothing and the tag goes straight on to the remote lookup.
            e.printStackTrace();
        }
        
        if (transferCattles != null && transferCattles.size() > 0)
        {
            for (TransferCattle tc : transferCattles)
            {
                // epcString is the receiver of equals, so a row whose rfid is null simply never
                // matches. For example, a stored rfid "A1" and a scanned ",A1" (stripped to "A1")
                // match, and the refusal dialog is shown.
                if (epcString.equals(tc.getRfid()))
                {
                    // Posted with runOnUiThread so the dialog is built on the UI thread whatever
                    // thread delivered the scan.
                    runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            new AlertDialog.Builder(TransferScanActivity.this)
                                .setTitle("提示")
                                .setMessage("耳标号" + epcString + "已经被使用过，不能再次使用")
                                .setIcon(android.R.drawable.ic_menu_more)
                                .setPositiveButton("重新扫描", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // Rescan resets the on-screen message, then asks the RFID
                                        // service over EventBus to start reading again.
                                        initMessage();
                                        postEven(RFIDServiceCommand.CMD_START_SCAN, null);
                                        
                                    }
                                })
                                
                                .create()
                                .show();
                        }
                    });
                    // Stops at the first match, so a refused tag never reaches the remote lookup.
                    return;
                }
            }
        }
        
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // A lookup that starts while one is already Doing or Redoing is shown as Redoing;
                // otherwise it is shown as Doing.
                if (type == MessageType.Doing || type == MessageType.Redoing)
                {
                    requestMessageChange(MessageType.Redoing);
                }
                else
                {
                    requestMessageChange(MessageType.Doing);
                }
                
                // The listener gets this activity, true and the please-wait text; each callback
                // below makes its UI changes through runOnUiThread.
                TransferHelper.cattleDetail(getApplication(), epcString, new ForgroundRequestListener<DetailCattle>(
                    TransferScanActivity.this,
                    true,
                    getString(R.string.common_please_wait))
                {
                    @Override
                    public void onRequestResult(final DetailCattle cattle)
                    {
                        TransferScanActivity.this.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Marks the scan Done, then hands the fetched cattle to the detail
                                // screen under "DETAIL_CATTLE", along with the user and dispatch
                                // record.
                                TransferScanActivity.this.requestMessageChange(MessageType.Done);
                                Intent in = new Intent(TransferScanActivity.this, TransferDetailActivity.class);
                                in.putExtra("DETAIL_CATTLE", cattle);
                                in.putExtra("USER_INFO", userInfo);
                                in.putExtra("DISPATCH_RECORD", dispatchRecord);
                                startActivity(in);
                            }
                        });
                    }
                    
                    @Override
                    public void onRequestError(final Exception e)
                    {
                        // Errors are expected to arrive as ADException so their error code can be
                        // read; any other Exception type cannot pass this cast.
                        ADException exception = (ADException)e;
                        // An unknown tag is not retried; the user only gets a dialog offering to
                        // scan again.
                        if (exception.getErrorCode() == ErrorCode.OBJECT_NOT_EXIST)
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Skips the dialog once the activity is finishing, because a
                                    // dialog cannot be shown on a window that is going away.
                                    if (!isFinishing())
                                    {
                                        new AlertDialog.Builder(TransferScanActivity.this)
                                            .setTitle("耳标不存在")
                                            .setMessage("未查询到牛信息")
                                            .setIcon(android.R.drawable.ic_menu_more)
                                            .setPositiveButton("重新扫描", new DialogInterface.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which)
                                                {
                                                    // This rescan calls beginService, whereas the
                                                    // duplicate-tag dialog instead resets the message
                                                    // and posts CMD_START_SCAN.
                                                    beginService();
                                                    
                                                }
                                            })
                                            
                                            .create()
                                            .show();
                                    }
                                }
                            });
                        }
                        else
                        {
                            // The base listener handles the error first; then codes below 400 end
                            // in Error, and codes of 400 or more are retried. For example, 399
                            // shows Error and 500 shows Redoing.
                            super.onRequestError(e);
                            if (exception.getErrorCode() < 400)
                            {
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        requestMessageChange(MessageType.Error);
                                    }
                                });
                            }
                            else
                            {
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        requestMessageChange(MessageType.Redoing);
                                    }
                                });
                                // retry the lookup up to 5 times, 3 seconds apart
                                if (requestTimes < 5)
                                {
                                    try
                                    {
                                        // The wait runs on whichever thread delivered
                                        // onRequestError, before the lookup is repeated.
                                        Thread.sleep(3000);
                                    }
                                    catch (InterruptedException ie)
                                    {
                                        // An interrupted wait is rethrown unchecked, which ends
                                        // the retry chain.
                                        throw new RuntimeException(ie);
                                    }
                                    // requestTimes grows by one on each retry, so once it reaches
                                    // 5 the next such error shows Error instead. The repeated
                                    // onScanSuccess call runs the local duplicate check again
                                    // before the lookup.
                                    requestTimes++;
                                    onScanSuccess(epcString);
                                }
                                else
                                {
                                    runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            requestMessageChange(MessageType.Error);
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
                
            }
        });
    }
    
    /**
     * Wraps a command and an optional value (null for CMD_START_SCAN) in an EvenRfidService with a
     * fixed action string, and posts it on the default EventBus for its subscribers.
     */
    public void postEven(int cmd, String value)
    {
        EvenRfidService e = new EvenRfidService();
        e.command = cmd;
        e.action = "android.intent.action.cmd";
        e.value = value;
        EventBus.getDefault().post(e);
    }
    
	@Override
    public void onBackPressed()
    {
        // Back asks for confirmation only while locally saved transfer cattle exist; with none, it
        // behaves as a normal back.
        if (checkListExists())
        {
            displayHome();
        }
        else
        {
            super.onBackPressed();
        }
    }
    
    /**
     * A failed query leaves the list empty, so a database error counts as nothing saved and back
     * proceeds normally.
     */
    private boolean checkListExists()
    {
        List<TransferCattle> cattleList = new ArrayList<>();
        Dao dao = DBHelper.getDAO(getApplicationContext(), TransferCattle.class);
        try
        {
            cattleList = dao.queryForAll();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return (cattleList != null && !cattleList.isEmpty());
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
