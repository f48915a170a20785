/*
 * Collects the numbers and strings the meter protocol code shares: Bluetooth connection settings,
 * command and sub-command codes, response and connection-state codes, file type codes, and 16-bit
 * addresses of per-channel and device-wide values on the meter. The interface declares no methods,
 * so classes use it only by implementing it or by qualifying names with it. Its fields are
 * implicitly public, static and final. Each one except the UUID is a compile-time constant, which
 * Java copies into every class that reads it, so changing a value here means recompiling those
 * classes before the new value takes effect.
 */
package meter.protocol;

import java.util.UUID;

/**
 * Define all of the constants required for the meter protocol implementation, such as commands,
 * meter responses or Bluetooth information.
 */
public interface MeterProtocolConstants
{
    /* Standard serial port UUID used for the Bluetooth connection to the meter. */
    UUID BLUETOOTH_PUBLIC_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /* The following data sets the basics for the meter protocol implementation. */
    String PROTOCOL_SCHEME_L2CAP = "btl2cap";
    /**
     * RFCOMM is the Bluetooth channel type that emulates a serial link, which matches the standard
     * serial port UUID declared above.
     */
    String PROTOCOL_SCHEME_RFCOMM = "btspp";
    String PROTOCOL_SCHEME_BT_OBEX = "btgoep";
    String PROTOCOL_SCHEME_TCP_OBEX = "tcpobex";
    /**
     * A short name fragment for picking devices by name. How it is matched, for example as a
     * prefix or a substring, is decided by the code that reads it.
     */
    String BLUETOOTH_DEVICE_FILTER_NAME = "PT";

    /* The following data should be used when requesting specific data from the meter. */
    short MASK_INT_FLOAT = 256;
    /**
     * The file operation codes form a small family: 0x21 read, 0x23 rename, 0x24 delete, 0x25
     * copy, then the SUPER_ variants at 0x26 to 0x2A and the site-file codes at 0x31 to 0x35
     * further down.
     */
    byte READ_FILES = 0x21;
    /**
     * Not the same value as SYS_CMD_KEEP_LIVE (0x7), so the two cannot stand in for each other.
     */
    byte WRITE_KEEP_LIVE = 0x06;
    byte WRITE_RESET_FACTORY = 0x07;
    /**
     * WRITE_VARIABLES, WRITE_LOGIN_IN_OPEN and SERVER_RECEIVE_DATA all hold 0x02, so code that
     * maps a received byte back to one name needs other context to choose among them.
     */
    byte WRITE_VARIABLES = 0x02;
    byte WRITE_CONTENT = 0x03;
    byte WRITE_STRINGS = 0x12;
    /**
     * The login and logout step codes are 0x01, 0x02, 0x04 and 0x05. In this list 0x03 appears
     * only as WRITE_CONTENT.
     */
    byte WRITE_LOGIN_IN = 0x01;
    byte WRITE_LOGIN_IN_OPEN = 0x02;
    byte WRITE_LOGOUT_STEP_SAVE = 0x04;
    byte WRITE_LOGOUT_STEP_NOT_SAVE = 0x05;
    byte DATE_ILLEAGL_REQUEST_LEN = 0x06;

    /**
     * The string codes are the variable codes plus 0x10. READ_VARIABLES 0x01 pairs with
     * READ_STRINGS 0x11, and WRITE_VARIABLES 0x02 pairs with WRITE_STRINGS 0x12.
     */
    byte READ_VARIABLES = 0x01;
    byte READ_STRINGS = 0x11;
    byte SERVER_RECEIVE_DATA = 0x02;

    /**
     * This is declared as short because 0x81 is 129, above the signed byte maximum of 127, so a
     * byte field would need an explicit cast and would read back as -127.
     */
    short ILLEGAL_REQUEST = 0x81;

    /* To identify the different types of files that the meter generates and to be used when
    working with them. */
    byte FILETYPE_PFI = 0x01;
    /**
     * The file type codes run 0x01 to 0x04, then 0x06 and 0x07. None of the types listed here uses
     * 0x05.
     */
    byte FILETYPE_LFI = 0x02;
    byte FILETYPE_ELI = 0x03;
    byte FILETYPE_WFI = 0x04;

    byte FILETYPE_LOG_CONTENT = 0x06;

    byte FILETYPE_MISC = 0x07;

    /* Storage addresses of the information read from and written to the meter. */
    short ADDR_POWER_SAVING_MODE = 0x311E;
    /**
     * The device-wide flow values sit at 0x2200 to 0x2208. The channel 1 copies of the same
     * quantities are 0x0400 higher, and the channel 2 copies are 0x0800 higher. For example,
     * ADDR_MASSFLOW 0x2206 maps to ADDR_CH1_MASS_FLOW 0x2606 and ADDR_CH2_MASS_FLOW 0x2A06.
     */
    short ADDR_MASSFLOW = 0x2206;
    short ADDR_STANDARDVOLUMETRIC = 0x2204;
    short ADDR_ACTUAL_VOLUMETRIC = 0x2202;
    /**
     * Channel 1 live values advance in steps of 2 from 0x2600. The per-direction values fill
     * 0x2680 to 0x26A0 as up/down pairs, although the declarations below do not follow address
     * order.
     */
    short ADDR_CH1_VELOCITY = 0x2600;
    short ADDR_CH1_STANDARD_VOLUMETRIC = 0x2604;
    short ADDR_CH1_ACTUAL_VOLUMETRIC = 0x2602;
    short ADDR_CH1_MASS_FLOW = 0x2606;
    short ADDR_CH1_SOUNDSPEED = 0x26C0;
    short ADDR_CH1_TRANSIT_TIME_UP = 0x2680;
    short ADDR_CH1_TRANSIT_TIME_DN = 0x2682;
    short ADDR_CH1_DELTA_T = 0x2684;
    short ADDR_CH1_SNRUP = 0x268E;
    short ADDR_CH1_SNRDN = 0x2690;
    short ADDR_CH1_GAIN_UP = 0x2696;
    short ADDR_CH1_GAIN_DN = 0x2698;
    short ADDR_CH1_PCR_UP = 0x269A;
    short ADDR_CH1_PCR_DN = 0x269C;
    short ADDR_CH1_ANGLE_IN_FLUID = 0x269E;
    short ADDR_CH1_SIGNAL_DYNAMIC = 0x26A0;

    /**
     * Each channel 2 address here equals its channel 1 counterpart plus 0x0400. For example,
     * 0x2600 becomes 0x2A00 and 0x26C0 becomes 0x2AC0.
     */
    short ADDR_CH2_VELOCITY = 0x2A00;
    short ADDR_CH2_STANDARD_VOLUMETRIC = 0x2A04;
    short ADDR_CH2_ACTUAL_VOLUMETRIC = 0x2A02;
    short ADDR_CH2_MASS_FLOW = 0x2A06;
    short ADDR_CH2_SOUNDSPEED = 0x2AC0;
    short ADDR_CH2_TRANSIT_TIME_UP = 0x2A80;
    short ADDR_CH2_TRANSIT_TIME_DN = 0x2A82;
    short ADDR_CH2_DELTA_T = 0x2A84;
    short ADDR_CH2_SNRUP = 0x2A8E;
    short ADDR_CH2_SNRDN = 0x2A90;
    short ADDR_CH2_GAIN_UP = 0x2A96;
    short ADDR_CH2_GAIN_DN = 0x2A98;
    short ADDR_CH2_PCR_UP = 0x2A9A;
    short ADDR_CH2_PCR_DN = 0x2A9C;
    short ADDR_CH2_ANGLE_IN_FLUID = 0x2A9E;
    short ADDR_CH2_SIGNAL_DYNAMIC = 0x2AA0;
    /**
     * These fill the gaps in the channel 1 direction block: signal quality at 0x2686/0x2688,
     * amplitude discrimination at 0x268A/0x268C and active TW at 0x2692/0x2694, lying between
     * DELTA_T at 0x2684 and GAIN at 0x2696.
     */
    short ADDR_CH1_ACTIVETW_UP = 0x2692;
    short ADDR_CH1_ACTIVETW_DN = 0x2694;
    short ADDR_CH1_AMP_DISC_UP = 0x268A;
    short ADDR_CH1_AMP_DISC_DN = 0x268C;
    short ADDR_CH1_SIGNAL_QUALITY_UP = 0x2686;
    short ADDR_CH1_SIGNAL_QUALITY_DN = 0x2688;

