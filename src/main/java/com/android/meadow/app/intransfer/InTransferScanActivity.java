/*
 * Scans cattle ear tags for an in-transfer task and looks each new tag up on the server. A scan
 * reaches onScanSuccess, which first rejects tags already stored in the local InTransferCattle
 * table. It then requests the cattle detail and opens InTransferDetailActivity with the result. A
 * failed request leads to a rescan prompt, an error state or a delayed retry. The user and
 * dispatch record from the starting intent are passed on to every screen this one opens, and going
 * back while local transfer records exist asks for confirmation first.
 */
package com.android.meadow.app.intransfer;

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

public class InTransferScanActivity extends ScanBaseActivity {

	/**
	 * Read from the starting intent and forwarded unchanged to the business-code and detail
	 * screens; getSerializableExtra yields null if the caller did not supply one.
	 */
	private UserInfo userInfo;
	private DispatchRecord dispatchRecord;
	private DetailCattle detailCattle;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already in place while the base class
		// runs its own creation steps.
		mode = RFIDMessageMode.ScanRequest;
		super.onCreate(savedInstanceState);
		
		detailCattle = new DetailCattle();
		userInfo = (UserInfo) getIntent().getSerializableExtra("USER_INFO");
		dispatchRecord = (DispatchRecord) getIntent().getSerializableExtra("DISPATCH_RECORD");
		setupActionBar();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_next_menu, menu);
		MenuItem item = menu.findItem(R.id.menu_next);
		// Reuses the shared next-step menu but swaps in the business-code icon, matching the
		// business-code entry screen that menu_next opens.
		item.setIcon(R.drawable.icon_business_code);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		}else if(id == R.id.menu_next){
			//进入业务码录入界面
			Intent next = new Intent(this, InTransferBusinessCodeActivity.class);
			next.putExtra("USER_INFO", userInfo);
			next.putExtra("DISPATCH_RECORD", dispatchRecord);
			startActivity(next);
		}
		return true;
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("扫描牛耳标");
		// Set before super.setupActionBar so the base setup sees this screen's offset.
		titleOffset = 45;
		
		super.setupActionBar();
	}

	@Override
	protected void onConnected() {
		
	}
	
	@Override
	protected void onDisconnected() {
		
	}

	@Override
	protected boolean isNeedBottomLayout() {
		return false;
	}

	@Override
	protected void onScanSuccess(final String epc) {
		// The handheld reader reports its tags as ",epc"; the lookup takes the bare tag.
		final String epcString = epc.startsWith(",") ? epc.substring(1) : epc;
		//检查此牛是否被录入过
		List<InTransferCattle> cattleList = new ArrayList<InTransferCattle>();
		// Reads every stored transfer record; if the query throws, the list stays empty and the
		// tag is treated as unused.
		Dao dao = DBHelper.getDAO(getApplicationContext(), InTransferCattle.class);
		try {
			cattleList = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(cattleList != null && cattleList.size() > 0){
			//使用过，将进行提示
			for(final InTransferCattle c : cattleList){
				// A match shows the dialog and returns at once, so no server request is made for a
				// tag already recorded.
				if(epcString.equals(c.getRfid())){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							new AlertDialog.Builder(InTransferScanActivity.this)
							.setTitle("提示")
							.setMessage("耳标号" + epcString + "已经被使用过，不能再次使用")
							.setIcon(android.R.drawable.ic_menu_more)
							.setPositiveButton("重新扫描",
									new DialogInterface.OnClickListener() {

								public void onClick(
										DialogInterface dlg,
										int which) {	
									// Rescan resets the status message, then posts a start-scan
									// command through postEven.
									initMessage();
									postEven(RFIDServiceCommand.CMD_START_SCAN, null); // 发送信息
								}
							}).create().show();
								}
							});
					return ;
				}
			}
		}
		
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//首先修改UI提示
				if(type != MessageType.Doing && type != MessageType.Redoing){
					requestMessageChange(MessageType.Doing);
				}else{
					requestMessageChange(MessageType.Redoing);
				}
				//发送请求
				InTransferHelper.cattleDetail(getApplication(), epcString, new ForgroundRequestListener<DetailCattle>(InTransferScanActivity.this, true, getString(R.string.common_please_wait)){
					
					@Override
					public void onRequestResult(final DetailCattle result) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								//修改UI提示
								requestMessageChange(MessageType.Done);
								//打开界面
								Intent intent = new Intent(InTransferScanActivity.this, InTransferDetailActivity.class);
								intent.putExtra("DETAIL_CATTLE", result);//传递详情
								intent.putExtra("USER_INFO", userInfo);
								intent.putExtra("DISPATCH_RECORD", dispatchRecord);
								startActivity(intent);
							}
						});
					}
					
					@Override
					public void onRequestError(Exception e) {
						ADException error = (ADException) e;
						// A missing tag is answered here and returns before super.onRequestError,
						// so the base listener's own error handling is skipped for it.
						if(error.getErrorCode() == ErrorCode.OBJECT_NOT_EXIST /*耳号不存在*/){
							//提示用户重新扫描
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if(!isFinishing()){
										new AlertDialog.Builder(InTransferScanActivity.this)
										.setTitle("耳标不存在")
										.setMessage("未查询到牛信息")
										.setIcon(android.R.drawable.ic_menu_more)
										.setPositiveButton("重新扫描",
												new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dlg,
													int which) {	
												// Confirming calls beginService, not the initMessage
												// and postEven pair used for duplicate tags.
												beginService();
											}
										}).create().show();
									}
								}
							});
							return;
						}
						
						super.onRequestError(e);
						// Codes below 400 are treated as a bad request and end in the Error state
						// without retrying; 400 and above count as server or network trouble and
						// are retried.
						if(error.getErrorCode() < 400){
							//错误的请求
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									requestMessageChange(MessageType.Error);
								}
							});
						}else{
							//服务器或网络异常
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									requestMessageChange(MessageType.Redoing);
								}
							});
							//重试
							if(requestTimes < 5){
								try {
									Thread.sleep(3 * 1000);
								} catch (InterruptedException e1) {
									throw new RuntimeException(e1);
								}
								requestTimes++;
								onScanSuccess(epcString);
							}else{
								//显示错误对话框，弹出错误信息。
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										requestMessageChange(MessageType.Error);
									}
								});
							}
						}
					}
				});
			}
		});

	}

	//模拟发送消息  
	public void postEven(int command, String value) 
	{   
		// Wraps the command and optional value in an EvenRfidService event with a fixed action
		// string and posts it on the default EventBus, where registered subscribers receive it.
		EvenRfidService evenRfidService = new EvenRfidService(); 
		evenRfidService.command = command;  
		evenRfidService.action = "android.intent.action.cmd";  
		evenRfidService.value = value;
		EventBus.getDefault().post(evenRfidService);   
	}  

	@Override
	public void onBackPressed() {
		// With stored transfer records present, back opens a confirmation dialog instead of
		// leaving; otherwise normal back handling runs.
		boolean isListExists=checkListExists();
		if(isListExists){
			displayHome();
		}else{
			super.onBackPressed();

		}
	}

	/**
	 * 检查本地是否有移交记录
	 */
	private boolean checkListExists(){
		// Returns true only when the query succeeds and yields at least one record; a SQLException
		// leaves the list empty and gives false.
		List<InTransferCattle> cattleList = new ArrayList<InTransferCattle>();
		Dao dao = DBHelper.getDAO(getApplicationContext(), InTransferCattle.class);
		try {
			cattleList = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(cattleList != null && cattleList.isEmpty()==false){
			return true;
		}
		return false;
	}
	
	private void displayHome(){
		new AlertDialog.Builder(this)
		.setTitle("返回首页")
		.setIcon(android.R.drawable.ic_menu_more)
		.setMessage("是否放弃当前任务，返回首页？")
		.setPositiveButton("是",
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(
					DialogInterface dialog,
					int which) {
				// Yes abandons the task through backToMain; No only closes the dialog.
				backToMain();	
			}
		})

		.setNegativeButton("否",
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(
					DialogInterface dialog, int which) {
			}
		})
		.create().show();
	}
	
}
