/*
 * Background service that owns the Bluetooth link to a paired UHF RFID reader and runs its scan
 * and write jobs. Screens send commands as EventBus events of type EvenRfidService with action
 * android.intent.action.cmd. The service answers with EventScan events with action
 * android.intent.action.rps, and both directions use codes from RFIDServiceCommand. Each start
 * command runs ReadEnergyTask, which either reports the reader's energy or calls startConnect to
 * find the paired reader and open the socket in ConnectTask. The tasks share the socket, the
 * device and the isConnected and isScanning flags, and cleanUp resets all of them.
 */
package com.android.meadow.app.rfid;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import cn.dadao.domain.EpcData;
import cn.dadao.service.SocketMessageManager;

import com.android.meadow.app.Event.EvenRfidService;
import com.android.meadow.app.Event.EventScan;

import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RFIDService extends Service {
    /**
     * Fetched when the service is constructed, set to null by cleanUp and fetched again by
     * startConnect.
     */
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    private BluetoothDevice bluetoothDevice = null;
    private BluetoothSocket bluetoothSocket = null;

    /**
     * Set by ConnectTask after a successful connect and cleared on disconnect, restart and
     * cleanUp. ReadEnergyTask and stopWrite branch on it.
     */
    private Boolean isConnected = false;

    private StartScanTask startScanTask;
    private ConnectTask clientConnectThread = null;
    private WriteTask writeTask = null;

    public static final String UHF_DEVICE_NAME = "Dadao";
    /**
     * Holds the last tag reported by StartScanTask.
     */
    private String epcString;

    public static final String BLOCK_PASSWORD = "00";
    public static final String BLOCK_USER = "03";
    public static final String BLOCK_EPC = "01";
    public static final String BLOCK_TID = "02";
    /**
     * Access password passed with every tag write.
     */
    private static String password = "00000000";

    private ReadEnergyTask readEnergyTask;

    private boolean isScanning = false;

    /**
     * Receives ACL disconnects for any Bluetooth device but reacts only when the device name
     * contains UHF_DEVICE_NAME. In that case it tears the link down and reports RPS_DISCONNECTED.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                if(device.getName().contains(UHF_DEVICE_NAME)) {
                    isConnected = false;
                    cleanUp();
                    postEven(RFIDServiceCommand.RPS_DISCONNECTED, null);
                }
            }
        }
    };

    /**
     * In BACKGROUND mode EventBus calls this on the posting thread when that thread is not the
     * main thread, and on its own background thread otherwise, so commands never run on the UI
     * thread. Events with any other action are ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onReceiveEven(EvenRfidService even) {
        if(even.action.equals("android.intent.action.cmd")) {
            if(even.command == RFIDServiceCommand.CMD_STOP_SERVICE) {
                stopService();
            } else if(even.command == RFIDServiceCommand.CMD_START_SCAN) {
                startScan();
            } else if(even.command == RFIDServiceCommand.CMD_STOP_SCAN) {
                stopScan();
            } else if(even.command == RFIDServiceCommand.CMD_RESTART_SERVICE) {
                restart();
            } else if(even.command == RFIDServiceCommand.CMD_START_WRITE) {
                // The value must be data and block separated by a single comma; for example,
                // 0A0B,01 writes 0A0B into the EPC block. Any other number of parts only shows a
                // message.
                String []strArray = even.value.split(",");
                if(strArray.length != 2) {
                    postEven(RFIDServiceCommand.RPS_SHOW_MESSAGE, "牛耳标写入内容错误！");
                    return;
                }
                startWrite(strArray[0], strArray[1]);
            } else if(even.command == RFIDServiceCommand.CMD_STOP_WRITE) {
                stopWrite();
            } else if(even.command == RFIDServiceCommand.CMD_STOP_THERD) {
                // Cancels the four tasks without touching the socket or the flags, unlike cleanUp.
                if(writeTask != null) {
                    writeTask.cancel(true);
                    writeTask = null;
                }

                if(startScanTask != null) {
                    startScanTask.cancel(true);
                    startScanTask = null;
                }

                if(clientConnectThread != null) {
                    clientConnectThread.cancel(true);
                    clientConnectThread = null;
                }

                if(readEnergyTask != null) {
                    readEnergyTask.cancel(true);
                    readEnergyTask = null;
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The receiver and the EventBus registration made here are undone in onDestroy.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(mReceiver, filter);

        EventBus.getDefault().register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A new ReadEnergyTask runs for each start command, so starting the service again either
        // refreshes the energy reading or retries the connection.
        readEnergyTask = new ReadEnergyTask();
        readEnergyTask.execute();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Needs Bluetooth switched on; otherwise it posts RPS_REQUEST_ENABLE and stops. It takes the
     * first bonded device whose name contains UHF_DEVICE_NAME and connects to it in ConnectTask.
     * If no bonded device matches, it reports that the reader is not paired.
     */
    public void startConnect(){
        if(bluetoothAdapter == null) { //获取设备的蓝牙适配器
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        if (!bluetoothAdapter.isEnabled()) {
            postEven(RFIDServiceCommand.RPS_REQUEST_ENABLE, null);
            return;
        }

        if (bluetoothAdapter != null && bluetoothAdapter.getBondedDevices() != null) {

            if (bluetoothAdapter != null && bluetoothAdapter.getBondedDevices() != null) {

                if(bluetoothAdapter == null) {
                    return;
                }

                // 获取蓝牙在配对状态的设备，这种方式可以获得设备的地址以及名字
                Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
                if (bondedDevices != null) {
                    for (BluetoothDevice device : bondedDevices) {
                        if (device.getName().contains(UHF_DEVICE_NAME)) {
                            bluetoothDevice = device;
                            String address = bluetoothDevice.getAddress();// 获取设备address
                            // The address is compared with the text null, not with a null
                            // reference. The device is fetched again by that address before
                            // connecting.
                            if (!address.equals("null") && bluetoothAdapter != null) {
                                bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);
                                clientConnectThread = new ConnectTask();
                                clientConnectThread.execute();
                            } else {
                                postEven(RFIDServiceCommand.RPS_SHOW_MESSAGE, "设备地址丢失！");
                            }
                            // Only the first matching device is tried, whether or not its address
                            // was usable.
                            return;
                        }
                    }

                    postEven(RFIDServiceCommand.RPS_SHOW_MESSAGE, "设备未配对，请配对后重新连接");
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering before cleanUp stops disconnect broadcasts and commands from arriving
        // while the link is torn down.
        unregisterReceiver(mReceiver);

        EventBus.getDefault().unregister(this);

        cleanUp();
    }

    public void stopService() {
        // cleanUp runs here and again in onDestroy; the second run finds the tasks and socket
        // already null.
        cleanUp();
        this.stopSelf();
    }

    /**
     * Every response uses the rps action. The value is free text, an energy reading, an EPC or a
     * block, depending on the code.
     */
    private void postEven(int command, String value) {
        EventScan even = new EventScan();
        even.command = command;
        even.action = "android.intent.action.rps";
        even.value = value;
        EventBus.getDefault().post(even);
    }


    private void cleanUp() {
        // stopScan cancels the scan task only while the device is bonded, which is why the task is
        // also cancelled unconditionally below.
        if(isScanning) {
            stopScan();
        }

        stopWrite();

        isConnected = false;
        if (writeTask != null) {
            writeTask.cancel(true);
            writeTask = null;
        }
        if (startScanTask != null) {
            startScanTask.cancel(true);
            startScanTask = null;
        }
        if (clientConnectThread != null) {
            clientConnectThread.cancel(true);
            clientConnectThread = null;
        }
        if (bluetoothSocket != null) {
            try {
                bluetoothSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            bluetoothSocket = null;
        }
        bluetoothDevice = null;
        // Nulling the adapter makes the next startConnect fetch it again.
        bluetoothAdapter = null;
    }

    private void startScan() {
        // A scan that is already running is not started twice. The same flag is what keeps
        // StartScanTask looping.
        if(!isScanning) {
            isScanning = true;
            startScanTask = new StartScanTask();
            startScanTask.execute();
        }
    }

    private void stopScan() {
        // Clearing the flag alone ends the scan loop after its current read. The cancel, which
        // also interrupts the task's thread, happens only while the device is still bonded.
        isScanning = false;

        if(checkConnection()) {
            if (startScanTask != null) {
                startScanTask.cancel(true);
                startScanTask = null;
            }
        }
    }

    private void restart() {
        isConnected = false;
        cleanUp();

        // restart always tears the link down first, so it also works as a fresh connect.
        startConnect();
    }

    /**
     * Checks only that a device was chosen and is still bonded, not that the socket is open.
     */
    private boolean checkConnection() {
        if(bluetoothDevice == null) {
            return false;
        }

        return bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED;
    }



    protected void startWrite(String writeData, String selectRfidArea) {
        try {
            // The try covers only creating and queuing the task. Failures during the write are
            // reported by WriteTask itself.
            writeTask = new WriteTask();
            writeTask.execute(writeData, selectRfidArea);
        } catch (Exception e) {
            postEven(RFIDServiceCommand.RPS_WRITE_FAIL, "标签写入失败");
        }
    }

    /**
     * Gives the word offset for a write. EPC block 01 gives 2, user block 03 gives 0, and any
     * other block, such as password or TID, also gives 0.
     */
    private int getStartIndex(String selectRfidArea) {
        int startIndex = 0;
        if (selectRfidArea.equals(BLOCK_USER)) {
            startIndex = 0;
        } else if (selectRfidArea.equals(BLOCK_EPC)) {
            startIndex = 2;
        }
        return startIndex;
    }

    private void stopWrite() {
        // Cancels only while connected; cleanUp cancels writeTask itself afterwards in any case.
        if(isConnected) {
            if (writeTask != null) {
                writeTask.cancel(true);
                writeTask = null;
            }
        }
    }



    /** Async Tasks ************************/
    /** 建立连接 */
    private class ConnectTask extends AsyncTask<Void, Void, String> {

        /**
         * Closes any previous socket, opens an RFCOMM socket to the chosen device with a fixed
         * service UUID and blocks in connect. On success it prepares the reader for reading, reads
         * its energy and reports RPS_CONNECTED with that value. isConnected is set only after that
         * report.
         */
        protected String doInBackground(Void... arg0) {
            try {
                if (bluetoothSocket != null) {
                    bluetoothSocket.close();
                }
                bluetoothSocket = bluetoothDevice.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                if(bluetoothSocket != null) {
                    bluetoothSocket.connect();
                    SocketMessageManager.prepareRead(bluetoothSocket);
                    String energy = SocketMessageManager.readEnergy(bluetoothSocket);
                    postEven(RFIDServiceCommand.RPS_CONNECTED, energy);
                    isConnected = true;
                }
            } catch (IOException e) {
                // On IOException the whole link is reset by cleanUp, which also cancels this task,
                // before RPS_CONNECT_FAIL is posted.
                Log.e("clientThread", "启动连接失败" + e);
                cleanUp();
                postEven(RFIDServiceCommand.RPS_CONNECT_FAIL, null);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    //开始扫描
    private class StartScanTask extends AsyncTask<Void, Void, String> {
        /**
         * Counts reads that saw exactly one tag; empty reads leave the count unchanged.
         */
        private int times = 0;

        @Override
        protected String doInBackground(Void... params) {
            // When there is no socket or it is closed, the loop ends, so the tasks queued behind it
            // on the serial executor (connect, write) can run; the screen sends CMD_START_SCAN
            // again once connected.
            while (isScanning) {
                if (bluetoothSocket != null && bluetoothSocket.isConnected()) {
                    List<EpcData> list = SocketMessageManager.readEpcdata(bluetoothSocket);
                    // A null read retries at once without changing the counter.
                    if(list == null) {
                        continue;
                    }

                    // A tag is reported only on the read after three single-tag reads. Reads of
                    // one tag each take times to 3, and the next non-empty read posts its first
                    // EPC as RPS_SCANNED, even if it holds several tags. If that read is empty,
                    // the loop ends without any event.
                    if(times >= 3) {
                        isScanning = false;
                        times = 0;
                        if(list != null && list.size() > 0 && list.get(0) != null) {
                            EpcData epcData = list.get(0);
                            epcString = epcData.getEpcString();
                            stopScan();
                            postEven(RFIDServiceCommand.RPS_SCANNED, epcString);
                            break;
                        }
                    }

                    // A read with two or more tags before the count reaches three resets the count
                    // and posts RPS_MULTISCANNED with no value.
                    if(list.size() > 1) {
                        times = 0;
                        stopScan();
                        postEven(RFIDServiceCommand.RPS_MULTISCANNED, null);
                        break;
                    }

                    if(list.size() == 1) {
                        times++;
                    }
                } else {
                    isScanning = false;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    private class ReadEnergyTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            // Any exception from reading the energy or from startConnect is swallowed, so a
            // failure inside this task posts no event from here.
            try {
                if(isConnected) {
                    String energy = SocketMessageManager.readEnergy(bluetoothSocket);

                    postEven(RFIDServiceCommand.RPS_CONNECTED, energy);
                } else {
                    startConnect();
                }
            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    private class WriteTask extends AsyncTask<String, String, String> {
        String data = "";
        String block = "";

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected String doInBackground(String... info) {
            // info holds the data and then the block, as split from the command value.
            data = info[0];
            block = info[1];

            if(bluetoothSocket != null) {
                String trimmed = data.trim();
                // Only the trimmed copy is validated: it must be non-empty with an even length, so
                // 0A0B passes and 0A0 fails. The untrimmed data is what gets written.
                if(trimmed.equals("") || trimmed.length()%2 != 0) {
                    postEven(RFIDServiceCommand.RPS_WRITE_FAIL, "标签数据不合法");

                    return null;
                }

                boolean result = SocketMessageManager.writeWord(bluetoothSocket, getStartIndex(block), data, block, password);
                if (result) {
                    // A successful write reports the block that was written as its value.
                    postEven(RFIDServiceCommand.RPS_WRITE_SUCCESS, block);
                } else {
                    postEven(RFIDServiceCommand.RPS_WRITE_FAIL, "写入标签失败");
                }
            } else {
                postEven(RFIDServiceCommand.RPS_WRITE_FAIL, "请重新连接蓝牙读卡器");
            }
            return null;
        }
    }
}