    short ADDR_CH2_ACTIVETW_UP = 0x2A92;
    short ADDR_CH2_ACTIVETW_DN = 0x2A94;
    short ADDR_CH2_AMP_DISC_UP = 0x2A8A;
    short ADDR_CH2_AMP_DISC_DN = 0x2A8C;
    short ADDR_CH2_SIGNAL_QUALITY_UP = 0x2A86;
    short ADDR_CH2_SIGNAL_QUALITY_DN = 0x2A88;

    /**
     * This address falls inside the device setting block from 0x20C2 to 0x20D8. That block
     * includes acceleration 0x20C2, the velocity limits 0x20C4/0x20C6, the amplitude limits
     * 0x20C8/0x20CA, and the thresholds 0x20D6/0x20D8.
     */
    short ADDR_SOUND_SPEED = 0x20CC;

    short ADDR_RESPONSE_TIME = 0x21C0;
    short ADDR_RESPONSE = 0x21C2;
    short ADDR_TRANSMIT_TIME = 0x2208;
    short ADDR_ACCELERATION = 0x20C2;
    short ADDR_THRESHOLD_MAX = 0x20D6;
    short ADDR_THRESHOLD_MIN = 0x20D8;
    short ADDR_VELOCITY_MIN_LIMIT = 0x20C4;
    short ADDR_VELOCITY_MAX_LIMIT = 0x20C6;
    short ADDR_AMPLITUDE_MIN_LIMIT = 0x20C8;
    short ADDR_AMPLITUDE_MAX_LIMIT = 0x20CA;
    short ADDR_SIGNAL_LOW_LIMIT = 0x20CE;
    short ADDR_SOS_VARIATION_RATE = 0x20D2;
    short ADDR_COMPRESSSION_RATION = 0x20D0;
    short ADDR_PERCENT_GAIN = 0x20D4;
    /**
     * ADDR_TRANSMIT and ADDR_STOP both hold 0x2106, so the two names refer to the same address.
     */
    short ADDR_TRANSMIT = 0x2106;
    /**
     * This shares the value 0x0000 with ADDR_TAKE_SNAPSHOT, so the address alone does not identify
     * which of the two was meant.
     */
    short ADDR_WATCHDOG_METER = 0x0000;
    short ADDR_ANALOG_OUTPUTS_MEASUREMENT = 0x0D20;

    short ADDR_ANALOG_OUTPUTS_ONERROR = 0x0D22;
    short ADDR_ANALOG_OUTPUT_ACTUAL_4MA = 0x0C04;
    short ADDR_ANALOG_OUTPUT_ACTUAL_20MA = 0x0C06;
    /**
     * Eight channel 1 integer totalizer addresses run from 0x2708 to 0x2716 in steps of 2,
     * directly after the four peak addresses at 0x2700 to 0x2706.
     */
    short ADDR_CH1_BFT_INTEGER = 0x2708;
    short ADDR_CH1_BRT_INTEGER = 0x270A;
    short ADDR_CH1_BNT_INTEGER = 0x270C;
    short ADDR_CH1_BTT_INTEGER = 0x270E;
    short ADDR_CH1_IFT_INTEGER = 0x2710;
    short ADDR_CH1_IRT_INTEGER = 0x2712;
    short ADDR_CH1_INT_INTEGER = 0x2714;
    short ADDR_CH1_ITT_INTEGER = 0x2716;
    /**
     * The channel 1 batch and inventory totalizers at 0x2640 to 0x264E are the device-wide ones at
     * 0x2240 to 0x224E moved up by 0x0400.
     */
    short ADDR_CH1_BATCH_FORWARD_TOTALIZER = 0x2640;
    short ADDR_CH1_BATCH_REVERSE_TOTALIZER = 0x2642;
    short ADDR_CH1_BATCH_NET_TOTALIZER = 0x2644;
    short ADDR_CH1_BATCH_TOTALIZER_TIME = 0x2646;
    short ADDR_CH1_INVENTORY_FORWARD_TOTALIZER = 0x2648;
    short ADDR_CH1_INVENTORY_REVERSE_TOTALIZER = 0x264A;
    short ADDR_CH1_INVENTORY_NET_TOTALIZER = 0x264C;
    short ADDR_CH1_INVENTORY_TOTALIZER_TIME = 0x264E;
    short ADDR_CH1_PEAK_UP = 0x2700;
    short ADDR_CH1_PEAK_DN = 0x2702;
    short ADDR_CH1_PEAK_PCT_UP = 0x2704;
    short ADDR_CH1_PEAK_PCT_DN = 0x2706;

    /**
     * These are declared out of address order (BNT before BRT, INT before IRT). The hex values
     * decide the mapping, which is channel 1 plus 0x0400, for example 0x270C to 0x2B0C.
     */
    short ADDR_CH2_BFT_INTEGER = 0x2B08;
    short ADDR_CH2_BNT_INTEGER = 0x2B0C;
    short ADDR_CH2_BRT_INTEGER = 0x2B0A;
    short ADDR_CH2_BTT_INTEGER = 0x2B0E;
    short ADDR_CH2_IFT_INTEGER = 0x2B10;
    short ADDR_CH2_INT_INTEGER = 0x2B14;
    short ADDR_CH2_IRT_INTEGER = 0x2B12;
    short ADDR_CH2_ITT_INTEGER = 0x2B16;
    short ADDR_CH2_BATCH_FORWARD_TOTALIZER = 0x2A40;
    short ADDR_CH2_BATCH_REVERSE_TOTALIZER = 0x2A42;
    short ADDR_CH2_BATCH_NET_TOTALIZER = 0x2A44;
    short ADDR_CH2_BATCH_TOTALIZER_TIME = 0x2A46;
    short ADDR_CH2_INVENTORY_FORWARD_TOTALIZER = 0x2A48;
    short ADDR_CH2_INVENTORY_REVERSE_TOTALIZER = 0x2A4A;
    short ADDR_CH2_INVENTORY_NET_TOTALIZER = 0x2A4C;
    short ADDR_CH2_INVENTORY_TOTALIZER_TIME = 0x2A4E;
    short ADDR_CH2_PEAK_UP = 0x2B00;
    short ADDR_CH2_PEAK_DN = 0x2B02;
    short ADDR_CH2_PEAK_PCT_UP = 0x2B04;
    short ADDR_CH2_PEAK_PCT_DN = 0x2B06;

    /**
     * The averaged integer totalizers occupy their own block from 0x2300 to 0x230E. They do not
     * follow the 0x0400 channel offset.
     */
    short ADDR_AVG_BFT_INTEGER = 0x2300;
    short ADDR_AVG_BRT_INTEGER = 0x2302;
    short ADDR_AVG_BNT_INTEGER = 0x2304;
    short ADDR_AVG_BTT_INTEGER = 0x2306;
    short ADDR_AVG_IFT_INTEGER = 0x2308;
    short ADDR_AVG_IRT_INTEGER = 0x230A;
    short ADDR_AVG_INT_INTEGER = 0x230C;
    short ADDR_AVG_ITT_INTEGER = 0x230E;

