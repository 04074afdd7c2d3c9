/*
 * Integer codes shared by RFIDService and its screens. CMD_ values travel to the service in
 * EvenRfidService events, and RPS_ values come back in EventScan events.
 */
package com.android.meadow.app.rfid;

public class RFIDServiceCommand {

    public static final int CMD_STOP_SERVICE = 0x91;//停止服务
    public static final int CMD_START_SCAN = 0x92;//开始扫描
    public static final int CMD_STOP_SCAN = 0x93;//停止扫描
    public static final int CMD_CANCEL = 0x94;//取消操作
    public static final int CMD_RESTART_SERVICE = 0x95;//重新启动服务
    public static final int CMD_START_WRITE = 0x96;//开始写入RFID
    public static final int CMD_STOP_WRITE = 0x97;//停止标签写入
    public static final int CMD_STOP_THERD = 0x98;//停止线程


    /**
     * The response codes start here; their order in the file does not follow their numeric values.
     */
    public static final int RPS_CONNECTED = 0x9A;//已经完成与RFID服务端的连接
    public static final int RPS_REQUEST_ENABLE = 0x99;//蓝牙未开启，需请求启用
    public static final int RPS_DISCONNECTED = 0x9B;//RFID服务端连接断开
    public static final int RPS_SHOW_MESSAGE = 0x98;//提示消息

    public static final int RPS_SCANNED = 0x9D;//成功扫描到了耳标
    public static final int RPS_MULTISCANNED = 0x9E;//有多个标签被扫描到

    public static final int RPS_WRITE_SUCCESS = 0x9F;//耳标写入成功
    public static final int RPS_WRITE_FAIL = 0xA0;//耳标写入失败
    public static final int RPS_CONNECT_FAIL = 0x9C; //连接读卡器失败
}
