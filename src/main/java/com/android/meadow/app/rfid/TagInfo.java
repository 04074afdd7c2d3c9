/*
 * Holds an RFID tag's ID, weight and chest girth and converts them to and from a big-endian buffer
 * of at least 12 bytes. Bytes 1 to 7 hold the ID, bytes 8 and 9 the weight, and bytes 10 and 11
 * the girth; byte 0 is never read or written.
 */
package com.android.meadow.app.rfid;

/**
 * 电子标签保存的信息
 */
public class TagInfo {
    //电子标签-EPC-ID
    public long id;
    //体重
    public short weight;
    //胸围
    public short cbwidth;

    public TagInfo() {
    }

    public TagInfo(byte[] buffer) {
        id = 0;
        weight = 0;
        cbwidth = 0;
    }

    public void writeDataIntoTagInfo(byte[] buffer) {
        //解析从RFID读取出来的数据
        id = 0;
        // Byte 7 becomes the low byte and byte 1 the top byte of a 56-bit ID. For example,
        // buffer[6]=0x01 and buffer[7]=0x02 give id 0x0102.
        for (int i = 0; i < 7; i++) {
            id |= ((long) (buffer[7 - i] & 0xFF)) << (i * 8);
        }
        weight = (short) (((buffer[8] & 0xFF) << 8) | (buffer[9] & 0xFF));
        cbwidth = (short) (((buffer[10] & 0xFF) << 8) | (buffer[11] & 0xFF));
    }

    public void readDataFromTagInfo(byte[] buffer) {
        //将数据编码成要写入RFID标签的数据
        for (int i = 0; i < 7; i++) {
            buffer[7 - i] = (byte) ((id >> (i * 8)) & 0xFF);
        }
        buffer[9] = (byte) (weight & 0xFF);
        buffer[8] = (byte) ((weight >> 8) & 0xFF);
        buffer[11] = (byte) (cbwidth & 0xFF);
        buffer[10] = (byte) ((cbwidth >> 8) & 0xFF);
    }
}