    /**
     * For user-function table N and point k, the Y address is 0x1020 + 0x40*(N-1) + 2*(k-1). For
     * example, table 3, point 7 gives 0x10A0 + 12 = 0x10AC, which matches ADDR_USERFUNC_TABLE3_Y7.
     */
    short ADDR_USERFUNC_TABLE1_Y1 = 0x1020;
    short ADDR_USERFUNC_TABLE1_Y2 = 0x1022;
    short ADDR_USERFUNC_TABLE1_Y3 = 0x1024;
    short ADDR_USERFUNC_TABLE1_Y4 = 0x1026;
    short ADDR_USERFUNC_TABLE1_Y5 = 0x1028;
    short ADDR_USERFUNC_TABLE1_Y6 = 0x102A;
    short ADDR_USERFUNC_TABLE1_Y7 = 0x102C;
    short ADDR_USERFUNC_TABLE1_Y8 = 0x102E;
    short ADDR_USERFUNC_TABLE1_Y9 = 0x1030;
    short ADDR_USERFUNC_TABLE1_Y10 = 0x1032;
    /**
     * The table labels step by 4 from 0x0188 to 0x0194. They continue the run of user labels
     * (0x0160 to 0x0170) and unit symbols (0x0174 to 0x0184), which also step by 4.
     */
    short ADDR_USERFUNC_TABLE1_LABEL = 0x0188;
    short ADDR_USERFUNC_TABLE2_LABEL = 0x018C;
    short ADDR_USERFUNC_TABLE3_LABEL = 0x0190;
    short ADDR_USERFUNC_TABLE4_LABEL = 0x0194;
    short ADDR_USERFUNC_TABLE2_Y1 = 0x1060;
    short ADDR_USERFUNC_TABLE2_Y2 = 0x1062;
    short ADDR_USERFUNC_TABLE2_Y3 = 0x1064;
    short ADDR_USERFUNC_TABLE2_Y4 = 0x1066;
    short ADDR_USERFUNC_TABLE2_Y5 = 0x1068;
    short ADDR_USERFUNC_TABLE2_Y6 = 0x106A;
    short ADDR_USERFUNC_TABLE2_Y7 = 0x106C;
    short ADDR_USERFUNC_TABLE2_Y8 = 0x106E;
    short ADDR_USERFUNC_TABLE2_Y9 = 0x1070;
    short ADDR_USERFUNC_TABLE2_Y10 = 0x1072;
    short ADDR_USERFUNC_TABLE3_Y1 = 0x10A0;
    short ADDR_USERFUNC_TABLE3_Y2 = 0x10A2;
    short ADDR_USERFUNC_TABLE3_Y3 = 0x10A4;
    short ADDR_USERFUNC_TABLE3_Y4 = 0x10A6;
    short ADDR_USERFUNC_TABLE3_Y5 = 0x10A8;
    short ADDR_USERFUNC_TABLE3_Y6 = 0x10AA;
    short ADDR_USERFUNC_TABLE3_Y7 = 0x10AC;
    short ADDR_USERFUNC_TABLE3_Y8 = 0x10AE;
    short ADDR_USERFUNC_TABLE3_Y9 = 0x10B0;
    short ADDR_USERFUNC_TABLE3_Y10 = 0x10B2;
    short ADDR_USERFUNC_TABLE4_Y1 = 0x10E0;
    short ADDR_USERFUNC_TABLE4_Y2 = 0x10E2;
    short ADDR_USERFUNC_TABLE4_Y3 = 0x10E4;
    short ADDR_USERFUNC_TABLE4_Y4 = 0x10E6;
    short ADDR_USERFUNC_TABLE4_Y5 = 0x10E8;
    short ADDR_USERFUNC_TABLE4_Y6 = 0x10EA;
    short ADDR_USERFUNC_TABLE4_Y7 = 0x10EC;
    short ADDR_USERFUNC_TABLE4_Y8 = 0x10EE;
    short ADDR_USERFUNC_TABLE4_Y9 = 0x10F0;
    short ADDR_USERFUNC_TABLE4_Y10 = 0x10F2;
    /**
     * The point counts continue the step-2 run that starts at ADDR_USER1_DECIMAL 0x1100: decimals
     * at 0x1100 to 0x1108, then counts for tables 1 to 4 at 0x110A to 0x1110.
     */
    short ADDR_USERFUNC_TABLE1_NUM_POINTS = 0x110A;
    short ADDR_USERFUNC_TABLE2_NUM_POINTS = 0x110C;
    short ADDR_USERFUNC_TABLE3_NUM_POINTS = 0x110E;
    short ADDR_USERFUNC_TABLE4_NUM_POINTS = 0x1110;
    /**
     * The span addresses pair with the zero addresses further down. Input A uses 0x3008 (zero) and
     * 0x300A (span), and input B uses 0x300C and 0x300E.
     */
    short ADDR_ANALOG_INPUTA_SPAN = 0x300A;
    short ADDR_ANALOG_INPUTB_SPAN = 0x300E;
    /**
     * The version addresses share the 0x0300 region with ADDR_HARDWARE_VERSION 0x0300: software at
     * 0x0308 and power firmware at 0x030C.
     */
    short ADDR_POWER_FIRMWARE = 0x030C;
    short ADDR_SOFTWARE_VERSION = 0x0308;
    short ADDR_MODEL_NO = 0x0100;
    short ADDR_SERIAL_NO = 0x0130;
    short ADDR_PT_TAG = 0x0730;
    /**
     * User formation addresses step by 0x10, from 0x0198 for user 1 to 0x01D8 for user 5, so each
     * entry spans a wider address range than the step-4 labels.
     */
    short ADDR_USER1_FORMATION = 0x0198;
    short ADDR_USER2_FORMATION = 0x01A8;
    short ADDR_USER3_FORMATION = 0x01B8;
    short ADDR_USER4_FORMATION = 0x01C8;
    short ADDR_USER5_FORMATION = 0x01D8;
    short ADDR_USER1_UNITS_SYM = 0x0174;
    short ADDR_USER2_UNITS_SYM = 0x0178;
    short ADDR_USER3_UNITS_SYM = 0x017C;
    short ADDR_USER4_UNITS_SYM = 0x0180;
    short ADDR_USER5_UNITS_SYM = 0x0184;
    short ADDR_USER1_DECIMAL = 0x1100;
    short ADDR_USER2_DECIMAL = 0x1102;
    short ADDR_USER3_DECIMAL = 0x1104;
    short ADDR_USER4_DECIMAL = 0x1106;
    short ADDR_USER5_DECIMAL = 0x1108;
    /**
     * These sit in a separate 0x1200 region, stepping by 2 for users 1 to 5.
     */
    short ADDR_M_USERFUNCTION1 = 0x1200;
    short ADDR_M_USERFUNCTION2 = 0x1202;
    short ADDR_M_USERFUNCTION3 = 0x1204;
    short ADDR_M_USERFUNCTION4 = 0x1206;
    short ADDR_M_USERFUNCTION5 = 0x1208;
    /**
     * The log settings lie in 0x1540 to 0x1552: state, interval, channel at 0x1548, format at
     * 0x154A, then start/end date at 0x154C/0x154E and start/end time at 0x1550/0x1552.
     */
    short ADDR_LOG_STATE = 0x1540;
    short ADDR_LOG_INTERVAL = 0x1542;
    short ADDR_LOG_NAME = 0x0128;
    short ADDR_ANALOG_OUTPUTS_SPAN = 0x0C0A;
    /**
     * The per-channel peak percent follows the 0x0400 channel offset, 0x242E to 0x282E.
     */
    short ADDR_PEAK_PERCENT_CH1 = 0x242E;
    short ADDR_PEAK_PERCENT_CH2 = 0x282E;
    short ADDR_MEASUREMENT_TIME = 0x3120;
    short ADDR_LOG_STARTDATE = 0x154C;
    short ADDR_LOG_ENDDATE = 0x154E;
    short ADDR_LOG_STARTTIME = 0x1550;
    short ADDR_LOG_ENDTIME = 0x1552;
    short ADDR_CUSTOM_POINTS = 0x3116;
    short ADDR_SLEEP_TIME = 0x3122;
    short ADDR_SAVING_FACTORY = 0x3D00;

    /* Serial communication settings. */
    short ADDR_BAUD_RATE = 0x1500;

    /**
     * The serial settings occupy consecutive step-2 addresses from 0x1500 to 0x1506.
     */
    short ADDR_BITS_PARITY = 0x1502;
    short ADDR_STOP_BITS = 0x1504;
    short ADDR_ADDRESS = 0x1506;

    /* Unit and system option addresses. */
    short ADDR_USB_WIRED_ONLY = 0x0536;
    /**
     * The system and unit options lie in the 0x0500 to 0x0546 range. The four addresses at 0x0540
     * to 0x0546 (EBATCH command, totalizer, password, login) are consecutive.
     */
    short ADDR_SYSTEM_DEV_OPT = 0x0532;
    short ADDR_UNIT_TOTALIZER = 0x0520;
    short ADDR_UNIT_STANDARD_VOLUMETRIC = 0x051A;
    short ADDR_UNIT_VELOCITY = 0x0526;
    short ADDR_UNIT_ACCELERATE = 0x0528;
    short ADDR_UNIT_POWER = 0x0530;
    short ADDR_UNIT_ENERGY = 0x052C;
    short ADDR_UNIT_CUSTOM_CP = 0x052A;
    short ADDR_UNIT_TT = 0x051E;
    short ADDR_COM_MODE_SELECTION = 0x0534;
    short ADDR_EBATCH_COMMAND = 0x0540;
    short ADDR_PASSWORD = 0x0544;
    short ADDR_LOGIN = 0x0546;
    short ADDR_TOTALIZER = 0x0542;
    /**
     * These are declared out of address order. Net is 0x2244 and reverse is 0x2242, so rely on the
     * values and not on the declaration order.
     */
    short ADDR_BATCH_FORWARD_TOTALIZER = 0x2240;
    short ADDR_BATCH_NET_TOTALIZER = 0x2244;
    short ADDR_BATCH_REVERSE_TOTALIZER = 0x2242;
    short ADDR_BATCH_TOTALIZER_TIME = 0x2246;
    short ADDR_INVENTORY_FORWARD_TOTALIZER = 0x2248;
    short ADDR_INVENTORY_NET_TOTALIZER = 0x224c;
    short ADDR_INVENTORY_REVERSE_TOTALIZER = 0x224a;
    short ADDR_INVENTORY_TOTALIZER_TIME = 0x224e;

