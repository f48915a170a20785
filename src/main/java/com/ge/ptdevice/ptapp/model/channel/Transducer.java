/*
 * Holds a channel's transducer settings as a mutable, serializable bean: number and clamp-on or
 * wetted type, wedge angle, time, sound speed and temperature, frequency, ambient temperature,
 * correction and calibration factors, and K-factor data. The K-factor data is either one
 * meter_k_factor or a six-slot table kept in two forms: dataSourceN/kFactorN pairs for the
 * velocity source and dataSourceReynoldsN/kFactorReynoldsN pairs for the Reynolds source.
 * data_Source and type_k_factor act as selectors and points gives the table size. Setters store
 * values unchanged, and nothing here keeps the selectors and tables consistent. clone gives an
 * independent copy because every field is a primitive.
 */
package com.ge.ptdevice.ptapp.model.channel;

import java.io.Serializable;

/**
 * 描述：传感器参数
 */

public class Transducer implements Cloneable, Serializable {

    /**
     * 传感器编号
     */
    private int transducerNo;

    /**
     * Defaults to 0 and accepts any int. This field is separate from transducerType.
     */
    public int getTransducerNo() {
        return transducerNo;
    }

    public void setTransducerNo(int transducerNo) {
        this.transducerNo = transducerNo;
    }

    /**
     * 传感器型号
     */
    //默认情况
    public static final int T_OTHER = 0;
    //*** Ultrasonic Types   *****/
    public static final int T_CPT_05 = 10;
    /**
     * Codes 10 through 39 are consecutive across this group and the clamp-on group below. None of
     * this class's setters checks a value against these codes.
     */
    public static final int T_CPT_20 = 11;
    public static final int T_CPT_05_MT = 12;
    public static final int T_CPT_10_MT = 13;
    public static final int T_CPT_20_MT = 14;
    public static final int T_CPT_05_HT = 15;
    public static final int T_CPT_10_HT = 16;
    public static final int T_CPT_20_HT = 17;
    public static final int T_CPS_05 = 18;
    public static final int T_CPSM_20 = 19;
    public static final int T_CTS_10 = 20;
    public static final int T_CTS_10_HT = 21;
    public static final int T_CTS_20 = 22;
    //*** Clamp On Transducer Types in MHz*****/
    public static final int T_CLP_40_HM = 23;
    public static final int T_CLP_40_NM = 24;
    public static final int T_CPB_05_HT = 25;
    public static final int T_CPB_20_MT = 26;
    public static final int T_CPB_05_MT = 27;
    public static final int T_CPB_20 = 28;
    public static final int T_CPB_05 = 29;
    public static final int T_CPS_10_CPT_10 = 30;
    public static final int T_CWL_2 = 31;
    public static final int T_CPS_10 = 32;
    public static final int T_CPW_WT1P10_ON_AB82 = 33;
    public static final int T_CPW_WT1P05_ON_NDT_PLASTIC = 34;
    public static final int T_CPW_WT1P10_ON_NDT_PLASTIC = 35;
    public static final int T_CPB_10_HT = 36;
    public static final int T_CPB_20_HT = 37;
    public static final int T_CPB_10 = 38;
    public static final int T_CPB_10_MT = 39;

    /**
     * Clamp On Transducer Type and Part No
     */
    public static final int T_123_CLP_40_HM = 123;
    /**
     * These share suffixes with T_CLP_40_HM (23) and T_CLP_40_NM (24) but have different values,
     * so a comparison against one of them never matches the other.
     */
    public static final int T_124_CLP_40_NM = 124;

