/*
 * Holds one transmitter's settings as five grouped sub-objects. setPtTransmitterData fills these
 * groups by decoding a device reply map keyed by short command ids. transferUnitValue converts the
 * velocity, acceleration and delta-T offset fields in place, using the units recorded in
 * PtApplication's unit maps. getTransmitterFileData deep-copies a settings object and converts the
 * copy's velocity and acceleration fields to m/s and m/s². It also divides the copy's delta-T
 * offset by 10^9, then formats every value as a typed string under the same ids. clone copies
 * every group, so conversions on a copy leave the original untouched.
 */
package com.ge.ptdevice.ptapp.model;

import app.model.DeviceStatus;
import app.model.Margins;
import app.model.Matrix3;
import app.model.PrintSettings;
import app.model.SerialInfo;
import app.protocol.ByteUtils;
import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.utils.UnitConverter;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Each group is created at construction, so setPtTransmitterData can write into them without null
 * checks.
 */
public  class MeterSettings implements Cloneable, Serializable {
    private SerialInfo transmitInfo = new SerialInfo();
    private Margins calibration = new Margins();
    private DeviceStatus testing = new DeviceStatus();
    private PrintSettings meterSetup = new PrintSettings();
    private Matrix3 errorLimits = new Matrix3();

    /**
     * Converts only the acceleration-valued entry, M12 of errorLimits, between two explicit units.
     * getTransmitterFileData uses this form instead of the application's unit maps.
     */
    private static void transferAccelerateValue(MeterSettings meterSettings, String fromUnit, String toUnit){
        meterSettings.getErrorLimits().setM12(UnitConverter.convertAcceleration(meterSettings.getErrorLimits().getM12(), fromUnit, toUnit));
    }
    /**
     * The velocity-valued fields are meterSetup's ratio and errorLimits' M00, M01 and M21. A new
     * velocity field must be added here and in the boolean overload below, or it will be left
     * unconverted in one path.
     */
    private static void transferVelocityValue(MeterSettings meterSettings, String fromUnit, String toUnit){
        meterSettings.getMeterSetup().setRatio(UnitConverter.convertVelocity(meterSettings.getMeterSetup().getRatio(), fromUnit, toUnit));
        meterSettings.getErrorLimits().setM00(UnitConverter.convertVelocity(meterSettings.getErrorLimits().getM00(), fromUnit, toUnit));
        meterSettings.getErrorLimits().setM01(UnitConverter.convertVelocity(meterSettings.getErrorLimits().getM01(), fromUnit, toUnit));
        meterSettings.getErrorLimits().setM21(UnitConverter.convertVelocity(meterSettings.getErrorLimits().getM21(), fromUnit, toUnit));
    }
    /**
     * toUnit comes from MapVnameUname and fromUnit from MapVnameUnameLast, both keyed by the same
     * string resource id.
     */
    private static void transferAccelerateValue(boolean isToStandardUnit, MeterSettings meterSettings){
        String toUnit = PtApplication.MapVnameUname.get(R.string.Accelerate);
        String fromUnit = PtApplication.MapVnameUnameLast.get(R.string.Accelerate);
        // In the standard-unit branch fromUnit is ignored: the value is passed with toUnit to
        // convertAccelerationToFt.
        if(isToStandardUnit){
            meterSettings.getErrorLimits().setM12(UnitConverter.convertAccelerationToFt(meterSettings.getErrorLimits().getM12(), toUnit));
        }else {
            meterSettings.getErrorLimits().setM12(UnitConverter.convertAcceleration(meterSettings.getErrorLimits().getM12(), fromUnit, toUnit));
        }
    }