    /* Address to take a snapshot. */
    short ADDR_TAKE_SNAPSHOT = 0x0000;

    /* The following values should be used to perform the required job, tasks or user actions. */
    short TYPE_REG = 1;
    /**
     * TYPE_REG and TYPE_CHAR are short values 1 and 2. They are separate from the STR/FLOAT/INT
     * strings declared below.
     */
    short TYPE_CHAR = 2;

    /* The following data should be used when performing a command on the meter, such as
    setting or requesting data. */
    short COMMAND_START = 0xAA;
    /**
     * Both COMMAND_START (0xAA, 170) and COMMAND_ID (0xFF, 255) exceed the byte range, which is
     * why they are short. Writing them into a byte buffer needs a (byte) cast, which gives -86 and
     * -1.
     */
    short COMMAND_ID = 0x00FF;

    short ADDR_ZERO_CUT_OFF = 0x20E0;
    int CYCLEINITNUM = 1;
    int CYCLEEND = 0;
    /**
     * This is an int, not a short or a byte, so arithmetic with it needs no widening.
     */
    int fileLengthMax = 800;
    short ADDR_POWER = 0x320E;
    /**
     * ADDR_ENERGY and ADDR_FORWARD_ENERGY both hold 0x3208. Reverse energy is at 0x320A, energy
     * time at 0x320C and power at 0x320E.
     */
    short ADDR_ENERGY = 0x3208;
    short ADDR_REVERSE_ENERGY = 0x320A;
    short ADDR_FORWARD_ENERGY = 0x3208;
    short ADDR_ENERGY_TIME = 0x320C;
    short ADDR_ENERGY_CHANNEL = 0x3114;
    short ADDR_FIXED_SPECIFIC_HEAT = 0x3002;
    /**
     * The channel 4 mA and 20 mA addresses step by 2 from 0x3010 to 0x3016, with channel 1 first.
     */
    short ADDR_4MA_CH1 = 0x3010;
    short ADDR_20MA_CH1 = 0x3012;
    short ADDR_4MA_CH2 = 0x3014;
    short ADDR_20MA_CH2 = 0x3016;
    short ADDR_DIGITAL_OUTPUT_PULSE_PULSE_VALUE = 0x0C40;
    /**
     * The size constants are plain ints 32, 16 and 8. FILE_NAME_LENGTH below also equals 32.
     */
    int char32 = 32;
    int char16 = 16;
    int char8 = 8;
    /**
     * These are compile-time String constants, so Java interns them. Strings built at runtime, for
     * example by parsing a reply, must be compared with equals rather than ==.
     */
    String dataTypeString = "STR";
    String dataTypeFloat = "FLOAT";
    String dataTypeInt = "INT";
    /**
     * The system operation sub-codes run 0x1 to 0x5, then 0x7. PT_UPDATE is 0x40, which lies
     * outside that sub-code range and is one below SYSTEM_OPERATION_CMD.
     */
    byte SYSTEM_OPERATION_CMD = 0x41;
    byte SYS_CMD_GETDEVICE_TIME = 0x1;
    byte SYS_CMD_SETDEVICE_TIME = 0x2;
    byte SYS_CMD_WATCHDOG_TEST = 0x3;
    byte SYS_CMD_SOFTWARE_UPDATE = 0x4;
    byte PT_UPDATE = 0x40;
    byte SYS_CMD_GET_STORAGE = 0x5;
    byte SYS_CMD_KEEP_LIVE = 0x7;

    byte DELETE_FILE = 0x24;
    int VAL_PWD = 1111;
    /**
     * The channel enable flags are 0x2100 and 0x2102. The next addresses in this region are
     * impulse response 0x2104, stop 0x2106, peak detect 0x2108 and threshold detect 0x210A.
     */
    short CH1_ADDR_ENABLE_FLG = 0x2100;
    short CH2_ADDR_ENABLE_FLG = 0x2102;
    /**
     * The K-factor addresses follow the channel offset, with channel 2 at channel 1 plus 0x0400
     * (0x26C2 to 0x2AC2).
     */
    short ADDR_CH1_REYNOLDS_KFACTOR = 0x26C2;
    short ADDR_CH1_MULTIK_KFACTOR = 0x26C4;
    short ADDR_CH2_REYNOLDS_KFACTOR = 0x2AC2;
    short ADDR_CH2_MULTIK_KFACTOR = 0x2AC4;

    short ADDR_FORMATION_WRITE_USER = 0x1112;
    short ADDR_FORMATION_CHECK = 0x1116;

    short CH1_ADDR_AVE_FACTOR = 0x2000;
    /**
     * 0x2000 + 0x0002 is a constant int expression equal to 0x2002. Java allows it to narrow to
     * short without a cast because the value fits.
     */
    short CH2_ADDR_AVE_FACTOR = 0x2000 + 0x0002;

    /**
     * The data source, points and Reynolds correction factor follow the 0x0400 offset between
     * channels (0x2540 to 0x2940, and so on).
     */
    short CH1_ADDR_DATA_SOURCE = 0x2544;
    short CH1_ADDR_POINTS = 0x2546;
    short CH2_ADDR_DATA_SOURCE = 0x2944;
    short CH2_ADDR_POINTS = 0x2946;
    short CH2_ADDR_REY_CORR_FACTOR = 0x2940;

    short CH1_ADDR_REY_CORR_FACTOR = 0x2540;
    short CH1_ADDR_DENSITY_FLG = 0x2548;
    short CH2_ADDR_DENSITY_FLG = 0x2948;
    short CH1_ADDR_DENSITY_POINTS = 0x254A;
    short CH2_ADDR_DENSITY_POINTS = 0x294A;
    short CH2_ADDR_LINING = 0x290C;
    short CH1_ADDR_LINING = 0x250C;

    /**
     * These flags do not follow the plain 0x0400 offset. Channel 1 supply is 0x3108, while channel
     * 2 supply is 0x350A, which is 0x0402 higher.
     */
    short CH1_ADDR_SUPPLY_TEMPERATURE_FLG = 0x3108;
    short CH1_ADDR_RETURN_TEMPERATURE_FLG = 0x310A;
    short CH2_ADDR_SUPPLY_TEMPERATURE_FLG = 0x350A;
    short CH2_ADDR_RETURN_TEMPERATURE_FLG = 0x350C;
    short CH2_ADDR_TEMP_TYPE = 0x2910;
    short CH1_ADDR_TEMP_TYPE = 0x2510;
    /**
     * The energy settings use the 0x0400 offset: channel 1 at 0x3100 to 0x3106, channel 2 at
     * 0x3500 to 0x3506.
     */
    short CH1_ADDR_ENERGY = 0x3100;
    short CH1_ADDR_FLOW_MEASUREMENT = 0x3104;
    short CH1_ADDR_ENERGY_SYSTEM = 0x3102;
    short CH1_ADDR_ENTHALPY_CALCULATION = 0x3106;
    short CH2_ADDR_ENERGY = 0x3500;
    short CH2_ADDR_ENERGY_SYSTEM = 0x3502;
    short CH2_ADDR_FLOW_MEASUREMENT = 0x3504;
    short CH2_ADDR_ENTHALPY_CALCULATION = 0x3506;
    /**
     * The channel 2 fixed temperatures are at 0x3400/0x3404, with HIGH values at 0x3402/0x3406. In
     * the channel 1 region, 0x3002 is held by ADDR_FIXED_SPECIFIC_HEAT.
     */
    short CH1_ADDR_SUPPLY_TEMPERATURE_FIXED = 0x3000;
    short CH1_ADDR_RETURN_TEMPERATURE_FIXED = 0x3004;
    short CH1_ADDR_PIPE_MATERIAL = 0x2500;
    short CH2_ADDR_PIPE_MATERIAL = 0x2900;

