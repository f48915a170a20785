package com.ge.ptdevice.ptapp.model.ptfile;

/**
 * One entry of a device file list, as FileUtils.decodePtXMLByBinary reads it from the
 * file-list XML: name, size in bytes, state (11 active preset; 21/22/23 log running, stopped,
 * finished; 0 otherwise) and the modified time as the compact string yyyyMMddTHHmmssZ.
 */
public class BasePtFile {

    private String fileName;
    private int fileSize;
    private int state;
    private String modified;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }
}
