/*
 * Builds the byte image of a parameter file to be written to the device and splits its size into
 * 800-byte blocks for sending. The full constructor zero-pads the content of certain addresses to
 * fixed lengths. It then encodes each address from the given list as an address, type, length and
 * content record and prefixes a 12-byte header of body length, checksum and version. The block
 * counters are derived from the finished image; they have public setters and are not advanced
 * here, and fileContainerInit clears the pending-write state.
 */
package com.ge.ptdevice.ptapp.bluetooth.model;

import com.ge.ptdevice.ptapp.utils.LogUtils;
import com.ge.ptdevice.ptapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BluetoothWriteFileCon {
    static final String TAG = "BluetoothWriteFileCon";

    private boolean writeFileFlg; // Mark if there are files to be written to the device
    private byte writeFileType;
    private int cycleTimes;
    private int cycleNum;
    private int remainLength;
    private String fileName;
    private byte[] writeFileContent;

    /**
     * Empty container with no pending write; fileName, content and counters stay unset until the
     * setters are used.
     */
    public BluetoothWriteFileCon() {
        writeFileFlg = false;
        writeFileType = 0x0001;
    }

    /**
     * Order matters, because the content must be built before writeFileValueSetting reads its
     * length. paraFileContent maps Short addresses to byte arrays and is padded in place.
     * addrTypeMapping maps Short addresses to Short types, paraAddress lists the Short addresses
     * to encode in output order, and paraVersion must supply at least 4 bytes.
     */
    public BluetoothWriteFileCon(String paraFileName, HashMap paraFileContent, byte[] paraVersion, HashMap addrTypeMapping, ArrayList paraAddress) {
        writeFileFlg = true;
        setFileName(paraFileName);
        setWriteFileType((byte) 0x0001);
        setWriteFileContent(fileContentSetting(paraFileContent, paraVersion, addrTypeMapping, paraAddress));
        writeFileValueSetting();
    }

    public byte getWriteFileType() {
        return writeFileType;
    }

    public void setWriteFileType(byte writeFileType) {
        this.writeFileType = writeFileType;
    }

    public boolean isWriteFileFlg() {
        return writeFileFlg;
    }

    public void setWriteFileFlg(boolean writeFileFlg) {
        this.writeFileFlg = writeFileFlg;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getCycleTimes() {
        return cycleTimes;
    }

    public void setCycleTimes(int cycleTimes) {
        this.cycleTimes = cycleTimes;
    }

    public int getCycleNum() {
        return cycleNum;
    }

    public void setCycleNum(int cycleNum) {
        this.cycleNum = cycleNum;
    }

    public int getRemainLength() {
        return remainLength;
    }

    public void setRemainLength(int remainLength) {
        this.remainLength = remainLength;
    }

    public byte[] getWriteFileContent() {
        return writeFileContent;
    }

    public void setWriteFileContent(byte[] writeFileContent) {
        this.writeFileContent = writeFileContent;
    }


    /**
     * Little-endian 4-byte address: 0x0130 becomes 30 01 00 00, and the upper two bytes are always
     * zero.
     */
    public byte[] addressCounter(short paraValue) {
        byte[] src = new byte[4];

        src[3] = 0;
        src[2] = 0;
        src[1] = (byte) ((paraValue >> 8) & 0xFF);
        src[0] = (byte) (paraValue & 0xFF);

        return src;
    }

    /**
     * Little-endian encoding of the full int, so 0x00000158 becomes 58 01 00 00.
     */
    public byte[] intToBytesCounter(int paraValue) {
        byte[] src = new byte[4];

        src[3] = (byte) ((paraValue >> 24) & 0xFF);
        src[2] = (byte) ((paraValue >> 16) & 0xFF);
        src[1] = (byte) ((paraValue >> 8) & 0xFF);
        src[0] = (byte) (paraValue & 0xFF);

        return src;
    }


    /**
     * Only the low 16 bits are kept, little-endian, so a length of 16 becomes 10 00 and anything
     * above 0xFFFF is truncated.
     */
    public byte[] shortToByteCounter(int paraValue) {
        byte[] src = new byte[2];

        src[1] = (byte) ((paraValue >> 8) & 0xFF);
        src[0] = (byte) (paraValue & 0xFF);

        return src;
    }

    /**
     * The key is boxed as a Short, so the map must use Short keys; an absent key or a value that
     * is not a Short makes the unboxing cast throw.
     */
    public short getWriteTypeValue(short paraAddr, HashMap paraMapCon) {
        return (short) paraMapCon.get(paraAddr);
    }

    public byte[] getWriteType(short paraAddr, HashMap paraMapCon) {
        return shortToByteCounter((short) paraMapCon.get(paraAddr));
    }

    /**
     * Type 0x0002 content is returned unchanged as the same array, while any other type gets a
     * reversed copy, so 12 34 56 78 becomes 78 56 34 12.
     */
    private byte[] dataCounter(byte[] dataResoure, short objType) {
        byte[] dataCounterCon = new byte[dataResoure.length];

        if (objType != 0x0002) {
            for (int i = 0; i < dataResoure.length; i++) {
                dataCounterCon[i] = dataResoure[dataResoure.length - 1 - i];
            }
        } else {
            dataCounterCon = dataResoure;
        }
        return dataCounterCon;
    }

    /**
     * For each address in charReference, zero-pads its content in paraFileContent to that fixed
     * length and writes it back into the same map. Every such address must be present or
     * objContent is null, and content longer than the fixed length makes the arraycopy throw.
     */
    private HashMap paraContentArrange(HashMap paraFileContent) {
        HashMap charLengthList = charReference();
        Iterator iter = charLengthList.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            int objLength = (Integer) entry.getValue();
            byte[] objContent = (byte[]) paraFileContent.get(((Short) entry.getKey()).shortValue());
            if (objLength - objContent.length != 0) {
                byte[] contentReplace = new byte[objLength];
                System.arraycopy(objContent, 0, contentReplace, 0, objContent.length);
                for (int i = 0; i < objLength - objContent.length; i++) {
                    contentReplace[objContent.length + i] = 0;
                }
                paraFileContent.put(entry.getKey(), contentReplace);
            }
        }
        return paraFileContent;
    }

    /**
     * Fixed content length in bytes for each address. All lengths are multiples of 4, which keeps
     * padded records aligned for the word-wise checksum.
     */
    private HashMap charReference() {
        HashMap charLengthList = new HashMap();
        charLengthList.put((short) 0x0130, 16);
        charLengthList.put((short) 0x0118, 16);
        charLengthList.put((short) 0x0120, 16);

        charLengthList.put((short) 0x0160, 8);
        charLengthList.put((short) 0x0174, 8);
        charLengthList.put((short) 0x0198, 32);

        charLengthList.put((short) 0x0164, 8);
        charLengthList.put((short) 0x0178, 8);
        charLengthList.put((short) 0x01A8, 32);

        charLengthList.put((short) 0x0168, 8);
        charLengthList.put((short) 0x017C, 8);
        charLengthList.put((short) 0x01B8, 32);

        charLengthList.put((short) 0x016C, 8);
        charLengthList.put((short) 0x0180, 8);
        charLengthList.put((short) 0x01C8, 32);

        charLengthList.put((short) 0x0170, 8);
        charLengthList.put((short) 0x0184, 8);
        charLengthList.put((short) 0x01D8, 32);

        charLengthList.put((short) 0x0188, 8);
        charLengthList.put((short) 0x018C, 8);
        charLengthList.put((short) 0x0190, 8);
        charLengthList.put((short) 0x0194, 8);

        return charLengthList;
    }

    /**
     * Records follow paraAddress order. Each is a 4-byte address, 2-byte type, 2-byte content
     * length and the content, so a 16-byte field at 0x0130 with type 1 starts 30 01 00 00 01 00 10
     * 00 and is 24 bytes long. Every listed address needs an entry in both maps.
     */
    private byte[] fileContentSetting(HashMap paraFileContent, byte[] paraVersion, HashMap paraAddrTypeMapping, ArrayList paraAddress) {
        HashMap addrTypeMapping = paraAddrTypeMapping;
        ArrayList dataCon = new ArrayList();
        HashMap map = this.paraContentArrange(paraFileContent);
        int dataCount = 0;

        Iterator iter = paraAddress.iterator();
        while (iter.hasNext()) {
            short addressTemp = (short) iter.next();

            byte[] eleAddress = this.addressCounter(addressTemp);

            short objType = this.getWriteTypeValue(addressTemp, addrTypeMapping);
            byte[] eleWriteType = this.getWriteType(addressTemp, addrTypeMapping);
            byte[] val = (byte[]) map.get(addressTemp);
            byte[] eleLength = this.shortToByteCounter((int) (val.length));
            byte[] eleContent = this.dataCounter(val, objType);


            dataCon.add(eleAddress);
            dataCon.add(eleWriteType);
            dataCon.add(eleLength);
            dataCon.add(eleContent);

            // The checksum reads the body in 4-byte words, so a record whose size is not a
            // multiple of 4 is logged; its bytes still go into the body.
            if (((eleAddress.length + eleWriteType.length + eleLength.length + eleContent.length) % 4) != 0) {
                LogUtils.e(TAG, "Address:" + StringUtils.Bytes2HexString(eleAddress), false);
                LogUtils.e(TAG, "Content Length:" + eleContent.length, false);
            }


            dataCount = dataCount + eleAddress.length + eleWriteType.length + eleLength.length + eleContent.length;
        }


        // The header is 12 bytes. The body is copied both after the header and into
        // realWriteContentTemp, which alone feeds the checksum, so the header is never summed.
        int index = 4 + 4 + 4;
        byte[] realWriteContent = new byte[dataCount + index];
        byte[] realWriteContentTemp = new byte[dataCount];

        Iterator iter2 = dataCon.iterator();
        while (iter2.hasNext()) {
            byte[] getContent = (byte[]) iter2.next();
            System.arraycopy(getContent, 0, realWriteContent, index, getContent.length);
            System.arraycopy(getContent, 0, realWriteContentTemp, index - (4 + 4 + 4), getContent.length);

            index += getContent.length;
        }

        // Header layout is body length (little-endian), then checksum, then the first 4 bytes of
        // paraVersion; a paraVersion shorter than 4 bytes makes arraycopy throw.
        System.arraycopy(this.intToBytesCounter(dataCount), 0, realWriteContent, 0, 4);
        System.arraycopy(this.fileChkSumVal(realWriteContentTemp), 0, realWriteContent, 0 + 4, 4);
        System.arraycopy(paraVersion, 0, realWriteContent, 0 + 4 + 4, 4);

        LogUtils.e(TAG, "realWriteContent:" + StringUtils.Bytes2HexString(realWriteContent), false);

        return realWriteContent;
    }


    /**
     * Same encoding as the list-based overload, but every entry of the padded map is encoded in
     * the HashMap's iteration order, which HashMap does not define.
     */
    private byte[] fileContentSetting(HashMap paraFileContent, byte[] paraVersion, HashMap paraAddrTypeMapping) {
        HashMap addrTypeMapping = paraAddrTypeMapping; // 依据地址返回类型
        ArrayList dataCon = new ArrayList();
        HashMap map = this.paraContentArrange(paraFileContent);
        int dataCount = 0;

        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();

            byte[] eleAddress = this.addressCounter((short) entry.getKey()); //use the address itself as the key

            short objType = this.getWriteTypeValue((short) entry.getKey(), addrTypeMapping);
            byte[] eleWriteType = this.getWriteType((short) entry.getKey(), addrTypeMapping);
            byte[] val = (byte[]) entry.getValue();
            byte[] eleLength = this.shortToByteCounter((int) (val.length));
            byte[] eleContent = this.dataCounter(val, objType);


            dataCon.add(eleAddress);
            dataCon.add(eleWriteType);
            dataCon.add(eleLength);
            dataCon.add(eleContent);

            if (((eleAddress.length + eleWriteType.length + eleLength.length + eleContent.length) % 4) != 0) {
                LogUtils.e(TAG, "Address:" + StringUtils.Bytes2HexString(eleAddress), false);
                LogUtils.e(TAG, "Content Length:" + eleContent.length, false);
            }


            dataCount = dataCount + eleAddress.length + eleWriteType.length + eleLength.length + eleContent.length;
        }


        LogUtils.e(TAG, "dataCount:" + dataCount, false);
        LogUtils.e(TAG, "dataCount:" + StringUtils.Bytes2HexString(this.intToBytesCounter(dataCount)), false);

        int index = 4 + 4 + 4;
        byte[] realWriteContent = new byte[dataCount + index];
        byte[] realWriteContentTemp = new byte[dataCount];

        Iterator iter2 = dataCon.iterator();
        while (iter2.hasNext()) {
            byte[] getContent = (byte[]) iter2.next();
            System.arraycopy(getContent, 0, realWriteContent, index, getContent.length);
            System.arraycopy(getContent, 0, realWriteContentTemp, index - (4 + 4 + 4), getContent.length);

            index += getContent.length;
        }

        System.arraycopy(this.intToBytesCounter(dataCount), 0, realWriteContent, 0, 4);
        System.arraycopy(this.fileChkSumVal(realWriteContentTemp), 0, realWriteContent, 0 + 4, 4);
        System.arraycopy(paraVersion, 0, realWriteContent, 0 + 4 + 4, 4);

        LogUtils.e(TAG, "realWriteContent:" + StringUtils.Bytes2HexString(realWriteContent), false);

        return realWriteContent;
    }

    // The content is sent in blocks of 800 bytes
    private void writeFileValueSetting() {
        // Example: 1812 bytes give cycleTimes 2, remainLength 212 and cycleNum 1, while 500 bytes
        // give 0, 500 and 0, so cycleNum 0 marks a file smaller than one block.
        this.setCycleTimes(this.getWriteFileContent().length / 800);
        this.setRemainLength(this.getWriteFileContent().length % 800);

        if (this.getCycleTimes() > 0) {
            this.setCycleNum(1);
        } else {
            this.setCycleNum(0);
        }

    }

    //////CHECKSUM//////
    private byte[] fileChkSumVal(byte[] paraFileContent) {
        // Sums the body as little-endian 32-bit words, so bytes 01 02 03 04 count as 0x04030201,
        // and keeps the low 32 bits. The length must be a multiple of 4 or the last read runs past
        // the end of the array.
        long fileChkSum = 0;

        int fileContentSize = paraFileContent.length;

        for (int i = 0; i < fileContentSize; i = i + 4) {
            char[] contentTemp = new char[4];

            contentTemp[0] = (char) (paraFileContent[i + 3] & 0xff);
            contentTemp[1] = (char) (paraFileContent[i + 2] & 0xff);
            contentTemp[2] = (char) (paraFileContent[i + 1] & 0xff);
            contentTemp[3] = (char) (paraFileContent[i] & 0xff);


            fileChkSum = fileChkSum + char2Long(contentTemp);

        }

        return long2Byte(fileChkSum);
    }

    /**
     * Writes the low 32 bits little-endian; higher bits of the running sum are dropped, so the
     * result is the sum modulo 2^32.
     */
    private byte[] long2Byte(long para_CheckSum) {
        byte[] byteNum = new byte[4];

        for (int ix = 0; ix < 4; ++ix) {
            int offset = 8 * ix;
            byteNum[ix] = (byte) ((para_CheckSum >> offset) & 0xff);
        }

        return byteNum;
    }

    /**
     * Assembles a big-endian word from the reversed chars. The top shift is done in int, so a top
     * byte of 0x80 or more sign-extends into the long; this only touches bits that long2Byte
     * discards.
     */
    private long char2Long(char[] paraByteCon) {
        long longValue = 0;

        longValue |= (paraByteCon[3]);
        longValue |= (paraByteCon[2] << 8);
        longValue |= (paraByteCon[1] << 16);
        longValue |= (paraByteCon[0] << 24);

        return longValue;
    }

    /**
     * Clears the pending-write flag, the counters and the file name; writeFileContent and
     * writeFileType are left as they were.
     */
    public void fileContainerInit() {
        this.setWriteFileFlg(false);

        this.setCycleNum(0);
        this.setRemainLength(0);
        this.setCycleTimes(0);
        this.setFileName("");
    }
}