    short CH2_ADDR_SUPPLY_TEMPERATURE_FIXED = 0x3400;
    short CH2_ADDR_SUPPLY_TEMPERATURE_HIGH = 0x3402;
    short CH2_ADDR_RETURN_TEMPERATURE_FIXED = 0x3404;
    short CH2_ADDR_RETURN_TEMPERATURE_HIGH = 0x3406;
    /**
     * These hold the same values as ADDR_ANALOG_INPUT_CHANNEL_A_VALUE (0x3204) and
     * ADDR_ANALOG_INPUT_CHANNEL_B_VALUE (0x3206).
     */
    short CH1_ADDR_TEMP_TYPE_READ_VALUE = 0x3204;
    short CH2_ADDR_TEMP_TYPE_READ_VALUE = 0x3206;
    /**
     * The temperature for custom point k is at 0x30C0 + 2*(k-1). Its matching CP value is at
     * 0x30E0 + 2*(k-1). For example, k = 10 gives 0x30D2 and 0x30F2.
     */
    short CH1_ADDR_CUSTOM_POINTS_TEMP1 = 0x30c0;
    short CH1_ADDR_CUSTOM_POINTS_TEMP2 = 0x30c2;
    short CH1_ADDR_CUSTOM_POINTS_TEMP3 = 0x30c4;
    short CH1_ADDR_CUSTOM_POINTS_TEMP4 = 0x30c6;
    short CH1_ADDR_CUSTOM_POINTS_TEMP5 = 0x30c8;
    short CH1_ADDR_CUSTOM_POINTS_TEMP6 = 0x30ca;
    short CH1_ADDR_CUSTOM_POINTS_TEMP7 = 0x30cc;
    short CH1_ADDR_CUSTOM_POINTS_TEMP8 = 0x30ce;
    short CH1_ADDR_CUSTOM_POINTS_TEMP9 = 0x30d0;
    short CH1_ADDR_CUSTOM_POINTS_TEMP10 = 0x30d2;
    /**
     * This holds the same address, 0x3116, as ADDR_CUSTOM_POINTS.
     */
    short CH1_ADDR_CUSTOM_POINTS = 0x3116;


    byte RENAME_FILE = 0x23;
    /**
     * The response codes are consecutive: SUCCESS 0x80, ILLEGAL_REQUEST 0x81, DEVICE_FAILURE 0x82,
     * CHECKSUM_ERROR 0x83. All are short because each exceeds 127.
     */
    short CHECKSUM_ERROR = 0x83;
    short CH1_ADDR_KINEMATIC_VISCOSITY = 0x2422;
    short CH1_ADDR_FLUID_TYPE = 0x250A;
    short CH1_ADDR_MINIMUM_FLOW = 0x2428;
    short CH1_ADDR_WEDGE_SOUND_SPEED = 0x2410;
    short CH2_ADDR_WEDGE_SOUND_SPEED = 0x2810;
    short CH2_ADDR_FLUID_TYPE = 0x290A;
    short CH2_ADDR_MINIMUM_FLOW = 0x2828;

    short CH2_ADDR_KINEMATIC_VISCOSITY = 0x2822;
    /**
     * This holds the same address as ADDR_CH2_PCR_UP (0x2A9A). Likewise, CH1_ADDR_SIGNAL_LEVEL
     * equals ADDR_CH1_PCR_UP, and both SOUNDSPEED_LEVEL names equal their channel's SOUNDSPEED
     * address.
     */
    short CH2_ADDR_SIGNAL_LEVEL = 0x2A9A;

    short CH1_ADDR_SIGNAL_LEVEL = 0x269A;
    short CH1_ADDR_SOUNDSPEED_LEVEL = 0x26C0;
    short CH2_ADDR_SOUNDSPEED_LEVEL = 0x2AC0;
    short CH2_ADDR_OUTER_DIAMETER = 0x2802;
    short CH2_ADDR_WALL_THICKNESS = 0x2804;
    /**
     * The fluid sound speed, minimum and maximum for channel 1 are at 0x2412 to 0x2416. The
     * channel 2 copies are 0x0400 higher.
     */
    short CH1_ADDR_FLUID_SOUNDSPEED = 0x2412;
    short CH1_ADDR_FLUID_MIN_SOUNDSPEED = 0x2414;
    short CH1_ADDR_FLUID_MAX_SOUNDSPEED = 0x2416;
    short CH2_ADDR_FLUID_MIN_SOUNDSPEED = 0x2814;
    short CH2_ADDR_FLUID_MAX_SOUNDSPEED = 0x2816;
    short CH1_ADDR_TW = 0x240E;
    /**
     * The channel 1 velocity calibration table holds six K-factors at 0x2460 to 0x246A. They pair
     * by index with the six DS values at 0x2440 to 0x244A.
     */
    short CH1_ADDR_CALIB_TABLE_VEL_KF1 = 0x2460;
    short CH1_ADDR_CALIB_TABLE_VEL_KF2 = 0x2462;
    short CH1_ADDR_CALIB_TABLE_VEL_KF3 = 0x2464;
    short CH1_ADDR_CALIB_TABLE_VEL_KF4 = 0x2466;
    short CH1_ADDR_CALIB_TABLE_VEL_KF5 = 0x2468;
    short CH1_ADDR_CALIB_TABLE_VEL_KF6 = 0x246A;

    short CH1_ADDR_CALIB_TABLE_VEL_DS1 = 0x2440;
    short CH1_ADDR_CALIB_TABLE_VEL_DS2 = 0x2442;
    short CH1_ADDR_CALIB_TABLE_VEL_DS3 = 0x2444;
    short CH1_ADDR_CALIB_TABLE_VEL_DS4 = 0x2446;
    short CH1_ADDR_CALIB_TABLE_VEL_DS5 = 0x2448;
    short CH1_ADDR_CALIB_TABLE_VEL_DS6 = 0x244A;

    /**
     * The Reynolds table K-factors are at 0x24A0 to 0x24AA, and their DS values start at 0x2480.
     * DS1 is declared further down, next to the lining thickness address.
     */
    short CH1_ADDR_CALIB_TABLE_REY_KF1 = 0x24a0;
    short CH1_ADDR_CALIB_TABLE_REY_KF2 = 0x24a2;
    short CH1_ADDR_CALIB_TABLE_REY_KF3 = 0x24a4;
    short CH1_ADDR_CALIB_TABLE_REY_KF4 = 0x24a6;
    short CH1_ADDR_CALIB_TABLE_REY_KF5 = 0x24a8;
    short CH1_ADDR_CALIB_TABLE_REY_KF6 = 0x24aa;

    short CH1_ADDR_CALIB_TABLE_REY_DS2 = 0x2482;
    short CH1_ADDR_CALIB_TABLE_REY_DS3 = 0x2484;
    short CH1_ADDR_CALIB_TABLE_REY_DS4 = 0x2486;
    short CH1_ADDR_CALIB_TABLE_REY_DS5 = 0x2488;
    short CH1_ADDR_CALIB_TABLE_REY_DS6 = 0x248A;

    /**
     * Density point k has its temperature at 0x24C0 + 2*(k-1) and its density at 0x24E0 + 2*(k-1).
     * For example, k = 10 gives 0x24D2 and 0x24F2.
     */
    short CH1_ADDR_DENSITY_POINTS_TEMP1 = 0x24C0;
    short CH1_ADDR_DENSITY_POINTS_TEMP2 = 0x24C2;
    short CH1_ADDR_DENSITY_POINTS_TEMP3 = 0x24C4;
    short CH1_ADDR_DENSITY_POINTS_TEMP4 = 0x24C6;
    short CH1_ADDR_DENSITY_POINTS_TEMP5 = 0x24C8;
    short CH1_ADDR_DENSITY_POINTS_TEMP6 = 0x24CA;
    short CH1_ADDR_DENSITY_POINTS_TEMP7 = 0x24CC;
    short CH1_ADDR_DENSITY_POINTS_TEMP8 = 0x24CE;
    short CH1_ADDR_DENSITY_POINTS_TEMP9 = 0x24D0;
    short CH1_ADDR_DENSITY_POINTS_TEMP10 = 0x24D2;

    short CH1_ADDR_DENSITY_POINTS_DENSITY1 = 0x24E0;
    short CH1_ADDR_DENSITY_POINTS_DENSITY2 = 0x24E2;
    short CH1_ADDR_DENSITY_POINTS_DENSITY3 = 0x24E4;
    short CH1_ADDR_DENSITY_POINTS_DENSITY4 = 0x24E6;
    short CH1_ADDR_DENSITY_POINTS_DENSITY5 = 0x24E8;
    short CH1_ADDR_DENSITY_POINTS_DENSITY6 = 0x24EA;
    short CH1_ADDR_DENSITY_POINTS_DENSITY7 = 0x24EC;
    short CH1_ADDR_DENSITY_POINTS_DENSITY8 = 0x24EE;
    short CH1_ADDR_DENSITY_POINTS_DENSITY9 = 0x24F0;
    short CH1_ADDR_DENSITY_POINTS_DENSITY10 = 0x24F2;

