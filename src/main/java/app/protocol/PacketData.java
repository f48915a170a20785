/*
 * Holds the fields of one protocol packet: the raw received frame in buffer, plus the values
 * ProtocolCodec.decodeReceiveData and parseReply extract from it. These include the function code,
 * status, sub-code, index, payload slices, a 32-byte text and a paging position.
 */
package app.protocol;

import com.ge.ptdevice.ptapp.bluetooth.model.BluetoothFileCon;

import java.io.Serializable;

public class PacketData implements Serializable {
    private byte functionCode;
    private short status;
    /**
     * Set through setContentLength and read back through getAddress. For function codes outside
     * the grouped ones in decodeReceiveData, it holds the two bytes after the function code.
     */
    private int contentLength;
    private BluetoothFileCon fileConnection;
    private int value;
    private String text;
    /**
     * page and offset split value into 800-unit pages: value 1700 gives page 2 and offset 100.
     * hasNext is 1 whenever page is above 0.
     */
    private int page;
    private int hasNext;
    private int offset;
    private byte[] data;
    /**
     * Raw received frame that decodeReceiveData parses; the decoded fields are filled from it.
     */
    private byte[] buffer;
    private byte subCode;
    /**
     * index takes byte 5 of replies with function code 65; subCode takes byte 5 for codes 38, 39,
     * 41 and 52.
     */
    private int index;
    private byte[] extra;

    public void setOffset(int i) {
        this.offset = i;
    }

    public void setData(byte[] bArr) {
        this.data = bArr;
    }

    public int getHasNext() {
        return this.hasNext;
    }

    public int getPage() {
        return this.page;
    }

    public int getAddress() {
        return this.contentLength;
    }

    public byte getFunctionCode() {
        return this.functionCode;
    }

    public short getStatus() {
        return this.status;
    }

    public BluetoothFileCon getFileConnection() {
        return this.fileConnection;
    }

    public int getValue() {
        return this.value;
    }

    public String getText() {
        return this.text;
    }

    public byte getSubCode() {
        return this.subCode;
    }

    public int getIndex() {
        return this.index;
    }

    public byte[] getExtra() {
        return this.extra;
    }

    public byte[] getBuffer() {
        return this.buffer;
    }

    public int getOffset() {
        return this.offset;
    }

    public byte[] getData() {
        return this.data;
    }

    public void setHasNext(int i) {
        this.hasNext = i;
    }

    public void setPage(int i) {
        this.page = i;
    }

    public void setContentLength(int i) {
        this.contentLength = i;
    }

    public void setFunctionCode(byte b) {
        this.functionCode = b;
    }

    public void setStatus(short s) {
        this.status = s;
    }

    public void setFileConnection(BluetoothFileCon bluetoothFileCon) {
        this.fileConnection = bluetoothFileCon;
    }

    public void setValue(int i) {
        this.value = i;
    }

    public void setText(String str) {
        this.text = str;
    }

    public void setSubCode(byte b) {
        this.subCode = b;
    }

    public void setIndex(int i) {
        this.index = i;
    }

    public void setExtra(byte[] bArr) {
        this.extra = bArr;
    }

    public void setBuffer(byte[] bArr) {
        this.buffer = bArr;
    }
}
