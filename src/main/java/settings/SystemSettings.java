/*
 * Holds energy-calculation settings: mode switches, temperature sources and limits, fixed and
 * per-channel density values, specific heat, and six lists of ChannelSetting, ChannelReading and
 * ChannelAlarm entries. Scalar values are plain fields. The list fields start as null and are
 * created by their first setter call, so each list getter returns null until that call. Every list
 * setter clears and refills the same list object, so a list obtained earlier from a getter shows
 * the new contents. The ArrayList overloads store each element's clone(), while the array
 * overloads store the array's own elements. clone() gives the copy its own lists that share the
 * elements.
 */
package settings;

import channel.ChannelAlarm;
import channel.ChannelReading;
import channel.ChannelSetting;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 能量参数数据
 */
public class SystemSettings implements Serializable,Cloneable{
    /**
     * 程序参数ENG 状态
     * 0: OFF
     * 1: ON
     */
    public static final byte ENERGY_OFF = 0;
    public static final byte ENERGY_ON = 1;
    /**
     * Reached through getEnergyEnable and setEnergyEnable. It holds ENERGY_OFF or ENERGY_ON, but
     * any int is stored.
     */
    private int programOptEnergyStatus;
    public int getEnergyEnable() {
        return programOptEnergyStatus;
    }
    public void setEnergyEnable(int programOptEnergyStatus) {
        this.programOptEnergyStatus = programOptEnergyStatus;
    }
    /**
     * 能量系统状态
     * 0: Heat
     * 1: Cool
     */
    public static final byte ENERGY_SYS_HEAT = 0;
    public static final byte ENERGY_SYS_COOL = 1;
    /**
     * Reached through getEnergySystem. It holds ENERGY_SYS_HEAT (0) or ENERGY_SYS_COOL (1).
     */
    private int energySystemStatus;

    public int getEnergySystem() {
        return energySystemStatus;
    }

    public void setEnergySystem(int energySystemStatus) {
        this.energySystemStatus = energySystemStatus;
    }
    /**
     * 流量测量单元的安装状态
     * 0 Supply
     * 1 Return
     */
    public static final byte FLOW_M_SUPPLY = 0;
    public static final byte FLOW_M_RETURN = 1;
    private int flowMeasurementStatus;

    public int getFlowMeasurement() {
        return flowMeasurementStatus;
    }

    public void setFlowMeasurement(int flowMeasurementStatus) {
        this.flowMeasurementStatus = flowMeasurementStatus;
    }
    /**
     * 焓计算状态
     * 0 = Default
     * 1 = Custom
     */
    public static final byte ENTHALPY_CALCULATION_DEFAULT = 0;
    public static final byte ENTHALPY_CALCULATION_CUSTOM = 1;
    /**
     * Reached through getSpecificHeat and setSpecificHeat. It holds the Default/Custom code, while
     * the value itself is the separate fixedSpecificHeat field.
     */
    private int enthalpyCalculationStatus;

    public int getSpecificHeat() {
        return enthalpyCalculationStatus;
    }

    public void setSpecificHeat(int enthalpyCalculationStatus) {
        this.enthalpyCalculationStatus = enthalpyCalculationStatus;
    }
    /**
     * 密度
     * 0 = Fixed Density
     * 1 = Density Activated by Digital Input
     */
    public static final byte DENSITY_FIXED = 0;
    public static final byte DENSITY_ACTIVED = 1;
    private int density;