    /**
     * Each channel 2 density address is the channel 1 address plus 0x0400, for example 0x24C0 to
     * 0x28C0.
     */
    short CH2_ADDR_DENSITY_POINTS_TEMP1 = 0x28C0;
    short CH2_ADDR_DENSITY_POINTS_TEMP2 = 0x28C2;
    short CH2_ADDR_DENSITY_POINTS_TEMP3 = 0x28C4;
    short CH2_ADDR_DENSITY_POINTS_TEMP4 = 0x28C6;
    short CH2_ADDR_DENSITY_POINTS_TEMP5 = 0x28C8;
    short CH2_ADDR_DENSITY_POINTS_TEMP6 = 0x28CA;
    short CH2_ADDR_DENSITY_POINTS_TEMP7 = 0x28CC;
    short CH2_ADDR_DENSITY_POINTS_TEMP8 = 0x28CE;
    short CH2_ADDR_DENSITY_POINTS_TEMP9 = 0x28D0;
    short CH2_ADDR_DENSITY_POINTS_TEMP10 = 0x28D2;

    short CH2_ADDR_DENSITY_POINTS_DENSITY1 = 0x28E0;
    short CH2_ADDR_DENSITY_POINTS_DENSITY2 = 0x28E2;
    short CH2_ADDR_DENSITY_POINTS_DENSITY3 = 0x28E4;
    short CH2_ADDR_DENSITY_POINTS_DENSITY4 = 0x28E6;
    short CH2_ADDR_DENSITY_POINTS_DENSITY5 = 0x28E8;
    short CH2_ADDR_DENSITY_POINTS_DENSITY6 = 0x28EA;
    short CH2_ADDR_DENSITY_POINTS_DENSITY7 = 0x28EC;
    short CH2_ADDR_DENSITY_POINTS_DENSITY8 = 0x28EE;
    short CH2_ADDR_DENSITY_POINTS_DENSITY9 = 0x28F0;
    short CH2_ADDR_DENSITY_POINTS_DENSITY10 = 0x28F2;

    /**
     * The channel 1 pipe and transducer setup uses 0x2500 to 0x2592 for type and choice values,
     * and 0x2400 to 0x242E for the numeric values they pair with.
     */
    short CH1_ADDR_WEDGE_ANGEL = 0x240C;
    short CH1_ADDR_TRANSDUCERS = 0x2504;
    short CH1_ADDR_TRAVERSES = 0x250E;
    short CH1_ADDR_K_FACTOR = 0x2420;
    short CH2_ADDR_K_FACTOR = 0x2820;
    short CH1_ADDR_K_FACTOR_TYPE = 0x258A;
    short CH2_ADDR_K_FACTOR_TYPE = 0x298A;
    short CH1_ADDR_LINING_SOUNDSPEED = 0x240A;
    short CH2_ADDR_LINING_SOUNDSPEED = 0x280A;
    short CH1_ADDR_SOUND_SPEED_SP = 0x242C;
    short CH1_ADDR_TRACKING_WINDOW = 0x2586;
    short CH2_ADDR_TRACKING_WINDOW = 0x2986;
    /**
     * The pipe standard, nominal and schedule addresses step by 2 from 0x258C. Channel 2 uses the
     * same layout from 0x298C.
     */
    short CH1_ADDR_PIPE_STANDARD = 0x258C;
    short CH1_ADDR_PIPE_NOMINAL = 0x258E;
    short CH1_ADDR_PIPE_SCHEDULE = 0x2590;
    short CH2_ADDR_PIPE_STANDARD = 0x298C;
    short CH2_ADDR_PIPE_NOMINAL = 0x298E;
    short CH2_ADDR_PIPE_SCHEDULE = 0x2990;
    short ADDR_ANALOG_INPUTA = 0x310E;
    short ADDR_ANALOG_INPUTB = 0x3112;
    short ADDR_LOG_CHANNEL = 0x1548;
    /**
     * The hardware version at 0x0300 begins the version block that also holds software 0x0308 and
     * power firmware 0x030C.
     */
    short ADDR_HARDWARE_VERSION = 0x0300;
    short ADDR_LOG_FORMAT = 0x154a;
    short ADDR_ANALOG_INPUT_CHANNEL_A_4MA = 0x3200;
    short ADDR_ANALOG_INPUT_CHANNEL_A_20MA = 0x3200;

    short ADDR_ANALOG_INPUT_CHANNEL_A_VALUE = 0x3204;
    short ADDR_ANALOG_INPUT_CHANNEL_A_CALIBRATION_INPUT_1 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_A_CALIBRATION_ACTUAL_1 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_A_CALIBRATION_INPUT_2 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_A_CALIBRATION_ACTUAL_2 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_A_CALIBRATION_INPUT_3 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_A_CALIBRATION_ACTUAL_3 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_A_CALIBRATION_INPUT_4 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_A_CALIBRATION_ACTUAL_4 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_A_CALIBRATION_INPUT_5 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_A_CALIBRATION_ACTUAL_5 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_A_CALIBRATION_INPUT_6 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_A_CALIBRATION_ACTUAL_6 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_A_CALIBRATION_INPUT_7 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_A_CALIBRATION_ACTUAL_7 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_A_CALIBRATION_INPUT_8 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_A_CALIBRATION_ACTUAL_8 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_A_CALIBRATION_INPUT_9 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_A_CALIBRATION_ACTUAL_9 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_A_CALIBRATION_INPUT_10 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_A_CALIBRATION_ACTUAL_10 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_A_CALIBRATION_POINTS = 0;

    /**
     * The channel B analog input addresses are 2 above channel A's: 0x3200 to 0x3202, and 0x3204
     * to 0x3206.
     */
    short ADDR_ANALOG_INPUT_CHANNEL_B_4MA = 0x3202;
    short ADDR_ANALOG_INPUT_CHANNEL_B_20MA = 0x3202;
    short ADDR_ANALOG_INPUT_CHANNEL_B_VALUE = 0x3206;
    short ADDR_ANALOG_INPUT_CHANNEL_B_CALIBRATION_INPUT_1 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_B_CALIBRATION_ACTUAL_1 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_B_CALIBRATION_INPUT_2 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_B_CALIBRATION_ACTUAL_2 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_B_CALIBRATION_INPUT_3 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_B_CALIBRATION_ACTUAL_3 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_B_CALIBRATION_INPUT_4 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_B_CALIBRATION_ACTUAL_4 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_B_CALIBRATION_INPUT_5 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_B_CALIBRATION_ACTUAL_5 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_B_CALIBRATION_INPUT_6 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_B_CALIBRATION_ACTUAL_6 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_B_CALIBRATION_INPUT_7 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_B_CALIBRATION_ACTUAL_7 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_B_CALIBRATION_INPUT_8 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_B_CALIBRATION_ACTUAL_8 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_B_CALIBRATION_INPUT_9 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_B_CALIBRATION_ACTUAL_9 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_B_CALIBRATION_INPUT_10 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_B_CALIBRATION_ACTUAL_10 = 0;
    short ADDR_ANALOG_INPUT_CHANNEL_B_CALIBRATION_POINTS = 0;
    short ADDR_ANALOG_OUTPUTS_UNIT = 0;
    short ADDR_ANALOG_OUTPUTS_FUNCTION = 0;
    /**
     * The analog output settings lie in the 0x0C00 and 0x0D00 regions, for example error handling
     * 0x0C00, zero 0x0C08, span 0x0C0A and set point 0x0D00.
     */
    short ADDR_ANALOG_OUTPUTS_ERROR_HANDLING = 0xc00;
    short ADDR_ANALOG_OUTPUTS_ZERO = 0xc08;
    short ADDR_ANALOG_OUTPUT_SET_POINT = 0xd00;
    /**
     * The pulse output fields are at 0x0D40 to 0x0D46: data source, pulse value 0x0C40 (declared
     * earlier), error at 0x0D44 and time at 0x0D46.
     */
    short ADDR_DIGITAL_OUTPUT_PULSE_PULSE_TIME = 0xd46;
    short ADDR_DIGITAL_OUTPUT_PULSE_ERROR = 0xd44;
    short ADDR_DIGITAL_OUTPUT_PULSE_DATA_SOURCE = 0xd40;
    short ADDR_DIGITAL_OUTPUT_FUNCTION = 0xd06;

