/*
 * Holds one transmitter's settings in five part objects and moves them between three forms. The
 * first form is a map from short register address to raw bytes, which setPtTransmitterData
 * decodes. The second is in-memory values in the app's display units, which transferUnitValue
 * produces by rescaling velocity, acceleration and Delta T offset in place, using the current and
 * previous unit names kept in PtApplication's shared maps. The third is a map from the same
 * addresses to comma-joined strings, which getTransmitterFileData builds from a deep clone after
 * converting the clone back to m/s, m/s² and the raw Delta T scale.
 */
package com.ge.ptdevice.ptapp.model;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.bluetooth.model.ProtocolTool;
import com.ge.ptdevice.ptapp.model.transmit.Calibration;
import com.ge.ptdevice.ptapp.model.transmit.ErrorLimits;
import com.ge.ptdevice.ptapp.model.transmit.MeterSetup;
import com.ge.ptdevice.ptapp.model.transmit.Testing;
import com.ge.ptdevice.ptapp.model.transmit.TransmitInfo;
import com.ge.ptdevice.ptapp.utils.FormulaUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * clone swaps in copies of all five parts, so a copy can be rescaled for export without changing
 * the caller's instance.
 */
public class PtTransmitter implements Serializable,Cloneable
{
    /** 转换器信息 */
    private TransmitInfo transmitInfo = new TransmitInfo();
    /** 校准信息 */
    private Calibration calibration = new Calibration();
    /** 测试 */
    private Testing testing = new Testing();
    /** 测量设置信息 */
    private MeterSetup meterSetup = new MeterSetup();
    /** 错误极限信息 */
    private ErrorLimits errorLimits = new ErrorLimits();

    /**
     * @return pttransmitterInfo
     */
    public TransmitInfo getTransmitInfo()
    {
        return transmitInfo;
    }

    /**
     * @return 校准信息
     */
    public Calibration getCalibration()
    {
        return calibration;
    }

    /**
     * @return 测试信息
     */
    public Testing getTesting()
    {
        return testing;
    }

    /**
     * @return 测量设置信息
     */
    public MeterSetup getMeterSetup()
    {
        return meterSetup;
    }

    /**
     * @return 错误极限信息
     */
    public ErrorLimits getErrorLimits()
    {
        return errorLimits;
    }

