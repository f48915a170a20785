/*
 * Holds the state of one file received over Bluetooth. The caller sets the data length and segment
 * counters and feeds each received segment to fillSegment, which assembles fileData. It then calls
 * dispatchFileType to route the finished bytes by file type. Type 1 files are parsed into keyed
 * records by parseFileRecords, and the other types are kept as byte arrays. parseMaxMinFromFile
 * decodes a separate limits file and writes its values into the application-wide
 * PtApplication.MapMaxMinValue through parseAndStoreValue and setMapMaxMinValue.
 */
package com.ge.ptdevice.ptapp.bluetooth.model;

import app.protocol.ByteUtils;

import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.constant.CModBus;
import com.ge.ptdevice.ptapp.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import hexdump.HexDumper;

public class BluetoothFileCon implements Serializable {
    /**
     * Keys of the parsed records in file order. A key repeated in the file appears here again,
     * while dataMap and typeMap keep only its last value.
     */
    private ArrayList<Short> keyList = new ArrayList<>();
    private boolean autoValue = true;
    /**
     * Filled from bytes 8 to 11 of the record buffer by readTimestamp, in the order received.
     */
    public byte[] timestamp = new byte[4];
    private int currentSegment;
    private boolean valid;
    private String fileName;

    private int segmentCount;
    private int dataLength;
    private HashMap dataMap;

    private int segmentSize;
    private byte[] typeTwoFileList;
    private byte[] typeSevenFileList;
    private byte[] fileData;
    private byte[] waveFileList;
    private byte[] rawFileList;

    public BluetoothFileCon() {
        this.lastTime = 0;
        this.dataMap = new HashMap();
        this.typeMap = new HashMap();
        this.reset();
    }

    /**
     * Copies length bytes starting at offset and decodes them with bytesToInt. The caller must
     * make sure offset + length fits in the array.
     */
    private int readBytesAsInt(byte[] arrayOfByte, int length, int offset) {
        byte[] temp = new byte[length];
        System.arraycopy(arrayOfByte, offset, temp, 0, length);
        int result = this.bytesToInt(temp);
        return result;
    }

    // little-endian conversion of 1, 2 or 4 bytes
    private int bytesToInt(byte[] arrayOfByte) {
        int value;
        int shift = 8;
        if(arrayOfByte.length == 1) {
            value = arrayOfByte[0] & 255;
        }
        else if(arrayOfByte.length == 2) {
            value = arrayOfByte[0] & 255 | (arrayOfByte[1] << 8) & 65280;
        }
        else {
            // Any length other than 1 or 2 decodes the first four bytes, e.g.
            // {0x78,0x56,0x34,0x12} gives 0x12345678, and the 2-byte case turns {0x34,0x12} into
            // 0x1234 = 4660. Each byte is masked into its own lane so the sign bits of negative
            // bytes do not spread.
            value = (arrayOfByte[0] & 255 | (arrayOfByte[1] << shift) & 65280 | (arrayOfByte[2] << 16) & 16711680 | (arrayOfByte[3] << 24) & -16777216) >> 0;
        }

        return value;
    }

    public void setTypeTwoFileList(byte[] data) {
        this.typeTwoFileList = data;
    }

    public void setTypeSevenFileList(byte[] data) {
        this.typeSevenFileList = data;
    }

    public void readTimestamp(byte[] buffer) {
        this.timestamp[0] = buffer[8];
        this.timestamp[1] = buffer[9];
        this.timestamp[2] = buffer[10];
        this.timestamp[3] = buffer[11];
    }

    public void setFileData(byte[] data) {
        this.fileData = data;
    }

    public void setSegmentSize(int segmentSize) {
        this.segmentSize = segmentSize;
    }

    /**
     * Unlike the other setters, this stores a copy, so later changes to the passed array do not
     * reach waveFileList. A null argument leaves the previous list in place.
     */
    public void setWaveFileList(byte[] waveFileList) {
        if(waveFileList != null) {
            byte[] result = new byte[waveFileList.length];
            System.arraycopy(waveFileList, 0, result, 0, waveFileList.length);
            this.waveFileList = result;
        }

    }

    public void setRawFileList(byte[] rawFileList) {
        this.rawFileList = rawFileList;
    }

    public void setAutoValue(boolean v) {
        this.autoValue = v;
    }