    /**
     * Wetted Transducer Type and Part No
     */
    public static final int T_301_CRL = 301;
    /**
     * Each wetted code equals the number that follows T_ in its name. The groups are 301-314,
     * 401-403, 505-597, 407-420 and 601-603, so the 407-420 group is declared after the 500s, out
     * of numeric order.
     */
    public static final int T_302_CRL = 302;
    public static final int T_304_CRL = 304;
    public static final int T_305_CRL = 305;
    public static final int T_307_CRL = 307;
    public static final int T_308_CRL = 308;
    public static final int T_310_CRV = 310;
    public static final int T_311_CRV = 311;
    public static final int T_313_CRW = 313;
    public static final int T_314_CRW = 314;
    public static final int T_401_CRS = 401;
    public static final int T_402_CRS = 402;
    public static final int T_403_CRS = 403;
    public static final int T_505_CRR05M = 505;
    public static final int T_510_CRR1M = 510;
    public static final int T_520_CRR2M = 520;
    public static final int T_591_CRR05M = 591;
    public static final int T_592_CRR1M = 592;
    public static final int T_595_CRRHT05M = 595;
    public static final int T_596_CRRHT1M = 596;
    public static final int T_597_CRRHT2M = 597;
    public static final int T_407_UTXDR = 407;
    public static final int T_408_UTXDR = 408;
    public static final int T_410_UTXDR = 410;
    public static final int T_420_CFJR = 420;
    public static final int T_601_CAT05M = 601;
    public static final int T_602_CAT1M = 602;
    public static final int T_603_CAT2M = 603;

    /**
     * 楔形角度
     */
    private float wedge_angle;

    /**
     * Reads transducerType, which is declared further down the class. Java allows a method to use
     * a field declared later in the class, so the position of that declaration has no effect.
     */
    public int getTransducerType() {
        return transducerType;
    }

    public void setTransducerType(int transducerType) {
        this.transducerType = transducerType;
    }

    public float getWedge_angle() {
        return wedge_angle;
    }

    /**
     * The wedge angle, time, sound speed and temperature setters are independent, and none of them
     * recomputes another value from the rest.
     */
    public void setWedge_angle(float wedge_angle) {
        this.wedge_angle = wedge_angle;
    }

    /**
     * 楔形经过时间
     */
    private float wedge_time;

    public float getWedge_time() {
        return wedge_time;
    }

    public void setWedge_time(float wedge_time) {
        this.wedge_time = wedge_time;
    }

    /**
     * 楔形声速
     */
    private float wedge_sound_speed;

    public float getWedge_sound_speed() {
        return wedge_sound_speed;
    }

    public void setWedge_sound_speed(float wedge_sound_speed) {
        this.wedge_sound_speed = wedge_sound_speed;
    }

    /**
     * 频率
     */
    private int frequency;

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    /**
     * 雷诺数修正因数
     */
    private int reynolds_correction_factor;

    public int getReynolds_correction_factor() {
        return reynolds_correction_factor;
    }

    /**
     * Stored as an int, unlike the float meter_k_factor. A caller with a value of 0.98 must
     * convert it first, and a plain (int) cast turns it into 0.
     */
    public void setReynolds_correction_factor(int reynolds_correction_factor) {
        this.reynolds_correction_factor = reynolds_correction_factor;
    }

    /**
     * 环境温度
     */
    private float ambient_temp;

    public float getAmbient_temp() {
        return ambient_temp;
    }

    public void setAmbient_temp(float ambient_temp) {
        this.ambient_temp = ambient_temp;
    }

    /**
     * 校准因数
     */
    private int calibration_factor;

    public int getCalibration_factor() {
        return calibration_factor;
    }

    /**
     * Also an int, so a cast drops any fraction in the same way. The default is 0, not 1, so an
     * instance whose factor was never set carries a zero factor.
     */
    public void setCalibration_factor(int calibration_factor) {
        this.calibration_factor = calibration_factor;
    }

    /**
     * 传感器类型：夹装式或湿式
     */
    public static final byte TYPE_TRANSDUCER_CLAMPON = 0;

    public static final byte TYPE_TRANSDUCER_WETTED = 1;

    /**
     * Holds the clamp-on (0) or wetted (1) choice as an int. The default 0 means clamp-on.
     */
    private int transducerType;

    /**
     * 数据源
     */
    private int data_Source;

    /**
     * 流速
     */
    public static final byte DATA_SOURCE_VELOCITY = 0;
    /**
     * 雷诺数
     */
    public static final byte DATA_SOURCE_REYNOLDS = 1;

