/*
 * Serializable carrier for one Bluetooth exchange, holding file-transfer fields (name, type,
 * length, block counters, content) alongside single-value fields (address, status code, function
 * code, raw and string value). It holds no logic: each getter returns the field as stored and each
 * setter overwrites it, so the meaning of the values is decided by the code that fills them.
 */
package com.ge.ptdevice.ptapp.bluetooth.model;

import java.io.Serializable;

public class BluetoothData implements Serializable {
    /**
     * These names match the 800-byte block counters that BluetoothWriteFileCon computes, but
     * nothing here derives or checks them, so callers must keep cycleNum, cycleTimes and
     * remainLength consistent with each other.
     */
    private int cycleNum;
    private int cycleTimes;
    private int remainLength;
    private int fileLength;
    private int operationCMD;

    private String fileName;
    private String valueString;

    private byte fileType;

    /**
     * The byte-array fields are stored and returned by reference, not copied, so changing an array
     * after setting it also changes what this object holds.
     */
    private byte[] readFileContent;
    private byte[] receiveData;
    private byte[] valueVariable;

    private int dataAddress;
    private short dataStatusCode;
    private byte dataFunctionCode;

    /**
     * Serializing an instance also serializes fileCon, so when it is non-null its type must itself
     * be serializable or writing the object fails.
     */
    private BluetoothFileCon fileCon;

    public byte getFileType() {
        return fileType;
    }

    public void setFileType(byte fileType) {
        this.fileType = fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileLength() {
        return fileLength;
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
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

    public byte[] getReadFileContent() {
        return readFileContent;
    }

    public void setReadFileContent(byte[] readFileContent) {
        this.readFileContent = readFileContent;
    }

    public byte[] getReceiveData() {
        return receiveData;
    }

    public void setReceiveData(byte[] receiveData) {
        this.receiveData = receiveData;
    }

    public int getDataAddress() {
        return dataAddress;
    }

    public void setDataAddress(int dataAddress) {
        this.dataAddress = dataAddress;
    }

    public short getDataStatusCode() {
        return dataStatusCode;
    }

    public void setDataStatusCode(short dataStatusCode) {
        this.dataStatusCode = dataStatusCode;
    }

    public byte getDataFunctionCode() {
        return dataFunctionCode;
    }

    public void setDataFunctionCode(byte dataFunctionCode) {
        this.dataFunctionCode = dataFunctionCode;
    }

    public byte[] getValueVariable() {
        return valueVariable;
    }

    public void setValueVariable(byte[] valueVariable) {
        this.valueVariable = valueVariable;
    }

    public String getValueString() {
        return valueString;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
    }

    public BluetoothFileCon getFileCon() {
        return fileCon;
    }

    public void setFileCon(BluetoothFileCon fileCon) {
        this.fileCon = fileCon;
    }


    public int getOperationCMD() {
        return operationCMD;
    }

    public void setOperationCMD(int operationCMD) {
        this.operationCMD = operationCMD;
    }
}