    /**
     * Same branching as the acceleration overload, applied to all four velocity fields. true
     * passes each value with toUnit to toFeetPerSec, while false converts from fromUnit to toUnit.
     */
    private static void transferVelocityValue(boolean isToStandardUnit, MeterSettings meterSettings){
        String toUnit = PtApplication.MapVnameUname.get(R.string.NM_Velocity);
        String fromUnit = PtApplication.MapVnameUnameLast.get(R.string.NM_Velocity);
        if(isToStandardUnit){
            meterSettings.getMeterSetup().setRatio(UnitConverter.toFeetPerSec(meterSettings.getMeterSetup().getRatio(), toUnit));
            meterSettings.getErrorLimits().setM00(UnitConverter.toFeetPerSec(meterSettings.getErrorLimits().getM00(), toUnit));
            meterSettings.getErrorLimits().setM01(UnitConverter.toFeetPerSec(meterSettings.getErrorLimits().getM01(), toUnit));
            meterSettings.getErrorLimits().setM21(UnitConverter.toFeetPerSec(meterSettings.getErrorLimits().getM21(), toUnit));
        }else {
            meterSettings.getMeterSetup().setRatio(UnitConverter.convertVelocity(meterSettings.getMeterSetup().getRatio(), fromUnit, toUnit));
            meterSettings.getErrorLimits().setM00(UnitConverter.convertVelocity(meterSettings.getErrorLimits().getM00(), fromUnit, toUnit));
            meterSettings.getErrorLimits().setM01(UnitConverter.convertVelocity(meterSettings.getErrorLimits().getM01(), fromUnit, toUnit));
            meterSettings.getErrorLimits().setM21(UnitConverter.convertVelocity(meterSettings.getErrorLimits().getM21(), fromUnit, toUnit));
        }

    }

    /**
     * Only acts when isToStandardUnit is true, multiplying meterSetup's scale by 10^9, e.g. 2.5e-8
     * becomes 25.0. With false the scale is left unchanged, so a false call does not undo an
     * earlier true call.
     */
    private static void transferDeltaTOffsetToNS(boolean isToStandardUnit, MeterSettings meterSettings){
        if(isToStandardUnit){
            // Math.pow yields a double, and the product is narrowed back to float, which keeps
            // about seven significant digits.
            float nanoSec = (float) (meterSettings.getMeterSetup().getScale() * (Math.pow(10,9)));
            meterSettings.getMeterSetup().setScale(nanoSec);
        }
    }

    /**
     * Inverse of the step above: it divides scale by 10^9, so 25.0 becomes 2.5e-8. It has no flag,
     * so applying it to a scale that was never multiplied, or applying it twice, leaves the value
     * 10^9 times too small.
     */
    private static void transferDeltaTOffsetToNSReturn(MeterSettings meterSettings){
        float deltaTOffset = (float) (meterSettings.getMeterSetup().getScale() / (Math.pow(10,9)));
        meterSettings.getMeterSetup().setScale(deltaTOffset);
    }

    /**
     * Converts a settings object in place: velocity first, then acceleration, then delta-T offset.
     * true sends velocity and acceleration through the to-standard converters and scales delta-T
     * by 10^9. false converts them between the two map units and leaves delta-T as is. Clone first
     * if the original must be kept.
     */
    public static  void transferUnitValue(boolean isToStandardUnit, MeterSettings meterSettings){
        //速度换算
        transferVelocityValue(isToStandardUnit, meterSettings);
        //加速度值换算
        transferAccelerateValue(isToStandardUnit, meterSettings);
        //dt offset转换为纳秒
        transferDeltaTOffsetToNS(isToStandardUnit, meterSettings);
    }