    /**
     * Decodes the raw byte map into the five parts, choosing the decoder by field type:
     * byteArray2int for counts and selectors, getFloat for measurements and limits, byteToString
     * for serial, model and software version. There is no presence check, so a missing address
     * passes null straight to ProtocolTool. The results stay in the device's units until
     * transferUnitValue runs.
     */
    public void setPtTransmitterData(HashMap<Short, byte[]> mapAddressData){
        transmitInfo.setBatteryMinute(ProtocolTool.byteArray2int(mapAddressData.get((short)0x0726))); //电池分钟
        transmitInfo.setBatteryPercent(ProtocolTool.byteArray2int(mapAddressData.get((short)0x0724))); //电池百分比
        transmitInfo.setStorageLog(ProtocolTool.byteArray2int(mapAddressData.get((short)0x0742))); // 日志可用存储空间
        transmitInfo.setStoragePresets(ProtocolTool.byteArray2int(mapAddressData.get((short)0x0744))); // 预设可用存储空间
        transmitInfo.setStorageTotal(ProtocolTool.byteArray2int(mapAddressData.get((short)0x0740))); // 可用存储空间
        transmitInfo.setSerialNo(ProtocolTool.byteToString(mapAddressData.get((short)0x0130))); //序列号
        transmitInfo.setModelNo(ProtocolTool.byteToString(mapAddressData.get((short)0x0100))); //型号
        transmitInfo.setSoftwareVersion(ProtocolTool.byteToString(mapAddressData.get((short)0x0308))); //软件版本
        calibration.setCh_a_4ma(ProtocolTool.getFloat(mapAddressData.get((short) 0x3200)));//通道A 4 mA
        calibration.setCh_a_20ma(ProtocolTool.getFloat(mapAddressData.get((short) 0x3200)));//通道A 20 mA
        calibration.setCh_b_4ma(ProtocolTool.getFloat(mapAddressData.get((short) 0x3202)));//通道B 4 mA
        calibration.setCh_b_20ma(ProtocolTool.getFloat(mapAddressData.get((short) 0x3202)));//通道B 20 mA
        testing.setImpulseResponse(ProtocolTool.byteArray2int(mapAddressData.get((short) 0x2104)));//脉冲响应
        testing.setPercentGain(ProtocolTool.getFloat(mapAddressData.get((short) 0x20D4)));//增益百分比
        testing.setTransmitTime(ProtocolTool.getFloat(mapAddressData.get((short) 0x2208)));//发送时间
        testing.setUsbWiredOnly(ProtocolTool.byteArray2int(mapAddressData.get((short) 0x0536)));//使用线缆连接
        meterSetup.setDeltaTOffset(ProtocolTool.getFloat(mapAddressData.get((short) 0x20E2)));//Delta T 偏移
        meterSetup.setZeroCutOff(ProtocolTool.getFloat(mapAddressData.get((short) 0x20E0)));//切断零点
        meterSetup.setResponse(ProtocolTool.byteArray2int(mapAddressData.get((short) 0x21C2)));//发送和接收消息响应
        meterSetup.setResponseTimeSecond(ProtocolTool.byteArray2int(mapAddressData.get((short) 0x21C0)));//响应时间（seconds）
        meterSetup.setTotalizer(ProtocolTool.byteArray2int(mapAddressData.get((short) 0x0542)));//选择流量日志记录
        // These unlabelled power, timing, comms and detection settings are decoded here and
        // written back under the same addresses by getTransmitterFileData, so the two address
        // lists must be kept in step.
        meterSetup.setPower_mode(ProtocolTool.byteArray2int(mapAddressData.get((short) 0x311E)));
        meterSetup.setMeasurement_time(ProtocolTool.byteArray2int(mapAddressData.get((short) 0x3120)));
        meterSetup.setSleep_time(ProtocolTool.byteArray2int(mapAddressData.get((short) 0x3122)));
        meterSetup.setComMode_Selection(ProtocolTool.byteArray2int(mapAddressData.get((short) 0x0534)));
        meterSetup.setSystemDevOpt(ProtocolTool.byteArray2int(mapAddressData.get((short) 0x0532)));
        meterSetup.setPeak_detect(ProtocolTool.byteArray2int(mapAddressData.get((short) 0x2108)));
        meterSetup.setThreshold_detect(ProtocolTool.byteArray2int(mapAddressData.get((short) 0x210A)));
        meterSetup.setPeak_percent_ch1(ProtocolTool.getFloat(mapAddressData.get((short) 0x242E)));
        meterSetup.setPeak_percent_ch2(ProtocolTool.getFloat(mapAddressData.get((short) 0x282E)));
        meterSetup.setThreshold_max(ProtocolTool.getFloat(mapAddressData.get((short) 0x20D6)));
        meterSetup.setThreshold_min(ProtocolTool.getFloat(mapAddressData.get((short) 0x20D8)));
        meterSetup.setAve_factor_ch1(ProtocolTool.getFloat(mapAddressData.get((short) 0x2000)));
        meterSetup.setAve_factor_ch2(ProtocolTool.getFloat(mapAddressData.get((short) 0x2002)));
        errorLimits.setVelocityMaxLimit(ProtocolTool.getFloat(mapAddressData.get((short) 0x20C6)));//最大速度极限
        errorLimits.setVelocityMinLimit(ProtocolTool.getFloat(mapAddressData.get((short) 0x20C4)));//最小速度极限
        errorLimits.setAmplitudeMaxLimit(ProtocolTool.getFloat(mapAddressData.get((short) 0x20CA)));//最大幅度极限
        errorLimits.setAmplitudeMinLimit(ProtocolTool.getFloat(mapAddressData.get((short) 0x20C8)));//最小幅度极限
        errorLimits.setSoundSpeedPlusMinus(ProtocolTool.getFloat(mapAddressData.get((short) 0x20CC)));
        errorLimits.setAcceleration(ProtocolTool.getFloat(mapAddressData.get((short) 0x20C2)));//加速
        errorLimits.setCompressionRatio(ProtocolTool.getFloat(mapAddressData.get((short) 0x20D0)));//压缩率
        errorLimits.setSosVariationRate(ProtocolTool.getFloat(mapAddressData.get((short) 0x20D2)));
        errorLimits.setSignalLowLimit(ProtocolTool.getFloat(mapAddressData.get((short) 0x20CE)));
    }

