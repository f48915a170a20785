/*
 * Tracks the progress of a response in mutable fields: an active flag, a count, a length, an error
 * code and a message, plus payload and version values that can only be read.
 */
package app.protocol;

public class ResponseStatus {


    private int length;
    private boolean active = false;
    /**
     * Defaults to 1 and has no setter, so it stays 1 for the life of the object.
     */
    private byte version = 1;
    private int count;
    private int errorCode;
    private byte[] payload;
    private String message;

    /**
     * Returns the tracking fields to their initial values but leaves payload and version
     * untouched; message becomes an empty string rather than null.
     */
    public void reset() {
        this.setActive(false);
        this.setCount(0);
        this.setLength(0);
        this.setErrorCode(0);
        this.setMessage("");

    }

    public int getCount() {
        return this.count;
    }


    public int getErrorCode() {
        return this.errorCode;
    }


    public String getMessage() {
        return this.message;
    }

    public int getLength() {
        return this.length;
    }


    public byte[] getPayload() {
        return this.payload;
    }

    public byte getVersion() {
        return this.version;
    }

    public boolean getActive() {
        return this.active;
    }


    public void setCount(int n) {
        this.count = n;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }


    public void setMessage(String message) {
        this.message = message;
    }

    public void setLength(int length) {
        this.length = length;
    }


    public void setActive(boolean active) {
        this.active = active;
    }
}