    public int getDensity() {
        return density;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    /**
     * 供水温度
     * 0 = Fixed ChannelReading
     * 1 = ChannelReading Activated by Analog Input A
     * 2 = ChannelReading Activated by Analog Input B
     * 3 = General Purpose
     */
    public static final byte TEMPERATURE_FIXED = 0;
    public static final byte TEMPERATURE_ACTIVE_INPUTA = 1;
    public static final byte TEMPERATURE_ACTIVE_INPUTB = 2;
    public static final byte TEMPERATURE_GENERAL_PURPOSE = 3;

    /**
     * Holds a TEMPERATURE_ code 0..3. returnTemperature uses the same constants but is a separate
     * field.
     */
    private int supplyTemperature;

    public int getSupplyTemp() {
        return supplyTemperature;
    }

    public void setSupplyTemp(int supplyTemperature) {
        this.supplyTemperature = supplyTemperature;
    }
    /**
     * 回水温度
     * 0 = Fixed ChannelReading
     * 1 = ChannelReading Activated by Analog Input A
     * 2 = ChannelReading Activated by Analog Input B
     * 3 = General Purpose
     */
    private int returnTemperature;

    public int getReturnTemp() {
        return returnTemperature;
    }

    public void setReturnTemp(int returnTemperature) {
        this.returnTemperature = returnTemperature;
    }
    /**
     * 供水温度低位值
     */
    private float supplyTemperatureLow;

    /**
     * Reached through getRegister3000 and setRegister3000, while the matching high value has
     * accessors named after its field.
     */
    public float getRegister3000() {
        return supplyTemperatureLow;
    }

    public void setRegister3000(float supplyTemperatureLow) {
        this.supplyTemperatureLow = supplyTemperatureLow;
    }
    /**
     * 供水温度高位值
     */
    private float supplyTemperatureHigh;

    public float getSupplyTemperatureHigh() {
        return supplyTemperatureHigh;
    }

    public void setSupplyTemperatureHigh(float supplyTemperatureHigh) {
        this.supplyTemperatureHigh = supplyTemperatureHigh;
    }
    /**
     * 回水温度低位值
     */
    private float returnTemperatureLow;

    /**
     * Reached through getRegister3004 and setRegister3004.
     */
    public float getRegister3004() {
        return returnTemperatureLow;
    }

    public void setRegister3004(float returnTemperatureLow) {
        this.returnTemperatureLow = returnTemperatureLow;
    }
    /**
     * 回水温度高位值
     */
    private float returnTemperatureHigh;

    public float getReturnTemperatureHigh() {
        return returnTemperatureHigh;
    }

    public void setReturnTemperatureHigh(float returnTemperatureHigh) {
        this.returnTemperatureHigh = returnTemperatureHigh;
    }
    /**
     * 固定密度值
     */
    private float fixDensity;

    public float getFixDensity() {
        return fixDensity;
    }

    public void setFixDensity(float fixDensity) {
        this.fixDensity = fixDensity;
    }
    /**
     * Array Density（ChA）
     */
    private int densityPoints;

    /**
     * This count is kept separately from the getDensitiesA list. Nothing here ties it to the
     * list's size, so a caller that changes one must also set the other.
     */
    public int getDensityCountA() {
        return densityPoints;
    }

    public void setDensityCountA(int densityPoints) {
        this.densityPoints = densityPoints;
    }
    //数组数据
    private ArrayList<ChannelSetting> arrayDensityActive;

    public ArrayList<ChannelSetting> getDensitiesA() {
        return arrayDensityActive;
    }

    /**
     * Copies each element through its clone(), so later changes to the caller's ChannelSetting
     * objects do not reach this list. Passing getDensitiesA() itself empties it, because the list
     * is cleared before the loop reads it. A null argument or null element throws
     * NullPointerException after the list has been cleared.
     */
    public void setDensitiesA(ArrayList<ChannelSetting> arrayDensity) {
        if(arrayDensityActive == null){
            arrayDensityActive = new ArrayList<>();
        }else{
            arrayDensityActive.clear();
        }
        for(ChannelSetting de:arrayDensity){
            arrayDensityActive.add( (ChannelSetting)de.clone());
        }

    }
    /**
     * Stores the array's own elements, with no clone. Null elements are accepted, and a null array
     * throws NullPointerException after the clear.
     */
    public void setDensitiesA(ChannelSetting[] arrayDensity) {
        if(arrayDensityActive == null){
            arrayDensityActive = new ArrayList<>();
        }else{
            arrayDensityActive.clear();
        }
        for(ChannelSetting de:arrayDensity){
            arrayDensityActive.add(de);
        }

    }

    private ArrayList<ChannelReading> arrayTemperature;
    /**
     * Returns null until setEnthalpyTemperatures has run. Only the array overload exists for this
     * list.
     */
    public ArrayList<ChannelReading> getEnthalpyTemperatures() {
        return arrayTemperature;
    }

    public void setEnthalpyTemperatures(ChannelReading[] arrayTemperature) {
        if(this.arrayTemperature == null){
            this.arrayTemperature = new ArrayList<>();
        }else{
            this.arrayTemperature.clear();
        }
        for(ChannelReading de:arrayTemperature){
            this.arrayTemperature.add(de);
        }
    }
    /**
     * Counted separately from the getEnthalpyTemperatures list, and no setter updates one from the
     * other.
     */
    private int enthalpyPoints;

    public int getEnthalpyCount() {
        return enthalpyPoints;
    }

    public void setEnthalpyCount(int enthalpyPoints) {
        this.enthalpyPoints = enthalpyPoints;
    }

    private ArrayList<ChannelAlarm> arrayCustomCp;

    /**
     * Holds ChannelAlarm entries. It returns null until setEnthalpyValues has run, and that setter
     * stores the array's elements without cloning them.
     */
    public ArrayList<ChannelAlarm> getEnthalpyValues() {
        return arrayCustomCp;
    }

    public void setEnthalpyValues(ChannelAlarm[] arrayCustomCp) {
        if(this.arrayCustomCp == null){
            this.arrayCustomCp = new ArrayList<>();
        }else{
            this.arrayCustomCp.clear();
        }
        for(ChannelAlarm de:arrayCustomCp){
            this.arrayCustomCp.add(de);
        }

    }
    //Array Density（ChB）
    private int densityChB;

    /**
     * The ChB values have their own fields, separate from the unsuffixed density fields, so
     * setting one never changes the other.
     */
    public int getDensityChB() {
        return densityChB;
    }

    public void setDensityChB(int densityChB) {
        this.densityChB = densityChB;
    }

    private float fixDensityChB;

    public float getFixDensityChB() {
        return fixDensityChB;
    }

    public void setFixDensityChB(float fixDensityChB) {
        this.fixDensityChB = fixDensityChB;
    }

    private int densityPointsChB;

    public int getDensityCountB() {
        return densityPointsChB;
    }

    public void setDensityCountB(int densityPointsChB) {
        this.densityPointsChB = densityPointsChB;
    }
    //Energy Channel
    public static final int ENERGY_CH_COM = 0;
    /**
     * These constants are ints, unlike the byte constants elsewhere. energyChannel takes 0 for
     * COM, 1 for A and 2 for B, with no check.
     */
    public static final int ENERGY_CH_A = 1;
    public static final int ENERGY_CH_B = 2;
    private int energyChannel;

    public int getEnergyChannel() {
        return energyChannel;
    }

    public void setEnergyChannel(int energyChannel) {
        this.energyChannel = energyChannel;
    }

    private ArrayList<ChannelSetting> arrayDensityActiveChB;

    /**
     * Returns null until one of the setDensitiesB overloads has run.
     */
    public ArrayList<ChannelSetting> getDensitiesB() {
        return arrayDensityActiveChB;
    }

    /**
     * Has the same in-place refill and per-element clone() as setDensitiesA(ArrayList),
     * but for the ChB list. Passing this list to itself empties it.
     */
    public void setDensitiesB(ArrayList<ChannelSetting> arrayDensityActiveChB) {
        if(this.arrayDensityActiveChB == null){
            this.arrayDensityActiveChB = new ArrayList<>();
        }else{
            this.arrayDensityActiveChB.clear();
        }
        for(ChannelSetting de:arrayDensityActiveChB){
            this.arrayDensityActiveChB.add( (ChannelSetting)de.clone());
        }
    }

    /**
     * Stores the array's own elements without cloning them. A null array throws
     * NullPointerException after the clear.
     */
    public void setDensitiesB(ChannelSetting[] arrayDensityActiveChB) {
        if(this.arrayDensityActiveChB == null){
            this.arrayDensityActiveChB = new ArrayList<>();
        }else{
            this.arrayDensityActiveChB.clear();
        }
        for(ChannelSetting de:arrayDensityActiveChB){
            this.arrayDensityActiveChB.add(de);
        }
    }
    private ArrayList<ChannelReading> arrayTemperatureDensityActive;

    /**
     * Returns null until a setDensityTemperaturesA overload has run.
     */
    public ArrayList<ChannelReading> getDensityTemperaturesA() {
        return arrayTemperatureDensityActive;
    }

    /**
     * Each element is cloned. Passing getDensityTemperaturesA() itself empties the list, because
     * the clear runs before the loop, and a null argument throws NullPointerException once the
     * list is empty.
     */
    public void setDensityTemperaturesA(ArrayList<ChannelReading> arrayTemperatureDensityActive) {
        if(this.arrayTemperatureDensityActive == null){
            this.arrayTemperatureDensityActive = new ArrayList<>();
        }else{
            this.arrayTemperatureDensityActive.clear();
        }
        for(ChannelReading de:arrayTemperatureDensityActive){
            this.arrayTemperatureDensityActive.add((ChannelReading)de.clone());
        }
    }
    /**
     * Keeps the array's own ChannelReading objects, so later changes to them show up in this list.
     */
    public void setDensityTemperaturesA(ChannelReading[] arrayTemperatureDensityActive) {
        if(this.arrayTemperatureDensityActive == null){
            this.arrayTemperatureDensityActive = new ArrayList<>();
        }else{
            this.arrayTemperatureDensityActive.clear();
        }
        for(ChannelReading de:arrayTemperatureDensityActive){
            this.arrayTemperatureDensityActive.add(de);
        }

    }

    private ArrayList<ChannelReading> arrayTemperatureDensityActiveChB;

    /**
     * Returns null until a setDensityTemperaturesB overload has run.
     */
    public ArrayList<ChannelReading> getDensityTemperaturesB() {
        return arrayTemperatureDensityActiveChB;
    }

    /**
     * Works like setDensityTemperaturesA(ArrayList) for the ChB list, cloning each element.
     * Passing this list to itself empties it.
     */
    public void setDensityTemperaturesB(ArrayList<ChannelReading> arrayTemperatureDensityActiveChB) {
        if(this.arrayTemperatureDensityActiveChB == null){
            this.arrayTemperatureDensityActiveChB = new ArrayList<>();
        }else{
            this.arrayTemperatureDensityActiveChB.clear();
        }
        for(ChannelReading de:arrayTemperatureDensityActiveChB){
            this.arrayTemperatureDensityActiveChB.add((ChannelReading)de.clone());
        }
    }
    /**
     * Stores the array's own elements, with no clone.
     */
    public void setDensityTemperaturesB(ChannelReading[] arrayTemperatureDensityActiveChB) {
        if(this.arrayTemperatureDensityActiveChB == null){
            this.arrayTemperatureDensityActiveChB = new ArrayList<>();
        }else{
            this.arrayTemperatureDensityActiveChB.clear();
        }
        for(ChannelReading de:arrayTemperatureDensityActiveChB){
            this.arrayTemperatureDensityActiveChB.add(de);
        }
    }

    /**
     * super.clone() copies the fields one for one, so each ArrayList that is set is replaced with
     * a copy of its own: the setters clear and refill the existing list, and on a shared list they
     * would change the original too. The elements are shared. Energy implements Cloneable and
     * extends Object, so the catch is not reached and null is not returned.
     */
    @Override
    public Object clone() {
        SystemSettings energy = null;
        try{
            energy = (SystemSettings)super.clone();
            // A list that was never set stays null in the copy, so the copy's getter returns null
            // just like the original's. A list that was set gets a new ArrayList holding the same
            // element references.
            energy.arrayDensityActive = arrayDensityActive == null ? null : new ArrayList<>(arrayDensityActive);
            energy.arrayTemperature = arrayTemperature == null ? null : new ArrayList<>(arrayTemperature);
            energy.arrayCustomCp = arrayCustomCp == null ? null : new ArrayList<>(arrayCustomCp);
            energy.arrayDensityActiveChB = arrayDensityActiveChB == null ? null : new ArrayList<>(arrayDensityActiveChB);
            energy.arrayTemperatureDensityActive = arrayTemperatureDensityActive == null ? null : new ArrayList<>(arrayTemperatureDensityActive);
            energy.arrayTemperatureDensityActiveChB = arrayTemperatureDensityActiveChB == null ? null : new ArrayList<>(arrayTemperatureDensityActiveChB);
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return energy;
    }

    /**
     * The ch1 and ch2 values are independent floats, and no setter checks either of them.
     */
    private float density_ref_ch1;

    public float getDensity_ref_ch1() {
        return density_ref_ch1;
    }

    public void setDensity_ref_ch1(float density_ref_ch1) {
        this.density_ref_ch1 = density_ref_ch1;
    }

    private float density_ref_ch2;

    public float getDensity_ref_ch2() {
        return density_ref_ch2;
    }

    public void setDensity_ref_ch2(float density_ref_ch2) {
        this.density_ref_ch2 = density_ref_ch2;
    }

    private float fixedSpecificHeat;

    /**
     * Used alongside the Default/Custom code held in enthalpyCalculationStatus, but nothing here
     * checks which code is set.
     */
    public float getFixedSpecificHeat() {
        return fixedSpecificHeat;
    }

    public void setFixedSpecificHeat(float fixedSpecificHeat) {
        this.fixedSpecificHeat = fixedSpecificHeat;
    }

    // Display defaults set by PtApplication.initProtocolOptions; no register of their own.
    private int systemUnit;

    /**
     * The display fields below have setters only. Their values are carried along by clone() and
     * serialization, and no getter reads them back.
     */
    public void setSystemUnit(int systemUnit) {
        this.systemUnit = systemUnit;
    }

    private int systemLanguage;

    public void setSystemLanguage(int systemLanguage) {
        this.systemLanguage = systemLanguage;
    }

    private int systemDisplay;

    public void setSystemDisplay(int systemDisplay) {
        this.systemDisplay = systemDisplay;
    }

    private int systemMode;

    public void setSystemMode(int systemMode) {
        this.systemMode = systemMode;
    }

    private int systemFormat;

    public void setSystemFormat(int systemFormat) {
        this.systemFormat = systemFormat;
    }

    private int systemBacklight;

    public void setSystemBacklight(int systemBacklight) {
        this.systemBacklight = systemBacklight;
    }

    private int systemTimeout;

    public void setSystemTimeout(int systemTimeout) {
        this.systemTimeout = systemTimeout;
    }

    private int systemAlarm;

    public void setSystemAlarm(int systemAlarm) {
        this.systemAlarm = systemAlarm;
    }

    private int systemFlag;

    /**
     * Stored as given, like the other display defaults.
     */
    public void setSystemFlag(int systemFlag) {
        this.systemFlag = systemFlag;
    }
}