    /**
     * The frequency output uses 0x0D60 to 0x0D68 for its settings, while its base and full values
     * sit at 0x0C42/0x0C44.
     */
    short ADDR_DIGITAL_OUTPUT_FREQUENCY_ERROR_HANDLING = 0xd66;
    short ADDR_DIGITAL_OUTPUT_FREQUENCY_ERROR = 0xd64;
    short ADDR_DIGITAL_OUTPUT_FREQUENCY_DATA_SOURCE = 0xd60;
    short ADDR_DIGITAL_OUTPUT_FREQUENCY_FULL_VALUEFREQUENCY = 0xd68;
    short ADDR_DIGITAL_OUTPUT_FREQUENCY_FULL_VALUE = 0xc44;
    short ADDR_DIGITAL_OUTPUT_FREQUENCY_BASE_VALUE = 0xc42;

    /**
     * The alarm value is at 0x0C46, next to the frequency values. The alarm data source, state and
     * type are at 0x0D80, 0x0D84 and 0x0D86.
     */
    short ADDR_DIGITAL_OUTPUT_ALARM_ALARM_VALUE = 0xc46;
    short ADDR_DIGITAL_OUTPUT_ALARM_DATASOURCE = 0xd80;
    short ADDR_DIGITAL_OUTPUT_ALARM_STATE_VALUE = 0xd84;
    short ADDR_DIGITAL_OUTPUT_ALARM_TYPE_VALUE = 0xd86;

    /**
     * These int codes 1 to 4 do not line up with the byte login/logout codes above. For example,
     * close without saving is 3 here but WRITE_LOGOUT_STEP_NOT_SAVE is 5, so one set cannot
     * replace the other.
     */
    int VAL_WRITE_OPEN = 0x01;
    int VAL_WRITE_CLOSE = 0x02;
    int VAL_WRITE_CLOSE_NO_SAVE = 0x03;
    int VAL_WRITE_CLOSE_RESET_FACTORY = 0x04;

    byte COPY_FILE = 0x25;


    short DEVICE_FAILURE = 0x82;
    short SUCCESS = 0x80;
    /**
     * This shares the 0x2100 region with the enable flags. ADDR_STOP holds the same value as
     * ADDR_TRANSMIT.
     */
    short ADDR_IMPULSE_RESPONSE = 0x2104;
    short ADDR_PEAK_DETECT = 0x2108;
    short ADDR_STOP = 0x2106;
    short ADDR_THRESHOLD_DETECT = 0x210A;
    /**
     * The delta-T offset at 0x20E2 sits directly after the zero cut-off at 0x20E0.
     */
    short ADDR_DELTAT_OFFSET = 0x20E2;
    /**
     * The path and axial length addresses follow the 0x0400 channel offset (0x26C6/0x26C8 to
     * 0x2AC6/0x2AC8).
     */
    short CH1_ADDR_AXIAL_LENGTH = 0x26C8;
    short CH1_ADDR_PATH_LENGTH = 0X26C6;
    short CH2_ADDR_AXIAL_LENGTH = 0X2AC8;
    short CH2_ADDR_PATH_LENGTH = 0X2AC6;
    /**
     * The storage figures step by 2 from 0x0740 (total, log, presets). The battery values step by
     * 2 from 0x0722 to 0x0728.
     */
    short ADDR_MEASURE_ERROR_LOG = 0X0700;
    short ADDR_STORAGE_TOTAL = 0X0740;
    short ADDR_STORAGE_LOG = 0X0742;
    short ADDR_STORAGE_PRESETS = 0X0744;
    short ADDR_BATTERY_STATUS = 0X0722;
    short ADDR_BATTERY_REMAIN_CAPCITY = 0X0724;
    short ADDR_BATTERY_TIME_EMPTY = 0X0726;
    short ADDR_BATTERY_TIME_FULL = 0X0728;
    short CH1_ADDR_CALIB_TABLE_REY_DS1 = 0x2480;
    /**
     * The channel 1 pipe geometry starts at 0x2402: outer diameter 0x2402, wall thickness 0x2404,
     * pipe sound speed 0x2406 and lining thickness 0x2408. Channel 2 follows at plus 0x0400.
     */
    short CH1_ADDR_LINING_THICKNESS = 0x2408;
    short CH1_ADDR_OUTER_DIAMETER = 0X2402;
    short CH2_ADDR_LINING_THICKNESS = 0X2808;
    short CH1_ADDR_LINING_MATERIAL = 0X2502;
    short CH2_ADDR_LINING_MATERIAL = 0X2902;
    short CH1_ADDR_PIPE_SOUNDSPEED = 0X2406;
    short CH2_ADDR_PIPE_SOUNDSPEED = 0X2806;
    short CH2_ADDR_WEDGE_ANGEL = 0X280C;
    short CH2_ADDR_FLUID_SOUNDSPEED = 0X2812;
    short CH2_ADDR_TW = 0X280E;
    short CH2_ADDR_TRANSDUCER_SPCING = 0X281E;
    short CH2_ADDR_TRANSDUCERS = 0X2904;
    short CH2_ADDR_TRAVERSES = 0X290E;
    short CH1_ADDR_WEDGE_TEMP = 0X2424;
    short CH2_ADDR_WEDGE_TEMP = 0X2824;
    short CH1_ADDR_GLYCOL = 0X2426;
    short CH1_ADDR_ZERO_FLOW = 0X242A;
    short CH2_ADDR_ZERO_FLOW = 0X282A;
    short CH2_ADDR_SOUND_SPEED_SP = 0X282C;
    short CH1_ADDR_FIXED_DENSITY = 0X2418;
    short CH2_ADDR_FIXED_DENSITY = 0X2818;
    short CH1_ADDR_REF_DENSITY = 0X241A;
    short CH2_ADDR_REF_DENSITY = 0X281A;
    /**
     * These small counts are typed byte. Any arithmetic on them promotes to int, so storing a
     * result back into a byte needs a cast.
     */
    byte OBJ_MAX_MIN_VALUE_NUM = 4;
    byte OBJ_ADDRESS_NUM = 4;
    byte OBJ_LENGTH_NUM = 2;
    byte OBJ_TYPE_NUM = 2;
    byte DATA_HEAD_LEN = 4;
    short READ_ONE_NUM = 1;
    short WRITE_ONE_NUM = 1;
    short CH1_ADDR_TEMPERATURE = 0X241C;
    short CH2_ADDR_TEMPERATURE = 0X281C;
    short CH1_ADDR_TRANSDUCER_SPCING = 0X241E;
    short CH2_ADDR_GLYCOL = 0X2826;
    /**
     * The device-wide velocity at 0x2200 is the base of the flow block. Channel 1 velocity 0x2600
     * and channel 2 velocity 0x2A00 are offset from it by 0x0400 and 0x0800.
     */
    short ADDR_VELOCITY = 0X2200;
    short CH1_ADDR_WALL_THICKNESS=0X2404;
    short CH1_ADDR_FREQUENCY = 0X2506;
    short CH2_ADDR_FREQUENCY = 0X2906;
    short CH1_ADDR_CALIB_FACTOR = 0X2542;
    short CH2_ADDR_CALIB_FACTOR = 0X2942;
    /**
     * Each channel 2 calibration table address is the channel 1 address plus 0x0400, for example
     * KF1 0x2460 to 0x2860 and DS1 0x2440 to 0x2840.
     */
    short CH2_ADDR_CALIB_TABLE_VEL_KF1 = 0X2860;
    short CH2_ADDR_CALIB_TABLE_VEL_KF2 = 0X2862;
    short CH2_ADDR_CALIB_TABLE_VEL_KF3 = 0X2864;
    short CH2_ADDR_CALIB_TABLE_VEL_KF4 = 0X2866;
    short CH2_ADDR_CALIB_TABLE_VEL_KF5 = 0X2868;
    short CH2_ADDR_CALIB_TABLE_VEL_KF6 = 0X286A;
    short CH2_ADDR_CALIB_TABLE_VEL_DS1 = 0X2840;
    short CH2_ADDR_CALIB_TABLE_VEL_DS2 = 0X2842;
    short CH2_ADDR_CALIB_TABLE_VEL_DS3 = 0X2844;
    short CH2_ADDR_CALIB_TABLE_VEL_DS4 = 0X2846;
    short CH2_ADDR_CALIB_TABLE_VEL_DS5 = 0X2848;
    short CH2_ADDR_CALIB_TABLE_VEL_DS6 = 0X284A;
    short CH2_ADDR_CALIB_TABLE_REY_KF1 = 0X28A0;
    short CH2_ADDR_CALIB_TABLE_REY_KF2 = 0X28A2;
    short CH2_ADDR_CALIB_TABLE_REY_KF3 = 0X28A4;
    short CH2_ADDR_CALIB_TABLE_REY_KF4 = 0X28A6;
    short CH2_ADDR_CALIB_TABLE_REY_KF5 = 0X28A8;
    short CH2_ADDR_CALIB_TABLE_REY_KF6 = 0X28AA;
    short CH2_ADDR_CALIB_TABLE_REY_DS1 = 0X2880;
    short CH2_ADDR_CALIB_TABLE_REY_DS2 = 0X2882;
    short CH2_ADDR_CALIB_TABLE_REY_DS3 = 0X2884;
    short CH2_ADDR_CALIB_TABLE_REY_DS4 = 0X2886;
    short CH2_ADDR_CALIB_TABLE_REY_DS5 = 0X2888;
    short CH2_ADDR_CALIB_TABLE_REY_DS6 = 0X288a;