    /**
     * Selects between DATA_SOURCE_VELOCITY (0) and DATA_SOURCE_REYNOLDS (1). The velocity and
     * Reynolds tables below are both kept whatever value this holds.
     */
    public int getData_Source() {
        return data_Source;
    }

    public void setData_Source(int data_Source) {
        this.data_Source = data_Source;
    }


    /**
     * K因数类型
     */
    public static final byte TYPE_K_FACTOR_SINGLE = 0;

    public static final byte TYPE_K_FACTOR_TABLE = 1;
    /**
     * 存储K因数类型数值
     */
    private int type_k_factor;

    /**
     * Holds TYPE_K_FACTOR_SINGLE (0) or TYPE_K_FACTOR_TABLE (1). Changing it leaves meter_k_factor
     * and every table slot untouched.
     */
    public int getType_k_factor() {
        return type_k_factor;
    }

    public void setType_k_factor(int type_k_factor) {
        this.type_k_factor = type_k_factor;
    }


    /**
     * 仪表K因数
     */
    private float meter_k_factor;

    public float getMeter_k_factor() {
        return meter_k_factor;
    }

    public void setMeter_k_factor(float meter_k_factor) {
        this.meter_k_factor = meter_k_factor;
    }


    /**
     * 用于流速
     */
    private float dataSource1, dataSource2, dataSource3, dataSource4,
            dataSource5, dataSource6;

    /**
     * Slot 1 of the velocity table, paired by number with kFactor1. The six slots are separate
     * fields rather than an array, so code that walks the table must call each getter by name.
     */
    public float getDataSource1() {
        return dataSource1;
    }

    public void setDataSource1(float dataSource1) {
        this.dataSource1 = dataSource1;
    }

    public float getDataSource2() {
        return dataSource2;
    }

    public void setDataSource2(float dataSource2) {
        this.dataSource2 = dataSource2;
    }

    public float getDataSource3() {
        return dataSource3;
    }

    public void setDataSource3(float dataSource3) {
        this.dataSource3 = dataSource3;
    }

    public float getDataSource4() {
        return dataSource4;
    }

    public void setDataSource4(float dataSource4) {
        this.dataSource4 = dataSource4;
    }

    public float getDataSource5() {
        return dataSource5;
    }

    public void setDataSource5(float dataSource5) {
        this.dataSource5 = dataSource5;
    }

    public float getDataSource6() {
        return dataSource6;
    }

    public void setDataSource6(float dataSource6) {
        this.dataSource6 = dataSource6;
    }

    /**
     * Each kFactorN pairs with dataSourceN by its number. One table point is the two getters with
     * the same index, for example getDataSource2 with getkFactor2.
     */
    private float kFactor1, kFactor2, kFactor3, kFactor4, kFactor5, kFactor6;

    public float getkFactor1() {
        return kFactor1;
    }

    public void setkFactor1(float kFactor1) {
        this.kFactor1 = kFactor1;
    }

    public float getkFactor2() {
        return kFactor2;
    }

    public void setkFactor2(float kFactor2) {
        this.kFactor2 = kFactor2;
    }

    public float getkFactor3() {
        return kFactor3;
    }

    public void setkFactor3(float kFactor3) {
        this.kFactor3 = kFactor3;
    }

    public float getkFactor4() {
        return kFactor4;
    }

    public void setkFactor4(float kFactor4) {
        this.kFactor4 = kFactor4;
    }

    public float getkFactor5() {
        return kFactor5;
    }

    public void setkFactor5(float kFactor5) {
        this.kFactor5 = kFactor5;
    }

    public float getkFactor6() {
        return kFactor6;
    }

    public void setkFactor6(float kFactor6) {
        this.kFactor6 = kFactor6;
    }

    /**
     * K因数表格点数
     */
    private int points;

    /**
     * Not tied to the six fixed slots. setPoints(8) is stored even though only six pairs exist,
     * and setPoints(3) leaves slots 4 to 6 holding their earlier values.
     */
    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    /**
     * 雷诺数对应的K因数
     */
    private float kFactorReynolds1, kFactorReynolds2, kFactorReynolds3,
            kFactorReynolds4, kFactorReynolds5, kFactorReynolds6;