    public void fillSegment(byte[] data) {
        if(data == null) {
            return;
        }

        // The buffer is sized from dataLength on first use, so setDataLength must be called before
        // the first segment arrives.
        if(this.fileData == null) {
            this.fileData = new byte[this.getDataLength()];
        }

        // With no segment count, the whole file came in one piece and dataLength bytes are copied.
        // Otherwise segments are 1-based and placed 800 bytes apart, e.g. segment 3 lands at (3 -
        // 1) * 800 = 1600. Once currentSegment exceeds segmentCount, only segmentSize bytes are
        // copied, which fits a shorter final segment.
        if(this.segmentCount == 0) {
            System.arraycopy(data, 0, this.fileData, 0, this.getDataLength());
        } else if(this.currentSegment > this.segmentCount) {
            System.arraycopy(data, 0, this.fileData, (this.currentSegment - 1) * 800, this.getSegmentSize());
        } else {
            System.arraycopy(data, 0, this.fileData, (this.currentSegment - 1) * 800, 800);
        }

    }

    public void parseFileRecords(byte[] fileRecords){
        if(fileRecords == null) {
            return;
        }

        // Records from an earlier file are discarded first, so the maps reflect only the last
        // buffer passed in.
        this.dataMap.clear();
        this.typeMap.clear();
        this.keyList.clear();
        this.readTimestamp(fileRecords);
        // The first 12 bytes are a header whose last four are the timestamp. Each record then has
        // an 8-byte head (4-byte little-endian key, 2-byte type, 2-byte payload length) followed
        // by its payload.
        int record_total_length = 12;
        int index;
        byte[] arrayOfByte;
        int j;
        while(record_total_length < fileRecords.length) {
            if(record_total_length + 8 > fileRecords.length) {
                break;
            }
            index = this.readBytesAsInt(fileRecords, 4, record_total_length);
            // Only the low 16 bits of the 4-byte key are kept, so keys above 0x7FFF become
            // negative shorts.
            short key =(short) index;
            short type = (short)this.readBytesAsInt(fileRecords, 2, record_total_length + 4);
            int len = this.readBytesAsInt(fileRecords, 2, record_total_length + 6);
            int record_len = record_total_length + 8;
            // Parsing stops at the first record whose payload would run past the buffer, or whose
            // head ends exactly at the buffer end. A truncated tail is dropped, and earlier
            // records are kept.
            if(record_len >= fileRecords.length || len > fileRecords.length - record_len) {
                break;
            }
            arrayOfByte = new byte[len];
            // Type 2 payloads are copied in stored order. Every other type is reversed, e.g.
            // stored bytes {01,02,03,04} become {04,03,02,01}.
            if(type == 2) {
                if(record_len >= fileRecords.length) {
                    break;
                }
                for(j = 0; j < len; ++j) {
                    arrayOfByte[j] = fileRecords[record_len + j];
                }
            } else {
                if(record_len >= fileRecords.length) {
                    break;
                }
                for(j = 0; j < len; ++j) {
                    arrayOfByte[j] = fileRecords[record_len + len - 1 - j];
                }
            }
            this.keyList.add(key);
            this.dataMap.put(key, arrayOfByte);
            this.typeMap.put(key, type);
            // Moves past the 8-byte head and the payload, e.g. a record at offset 12 with length 4
            // puts the next one at 24.
            record_total_length = record_total_length + 8 + len;
        }
    }

    public void dispatchFileType(byte fileType, boolean main_file_exist){
        // Without a main file, the received bytes are kept only as the raw list and the type is
        // ignored.
        if(!main_file_exist) {
            this.setRawFileList(this.getFileData());
            return;
        }

        // Types 2 and 6 share one list. Types not listed here leave every list unchanged.
        switch (fileType){
            case 1:{
                parseFileRecords(this.getFileData());
                break;
            }
            case 2:
            case 6:{
                this.setTypeTwoFileList(this.getFileData());
                break;
            }
            case 4:{
                LogUtil.error("BluetoothFileCon","BluetoothProtocol.FILETYPE_WFI setWaveFileList",false);
                this.setWaveFileList(this.getFileData());
                LogUtil.error("BluetoothFileCon","this.waveFileList = "+this.waveFileList,false);
                break;
            }
            case 7:{
                this.setTypeSevenFileList(this.getFileData());
                break;
            }
        }
    }

    public void parseAndStoreValue(int key, byte[] arrayOfByte){
        float value=0.0f;
        // the integer limits are decoded as integers (as EventLogic.dealMaxMinValue does), all others as floats
        if (key != 19816 && key != 36200 && key != 19814 && key != 36198 && key != 21766 && key != 38150) {
            value = ByteUtils.toFloat(arrayOfByte);
        }
        else {
            value = ByteUtils.readInt(arrayOfByte,0);
        }
        LogUtil.info("BluetoothFileCon","value = "+value,false);
        this.setMapMaxMinValue(key, value);
    }

