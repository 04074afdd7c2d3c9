/*
 * Runs a step-by-step status panel (connect, scan, write, request, submit) for an RFID reader and
 * exchanges commands and replies with RFIDService over EventBus. Commands go out through postEven
 * as EvenRfidService events with action "android.intent.action.cmd". Replies arrive as EventScan
 * events with action "android.intent.action.rps" on the main thread, and onReceiveEven turns them
 * into status-row changes and calls to hook methods that subclasses override. Reader commands and
 * starting the service happen only when the "device_type" preference, read with default 2, equals
 * 1. Each status-change method also records its MessageType in the shared type field, so that
 * field holds the state of whichever step changed last.
 */
package com.android.meadow.app.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.meadow.app.Event.EvenBusinessCodeToRfid;
import com.android.meadow.app.Event.EvenRfidService;
import com.android.meadow.app.Event.EventScan;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.base.UhfrBaseActivity;
import com.android.meadow.app.rfid.RFIDService;
import com.android.meadow.util.SharedPreferencesUtil;
import com.android.meadow.util.ToastUtil;
import com.android.meadow.app.rfid.RFIDServiceCommand;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ScanBaseActivity extends UhfrBaseActivity {
    private TextView       energyText;
    private TextView       reconnectText;
    protected TextView descriptionText;
    /**
     * One row per step. The rows start hidden only after initMessage runs, and each *MessageChange
     * method makes its own row visible again; submitLayout and submitText are touched only by
     * initMessage here.
     */
    private View           connectLayout, scanLayout, writeLayout, requestLayout, submitLayout;
    private TextView       connectText, scanText, writeText, requestText, submitText;
    /**
     * There is no check icon for the submit step. Only the Done branches show a check, and the
     * Doing and Redoing branches hide it again.
     */
    private ImageView      connectCheck, scanCheck, writeCheck, requestCheck;

    protected RelativeLayout endbtn_layout;
    protected TextView total_tv;
    protected TextView cattlecount_tv;
    protected Button                  end_btn;
    /**
     * Weights for rows inside a LinearLayout: an active row gets 1.5 and a finished or failed row
     * gets 0.5. Each change method first applies largeParam, and only Done, Fail or Error swap in
     * smallParam.
     */
    private ViewGroup.LayoutParams smallParam, largeParam;
    private ProgressDialog         progressDialog;

    /**
     * Compared with the value of an incoming RPS_WRITE_SUCCESS to tell which block a write reached. Any
     * other value only shows a toast.
     */
    public static final String BLOCK_EPC  = "01"; // 扇区1 ，代表EPC和PC码
    public static final String BLOCK_USER = "03"; // 扇区3 ，代表用户扇区


    public List<String> listRfids = new ArrayList<String>();
    protected int requestTimes = 0;

    /**
     * Last MessageType passed to any of the connect, scan, write or request change methods,
     * whichever step it was for.
     */
    protected MessageType type;

    public RFIDMessageMode mode;

    public enum RFIDMessageMode {
        ScanOnly,
        ScanWrite,
        ScanRequest,
        ScanSubmit,
        ScanWriteSubmit
    }

    /**
     * How the change methods treat each value: Doing and Redoing keep the row large with the check
     * hidden. Done shows the check and shrinks the row. Fail and Error shrink the row, and where
     * they are handled they paint the text red. Not every step handles every value; the scan row,
     * for example, does nothing on Redoing beyond showing the row and making it large.
     */
    public enum MessageType {
        Doing, Done, Redoing, Fail, Error
    }

    protected boolean isScanFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanbase);

        energyText = (TextView) this.findViewById(R.id.rfid_energy_text);
        descriptionText = (TextView) findViewById(R.id.rfid_description_text);
        reconnectText = (TextView) findViewById(R.id.rfid_reconnect_text);
        reconnectText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               // The reconnect label works only for device_type 1. It hides the old rows, shows
               // the connecting state, then asks the service to restart, and the outcome comes
               // back through onReceiveEven as RPS_CONNECTED or RPS_CONNECT_FAIL.
               if (SharedPreferencesUtil.getInstance(mContext).getInt("device_type",2)==1) {
                   initMessage();
                   connectMessageChange(MessageType.Doing);
                   postEven(RFIDServiceCommand.CMD_RESTART_SERVICE, null);
               }

            }
        });

        connectLayout = findViewById(R.id.connect_layout);
        scanLayout = findViewById(R.id.scan_layout);
        writeLayout = findViewById(R.id.write_layout);
        requestLayout = findViewById(R.id.request_layout);
        submitLayout = findViewById(R.id.submit_layout);

        connectText = (TextView) findViewById(R.id.connect_message);
        scanText = (TextView) findViewById(R.id.scan_message);
        writeText = (TextView) findViewById(R.id.write_message);
        requestText = (TextView) findViewById(R.id.request_message);
        submitText = (TextView) findViewById(R.id.submit_message);

        connectCheck = (ImageView) findViewById(R.id.connect_check);
        scanCheck = (ImageView) findViewById(R.id.scan_check);
        writeCheck = (ImageView) findViewById(R.id.write_check);
        requestCheck = (ImageView) findViewById(R.id.request_check);
        endbtn_layout = (RelativeLayout) findViewById(R.id.endbtn_layout);
        total_tv = (TextView) findViewById(R.id.total_tv);
        cattlecount_tv = (TextView) findViewById(R.id.cattlecount_tv);
        end_btn = (Button) findViewById(R.id.end_btn);

        // A weight of 0.5 against 1.5 means that, with one active row and one finished row, the
        // active row gets three quarters of the spare height.
        smallParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
        largeParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.5f);

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false); // 不准触摸窗口外让其消失
        progressDialog.setCancelable(true); // 如果设置为true.按下back键，会清除显示的内容，并且dismiss消息
        progressDialog.setTitle("连接中");
        progressDialog.setMessage("请等待");
        // Back dismisses the dialog, sends CMD_CANCEL and marks the connect step as cancelled.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                postEven(RFIDServiceCommand.CMD_CANCEL, null);
                progressDialog.dismiss();
                connectMessageChange(MessageType.Error);
            }
        });
        // Only device_type 1 starts RFIDService here. For other types the connect row keeps its
        // layout default until some other call changes it.
        if (SharedPreferencesUtil.getInstance(this).getInt("device_type",2)==1) {
            beginService();
        }
        // Subclasses override isNeedBottomLayout to hide the footer. INVISIBLE still keeps the
        // footer's space in the layout.
        if (isNeedBottomLayout()) {
            findViewById(R.id.foot_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.foot_layout).setVisibility(View.INVISIBLE);
        }
    }
    protected boolean isNeedBottomLayout(){
        return true;
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start and overwrites only the scan text, without the bullet prefix. The
        // check icon and the row's visibility are left as they were.
        scanText.setText("正在扫描牛耳标...");
    }

    protected void beginService() {
        // initMessage runs first, so rows left over from an earlier run are hidden before the
        // connect row appears in its Doing state.
        initMessage();
        connectMessageChange(MessageType.Doing);
        startService(new Intent(this, RFIDService.class));
    }

    /**
     * 写入用户区成功回调
     **/
    protected void onWriteSuccess() {
        writeMessageChange(MessageType.Done);
    }

    /**
     * 写入EPC成功回调
     **/
    protected void onWriteEPCSuccess() {
        writeMessageChange(MessageType.Done);
    }

    /**
     * 写入失败回调，提示正在重新写入
     **/
    protected void onWriteFail(String message) {
        writeMessageChange(MessageType.Redoing);
    }

    /**
     * 扫描到多张卡，弹出框提示重新扫描
     **/
    protected void onMultiScanned() {
        // The positive button sends CMD_START_SCAN, the same command sent on resume and after a
        // successful connect.
        new AlertDialog.Builder(this).setTitle("存在多个耳标")
                .setMessage("当前扫描器周围存在多个耳标，请移除干扰耳标后重新扫描").setIcon(android.R.drawable.ic_menu_more)
                .setPositiveButton("重新扫描", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        postEven(RFIDServiceCommand.CMD_START_SCAN, null);
                    }

                }).create().show();
    }

    /** 初始化步骤方案 **/
    protected void initMessage() {
        // The colours are reset here because Fail and Error paint text red and no other method
        // turns it back to black. The check icons are not reset here; each Doing branch hides its
        // own.
        connectLayout.setVisibility(View.GONE);
        scanLayout.setVisibility(View.GONE);
        writeLayout.setVisibility(View.GONE);
        requestLayout.setVisibility(View.GONE);
        submitLayout.setVisibility(View.GONE);
        connectText.setTextColor(Color.BLACK);
        scanText.setTextColor(Color.BLACK);
        writeText.setTextColor(Color.BLACK);
        requestText.setTextColor(Color.BLACK);
        submitText.setTextColor(Color.BLACK);
    }

    /** 连接步骤信息改变 **/
    protected void connectMessageChange(MessageType type) {
        // Example: Doing makes the row visible with weight 1.5 and the check hidden. A later Done
        // sets the success text, shows the check and drops the weight to 0.5. Fail and Error leave
        // the check icon unchanged and keep the red colour until initMessage runs.
        this.type = type;
        connectLayout.setVisibility(View.VISIBLE);
        connectLayout.setLayoutParams(largeParam);
        if (type == MessageType.Doing) {
            connectText.setText("● 正在连接读卡器...");
            connectCheck.setVisibility(View.INVISIBLE);
        } else if (type == MessageType.Redoing) {
            connectText.setText("● 连接失败，正在重新连接...");
            connectCheck.setVisibility(View.INVISIBLE);
        } else if (type == MessageType.Done) {
            connectText.setText("● 读卡器连接成功");
            connectCheck.setVisibility(View.VISIBLE);
            connectLayout.setLayoutParams(smallParam);
        } else if (type == MessageType.Fail) {
            connectText.setText("● 连接失败");
            connectText.setTextColor(Color.RED);
            connectLayout.setLayoutParams(smallParam);
        } else if (type == MessageType.Error) {
            connectText.setText("● 连接已取消");
            connectText.setTextColor(Color.RED);
            connectLayout.setLayoutParams(smallParam);
        }
    }

    /** 扫描步骤信息改变 **/
    protected void scanMessageChange(MessageType type) {
        // Only Doing and Done change the scan text. Redoing, Fail and Error just make the row
        // visible and large, keeping whatever text and check state it had.
        this.type = type;
        scanLayout.setVisibility(View.VISIBLE);
        scanLayout.setLayoutParams(largeParam);
        if (type == MessageType.Doing) {
            scanText.setText("● 正在扫描牛耳标...");
            scanCheck.setVisibility(View.INVISIBLE);
        } else if (type == MessageType.Redoing) {
        } else if (type == MessageType.Done) {
            scanText.setText("● 牛耳标扫描成功");
            scanCheck.setVisibility(View.VISIBLE);
            scanLayout.setLayoutParams(smallParam);
        }
    }

    /** 写入步骤信息改变 **/
    protected void writeMessageChange(MessageType type) {
        // Error is the terminal write state: red text and a small row. Redoing is what onWriteFail
        // uses, so a failed write shows the retrying text rather than Error unless a subclass
        // chooses otherwise.
        this.type = type;
        writeLayout.setVisibility(View.VISIBLE);
        writeLayout.setLayoutParams(largeParam);
        if (type == MessageType.Doing) {
            writeText.setText("● 正在写入牛耳标...");
            writeCheck.setVisibility(View.INVISIBLE);
        } else if (type == MessageType.Redoing) {
            writeText.setText("● 写入失败，正在重新写入...");
            writeCheck.setVisibility(View.INVISIBLE);
        } else if (type == MessageType.Done) {
            writeText.setText("● 牛耳标写入成功");
            writeCheck.setVisibility(View.VISIBLE);
            writeLayout.setLayoutParams(smallParam);
        } else if (type == MessageType.Error) {
            writeText.setText("● 牛耳标写入失败，请返回重试");
            writeText.setTextColor(Color.RED);
            writeLayout.setLayoutParams(smallParam);
        }
    }

    /** 请求步骤信息改变 **/
    protected void requestMessageChange(MessageType type) {
        // Unlike Error, Fail keeps the row large, the text black and the check hidden, so the row
        // still reads as an active step that can be retried.
        this.type = type;
        requestLayout.setVisibility(View.VISIBLE);
        requestLayout.setLayoutParams(largeParam);
        if (type == MessageType.Doing) {
            requestText.setText("● 正在请求数据...");
            requestCheck.setVisibility(View.INVISIBLE);
        } else if (type == MessageType.Redoing) {
            requestText.setText("● 请求失败，正在重新请求...");
            requestCheck.setVisibility(View.INVISIBLE);
        } else if (type == MessageType.Fail) {
            requestText.setText("● 数据请求失败，请重新请求");
            requestCheck.setVisibility(View.INVISIBLE);
        } else if (type == MessageType.Done) {
            requestText.setText("● 数据请求成功");
            requestCheck.setVisibility(View.VISIBLE);
            requestLayout.setLayoutParams(smallParam);
        } else if (type == MessageType.Error) {
            requestText.setText("● 数据请求失败，请返回重试");
            requestText.setTextColor(Color.RED);
            requestLayout.setLayoutParams(smallParam);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For device_type 1, CMD_START_SCAN is sent on every resume, not only the first.
        if (SharedPreferencesUtil.getInstance(this).getInt("device_type",2)==1) {
            // This is the same command sent after RPS_CONNECTED and from the multiple-tags dialog,
            // so resuming restarts scanning on a reader that is already connected.
            postEven(RFIDServiceCommand.CMD_START_SCAN, null);
        } else if (SharedPreferencesUtil.getInstance(this).getInt("device_type",2)==1) {
            final EditText inputServer = new EditText(ScanBaseActivity.this);
            inputServer.setKeyListener(DigitsKeyListener.getInstance("0123456789,"));
            AlertDialog.Builder builder = new AlertDialog.Builder(ScanBaseActivity.this);
            builder.setTitle("请输入牛耳标").setIcon(android.R.drawable.ic_dialog_info).setView(inputServer).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    String text = inputServer.getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        onScanSuccess(text);
                    } else {
                        ToastUtil.show(mContext, "请输入牛耳标");
                    }
                }
            });
            builder.show();
        }
    }

    /**
     * Every call in this class passes a null value. The action string is fixed, so the receiver
     * can tell commands from the "rps" replies handled in onReceiveEven.
     */
    private void postEven(int command, String value) {
        EvenRfidService evenRfidService = new EvenRfidService();
        evenRfidService.command = command;
        evenRfidService.action = "android.intent.action.cmd";
        evenRfidService.value = value;
        EventBus.getDefault().post(evenRfidService);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // For device_type 1, CMD_STOP_SCAN and CMD_STOP_WRITE are sent in this order each time the activity
        // stops.
        if (SharedPreferencesUtil.getInstance(this).getInt("device_type",2)==1) {
            postEven(RFIDServiceCommand.CMD_STOP_SCAN, null);
            postEven(RFIDServiceCommand.CMD_STOP_WRITE, null);
        }
    }

    /**
     * 接收RFID服务发来的事件
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEven(EventScan receiveData) {
        // Events with any other action are ignored. The action must not be null, because equals is
        // called on it.
        if (receiveData.action.equals("android.intent.action.rps")) {
            int command = receiveData.command;
            if (command == RFIDServiceCommand.RPS_REQUEST_ENABLE) {
                // 请求打开蓝牙
                Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Asks the system to turn on Bluetooth, using request code 3. This class does not
                // handle the result.
                startActivityForResult(enabler, 3);
            } else if (command == RFIDServiceCommand.RPS_CONNECTED) {
                // 连接成功
                String value = receiveData.value;
                // For RPS_CONNECTED the value is shown as the battery text. The connect step is
                // marked done before CMD_START_SCAN is sent and the scan step starts, and the subclass hears
                // of it last.
                energyText.setText("电量：" + value);
                connectMessageChange(MessageType.Done);
                postEven(RFIDServiceCommand.CMD_START_SCAN, null);
                scanMessageChange(MessageType.Doing);
                onConnected();
            } else if (command == RFIDServiceCommand.RPS_CONNECT_FAIL) {
                // 连接失败
                connectMessageChange(MessageType.Fail);
            } else if (command == RFIDServiceCommand.RPS_DISCONNECTED) {
                // 连接断开
                initMessage();
                // initMessage runs before the Fail state, so the scan, write and request rows are
                // hidden and only the failed connect row stays in view. The toast and the subclass
                // hook follow.
                connectMessageChange(MessageType.Fail);
                Toast.makeText(this, "设备连接丢失，请重新连接", Toast.LENGTH_LONG).show();
                onDisconnected();
            } else if (command == RFIDServiceCommand.RPS_SCANNED) {
                // The scan row is marked done before the scanned value reaches onScanSuccess, so a
                // subclass handler sees the panel already updated.
                scanMessageChange(MessageType.Done);
                onScanSuccess(receiveData.value);
            } else if (command == RFIDServiceCommand.RPS_MULTISCANNED) {
                onMultiScanned();
            } else if (command == RFIDServiceCommand.RPS_WRITE_SUCCESS) {
                String value = receiveData.value;
                // For RPS_WRITE_SUCCESS the value must not be null.
                if (value.equals(BLOCK_USER)) {
                    onWriteSuccess();
                } else if (value.equals(BLOCK_EPC)) {
                    onWriteEPCSuccess();
                } else {
                    // 写入区域不一致，提示用户
                    Toast.makeText(this, "写入区域错误", Toast.LENGTH_LONG).show();
                }
            } else if (command == RFIDServiceCommand.RPS_WRITE_FAIL) {
                // The failure text is passed on, but the default onWriteFail ignores it and only
                // shows the retrying state.
                onWriteFail(receiveData.value);
            } else if (command == RFIDServiceCommand.RPS_SHOW_MESSAGE) {
                // Shows whatever text the service sends.
                Toast.makeText(this, receiveData.value, Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
        if (SharedPreferencesUtil.getInstance(this).getInt("device_type",2)==1) {
            // Sent after super.finish and only for device_type 1. CMD_STOP_THERD has the value of the
            // incoming RPS_SHOW_MESSAGE but a different action.
            postEven(RFIDServiceCommand.CMD_STOP_THERD, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEven(EvenBusinessCodeToRfid even) {
        // A value arriving from EvenBusinessCodeToRfid goes straight to onScanSuccess. It does not
        // touch the scan row or check whether a reader is connected.
        onScanSuccess(even.Rfid);
    }

    @Override
    protected void startScan() {
        // reconnectText serves both as the reconnect button and as a label for the scanning state;
        // startScan and stopcan only change its text.
        reconnectText.setText("扫描中...");
    }

    @Override
    protected void stopcan() {
        reconnectText.setText("开始扫描");
    }

    /** 连接成功回调 **/
    protected abstract void onConnected();

    /** 连接中断回调 **/
    protected abstract void onDisconnected();

}