    public float getkFactorReynolds1() {
        return kFactorReynolds1;
    }

    /**
     * The parameter is named kFactor1Reynolds but is written to kFactorReynolds1. Slots 2, 3 and 5
     * use the same naming, while slots 4 and 6 use the field name.
     */
    public void setkFactorReynolds1(float kFactor1Reynolds) {
        this.kFactorReynolds1 = kFactor1Reynolds;
    }

    public float getkFactorReynolds2() {
        return kFactorReynolds2;
    }

    public void setkFactorReynolds2(float kFactor2Reynolds) {
        this.kFactorReynolds2 = kFactor2Reynolds;
    }

    public float getkFactorReynolds3() {
        return kFactorReynolds3;
    }

    public void setkFactorReynolds3(float kFactor3Reynolds) {
        this.kFactorReynolds3 = kFactor3Reynolds;
    }

    public float getkFactorReynolds4() {
        return kFactorReynolds4;
    }

    public void setkFactorReynolds4(float kFactorReynolds4) {
        this.kFactorReynolds4 = kFactorReynolds4;
    }

    public float getkFactorReynolds5() {
        return kFactorReynolds5;
    }

    public void setkFactorReynolds5(float kFactor5Reynolds) {
        this.kFactorReynolds5 = kFactor5Reynolds;
    }

    public float getkFactorReynolds6() {
        return kFactorReynolds6;
    }

    public void setkFactorReynolds6(float kFactorReynolds6) {
        this.kFactorReynolds6 = kFactorReynolds6;
    }


    /**
     * Points on the Reynolds-side table, paired by number with kFactorReynoldsN in the same way
     * that the velocity table pairs dataSourceN with kFactorN.
     */
    private float dataSourceReynolds1, dataSourceReynolds2, dataSourceReynolds3,
            dataSourceReynolds4, dataSourceReynolds5, dataSourceReynolds6;

    public float getDataSourceReynolds1() {
        return dataSourceReynolds1;
    }

    public void setDataSourceReynolds1(float dataSourceReynolds1) {
        this.dataSourceReynolds1 = dataSourceReynolds1;
    }

    public float getDataSourceReynolds2() {
        return dataSourceReynolds2;
    }

    public void setDataSourceReynolds2(float dataSourceReynolds2) {
        this.dataSourceReynolds2 = dataSourceReynolds2;
    }

    public float getDataSourceReynolds3() {
        return dataSourceReynolds3;
    }

    public void setDataSourceReynolds3(float dataSourceReynolds3) {
        this.dataSourceReynolds3 = dataSourceReynolds3;
    }

    public float getDataSourceReynolds4() {
        return dataSourceReynolds4;
    }

    public void setDataSourceReynolds4(float dataSourceReynolds4) {
        this.dataSourceReynolds4 = dataSourceReynolds4;
    }

    public float getDataSourceReynolds5() {
        return dataSourceReynolds5;
    }

    public void setDataSourceReynolds5(float dataSourceReynolds5) {
        this.dataSourceReynolds5 = dataSourceReynolds5;
    }

    public float getDataSourceReynolds6() {
        return dataSourceReynolds6;
    }

    public void setDataSourceReynolds6(float dataSourceReynolds6) {
        this.dataSourceReynolds6 = dataSourceReynolds6;
    }

    /**
     * 楔形温度
     */
    private float wedge_temp;

    public float getWedge_temp() {
        return wedge_temp;
    }

    public void setWedge_temp(float wedge_temp) {
        this.wedge_temp = wedge_temp;
    }

    /**
     * super.clone copies every field, including all 24 table floats. None of them is a reference,
     * so the copy can be edited without touching this instance. null is returned only from the
     * catch path.
     */
    @Override
    public Object clone() {
        Transducer o = null;
        try {
            o = (Transducer) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * No constants for tableType are declared in this class, and the value is stored as given. It
     * is separate from type_k_factor.
     */
    private int tableType;

    public int getTableType() {
        return tableType;
    }

    public void setTableType(int tableType) {
        this.tableType = tableType;
    }
}