    public void setPtTransmitterDataOfflineMode()
    {

    }

    /**
     * Rescales ptTransmitter in place into the units now selected in the app. The three helpers
     * touch separate fields, so their order among themselves does not matter. No flag records that
     * the conversion ran, so calling this twice on one object scales the values twice.
     */
    public static void transferUnitValue(boolean isOnLineMode,PtTransmitter ptTransmitter)
    {
        transferVelocityValue(isOnLineMode,ptTransmitter);
        transferAccelerateValue(isOnLineMode,ptTransmitter);
        transferDeltaTOffsetToNS(isOnLineMode,ptTransmitter);
    }

    /**
     * Offline values are left untouched. Online, an offset of 2.5E-9 becomes roughly 2.5.
     */
    private static void transferDeltaTOffsetToNS(boolean isOnLineMode,PtTransmitter ptTransmitter)
    {
        if (isOnLineMode)   //线上模式下将Delta T偏移乘以10^9转换为纳秒
        {
            float value = ptTransmitter.getMeterSetup().getDeltaTOffset();
            // Math.pow returns a double, so the product is computed in double and narrowed back to
            // float, which can leave a small rounding error.
            float  destValue = (float) (value  * Math.pow(10, 9)) ;
            ptTransmitter.getMeterSetup().setDeltaTOffset(destValue);
        }
    }

    /**
     * Reverses the online scaling by dividing by 10^9 with no mode check, so 2.5 becomes about
     * 2.5E-9. Only getTransmitterFileData calls it, and it passes its clone.
     */
    private static void transferDeltaTOffsetToNSReturn(PtTransmitter ptTransmitter)
    {
        float value = ptTransmitter.getMeterSetup().getDeltaTOffset();
        float destValue = (float) (value / Math.pow(10, 9)) ;
        ptTransmitter.getMeterSetup().setDeltaTOffset(destValue);
    }

    /**
     * Converts only the acceleration limit between two named units, with FormulaUtils doing the
     * arithmetic. Export uses it to return to m/s².
     */
    private static void transferAccelerateValue(PtTransmitter ptTransmitter,String curUnit,String destUnit)
    {
        ptTransmitter.getErrorLimits().setAcceleration(FormulaUtils.
                transferAccelerateValue(ptTransmitter.getErrorLimits().getAcceleration(),curUnit,destUnit));
    }

    /**
     * Both unit names are looked up under the Accelerate string resource: MapVnameUname holds the
     * current choice and MapVnameUnameLast the previous one. Online mode uses the single-unit
     * overload of FormulaUtils.
     */
    private static void transferAccelerateValue(boolean isOnLineMode,PtTransmitter ptTransmitter)
    {
        String unitNameAccelerate   = PtApplication.MapVnameUname.get(R.string.Accelerate);
        String unitNameAccelerateLast = PtApplication.MapVnameUnameLast.get(R.string.Accelerate);
        if (isOnLineMode)   //线上模式按当前单位转换，否则从上次单位转换到当前单位
        {
            ptTransmitter.getErrorLimits().setAcceleration(
                    FormulaUtils.transferAccelerateValue(ptTransmitter.getErrorLimits().getAcceleration(),unitNameAccelerate));
        }
        else
    {
            ptTransmitter.getErrorLimits().setAcceleration(
                    FormulaUtils.transferAccelerateValue(ptTransmitter.getErrorLimits().getAcceleration(),unitNameAccelerateLast,unitNameAccelerate));
        }

    }

