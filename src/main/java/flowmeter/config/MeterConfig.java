/*
 * Stores the configuration of one flow meter as instance fields reached through get/set pairs.
 * Alongside them sit named int codes for transducer models and byte codes for transducer kind,
 * K-factor mode, the Reynolds and calibration switches and the data source. No method here
 * compares a field against those codes, so callers decide which value goes into transducerNo,
 * transducerType, type_k_factor and the other int fields. K-factors, data-source values and their
 * Reynolds counterparts each have six numbered slots. clone makes a field-by-field copy that can
 * be edited without touching the original.
 */
package flowmeter.config;

import java.io.Serializable;

public class MeterConfig implements Cloneable, Serializable {
	public static final int T_OTHER = 0; //其它传感器类型
	/* CPS 传感器 */
	public static final int T_CPS_05 = 18; //  CPS 0.5 MHz
	/**
	 * Model codes are not in numeric order: the CPS pair uses 18 and 32, and gaps and jumps recur
	 * through the list. Code must test for each named value rather than assume a contiguous range.
	 */
	public static final int T_CPS_10 = 32; //  CPS 1.0 MHz
	/* CPSM 传感器 */
	public static final int T_CPSM_20 = 19;//CPSM
	/* CTS 传感器 */
	public static final int T_CTS_10 =20; //  CTS 1.0 MHz
	/**
	 * Plain, HT and MT variants of a model get separate codes: CTS 1.0 MHz is 20 and its HT
	 * variant is 21. A test for a whole family must list every variant.
	 */
	public static final int T_CTS_10_HT = 21;//CTS 1 MHz - HT
	public static final int T_CTS_20 = 22;//CTS 2 MHz
	/* CPT 传感器 */
	public static final int T_CPT_05 = 10; // CPT 0.5 MHz
	/**
	 * CPT codes fill 10 to 17 but interleave frequency and variant: 10 and 11 are the plain 0.5
	 * and 2 MHz, 12 to 14 are MT, and 15 to 17 are HT.
	 */
	public static final int T_CPT_05_HT = 15; //CPT 0.5 - HT
	public static final int T_CPT_05_MT = 12; //CPT 0.5 - MT
	public static final int T_CPT_10_HT =16; //  CPT 1 HT
	public static final int T_CPT_10_MT = 13; //CPT 1 MT
	public static final int T_CPT_20 = 11; //  CPT 2 MHz
	public static final int T_CPT_20_HT =17; //CPT 2 - HT
	public static final int T_CPT_20_MT = 14; //CPT 2 - MT
	/* CPB 传感器 */
	public static final int T_CPB_05 =29;//CPB 0.5 MHz
	/**
	 * CPB codes fall in two blocks, 25 to 29 and 36 to 39. All 1.0 MHz variants and the 2.0 HT sit
	 * in the higher block.
	 */
	public static final int T_CPB_10 =38;//CPB 1.0 MHz
	public static final int T_CPB_20 =28;//CPB 2.0 MHz
	public static final int T_CPB_05_HT =25;//CPB 0.5 - HT
	public static final int T_CPB_10_HT =36;//CPB 1.0 - HT
	public static final int T_CPB_20_HT =37;//CPB 2.0 - HT
	public static final int T_CPB_05_MT =27;//CPB 0.5 - MT
	public static final int T_CPB_10_MT =39;//CPB 1.0 - MT
	public static final int T_CPB_20_MT =26;//CPB 2.0 - MT
	/**
	 * Code 30 stands for a combined CPS plus CPT pair, not a single model.
	 */
	public static final int T_CPS_10_CPT_10 = 30; //CPS + CPT 1 MHz
	public static final int T_CWL_2 = 31;  // CWL 2 MHz
	/**
	 * The CLP 40 HM and NM labels appear twice, as 23/24 here and as 123/124 further down. The
	 * values differ, so a field holding 23 is not equal to T_123_CLP_40_HM.
	 */
	public static final int T_CLP_40_HM = 23;//CLP 40 - HM
	public static final int T_CLP_40_NM = 24;//CLP 40 - NM
	public static final int T_CPW_WT1P10_ON_AB82 = 33 ;//CPW WT1P10 ON AB82
	public static final int T_CPW_WT1P05_ON_NDT_PLASTIC = 34  ;//CPW WT1P05 ON NDT PLASTIC
	public static final int T_CPW_WT1P10_ON_NDT_PLASTIC = 35  ;//CPW WT1P10 ON NDT PLASTIC
	/* CRR 系列传感器 */
	public static final int T_505_CRR05M = 505;//0.5MHz
	/**
	 * From here on each name repeats its own value, for example T_510_CRR1M is 510. These series
	 * sit in 1xx, 3xx, 4xx, 5xx and 6xx blocks.
	 */
	public static final int T_510_CRR1M = 510;//1.0MHz
	public static final int T_520_CRR2M = 520;//2.0MHz
	public static final int T_591_CRR05M = 591;//0.5MHz
	public static final int T_592_CRR1M = 592;//1.0MHz
	/* CRR-HT 高温传感器 */
	public static final int T_595_CRRHT05M = 595;//0.5MHz
	public static final int T_596_CRRHT1M = 596;//1.0MHz
	public static final int T_597_CRRHT2M = 597;//2.0MHz
	/* CRL 系列传感器 */
	public static final int T_301_CRL = 301;
	/**
	 * CRL codes skip 303 and 306, so a range test from 301 to 308 would also accept those two
	 * unnamed values.
	 */
	public static final int T_302_CRL = 302;
	public static final int T_304_CRL = 304;
	public static final int T_305_CRL = 305;
	public static final int T_307_CRL = 307;
	public static final int T_308_CRL = 308;
	/* CRV 系列传感器 */
	public static final int T_310_CRV = 310;
	public static final int T_311_CRV = 311;
	/* CRW 系列传感器 */
	public static final int T_313_CRW = 313;
	public static final int T_314_CRW = 314;
	/* UTXDR 系列传感器 */
	public static final int T_407_UTXDR = 407;
	/**
	 * The 4xx block is shared: CRS uses 401 to 403, UTXDR uses 407, 408 and 410, and CFJR uses
	 * 420.
	 */
	public static final int T_408_UTXDR = 408;
	public static final int T_410_UTXDR = 410;
	/* CFJR 系列传感器 */
	public static final int T_420_CFJR  = 420;
	/* CRS 系列传感器 */
	public static final int T_401_CRS = 401;
	public static final int T_402_CRS = 402;
	public static final int T_403_CRS = 403;
	/* CAT 系列传感器 */
	public static final int T_601_CAT05M = 601;//0.5MHz
	public static final int T_602_CAT1M = 602;//1.0MHz
	public static final int T_603_CAT2M = 603;//2.0MHz
	/* CLP 系列传感器 */
	public static final int T_123_CLP_40_HM = 123;//CLP 40 - HM
	public static final int T_124_CLP_40_NM = 124;//CLP 40 - NM

