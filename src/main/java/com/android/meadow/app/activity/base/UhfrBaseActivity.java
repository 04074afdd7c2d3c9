/*
 * Turns hardware function-key broadcasts into UHF RFID inventory sessions and hands the distinct
 * tag EPCs read to subclasses. A key receiver, registered only when the stored device_type is 2,
 * calls runInventory on F1 to F5. The first press starts the reader and a background loop thread,
 * and the next press delivers the collected EPCs to onScanSuccess and stops the reader. The loop
 * posts each tag to a main-thread handler, which adds only new EPCs to the shared list and beeps.
 * onStop suspends a running session, onStart resumes it, and onDestroy stops inventory.
 */
package com.android.meadow.app.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.BRMicro.Tools;
import com.android.meadow.app.ADApplication;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.util.SharedPreferencesUtil;
import com.android.meadow.util.VoiceUtil;
import com.uhf.api.cls.Reader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class UhfrBaseActivity extends AppBaseActivity {
    /**
     * Written by the loop thread for every tag read; the handler takes its own copy from the
     * message bundle rather than reading this field.
     */
    String epc;
    /**
     * Distinct EPCs of the current session in first-read order; only the handler and runInventory
     * touch it, both on the main thread.
     */
    private List<String> lists = new ArrayList<String>();
    /**
     * Built with no Looper argument while the activity is constructed, so handleMessage runs on
     * the main thread. Messages with what 1 carry "epc" and "rssi" strings, and only "epc" is
     * used.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    Bundle data = message.getData();
                    String epc = data.getString("epc");
                    if (null == epc || epc.length() == 0)
                        return;
                    // contains is a linear scan, so each distinct tag beeps and is stored once per
                    // session however often the loop reports it.
                    if (!lists.contains(epc)) {
                        VoiceUtil.play(1, 0);
                        lists.add(epc);
                    }
                    break;
            }
        }
    };
    /**
     * True selects real-time inventory with async reading; false selects timed inventory rounds.
     */
    private boolean isMulti = false;
    /**
     * Time of the last key-down seen, used for the 500 ms debounce.
     */
    private long startTime = 0;
    /**
     * Cleared on an accepted key-down and set again only by a key-up, so holding a key fires once.
     */
    private boolean keyUpFalg = true;
    private BroadcastReceiver keyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Falls back to the lower-case "keycode" extra when "keyCode" is absent or 0.
            int keyCode = intent.getIntExtra("keyCode", 0);
            if (keyCode == 0) {
                keyCode = intent.getIntExtra("keycode", 0);
            }
            boolean keyDown = intent.getBooleanExtra("keydown", false);
            // Example: last down at 400 ms, new down at 1000 ms with the key released gives 600 >
            // 500, so it fires. Repeated downs while the key is held take the else branch and only
            // move startTime forward, so the next press must come more than 500 ms after the last
            // down.
            if (keyUpFalg && keyDown && System.currentTimeMillis() - startTime > 500) {
                keyUpFalg = false;
                startTime = System.currentTimeMillis();
                // Only F1 to F5 start or stop a session, but any accepted key-down still clears
                // keyUpFalg and resets startTime.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_F1:
                    case KeyEvent.KEYCODE_F2:
                    case KeyEvent.KEYCODE_F3:
                    case KeyEvent.KEYCODE_F4:
                    case KeyEvent.KEYCODE_F5:
                        runInventory();
                        break;
                }
            } else {
                if (keyDown) {
                    startTime = System.currentTimeMillis();
                } else {
                    keyUpFalg = true;
                }
            }
        }
    };
    // Read by the inventory thread while the main thread sets them.
    private volatile boolean isRunning = false;
    private volatile boolean isStart = false;
    /**
     * Set false while runInventory's body runs, so a call arriving during it is ignored.
     */
    private boolean keyControl = true;
    // True while a session is held by onStop, so that onStart picks it up again.
    private boolean pausedScan = false;
    /**
     * Loops while isRunning; while isStart is false it spins without calling the reader, and each
     * tag read becomes one message with what 1.
     */
    private Runnable inventoryTask = new Runnable() {
        @Override
        public void run() {
            while (isRunning) {
                if (isStart) {
                    List<Reader.TAGINFO> tempList;
                    // Multi mode reads the real-time results of the async reading begun in
                    // startReading; single mode runs a timed inventory round with the argument 50
                    // on every pass.
                    if (isMulti) {
                        tempList = ADApplication.getInstance().getUHFRManager().tagInventoryRealTime();
                    } else {
                        tempList = ADApplication.getInstance().getUHFRManager().tagInventoryByTimer((short) 50);
                    }
                    if (tempList != null && tempList.size() > 0) {
                        for (Reader.TAGINFO taginfo : tempList) {
                            byte[] epcdata = taginfo.EpcId;
                            // The whole EpcId array is turned into a hex string with
                            // Tools.Bytes2HexString.
                            epc = Tools.Bytes2HexString(epcdata, epcdata.length);
                            int rssi = taginfo.RSSI;
                            Message msg = new Message();
                            msg.what = 1;
                            Bundle data = new Bundle();
                            data.putString("epc", epc);
                            data.putString("rssi", "" + rssi);
                            msg.setData(data);
                            handler.sendMessage(msg);
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // device_type defaults to 2, and only type 2 registers the key receiver. onStop and
        // onDestroy read the same preference, so registration and release stay paired while it is
        // unchanged.
        int value = SharedPreferencesUtil.getInstance(this).getInt("device_type", 2);
        if (value == 2) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.rfid.FUN_KEY");
            registerReceiver(keyReceiver, intentFilter);
            // Resumes the session that onStop held: the thread is started first, and isStart then
            // lets it read. startScan is not called again here.
            if (pausedScan) {
                pausedScan = false;
                startReading();
                isStart = true;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        int value = SharedPreferencesUtil.getInstance(this).getInt("device_type", 2);
        if (value == 2) {
            unregisterReceiver(keyReceiver);
            // Clears both flags so the loop thread leaves its while loop, then stops the reader in
            // the mode it was started in.
            if (isStart) {
                pausedScan = true;
                isStart = false;
                isRunning = false;
                stopReading();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops inventory with stopTagInventory whichever mode was used.
        if (isStart && SharedPreferencesUtil.getInstance(this).getInt("device_type", 2) == 2) {
            isStart = false;
            isRunning = false;
            ADApplication.getInstance().getUHFRManager().stopTagInventory();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Toggles the session. The first call clears the list and starts reading; the next call joins
     * the list, reports it and stops.
     */
    private void runInventory() {
        if (keyControl) {
            keyControl = false;
            if (!isStart) {
                // Tags the loop read after the last stop reached the list late; drop them.
                lists.clear();
                startReading();
                startScan();
                isStart = true;
            } else {
                // Each EPC gets a leading comma: a list of A1 and B2 gives ",A1,B2", and an empty
                // list gives "".
                String result = "";
                for (String s : lists) {
                    result += "," + s;
                }
                lists.clear();
                // Results are delivered before stopcan and before the reader is stopped.
                onScanSuccess(result);
                stopcan();
                stopReading();
                // Sleeps 100 ms on the main thread while isRunning is still true. The loop can
                // keep reading in this window, and messages it posts then reach the handler after
                // the list has been cleared.
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isRunning = false;
                isStart = false;
            }
            keyControl = true;
        }
    }

    /**
     * Starts the reader and the loop thread. Multi mode sets fast mode and async reading before
     * the loop starts. Single mode cancels fast mode.
     */
    private void startReading() {
        // Set before the thread starts so its while loop does not exit at once.
        isRunning = true;
        if (isMulti) {
            ADApplication.getInstance().getUHFRManager().setFastMode();
            ADApplication.getInstance().getUHFRManager().asyncStartReading();
        } else {
            ADApplication.getInstance().getUHFRManager().setCancleFastMode();
        }
        new Thread(inventoryTask).start();
    }

    /**
     * Stops the reader in the same mode that startReading used.
     */
    private void stopReading() {
        if (isMulti) {
            ADApplication.getInstance().getUHFRManager().asyncStopReading();
        } else {
            ADApplication.getInstance().getUHFRManager().stopTagInventory();
        }
    }

    /**
     * Receives the comma-prefixed EPC string built in runInventory, on the main thread.
     */
    protected abstract void onScanSuccess(String data);

    /**
     * Called after the reader starts on a key press, but not when onStart resumes a held session.
     */
    protected abstract void startScan();

    /**
     * Called after results are delivered and before the reader is stopped.
     */
    protected abstract void stopcan();
}