    /**
     * Applies one unit change to the four velocity-scaled fields: zero cut-off, the minimum and
     * maximum velocity limits, and the SOS variation rate. Any new velocity-based field has to be
     * added here and in the mode-driven overload below, or the displayed and exported values will
     * disagree.
     */
    private static void transferVelocityValue(PtTransmitter ptTransmitter,String curUnit,String destUnit)
    {
        ptTransmitter.getMeterSetup().setZeroCutOff(
                FormulaUtils.transferVelocityValue(ptTransmitter.getMeterSetup().getZeroCutOff(),curUnit,destUnit));
        ptTransmitter.getErrorLimits().setVelocityMinLimit(
                FormulaUtils.transferVelocityValue(ptTransmitter.getErrorLimits().getVelocityMinLimit(),curUnit,destUnit));
        ptTransmitter.getErrorLimits().setVelocityMaxLimit(
                FormulaUtils.transferVelocityValue(ptTransmitter.getErrorLimits().getVelocityMaxLimit(),curUnit,destUnit));
        ptTransmitter.getErrorLimits().setSosVariationRate(
                FormulaUtils.transferVelocityValue(ptTransmitter.getErrorLimits().getSosVariationRate(),curUnit,destUnit));
    }

    /**
     * Covers the same four fields as the three-argument overload, but takes its unit names from
     * the shared maps under the NM_Velocity resource instead of from parameters.
     */
    private static void transferVelocityValue(boolean isOnLineMode,PtTransmitter ptTransmitter)
    {
        String unitNameVelocity = PtApplication.MapVnameUname.get(R.string.NM_Velocity);
        String unitNameVelocityLast = PtApplication.MapVnameUnameLast.get(R.string.NM_Velocity);

        if (isOnLineMode)   //线上模式按当前单位转换，否则从上次单位转换到当前单位
        {
            ptTransmitter.getMeterSetup().setZeroCutOff(
                    FormulaUtils.transferVelocityValue(ptTransmitter.getMeterSetup().getZeroCutOff(),unitNameVelocity));
            ptTransmitter.getErrorLimits().setVelocityMinLimit(
                    FormulaUtils.transferVelocityValue(ptTransmitter.getErrorLimits().getVelocityMinLimit(),unitNameVelocity));
            ptTransmitter.getErrorLimits().setVelocityMaxLimit(
                    FormulaUtils.transferVelocityValue(ptTransmitter.getErrorLimits().getVelocityMaxLimit(),unitNameVelocity));
            ptTransmitter.getErrorLimits().setSosVariationRate(
                    FormulaUtils.transferVelocityValue(ptTransmitter.getErrorLimits().getSosVariationRate(),unitNameVelocity));
        }
        else
    {
        ptTransmitter.getMeterSetup().setZeroCutOff(
                FormulaUtils.transferVelocityValue(ptTransmitter.getMeterSetup().getZeroCutOff(),unitNameVelocityLast,unitNameVelocity));
        ptTransmitter.getErrorLimits().setVelocityMinLimit(
                FormulaUtils.transferVelocityValue(ptTransmitter.getErrorLimits().getVelocityMinLimit(),unitNameVelocityLast,unitNameVelocity));
        ptTransmitter.getErrorLimits().setVelocityMaxLimit(
                FormulaUtils.transferVelocityValue(ptTransmitter.getErrorLimits().getVelocityMaxLimit(),unitNameVelocityLast,unitNameVelocity));
        ptTransmitter.getErrorLimits().setSosVariationRate(
                FormulaUtils.transferVelocityValue(ptTransmitter.getErrorLimits().getSosVariationRate(),unitNameVelocityLast,unitNameVelocity));
    }
    }