	/* 换能器类型 */
	public static final byte TYPE_TRANSDUCER_CLAMPON = 0; // clamp-on transducer
	/**
	 * Transducer kind codes are bytes. Assigning one to the int field transducerType widens it, so
	 * setTransducerType(TYPE_TRANSDUCER_WETTED) stores 1.
	 */
	public static final byte TYPE_TRANSDUCER_WETTED  = 1; // wetted transducer

	/* K-factor Type */
	public static final byte TYPE_K_FACTOR_SINGLE = 0;
	/**
	 * These two pair with type_k_factor and widen to 0 or 1 when stored in that int field.
	 */
	public static final byte TYPE_K_FACTOR_TABLE = 1;

	public static final byte REYNOLDS_CORRECTION_FACTOR_OFF = 0;
	/**
	 * The Reynolds, calibration and data-source switches all reuse 0 and 1. A stored 1 shows which
	 * switch it belongs to only through the field it sits in.
	 */
	public static final byte REYNOLDS_CORRECTION_FACTOR_ON  = 1;

	/* Calibration Correction Factor */
	public static final byte CALIBRATION_FACTOR_OFF = 0;
	public static final byte CALIBRATION_FACTOR_ON  = 1;

	public static final byte DATA_SOURCE_VELOCITY = 0;
	public static final byte DATA_SOURCE_REYNOLDS = 1;
	/**
	 * Instance state starts here. Every field is a non-final primitive, and no setter checks its
	 * input, so any int or float, including negatives or NaN, is kept as given.
	 */
	private float ambient_temp; //环境温度
	private int calibration_factor; //校正系数
	/**
	 * The six dataSource values and the six dataSourceReynolds values are separate fields, not
	 * arrays. Code that walks them must call each numbered accessor, from getDataSource1 through
	 * getDataSource6.
	 */
	private float dataSource1; //数据源1
	private float  dataSource2;//数据源2
	private float  dataSource3;//数据源3
	private float  dataSource4;//数据源4
	private float  dataSource5;//数据源5
	private float  dataSource6;//数据源6
	private float  dataSourceReynolds1;//数据源1 雷诺数
	private float  dataSourceReynolds2;//数据源2 雷诺数
    private float  dataSourceReynolds3;//数据源3 雷诺数
	private float  dataSourceReynolds4;//数据源4 雷诺数
	private float  dataSourceReynolds5;//数据源5 雷诺数
	private float  dataSourceReynolds6;//数据源6 雷诺数
	/**
	 * Typed int although the DATA_SOURCE constants are bytes, so any int, not only 0 or 1, can be
	 * stored.
	 */
	private int  data_Source;          //数据源
	private int  frequency;//频率
	private float  meter_k_factor; //流量系数
	/**
	 * Stored on its own. Nothing here ties it to the six numbered slots, so a value above 6 has no
	 * matching fields in this class.
	 */
	private int  points;//点数
	private int  reynolds_correction_factor; // 雷诺数校正系数
	private int  tableType; // 表类型
	/**
	 * Accepts any int; no check ties it to the T_ model codes above.
	 */
	private int  transducerNo;// 换能器型号
	private int  transducerType;// 换能器类型
	private int  type_k_factor; //K值类型
	private float  wedge_angle; //楔角度
	private float  wedge_sound_speed;//楔声速
	private float  wedge_temp;//楔温度
	private float  wedge_time;//楔时间
	/**
	 * Same six-slot layout as the data-source fields: kFactor1 to kFactor6 and kFactorReynolds1 to
	 * kFactorReynolds6 pair by number, with no array behind them.
	 */
	private float  kFactor1; //K值1
	private float  kFactor2;//K值2
	private float  kFactor3;//K值3
	private float  kFactor4;//K值4
	private float  kFactor5;//K值5
	private float  kFactor6;//K值6
	private float  kFactorReynolds1; //K值雷诺数1
	private float  kFactorReynolds2;//K值雷诺数2
	private float  kFactorReynolds3;//K值雷诺数3
	private float  kFactorReynolds4;//K值雷诺数4
	private float  kFactorReynolds5;//K值雷诺数5
	private float  kFactorReynolds6;//K值雷诺数6
	/**
	 * super.clone copies every instance field, and each one is a primitive, so the copy shares
	 * nothing mutable with the original. For example, setkFactor1(2f) on the copy leaves the
	 * original's kFactor1 unchanged. The class implements Cloneable, so the catch branch, which
	 * would return null, is not taken.
	 */
	@Override
	public Object clone() {
		MeterConfig o = null;
		try {
			o = (MeterConfig) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
	public float getAmbient_temp() {
		return ambient_temp;
	}
	public int getCalibration_factor() {
		return calibration_factor;
	}
	public float getDataSource1() {
		return dataSource1;
	}
	public float getDataSource2() {
		return dataSource2;
	}
	public float getDataSource3() {
		return dataSource3;
	}
	public float getDataSource4() {
		return dataSource4;
	}
	public float getDataSource5() {
		return dataSource5;
	}
	public float getDataSource6() {
		return dataSource6;
	}
	public float getDataSourceReynolds1() {
		return dataSourceReynolds1;
	}
	public float getDataSourceReynolds2() {
		return dataSourceReynolds2;
	}
	public float getDataSourceReynolds3() {
		return dataSourceReynolds3;
	}
	public float getDataSourceReynolds4() {
		return dataSourceReynolds4;
	}
	public float getDataSourceReynolds5() {
		return dataSourceReynolds5;
	}
	public float getDataSourceReynolds6() {
		return dataSourceReynolds6;
	}
	/**
	 * Reads the single int data_Source, not the numbered float fields behind getDataSource1 to
	 * getDataSource6.
	 */
	public int getData_Source() {
		return data_Source;
	}
	public int getFrequency() {
		return frequency;
	}
	public float getMeter_k_factor() {
		return meter_k_factor;
	}
	public int getPoints() {
		return points;
	}
	public int getReynolds_correction_factor() {
		return reynolds_correction_factor;
	}
	public int getTableType() {
		return tableType;
	}
	public int getTransducerNo() {
		return transducerNo;
	}
	public int getTransducerType() {
		return transducerType;
	}
	public int getType_k_factor() {
		return type_k_factor;
	}
	public float getWedge_angle() {
		return wedge_angle;
	}
	public float getWedge_sound_speed() {
		return wedge_sound_speed;
	}
	public float getWedge_temp() {
		return wedge_temp;
	}
	public float getWedge_time() {
		return wedge_time;
	}
	/**
	 * The accessor keeps the field's lower-case k, so it is getkFactor1 rather than getKFactor1,
	 * and the same pattern runs through all twelve K-factor accessors.
	 */
	public float getkFactor1() {
		return kFactor1;
	}
	public float getkFactor2() {
		return kFactor2;
	}
	public float getkFactor3() {
		return kFactor3;
	}
	public float getkFactor4() {
		return kFactor4;
	}
	public float getkFactor5() {
		return kFactor5;
	}
	public float getkFactor6() {
		return kFactor6;
	}
	public float getkFactorReynolds1() {
		return kFactorReynolds1;
	}
	public float getkFactorReynolds2() {
		return kFactorReynolds2;
	}
	public float getkFactorReynolds3() {
		return kFactorReynolds3;
	}
	public float getkFactorReynolds4() {
		return kFactorReynolds4;
	}
	public float getkFactorReynolds5() {
		return kFactorReynolds5;
	}
	public float getkFactorReynolds6() {
		return kFactorReynolds6;
	}
	/**
	 * Setters assign directly, with no range check or unit conversion, so values stay in whatever
	 * units the caller used.
	 */
	public void setAmbient_temp(float ambient_temp) {
		this.ambient_temp = ambient_temp;
	}
	public void setCalibration_factor(int calibration_factor) {
		this.calibration_factor = calibration_factor;
	}
	public void setDataSource1(float dataSource1) {
		this.dataSource1 = dataSource1;
	}
	public void setDataSource2(float dataSource2) {
		this.dataSource2 = dataSource2;
	}
	public void setDataSource3(float dataSource3) {
		this.dataSource3 = dataSource3;
	}
	public void setDataSource4(float dataSource4) {
		this.dataSource4 = dataSource4;
	}
	public void setDataSource5(float dataSource5) {
		this.dataSource5 = dataSource5;
	}
	public void setDataSource6(float dataSource6) {
		this.dataSource6 = dataSource6;
	}
	public void setDataSourceReynolds1(float dataSourceReynolds1) {
		this.dataSourceReynolds1 = dataSourceReynolds1;
	}
	public void setDataSourceReynolds2(float dataSourceReynolds2) {
		this.dataSourceReynolds2 = dataSourceReynolds2;
	}
	public void setDataSourceReynolds3(float dataSourceReynolds3) {
		this.dataSourceReynolds3 = dataSourceReynolds3;
	}
	public void setDataSourceReynolds4(float dataSourceReynolds4) {
		this.dataSourceReynolds4 = dataSourceReynolds4;
	}
	public void setDataSourceReynolds5(float dataSourceReynolds5) {
		this.dataSourceReynolds5 = dataSourceReynolds5;
	}
	public void setDataSourceReynolds6(float dataSourceReynolds6) {
		this.dataSourceReynolds6 = dataSourceReynolds6;
	}
	/**
	 * Passing DATA_SOURCE_REYNOLDS stores 1 after widening from byte. Any other int is stored as
	 * well.
	 */
	public void setData_Source(int data_Source) {
		this.data_Source = data_Source;
	}
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}
	public void setMeter_k_factor(float meter_k_factor) {
		this.meter_k_factor = meter_k_factor;
	}
	public void setPoints(int points) {
		this.points = points;
	}
	public void setReynolds_correction_factor(int reynolds_correction_factor) {
		this.reynolds_correction_factor = reynolds_correction_factor;
	}
	public void setTableType(int tableType) {
		this.tableType = tableType;
	}
	/**
	 * Only writes the code. No other field is updated from it, so transducerType and the wedge
	 * values must be set separately.
	 */
	public void setTransducerNo(int transducerNo) {
		this.transducerNo = transducerNo;
	}
	public void setTransducerType(int transducerType) {
		this.transducerType = transducerType;
	}
	public void setType_k_factor(int type_k_factor) {
		this.type_k_factor = type_k_factor;
	}
	public void setWedge_angle(float wedge_angle) {
		this.wedge_angle = wedge_angle;
	}
	public void setWedge_sound_speed(float wedge_sound_speed) {
		this.wedge_sound_speed = wedge_sound_speed;
	}
	public void setWedge_temp(float wedge_temp) {
		this.wedge_temp = wedge_temp;
	}
	public void setWedge_time(float wedge_time) {
		this.wedge_time = wedge_time;
	}
	public void setkFactor1(float kFactor1) {
		this.kFactor1 = kFactor1;
	}
	public void setkFactor2(float kFactor2) {
		this.kFactor2 = kFactor2;
	}
	public void setkFactor3(float kFactor3) {
		this.kFactor3 = kFactor3;
	}
	public void setkFactor4(float kFactor4) {
		this.kFactor4 = kFactor4;
	}
	public void setkFactor5(float kFactor5) {
		this.kFactor5 = kFactor5;
	}
	public void setkFactor6(float kFactor6) {
		this.kFactor6 = kFactor6;
	}
	/**
	 * The Reynolds K-factor setters each write only their own numbered field. Setting slot 1 does
	 * not shift or clear slots 2 to 6.
	 */
	public void setkFactorReynolds1(float kFactorReynolds1) {
		this.kFactorReynolds1 = kFactorReynolds1;
	}
	public void setkFactorReynolds2(float kFactorReynolds2) {
		this.kFactorReynolds2 = kFactorReynolds2;
	}
	public void setkFactorReynolds3(float kFactorReynolds3) {
		this.kFactorReynolds3 = kFactorReynolds3;
	}
	public void setkFactorReynolds4(float kFactorReynolds4) {
		this.kFactorReynolds4 = kFactorReynolds4;
	}
	public void setkFactorReynolds5(float kFactorReynolds5) {
		this.kFactorReynolds5 = kFactorReynolds5;
	}
	public void setkFactorReynolds6(float kFactorReynolds6) {
		this.kFactorReynolds6 = kFactorReynolds6;
	}
}
