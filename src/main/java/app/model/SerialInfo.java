/*
 * Holds battery, storage and identity values with a shallow clone, and derives a four-digit
 * password from the serial number. Accessors named after a version or a date reach the battery and
 * storage fields, so callers must go by the field behind each method.
 */
package app.model;

import com.ge.ptdevice.ptapp.utils.LogUtil;

import java.io.Serializable;

public class SerialInfo implements Serializable, Cloneable {

    final static String TAG = "TrasnmitInfo";
    public final static int PWR_BATTERY_NO_DIS = 0xffff;
    public final static int PWR_BATTERY_NA = 0;
    public final static int PWR_BATTERY_DISCHARGE = 1;
    public final static int PWR_BATTERY_CHARGE = 2;
    
    public final static byte ST_INDEX_TOTAL = 0;
    public final static byte ST_INDEX_AVAILABLE = 4;
    public final static byte ST_INDEX_LOGS = 8;
    public final static byte ST_INDEX_PRESETS = 12;

    private int batteryPercent;
    private int batteryMinute;
    private int storageLog;
    private int storagePresets;
    private int storageTotal;

    private String serialNo;
    private String softwareVersion;
    private String modelNo;

    /**
     * getMajor and setMajor reach batteryPercent, and getMinor and setMinor reach batteryMinute.
     */
    public int getMajor() {
        return batteryPercent;
    }

    public void setMajor(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public int getMinor() {
        return batteryMinute;
    }

    public void setMinor(int batteryMinute) {
        this.batteryMinute = batteryMinute;
    }

    /**
     * getYear, getMonth and getDay, with their setters, reach storageLog, storagePresets and
     * storageTotal, in that order.
     */
    public int getYear() {
        return storageLog;
    }

    public void setYear(int storageLog) {
        this.storageLog = storageLog;
    }

    public int getMonth() {
        return storagePresets;
    }

    public void setMonth(int storagePresets) {
        this.storagePresets = storagePresets;
    }

    public int getDay() {
        return storageTotal;
    }

    public void setDay(int storageTotal) {
        this.storageTotal = storageTotal;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }
    
    /**
     * serialNo must be set before this call, because its length is read first.
     */
    public String getPassword(){
    	String pwdStr = "PT900";
    	int pwdVar = 0;
   	 
   	    int snLength = serialNo.length();
   	    LogUtil.info(TAG, "serialNo = " + serialNo + ", len = " + snLength, false);
   	    
   	    // An empty serial number, or one equal to the input placeholder, keeps the fixed default
   	    // instead of a derived value.
   	    if((snLength != 0) && !serialNo.equals("Need Input")){
	    	// last four digits of the serial number, or fewer for a short one
	    	String s = serialNo.substring(Math.max(0, snLength - 4), snLength);
	    	try{
	    		// A tail that is not numeric leaves pwdVar at 0, so the result is then "0010".
	    		pwdVar = Integer.parseInt(s);
	    	}catch (NumberFormatException e) {  
	      	    e.printStackTrace();  
	      	}
	    	
	    	// For example, a serial ending in "0007" parses to 7, adds 10 to give 17, and formats
	    	// as "0017". A tail of "9995" gives 10005, which stays five digits because %04d only
	    	// pads.
	    	pwdVar = pwdVar + 10;
	    	pwdStr = String.format("%04d", pwdVar);
   	    }
   	    
   	    LogUtil.info(TAG, "password derived from serialNo", false);
   	    
    	return pwdStr;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getModelNo() {
        return modelNo;
    }

    public void setModelNo(String modelNo) {
        this.modelNo = modelNo;
    }

    /**
     * The String fields are immutable and the rest are primitives, so neither copy can change the
     * other.
     */
    @Override
    public Object clone() {
        SerialInfo o = null;
        try {
            o = (SerialInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