    /**
     * Only transfer state is cleared here. The parsed maps, key list, timestamp and typed file
     * lists keep their last values.
     */
    public void reset() {
        this.setValid(false);
        this.setCurrentSegment(0);
        this.setDataLength(0);
        this.setSegmentSize(0);
        this.setSegmentCount(0);
        this.setFileName("");
        this.setFileData(null);
        this.setAutoValue(true);
    }

    public int getCurrentSegment() {
        return this.currentSegment;
    }

    public int getSegmentCount() {
        return this.segmentCount;
    }

    public int getDataLength() {
        return this.dataLength;
    }

    public String getFileName() {
        return this.fileName;
    }

    public HashMap getDataMap() {
        return this.dataMap;
    }

    public byte[] getTypeSevenFileList() {
        return this.typeSevenFileList;
    }

    public byte[] getFileData() {
        return this.fileData;
    }

    public int getSegmentSize() {
        return this.segmentSize;
    }

    public byte[] getWaveFileList() {
        return this.waveFileList;
    }

    public byte[] getRawFileList() {
        return this.rawFileList;
    }

    public boolean isValid() {
        return this.valid;
    }

    public boolean isAutoValue() {
        return this.autoValue;
    }

    private long lastTime;
    private HashMap typeMap;

    /**
     * @param key: DataAddress data address
     * @param floatvalue: data value
     */
    public void setMapMaxMinValue(int key, float floatvalue) {
        // Walks every pair in CModBus.registerAddressPairs, whose value holds the max address at
        // index 0 and the min address at index 1. Each address gets an entry, created as {0, 0}
        // when absent, and the stored array is changed in place and put back. A key that matches
        // no pair therefore still adds zero entries for addresses not yet in the map.
        for(Map.Entry entry:(Set<Map.Entry>) CModBus.registerAddressPairs.entrySet()) {
            short address = (Short)entry.getKey();
            int[] addrs = (int[])entry.getValue();
            int max_addr = addrs[0];
            int min_addr = addrs[1];

            float[] values = {0f,0f};
            if(PtApplication.MapMaxMinValue.containsKey(address)) {
                values = PtApplication.MapMaxMinValue.get(address);
            }

            if(max_addr == key) {
                values[0] = floatvalue;
            }
            else if(min_addr == key) {
                values[1] = floatvalue;
            }

            PtApplication.MapMaxMinValue.put(address, values);
        }

    }


    /**
     * Stores its own copy of the bytes, so the caller may reuse its buffer. A null argument leaves
     * the current data as it is.
     */
    public void copyFileData(byte[] fileData) {
        if(fileData == null) {
            return;
        }

        this.fileData = null;
        this.fileData = new byte[fileData.length];
        System.arraycopy(fileData, 0, this.fileData, 0, fileData.length);
    }

    public void parseMaxMinFromFile(byte[] fileData) {
        LogUtil.info("BluetoothFileCon","dealMaxMinValueFromFile size = "+fileData.length,false);
        if(fileData.length <= 0) {
            return;
        }
        // Skips a 12-byte header, then reads 12-byte entries: a 4-byte little-endian address, a
        // 4-byte max and a 4-byte min. Each value is byte-reversed before decoding.
        int i = 12;
        int len = 4;

        while(i < fileData.length) {
            // An entry cut short by the end of the buffer ends the loop, so fewer than 12 trailing
            // bytes are ignored.
            if(i + 12 > fileData.length) {
                break;
            }
            // The address is cut to 16 bits and sign-extended, so 0x9000 becomes -28672 and the
            // keys derived below start from that negative value.
            int addr = (short) this.readBytesAsInt(fileData, len, i);
            if(i+4 >= fileData.length) {
                break;
            }

            byte[] max_bytes = new byte[4];
            int j = 0;
            while (j < 4) {
                max_bytes[j] = fileData[i + 7 - j];
                ++j;
            }

            if(i+8 >= fileData.length) {
                break;
            }

            byte[] min_bytes = new byte[4];
            j = 0;
            while(j < 4) {
                min_bytes[j] = fileData[i + 11 - j];
                ++j;
            }
            i += 12;

            // For address 0x1234, the calls below store the max under key 0x9234 = 37428 and the
            // min under 0x5234 = 21044.
            String logInfo = "add = " + Integer.toHexString(addr)
                    + ", max = " + HexDumper.dumpHexString(max_bytes) + ", min = " + HexDumper.dumpHexString(min_bytes);
            LogUtil.info("BluetoothFileCon", logInfo, false);

            // max value is stored under addr + 0x8000, min value under addr + 0x4000
            this.parseAndStoreValue(addr + 32768, max_bytes);
            this.parseAndStoreValue(addr + 16384, min_bytes);
        }

    }



    public void setCurrentSegment(int currentSegment) {
        this.currentSegment = currentSegment;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
