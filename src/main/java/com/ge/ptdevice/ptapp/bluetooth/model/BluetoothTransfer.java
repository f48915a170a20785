/*
 * Reassembles one framed message that may arrive split over several Bluetooth reads. fillInReadCon
 * is called once per read: it drops reads until one starts with 0xaa, collects two length bytes
 * (possibly across reads), then sizes transferDataCon to length + 4 and appends payload bytes at
 * recIndex until the buffer is full. Start flag, length and buffer persist between calls, so
 * initTransfer must be called before the next frame.
 */
package com.ge.ptdevice.ptapp.bluetooth.model;

import java.util.ArrayList;

public class BluetoothTransfer {
    private static final String TAG = "BluetoothTransfer";

    private boolean transferStart;
    private ArrayList lengthCon;
    private int transferLength;
    private byte[] transferDataCon;
    /**
     * recIndex is the next write position in transferDataCon, while receDataIndex is the read
     * position in the current chunk and is reset at the start of every call.
     */
    private int recIndex = 0;
    private int receDataIndex = 0;

    public BluetoothTransfer() {
        transferStart = false;
        lengthCon = new ArrayList();
    }

    public int getReceDataIndex(){
        return receDataIndex;
    }

    public int getRecIndex() {
        return recIndex;
    }

    public void setRecIndex(int recIndex) {
        this.recIndex = recIndex;
    }

    public boolean isTransferStart() {
        return transferStart;
    }

    public void setTransferStart(boolean transferStart) {
        this.transferStart = transferStart;
    }

    public byte[] getTransferDataCon() {
        return transferDataCon;
    }

    public void setTransferDataCon(byte[] transferDataCon) {
        this.transferDataCon = transferDataCon;
    }

    public void initTransferDataCon(){
        transferDataCon = new byte[getTransferLength() + 4];
    }

    public int getTransferLength() {
        return transferLength;
    }

    public void setTransferLength(int transferLength) {
        this.transferLength = transferLength;
    }

    /**
     * Example with length 5, so a 9-byte buffer: a first read aa 00 05 d0 d1 d2 leaves recIndex at
     * 3 after the header and copies min(3, 9-3)=3 bytes to reach 6. A second read of 4 bytes
     * copies min(4, 3)=3 to reach 9, the full frame. Its last byte is not consumed, which
     * getReceDataIndex reports.
     */
    public void fillInReadCon(byte[] receData, int length) {
        receDataIndex = 0;

        if (!transferStart) {
            if (((int)receData[receDataIndex] & 0xff) != 0xaa)
                return;

            setTransferStart(true);
            setRecIndex(1);
            receDataIndex++;
        }

        // get Length
        if (getTransferLength() == 0) {
            // fill in the length
            int loopControl = 0;
            while ((length > receDataIndex) && (lengthCon.size() < 2)){
                lengthCon.add(receData[receDataIndex]);
                receDataIndex++;
                setRecIndex(getRecIndex() + 1);
                loopControl++;
            }

            // With fewer than two length bytes so far, they stay in lengthCon and the next read
            // continues collecting them.
            if (lengthCon.size() < 2) {
                return;
            } else {
                byte[] lengthConSub = new byte[]{0,0,(byte) lengthCon.get(0),(byte) lengthCon.get(1)};
                setTransferLength(ProtocolTool.getInt(lengthConSub, 0));
                initTransferDataCon();

                transferDataCon[0] = (byte)0xaa;
                transferDataCon[1] = (byte)lengthCon.get(0);
                transferDataCon[2] = (byte)lengthCon.get(1);
            }

        }


        // get data
        if (length > receDataIndex) {
            int copyLength;

            if ((length - (receDataIndex)) < (getTransferLength() + 4 - getRecIndex()))
                copyLength = length - receDataIndex;
            else
                copyLength = getTransferLength() - getRecIndex() + 4;

            System.arraycopy(receData, receDataIndex, getTransferDataCon(), getRecIndex(), copyLength);
            setRecIndex(getRecIndex() + copyLength);
            receDataIndex += copyLength;
        }

    }

    public void initTransfer() {
        setRecIndex(0);
        setTransferLength(0);
        setTransferStart(false);
        setTransferDataCon(null);
        lengthCon.clear();
    }
}