    short ADDR_AI1_TEMPERATURE_A=0X2284;
    short ADDR_AI1_TEMPERATURE_B=0X2286;
    /**
     * The unit addresses are scattered through 0x0500 to 0x0530, so the order of the declarations
     * does not reflect address order.
     */
    short ADDR_UNIT_TEMP=0X051C;
    short ADDR_UNIT_DENSITY=0X0506;
    short ADDR_UNIT_MASS=0X0510;
    short ADDR_UNIT_DIAMETER=0X0508;

    short ADDR_UNIT_ACTUAL_VOLUMETRIC=0X0500;
    /**
     * The custom CP values are at 0x30E0 + 2*(k-1) for k = 1 to 10. They pair by index with the
     * custom point temperatures at 0x30C0.
     */
    short CH1_ADDR_CUSTOM_CP1=0x30E0;
    short CH1_ADDR_CUSTOM_CP2=0x30E2;
    short CH1_ADDR_CUSTOM_CP3=0x30E4;
    short CH1_ADDR_CUSTOM_CP4=0x30E6;
    short CH1_ADDR_CUSTOM_CP5=0x30E8;
    short CH1_ADDR_CUSTOM_CP6=0x30EA;
    short CH1_ADDR_CUSTOM_CP7=0x30EC;
    short CH1_ADDR_CUSTOM_CP8=0x30EE;
    short CH1_ADDR_CUSTOM_CP9=0x30F0;
    short CH1_ADDR_CUSTOM_CP10=0x30F2;
    short CH1_ADDR_TRANS_TYPE=0X2592;
    short CH2_ADDR_TRANS_TYPE=0X2992;
    /**
     * The user labels step by 4 from 0x0160 to 0x0170. The unit symbols continue the run from
     * 0x0174.
     */
    short ADDR_USER1_LABEL=0X0160;
    short ADDR_USER2_LABEL=0X0164;
    short ADDR_USER3_LABEL=0X0168;
    short ADDR_USER4_LABEL=0X016C;
    short ADDR_USER5_LABEL=0X0170;
    /**
     * For user-function table N and point k, the name address is 0x1000 + 0x40*(N-1) + 2*(k-1).
     * This is 0x20 below the matching Y address, for example NAME1 0x1000 and Y1 0x1020.
     */
    short ADDR_USERFUNC_TABLE1_NAME1=0x1000;
    short ADDR_USERFUNC_TABLE1_NAME2=0x1002;
    short ADDR_USERFUNC_TABLE1_NAME3=0x1004;
    short ADDR_USERFUNC_TABLE1_NAME4=0x1006;
    short ADDR_USERFUNC_TABLE1_NAME5=0x1008;
    short ADDR_USERFUNC_TABLE1_NAME6=0x100A;
    short ADDR_USERFUNC_TABLE1_NAME7=0x100C;
    short ADDR_USERFUNC_TABLE1_NAME8=0x100E;
    short ADDR_USERFUNC_TABLE1_NAME9=0x1010;
    short ADDR_USERFUNC_TABLE1_NAME10=0x1012;
    short ADDR_USERFUNC_TABLE2_NAME1=0x1040;
    short ADDR_USERFUNC_TABLE2_NAME2=0x1042;
    short ADDR_USERFUNC_TABLE2_NAME3=0x1044;
    short ADDR_USERFUNC_TABLE2_NAME4=0x1046;
    short ADDR_USERFUNC_TABLE2_NAME5=0x1048;
    short ADDR_USERFUNC_TABLE2_NAME6=0x104A;
    short ADDR_USERFUNC_TABLE2_NAME7=0x104C;
    short ADDR_USERFUNC_TABLE2_NAME8=0x104E;
    short ADDR_USERFUNC_TABLE2_NAME9=0x1050;
    short ADDR_USERFUNC_TABLE2_NAME10=0x1052;
    short ADDR_USERFUNC_TABLE3_NAME1=0x1080;
    short ADDR_USERFUNC_TABLE3_NAME2=0x1082;
    short ADDR_USERFUNC_TABLE3_NAME3=0x1084;
    short ADDR_USERFUNC_TABLE3_NAME4=0x1086;
    short ADDR_USERFUNC_TABLE3_NAME5=0x1088;
    short ADDR_USERFUNC_TABLE3_NAME6=0x108A;
    short ADDR_USERFUNC_TABLE3_NAME7=0x108C;
    short ADDR_USERFUNC_TABLE3_NAME8=0x108E;
    short ADDR_USERFUNC_TABLE3_NAME9=0x1090;
    short ADDR_USERFUNC_TABLE3_NAME10=0x1092;
    short ADDR_USERFUNC_TABLE4_NAME1=0x10C0;
    short ADDR_USERFUNC_TABLE4_NAME2=0x10C2;
    short ADDR_USERFUNC_TABLE4_NAME3=0x10C4;
    short ADDR_USERFUNC_TABLE4_NAME4=0x10C6;
    short ADDR_USERFUNC_TABLE4_NAME5=0x10C8;
    short ADDR_USERFUNC_TABLE4_NAME6=0x10CA;
    short ADDR_USERFUNC_TABLE4_NAME7=0x10CC;
    short ADDR_USERFUNC_TABLE4_NAME8=0x10CE;
    short ADDR_USERFUNC_TABLE4_NAME9=0x10D0;
    short ADDR_USERFUNC_TABLE4_NAME10=0x10D2;

    short ADDR_ANALOG_INPUTA_ZERO=0X3008;
    short ADDR_ANALOG_INPUTB_ZERO=0X300C;
    /**
     * These labels step by 8 (0x118 to 0x120), unlike the step-4 user labels.
     */
    short ADDR_ANALOG_INPUTA_LABEL=0X118;
    short ADDR_ANALOG_INPUTB_LABEL=0X120;

    /* Connection state codes. */
    byte CLIENT_CONNECT_SUCCESS = 0x05;
    /**
     * As declared, the success codes are positive (3, 4, 5) and the failure codes are negative
     * (-1, -4, -5), so a sign test separates the two groups.
     */
    byte CLIENT_RECEIVE_DATA = 0x03;
    byte CLIENT_PAIR_SUCCESS = 0x04;
    byte CLIENT_DATA_TRANSFER_FAIL = -5;
    byte CLIENT_PAIR_FAIL = -4;
    byte CLIENT_CONNECT_FAIL = -1;

    /**
     * The SUPER_ file codes 0x26 to 0x2A follow directly after COPY_FILE 0x25. Their order is
     * read, write, rename, delete, copy.
     */
    byte SUPER_READ_FILE = 0x26;
    byte SUPER_WRITE_FILE = 0x27;
    byte SUPER_RENAME_FILE = 0x28;
    byte SUPER_DELETE_FILE = 0x29;
    byte SUPER_COPY_FILE = 0x2A;
    /**
     * The site-file and device-info codes run consecutively from 0x31 to 0x35.
     */
    byte GET_ALL_SITE_FILE_NAME = 0x31;
    byte GET_ACTIVE_SITE_FILE = 0x32;
    byte SET_ACTIVE_SITE_FILE = 0x33;
    byte GET_DEV_INFO = 0x34;
    byte SAVE_NEW_PRESETS_FILE = 0x35;
    /**
     * This 32 equals char32. The checksum version, checksum and length counts below are each 4.
     */
    int FILE_NAME_LENGTH = 32;
    byte FILE_CHKSUM_VER = 4;
    byte FILE_CHKSUM_NUM = 4;
    byte FILE_LENGTH_NUM = 4;
}