    /**
     * Deep copy: super.clone gives a shallow copy that shares the five groups, so each group is
     * replaced by its own clone. Without this, converting the copy in getTransmitterFileData would
     * also change the original. If a clone throws CloneNotSupportedException, the trace is printed
     * and whatever was assigned so far is returned, which is null when super.clone itself fails.
     */
    @Override
    public Object clone() {
        MeterSettings meterSettings = null;
        try {
            meterSettings = (MeterSettings) super.clone();
            meterSettings.calibration = (Margins) this.calibration.clone();
            meterSettings.testing = (DeviceStatus) this.testing.clone();
            meterSettings.meterSetup = (PrintSettings) this.meterSetup.clone();
            meterSettings.errorLimits = (Matrix3) this.errorLimits.clone();
            meterSettings.transmitInfo = (SerialInfo) this.transmitInfo.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return meterSettings;
    }

    /**
     * The getters return the live group objects, so changes made through them change this settings
     * object.
     */
    public Margins getCalibration() {
        return calibration;
    }

    public Matrix3 getErrorLimits() {
        return errorLimits;
    }

    public PrintSettings getMeterSetup() {
        return meterSetup;
    }

    public DeviceStatus getTesting() {
        return testing;
    }

    public SerialInfo getTransmitInfo() {
        return transmitInfo;
    }

    public void setPtTransmitterDataOfflineMode() {

    }

    /**
     * Looks up each parameter by command id and decodes its bytes with ByteUtils. toInt handles
     * the integer fields, toAscii the text fields and toFloat the float fields.
     * getTransmitterFileData uses the same ids, so a changed id must be changed in both methods.
     */
    public void setPtTransmitterData(HashMap<Short, byte[]> commandResponseMap) {
        transmitInfo.setMinor(ByteUtils.toInt(commandResponseMap.get((short) 1830)));
        transmitInfo.setMajor(ByteUtils.toInt(commandResponseMap.get((short) 1828)));
        transmitInfo.setYear(ByteUtils.toInt(commandResponseMap.get((short) 1858)));
        transmitInfo.setMonth(ByteUtils.toInt(commandResponseMap.get((short) 1860)));
        transmitInfo.setDay(ByteUtils.toInt(commandResponseMap.get((short) 1856)));
        transmitInfo.setSerialNo(ByteUtils.toAscii(commandResponseMap.get((short) 304)));
        transmitInfo.setModelNo(ByteUtils.toAscii(commandResponseMap.get((short) 256)));
        transmitInfo.setSoftwareVersion(ByteUtils.toAscii(commandResponseMap.get((short) 776)));

        calibration.setLeft(ByteUtils.toFloat(commandResponseMap.get((short) 12800)));
        calibration.setTop(ByteUtils.toFloat(commandResponseMap.get((short) 12800)));
        calibration.setBottom(ByteUtils.toFloat(commandResponseMap.get((short) 12802)));
        calibration.setRight(ByteUtils.toFloat(commandResponseMap.get((short) 12802)));

        testing.setFlowDirection(ByteUtils.toInt(commandResponseMap.get((short) 8452)));
        testing.setPercentGain(ByteUtils.toFloat(commandResponseMap.get((short) 8404)));
        testing.setTemperature(ByteUtils.toFloat(commandResponseMap.get((short) 8712)));
        testing.setWiredOnlyState(ByteUtils.toInt(commandResponseMap.get((short) 1334)));

        // Scale and ratio are stored as received. transferUnitValue is what rescales scale by 10^9
        // and converts ratio as a velocity.
        meterSetup.setScale(ByteUtils.toFloat(commandResponseMap.get((short) 8418)));
        meterSetup.setRatio(ByteUtils.toFloat(commandResponseMap.get((short) 8416)));
        meterSetup.setResponse(ByteUtils.toInt(commandResponseMap.get((short) 8642)));
        meterSetup.setHeight(ByteUtils.toInt(commandResponseMap.get((short) 8640)));
        meterSetup.setMode(ByteUtils.toInt(commandResponseMap.get((short) 1346)));
        meterSetup.setPowerMode(ByteUtils.toInt(commandResponseMap.get((short) 12574)));
        meterSetup.setMeasurementTime(ByteUtils.toInt(commandResponseMap.get((short) 12576)));
        meterSetup.setSleepTime(ByteUtils.toInt(commandResponseMap.get((short) 12578)));
        meterSetup.setComMode(ByteUtils.toInt(commandResponseMap.get((short) 1332)));
        meterSetup.setDevOptMode(ByteUtils.toInt(commandResponseMap.get((short) 1330)));
        meterSetup.setPeakDetect(ByteUtils.toInt(commandResponseMap.get((short) 8456)));
        meterSetup.setThresholdDetect(ByteUtils.toInt(commandResponseMap.get((short) 8458)));
        meterSetup.setPercentPeak(ByteUtils.toFloat(commandResponseMap.get((short) 9262)));
        meterSetup.setPercentPeak2(ByteUtils.toFloat(commandResponseMap.get((short) 10286)));
        meterSetup.setMaxThreshold(ByteUtils.toFloat(commandResponseMap.get((short) 8406)));
        meterSetup.setMinThreshold(ByteUtils.toFloat(commandResponseMap.get((short) 8408)));
        meterSetup.setAveFactorCh1(ByteUtils.toFloat(commandResponseMap.get((short) 8192)));
        meterSetup.setAveFactorCh2(ByteUtils.toFloat(commandResponseMap.get((short) 8194)));

        // For the transfer methods, M00, M01 and M21 are the velocity-valued limits and M12 the
        // acceleration-valued one. The remaining limits are never unit-converted in this class.
        errorLimits.setM01(ByteUtils.toFloat(commandResponseMap.get((short) 8390)));
        errorLimits.setM00(ByteUtils.toFloat(commandResponseMap.get((short) 8388)));
        errorLimits.setMaxAmplitude(ByteUtils.toFloat(commandResponseMap.get((short) 8394)));
        errorLimits.setMinAmplitude(ByteUtils.toFloat(commandResponseMap.get((short) 8392)));
        errorLimits.setSoundSpeed(ByteUtils.toFloat(commandResponseMap.get((short) 8396)));
        errorLimits.setM12(ByteUtils.toFloat(commandResponseMap.get((short) 8386)));
        errorLimits.setCompressionRatio(ByteUtils.toFloat(commandResponseMap.get((short) 8400)));
        errorLimits.setM21(ByteUtils.toFloat(commandResponseMap.get((short) 8402)));
        errorLimits.setSignalLowLimit(ByteUtils.toFloat(commandResponseMap.get((short) 8398)));
    }

    /**
     * Builds a map from command id to a typed string. It reads only originMeterSettings, not this
     * instance, and converts a clone so the caller's object keeps its current units. Example: a
     * delta-T scale of 25.0 on the original is written as "1,2.5E-8".
     */
    public  HashMap<Short, String> getTransmitterFileData(MeterSettings originMeterSettings){
        // The transfer helpers write into the object they are given, so they must only ever see
        // this copy.
        MeterSettings copyMeterSetting = (MeterSettings) originMeterSettings.clone();
        String currentSpeedUnit = PtApplication.MapVnameUname.get(R.string.NM_Velocity);
        String currentAccUnit = PtApplication.MapVnameUname.get(R.string.Accelerate);
        // Conversion is skipped only when the unit text equals "m/s" exactly. Any other string is
        // handed to UnitConverter as the source unit.
        if(!currentSpeedUnit.equals("m/s")){
            transferVelocityValue(copyMeterSetting, currentSpeedUnit, "m/s");
        }
        if(!currentAccUnit.equals("m/s\u00B2")){
            transferAccelerateValue(copyMeterSetting, currentAccUnit, "m/s\u00B2");
        }
        // Always divides the copy's scale by 10^9, with no unit check guarding this step.
        transferDeltaTOffsetToNSReturn(copyMeterSetting);

        // These locals shadow the fields of the same name, so every entry below reads from the
        // converted copy rather than from this instance.
        SerialInfo transmitInfo =  copyMeterSetting.getTransmitInfo();
        Margins calibration = copyMeterSetting.getCalibration();
        DeviceStatus testing =  copyMeterSetting.getTesting();
        PrintSettings meterSetup = copyMeterSetting.getMeterSetup();
        Matrix3 errorLimits = copyMeterSetting.getErrorLimits();

        // Each value is "type,value" (0 = integer, 1 = float); text entries are "2,text,length"
        HashMap<Short, String> fileMap = new HashMap<>();
        //transmitterInfo
        fileMap.put((short) 1830, String.valueOf(0) + "," + String.valueOf(transmitInfo.getMinor()));
        fileMap.put((short) 1828, String.valueOf(0) + "," + String.valueOf(transmitInfo.getMajor()));

        fileMap.put((short) 1858, String.valueOf(0) + "," + String.valueOf(transmitInfo.getYear()));
        fileMap.put((short) 1860, String.valueOf(0) + "," + String.valueOf(transmitInfo.getMonth()));
        fileMap.put((short) 1856, String.valueOf(0) + "," + String.valueOf(transmitInfo.getDay()));

        // Text entries append a fixed length after the text: 8 for the serial number, 16 for the
        // model number and 8 for the software version. For example, a serial number ABC123 gives
        // "2,ABC123,8".
        fileMap.put((short) 304, String.valueOf(2) + "," + transmitInfo.getSerialNo()+ "," + String.valueOf(8));
        fileMap.put((short) 256, String.valueOf(2) + "," + transmitInfo.getModelNo()+ "," + String.valueOf(16));
        fileMap.put((short) 776, String.valueOf(2) + "," + transmitInfo.getSoftwareVersion()+ "," + String.valueOf(8));

        //Calibration
        fileMap.put((short) 12800, String.valueOf(1) + "," + String.valueOf(calibration.getLeft()));
        fileMap.put((short) 12800, String.valueOf(1) + "," + String.valueOf(calibration.getTop()));
        fileMap.put((short) 12802, String.valueOf(1) + "," + String.valueOf(calibration.getBottom()));
        fileMap.put((short) 12802, String.valueOf(1) + "," + String.valueOf(calibration.getRight()));

        //testing
        fileMap.put((short) 8452, String.valueOf(0) + "," + String.valueOf(testing.getFlowDirection()));
        fileMap.put((short) 8404, String.valueOf(1) + "," + String.valueOf(testing.getPercentGain()));
        fileMap.put((short) 8712, String.valueOf(1) + "," + String.valueOf(testing.getTemperature()));

        //meterSetup
        fileMap.put((short) 8192, String.valueOf(1) + "," + String.valueOf(meterSetup.getAveFactorCh1()));
        fileMap.put((short) 8194, String.valueOf(1) + "," + String.valueOf(meterSetup.getAveFactorCh2()));
        fileMap.put((short) 8418, String.valueOf(1) + "," + String.valueOf(meterSetup.getScale()));
        fileMap.put((short) 8416, String.valueOf(1) + "," + String.valueOf(meterSetup.getRatio()));
        // Integer settings use type 0, e.g. a mode of 3 becomes "0,3".
        fileMap.put((short) 8642, String.valueOf(0) + "," + String.valueOf(meterSetup.getResponse()));
        fileMap.put((short) 8640, String.valueOf(0) + "," + String.valueOf(meterSetup.getHeight()));
        fileMap.put((short) 1346, String.valueOf(0) + "," + String.valueOf(meterSetup.getMode()));
        fileMap.put((short) 12574, String.valueOf(0) + "," + String.valueOf(meterSetup.getPowerMode()));
        fileMap.put((short) 12576, String.valueOf(0) + "," + String.valueOf(meterSetup.getMeasurementTime()));
        fileMap.put((short) 12578, String.valueOf(0) + "," + String.valueOf(meterSetup.getSleepTime()));
        fileMap.put((short) 1332, String.valueOf(0) + "," + String.valueOf(meterSetup.getComMode()));
        fileMap.put((short) 1330, String.valueOf(0) + "," + String.valueOf(meterSetup.getDevOptMode()));
        fileMap.put((short) 8456, String.valueOf(0) + "," + String.valueOf(meterSetup.getPeakDetect()));
        fileMap.put((short) 8458, String.valueOf(0) + "," + String.valueOf(meterSetup.getThresholdDetect()));
        fileMap.put((short) 9262, String.valueOf(1) + "," + String.valueOf(meterSetup.getPercentPeak()));
        fileMap.put((short) 10286, String.valueOf(1) + "," + String.valueOf(meterSetup.getPercentPeak2()));
        fileMap.put((short) 8406, String.valueOf(1) + "," + String.valueOf(meterSetup.getMaxThreshold()));
        fileMap.put((short) 8408, String.valueOf(1) + "," + String.valueOf(meterSetup.getMinThreshold()));

        //errorLimits
        fileMap.put((short) 8390, String.valueOf(1) + "," + String.valueOf(errorLimits.getM01()));
        fileMap.put((short) 8388, String.valueOf(1) + "," + String.valueOf(errorLimits.getM00()));
        fileMap.put((short) 8394, String.valueOf(1) + "," + String.valueOf(errorLimits.getMaxAmplitude()));
        fileMap.put((short) 8392, String.valueOf(1) + "," + String.valueOf(errorLimits.getMinAmplitude()));
        fileMap.put((short) 8396, String.valueOf(1) + "," + String.valueOf(errorLimits.getSoundSpeed()));
        fileMap.put((short) 8386, String.valueOf(1) + "," + String.valueOf(errorLimits.getM12()));
        fileMap.put((short) 8400, String.valueOf(1) + "," + String.valueOf(errorLimits.getCompressionRatio()));
        fileMap.put((short) 8402, String.valueOf(1) + "," + String.valueOf(errorLimits.getM21()));
        fileMap.put((short) 8398, String.valueOf(1) + "," + String.valueOf(errorLimits.getSignalLowLimit()));
        // Returns a new HashMap, whose iteration order follows hashing rather than the order of
        // the put calls.
        return fileMap;
    }
}