    /**
     * Formats the argument's settings, not this object's, as a map from address to text. Each
     * entry is a tag followed by a comma and the value. The tag matches the decoder used when
     * reading: 0 for int fields, 1 for float fields and 2 for string fields, and string entries
     * also carry a trailing number.
     */
    public HashMap<Short, String> getTransmitterFileData(PtTransmitter ptTransmitter)
    {
        // The conversions below change only this deep copy, so the caller's object keeps its
        // display units.
        PtTransmitter transmitter = (PtTransmitter)ptTransmitter.clone();

        String curVelocityUnit = PtApplication.MapVnameUname.get(R.string.NM_Velocity);
        String curAccUnit      = PtApplication.MapVnameUname.get(R.string.Accelerate);

        // The unit names are compared as literal strings, so a value already in m/s or m/s² is not
        // converted.
        if (! curVelocityUnit.equals("m/s"))
        {
            transferVelocityValue(transmitter, curVelocityUnit, "m/s");
        }

        if (! curAccUnit.equals("m/s²"))
        {
            transferAccelerateValue(transmitter, curAccUnit, "m/s²");
        }

        // The offset is divided by 10^9 in every case, so the clone is expected to hold the value
        // as transferUnitValue's online branch leaves it.
        transferDeltaTOffsetToNSReturn(transmitter);

        TransmitInfo   ts  = transmitter.getTransmitInfo();
        Calibration    cb  = transmitter.getCalibration();
        Testing        tt  = transmitter.getTesting();
        MeterSetup     ms  = transmitter.getMeterSetup();
        ErrorLimits    eml = transmitter.getErrorLimits();

        // HashMap does not keep insertion order, so the order of the puts below is not the order
        // of the entries.
        HashMap<Short, String> map = new HashMap<>();
        // String.valueOf(0) + "," gives "0,", so 90 battery minutes are stored as "0,90".
        map.put((short)0x0726, String.valueOf(0) + "," + String.valueOf(ts.getBatteryMinute())); //电池分钟
        map.put((short)0x0724, String.valueOf(0) + "," + String.valueOf(ts.getBatteryPercent())); //电池百分比
        map.put((short)0x0742, String.valueOf(0) + "," + String.valueOf(ts.getStorageLog())); // 日志可用存储空间
        map.put((short)0x0744, String.valueOf(0) + "," + String.valueOf(ts.getStoragePresets())); // 预设可用存储空间
        map.put((short)0x0740, String.valueOf(0) + "," + String.valueOf(ts.getStorageTotal())); // 可用存储空间
        // String fields are written as tag 2, the text, then a count, so serial ABC gives
        // "2,ABC,8". A null string is written as the text null.
        map.put((short)0x0130, "2" + "," + ts.getSerialNo() + "," + String.valueOf(8));          //序列号
        map.put((short)0x0100, "2" + "," + ts.getModelNo() + "," + String.valueOf(16));          //型号
        map.put((short)0x0308, "2" + "," + ts.getSoftwareVersion() + "," + String.valueOf(8));          //软件版本
        map.put((short) 0x3200, String.valueOf(1) + "," + String.valueOf(cb.getCh_a_4ma()));//通道A 4 mA
        map.put((short) 0x3200, String.valueOf(1) + "," + String.valueOf(cb.getCh_a_20ma()));//通道A 20 mA
        map.put((short) 0x3202, String.valueOf(1) + "," + String.valueOf(cb.getCh_b_4ma()));//通道B 4 mA
        map.put((short) 0x3202, String.valueOf(1) + "," + String.valueOf(cb.getCh_b_20ma()));//通道B 20 mA
        map.put((short) 0x2104, String.valueOf(0) + "," + String.valueOf(tt.getImpulseResponse()));//脉冲响应
        // Float fields use Float.toString, so a gain of 50 is stored as "1,50.0".
        map.put((short) 0x20D4, String.valueOf(1) + "," + String.valueOf(tt.getPercentGain()));//增益百分比
        map.put((short) 0x2208, String.valueOf(1) + "," + String.valueOf(tt.getTransmitTime()));//发送时间
        map.put((short) 0x2000, String.valueOf(1) + "," + String.valueOf(ms.getAve_factor_ch1()));
        map.put((short) 0x2002, String.valueOf(1) + "," + String.valueOf(ms.getAve_factor_ch2()));
        map.put((short) 0x20E2, String.valueOf(1) + "," + String.valueOf(ms.getDeltaTOffset()));//Delta T 偏移
        map.put((short) 0x20E0, String.valueOf(1) + "," + String.valueOf(ms.getZeroCutOff()));//切断零点
        map.put((short) 0x21C2, String.valueOf(0) + "," + String.valueOf(ms.getResponse()));//发送和接收消息响应
        map.put((short) 0x21C0, String.valueOf(0) + "," + String.valueOf(ms.getResponseTimeSecond()));//响应时间
        map.put((short) 0x0542, String.valueOf(0) + "," + String.valueOf(ms.getTotalizer()));//选择流量日志记录
        map.put((short) 0x311E, String.valueOf(0) + "," + String.valueOf(ms.getPower_mode()));
        map.put((short) 0x3120, String.valueOf(0) + "," + String.valueOf(ms.getMeasurement_time()));
        map.put((short) 0x3122, String.valueOf(0) + "," + String.valueOf(ms.getSleep_time()));
        map.put((short) 0x0534, String.valueOf(0) + "," + String.valueOf(ms.getComMode_Selection()));
        map.put((short) 0x0532, String.valueOf(0) + "," + String.valueOf(ms.getSystemDevOpt()));
        map.put((short) 0x2108, String.valueOf(0) + "," + String.valueOf(ms.getPeak_detect()));
        map.put((short) 0x210A, String.valueOf(0) + "," + String.valueOf(ms.getThreshold_detect()));
        map.put((short) 0x242E, String.valueOf(1) + "," + String.valueOf(ms.getPeak_percent_ch1()));
        map.put((short) 0x282E, String.valueOf(1) + "," + String.valueOf(ms.getPeak_percent_ch2()));
        map.put((short) 0x20D6, String.valueOf(1) + "," + String.valueOf(ms.getThreshold_max()));
        map.put((short) 0x20D8, String.valueOf(1) + "," + String.valueOf(ms.getThreshold_min()));
        map.put((short) 0x20C6, String.valueOf(1) + "," + String.valueOf(eml.getVelocityMaxLimit()));//最大速度极限
        map.put((short) 0x20C4, String.valueOf(1) + "," + String.valueOf(eml.getVelocityMinLimit()));//最小速度极限
        map.put((short) 0x20CA, String.valueOf(1) + "," + String.valueOf(eml.getAmplitudeMaxLimit()));//最大幅度极限
        map.put((short) 0x20C8, String.valueOf(1) + "," + String.valueOf(eml.getAmplitudeMinLimit()));//最小幅度极限
        map.put((short) 0x20CC, String.valueOf(1) + "," + String.valueOf(eml.getSoundSpeedPlusMinus()));
        map.put((short) 0x20C2, String.valueOf(1) + "," + String.valueOf(eml.getAcceleration()));//加速
        map.put((short) 0x20D0, String.valueOf(1) + "," + String.valueOf(eml.getCompressionRatio()));//压缩率
        map.put((short) 0x20D2, String.valueOf(1) + "," + String.valueOf(eml.getSosVariationRate()));
        map.put((short) 0x20CE, String.valueOf(1) + "," + String.valueOf(eml.getSignalLowLimit()));

        return  map;
    }

    /**
     * Object.clone copies the fields shallowly, then each of the five parts is replaced with its
     * own clone, so the copy shares none of the part objects. If CloneNotSupportedException is
     * thrown, the trace is printed and null is returned.
     */
    @Override
    public Object clone()
    {
        PtTransmitter o = null;
        try{
            o = (PtTransmitter)super.clone();
            o.calibration =(Calibration)calibration.clone();
            o.testing = (Testing)testing.clone();
            o.meterSetup = (MeterSetup)meterSetup.clone();
            o.errorLimits = (ErrorLimits)errorLimits.clone();
            o.transmitInfo = (TransmitInfo)transmitInfo.clone();
        }catch(CloneNotSupportedException e){
            e.printStackTrace();
        }
        return o;
    }

}
