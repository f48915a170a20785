/*
 * Holds the app's static lookup data: activity classes and resource IDs for menus, and tables that
 * turn integer device codes into string resource IDs, floats or comma-separated parameter strings.
 * Nearly every table is a raw SparseArray filled by a double-brace initializer, so reads return
 * Object, keys are kept sorted, and unknown codes give null. Channel tables nest: maps keyed by a
 * channel string ID hold per-channel maps from measurement code to name, and arrays such as
 * measurementNameGroups repeat those names by channel position. All fields are set once, in
 * textual order, when the class loads, and there are no methods. The arrays and maps stay mutable
 * and are shared by every reader.
 */
package com.ge.ptdevice.ptapp.model;

import android.util.SparseArray;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.help.AboutActivity;
import com.ge.ptdevice.ptapp.activity.help.HelpTopicsActivity;
import com.ge.ptdevice.ptapp.activity.help.ServicesActivity;
import com.ge.ptdevice.ptapp.activity.help.SparePartsActivity;
import com.ge.ptdevice.ptapp.activity.help.VideosActivity;
import com.ge.ptdevice.ptapp.activity.program.ProgramAActivity;
import com.ge.ptdevice.ptapp.activity.program.ProgramBActivity;
import com.ge.ptdevice.ptapp.activity.program.ProgramOptionActivity;
import com.ge.ptdevice.ptapp.activity.program.UnitOptionActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The class is abstract and holds only static fields, so it cannot be instantiated itself and is
 * read as DeviceLookupTables.field. Each double-brace table is an anonymous subclass created in a
 * static context, so it keeps no reference to any outer instance.
 */
public abstract class DeviceLookupTables {

    /**
     * Four activity classes looked up only by array position, so inserting or reordering an entry
     * shifts the index that every later entry answers to.
     */
    public static final Class[] transmitterMenuActivities =
            new Class[] { ProgramAActivity.class, ProgramBActivity.class, ProgramOptionActivity.class, UnitOptionActivity.class };

    /**
     * Five help-screen activity classes in listed order. The field is final but its slots can
     * still be overwritten at runtime, and because the array is shared static state every reader
     * would see that change.
     */
    public static final Class[] helpActivities = new Class[] {
            AboutActivity.class,
            HelpTopicsActivity.class,
            ServicesActivity.class,
            SparePartsActivity.class,
            VideosActivity.class
    };

    /**
     * Five launcher icon drawable IDs, while transmitterMenuActivities has four entries. Any code
     * that pairs icons with activities by index cannot assume the two arrays have equal lengths.
     */
    public static final int[] menuIcons =
            new int[] {
                    R.mipmap.ic_program,
                    R.mipmap.ic_measure,
                    R.mipmap.ic_log,
                    R.mipmap.ic_transmitter,
                    R.mipmap.ic_help
            };

    /**
     * Four view IDs that resolve only within a layout declaring them. findViewById returns null
     * for an ID the current layout lacks.
     */
    public static final int[] imageViewIds =
            new int[] {
                    R.id.img_grid,
                    R.id.img_pager,
                    R.id.img_tot,
                    R.id.img_diagnostics
            };

    /**
     * Twenty-five formula-keypad string IDs. The operators and brackets fill indices 0 to 6, FM_E
     * sits at 7 and FM_MODE at 8, and indices 9 to 24 repeat the tail of formulaFunctionLabels. A
     * new function key therefore has to be added to both arrays.
     */
    public static final int[] formulaKeyLabels = new int[]{
            R.string.FM_PLUS_notrans, R.string.FM_MINUS_notrans, R.string.FM_MULTIPLY_notrans, R.string.FM_DIVIDE_notrans,
            R.string.FM_POW_notrans, R.string.FM_LEFT_BRACKET_notrans, R.string.FM_RIGHT_BRACKET_notrans, R.string.FM_E_notrans,
            R.string.FM_MODE_notrans, R.string.FM_EXP_notrans, R.string.FM_ABS_notrans, R.string.FM_INV_notrans,
            R.string.FM_LN_notrans, R.string.FM_LOG_notrans, R.string.FM_SQRT_notrans, R.string.FM_SIN_notrans,
            R.string.FM_COS_notrans, R.string.FM_TAN_notrans, R.string.FM_ASIN_notrans, R.string.FM_ACOS_notrans,
            R.string.FM_ATAN_notrans, R.string.FM_TBL1_notrans, R.string.FM_TBL2_notrans, R.string.FM_TBL3_notrans,
            R.string.FM_TBL4_notrans
    };

    /**
     * Seventeen function labels: formulaKeyLabels index 7 followed by its indices 9 to 24, which
     * is every key label except the seven operators and brackets and FM_MODE. Example:
     * formulaFunctionLabels[1] is FM_EXP, the same as formulaKeyLabels[9].
     */
    public static final int[] formulaFunctionLabels = new int[]{
            R.string.FM_E_notrans, R.string.FM_EXP_notrans, R.string.FM_ABS_notrans, R.string.FM_INV_notrans,
            R.string.FM_LN_notrans, R.string.FM_LOG_notrans, R.string.FM_SQRT_notrans, R.string.FM_SIN_notrans,
            R.string.FM_COS_notrans, R.string.FM_TAN_notrans, R.string.FM_ASIN_notrans, R.string.FM_ACOS_notrans,
            R.string.FM_ATAN_notrans, R.string.FM_TBL1_notrans, R.string.FM_TBL2_notrans, R.string.FM_TBL3_notrans,
            R.string.FM_TBL4_notrans
    };

    /**
     * The index equals the digit for positions 0 to 9, so numberKeyLabels[7] is FM_NUM7. Position
     * 10 holds the decimal point, which makes the length eleven.
     */
    public static final int[] numberKeyLabels = new int[]{
            R.string.FM_NUM0_notrans, R.string.FM_NUM1_notrans, R.string.FM_NUM2_notrans, R.string.FM_NUM3_notrans,
            R.string.FM_NUM4_notrans, R.string.FM_NUM5_notrans, R.string.FM_NUM6_notrans, R.string.FM_NUM7_notrans,
            R.string.FM_NUM8_notrans, R.string.FM_NUM9_notrans, R.string.FM_DOT_notrans
    };

    /**
     * Channel labels by position: 0 A, 1 B, 2 COM. The same labels sit at different keys in
     * channelOrderNames, where COM is 0, so a channel number must be read with the table that
     * produced it.
     */
    public static final int[] channelNames = new int[]{
            R.string.CH_A, R.string.CH_B, R.string.CH_COM
    };

    /**
     * Thirty F_ string IDs in a field that is not final, so any code can replace the array and
     * every later reader sees the replacement. Its order differs from the put order of
     * channelAMeasurementNames (the PeakPct entries come before Peak here), so positions here do
     * not line up with that map.
     */
    public static int[] measurementNames = new int[]{
            R.string.F_AmpDiscUp_notrans,
            R.string.F_AmpDiscDn_notrans,
            R.string.F_BatchFwdTotal_notrans,
            R.string.F_BatchRevTotal_notrans,
            R.string.F_BatchNetTotal_notrans,
            R.string.F_BatchTotalTime_notrans,
            R.string.F_DeltaT_notrans,
            R.string.F_GainUp_notrans,
            R.string.F_GainDn_notrans,
            R.string.F_MassFlow_notrans,
            R.string.F_MultiKKfactor_notrans,
            R.string.F_PcrUp_notrans,
            R.string.F_PcrDn_notrans,
            R.string.F_PeakPctUp_notrans,
            R.string.F_PeakPctDn_notrans,
            R.string.F_PeakUp_notrans,
            R.string.F_PeakDn_notrans,
            R.string.F_ReynoldsKfactor_notrans,
            R.string.F_SNRUp_notrans,
            R.string.F_SNRDn_notrans,
            R.string.F_SoundSpeed_notrans,
            R.string.F_SignalQualityUp_notrans,
            R.string.F_SignalQualityDn_notrans,
            R.string.F_StandardVolumetric_notrans,
            R.string.F_TransitTimeUp_notrans,
            R.string.F_TransitTimeDn_notrans,
            R.string.F_ActiveTWUp_notrans,
            R.string.F_ActiveTWDn_notrans,
            R.string.F_Velocity_notrans,
            R.string.F_Volumetric_notrans
    };

    /**
     * Eight F_ string IDs, also reassignable. They name the same quantities as
     * comMeasurementNameList but in alphabetical rather than velocity-first order, so the indices
     * of the two arrays do not correspond.
     */
    public static int[] batchMeasurementNames = new int[]{
            R.string.F_BatchFwdTotal_notrans,
            R.string.F_BatchRevTotal_notrans,
            R.string.F_BatchNetTotal_notrans,
            R.string.F_BatchTotalTime_notrans,
            R.string.F_MassFlow_notrans,
            R.string.F_StandardVolumetric_notrans,
            R.string.F_Velocity_notrans,
            R.string.F_Volumetric_notrans
    };

    /**
     * This is a raw SparseArray, so get returns Object and callers cast it to Integer. A missing
     * key returns null, which throws NullPointerException if unboxed to int. Only codes 0 and 1
     * are defined.
     */
    public static final SparseArray transducerTypeNames = new SparseArray<Integer>() {{
        put(0, R.string.Transducer_Velocity);
        put(1, R.string.Transducer_Reynolds);
    }};

    /**
     * Six output modes at consecutive keys 0 to 5, so keyAt(i) equals i and the position and the
     * code coincide.
     */
    public static final SparseArray outputModeNames = new SparseArray<Integer>() {{
        put(0, R.string.Outputs_Off);
        put(1, R.string.Outputs_Pulse);
        put(2, R.string.Outputs_Frequency);
        put(3, R.string.Outputs_Alarm);
        put(4, R.string.Outputs_Gate_Active_Closed);
        put(5, R.string.Outputs_Gate_Active_Open);
    }};

    /**
     * Three input modes at consecutive keys 0 to 2. Key 1 uses the shared Temperature string
     * rather than an Inputs_ string.
     */
    public static final SparseArray inputModeNames = new SparseArray<Integer>() {{
        put(0, R.string.Inputs_Off);
        put(1, R.string.Temperature);
        put(2, R.string.Inputs_General_Purpose);
    }};

    /**
     * COM is code 0 here, and A and B are 1 and 2. channelNames and channelIdNames put A first, so
     * converting between these numberings needs an explicit mapping rather than reusing the same
     * integer.
     */
    public static final SparseArray channelOrderNames = new SparseArray<Integer>() {{
        put(0, R.string.CH_COM);
        put(1, R.string.CH_A);
        put(2, R.string.CH_B);
    }};

    /**
     * Keys 1 and 2 match the A and B codes in channelOrderNames. There is no key 0, so size() is 2
     * but keyAt(0) returns 1.
     */
    public static final SparseArray activeChannelNames = new SparseArray<Integer>() {{
        put(1, R.string.CH_A);
        put(2, R.string.CH_B);
    }};

    /**
     * Codes are sparse and grouped in tens (10, 11, 20, 21 up to 84), so lookups use get(code) or
     * indexOfKey. Position 1 holds code 10, not code 1. SparseArray keeps keys sorted, so keyAt
     * order is ascending whatever the put order.
     */
    public static final SparseArray pipeMaterialNames = new SparseArray<Integer>() {{
        put(0, R.string.PIPE_M_OTHER);
        put(10, R.string.PIPE_M_ST_C);
        put(11, R.string.PIPE_M_ST_S);
        put(20, R.string.PIPE_M_I_D);
        put(21, R.string.PIPE_M_I_C);
        put(30, R.string.PIPE_M_CU);
        put(40, R.string.PIPE_M_Al);
        put(50, R.string.PIPE_M_BRASS);
        put(60, R.string.PIPE_M_30NI);
        put(61, R.string.PIPE_M_10NI);
        put(70, R.string.PIPE_M_G_P);
        put(71, R.string.PIPE_M_G_F);
        put(72, R.string.PIPE_M_G_C);
        put(73, R.string.PIPE_M_G_PLASTIC);
        put(80, R.string.PIPE_M_P_N);
        put(81, R.string.PIPE_M_P_PE);
        put(82, R.string.PIPE_M_P_PP);
        put(83, R.string.PIPE_M_P_PVC);
        put(84, R.string.PIPE_M_P_A);
    }};

    /**
     * One float per material code, sharing the codes of pipeMaterialNames except 0, which has no
     * entry. get(0) returns null, so the "other" material needs a null check before unboxing to
     * float. Example: get(73) gives 3149.5f.
     */
    public static final SparseArray pipeMaterialSoundSpeeds = new SparseArray<Float>() {{
        put(10, 3230f);
        put(11, 3120f);
        put(20, 3000f);
        put(21, 2500f);
        put(30, 2260f);
        put(40, 3100f);
        put(50, 2120f);
        put(60, 2540f);
        put(61, 2060f);
        put(70, 3280f);
        put(71, 2380f);
        put(72, 2840f);
        put(73, 3149.5f);
        put(80, 2400f);
        put(81, 1940f);
        put(82, 2700f);
        put(83, 2400f);
        put(84, 2730f);
    }};

    /**
     * A two-state switch: 0 for none and 1 for yes.
     */
    public static final SparseArray pipeLiningNames = new SparseArray<Integer>() {{
        put(0, R.string.PIPE_LINING_NONE);
        put(1, R.string.PIPE_LINING_YES);
    }};

    /**
     * Seven lining materials at keys 0 to 6, with 0 as the "other" entry.
     */
    public static final SparseArray pipeLiningMaterialNames = new SparseArray<Integer>() {{
        put(0, R.string.PIPE_LM_OTHER);
        put(1, R.string.PIPE_LM_TE);
        put(2, R.string.PIPE_LM_PG);
        put(3, R.string.PIPE_LM_AC);
        put(4, R.string.PIPE_LM_M);
        put(5, R.string.PIPE_LM_R);
        put(6, R.string.PIPE_LM_T);
    }};

    /**
     * Floats for lining codes 1 to 6 only. As in pipeMaterialSoundSpeeds, code 0 ("other") has no
     * entry and get(0) yields null. Example: get(6) gives 1400f.
     */
    public static final SparseArray pipeLiningSoundSpeeds = new SparseArray<Float>() {{
        put(1, 2000f);
        put(2, 3280f);
        put(3, 2200f);
        put(4, 2500f);
        put(5, 1900f);
        put(6, 1400f);
    }};

    public static final SparseArray alarmStateNames = new SparseArray<Integer>() {{
        put(0, R.string.ALARM_STATE_NORMAL);
        put(1, R.string.ALARM_STATE_FAIL_SAFE);
    }};

    /**
     * Alarm types at 0 and 1. The fault type lives in alarmFaultNames under key 2, so the two
     * tables together cover codes 0 to 2 without overlapping.
     */
    public static final SparseArray alarmTypeNames = new SparseArray<Integer>() {{
        put(0, R.string.ALARM_TYPE_LOW);
        put(1, R.string.ALARM_TYPE_HIGH);
    }};

    /**
     * A single entry at key 2, continuing after alarmTypeNames so that one code can be checked
     * against both tables without a clash.
     */
    public static final SparseArray alarmFaultNames = new SparseArray<Integer>() {{
        put(2, R.string.ALARM_TYPE_FAULT);
    }};

    /**
     * Parity codes: 0 none, 1 odd, 2 even.
     */
    public static final SparseArray parityNames = new SparseArray<Integer>() {{
        put(0, R.string.BITS_PARITY_NONE_notrans);
        put(1, R.string.BITS_PARITY_ODD_notrans);
        put(2, R.string.BITS_PARITY_EVEN_notrans);
    }};

    /**
     * Four error-output behaviours at keys 0 to 3. errorOutputStopNames reuses key 2 for the same
     * HOLD string and adds key 4, so code 2 means the same thing in both tables.
     */
    public static final SparseArray errorOutputNames = new SparseArray<Integer>() {{
        put(0, R.string.ERROR_OUTPUT_LOW);
        put(1, R.string.ERROR_OUTPUT_HIGH);
        put(2, R.string.ERROR_OUTPUT_HOLD);
        put(3, R.string.ERROR_OUTPUT_OTHER);
    }};

    public static final SparseArray densityEnergyNames = new SparseArray<Integer>() {{
        put(0, R.string.DENSITY_ENERGY_FIXED);
        put(1, R.string.DENSITY_ENERGY_ACTIVE);
    }};

    /**
     * Keys are 0, 1 and 3 to 11. Code 2 (water and glycol) has no entry, so get(2) returns null
     * here even though allFluidNames and the water and glycol subsets all define it.
     */
    public static final SparseArray fluidTypeNames = new SparseArray<Integer>() {{
        put(0, R.string.FLUID_OTHER);
        put(1, R.string.FLUID_WATER);
        put(3, R.string.FLUID_SEA_WATER);
        put(4, R.string.FLUID_OIL_22);
        put(5, R.string.FLUID_OIL_CRUDE);
        put(6, R.string.FLUID_OIL_LUBE);
        put(7, R.string.FLUID_OIL);
        put(8, R.string.FLUID_METHANOL);
        put(9, R.string.FLUID_ETHANOL);
        put(10, R.string.FLUID_LN2);
        put(11, R.string.FLUID_FREON);
    }};

    /**
     * A subset of allFluidNames with the same code-to-string pairs (0, 1, 2). Because the codes
     * are identical, a value chosen from the subset can be looked up in the full table.
     */
    public static final SparseArray waterFluidNames = new SparseArray<Integer>() {{
        put(0, R.string.FLUID_OTHER);
        put(1, R.string.FLUID_WATER);
        put(2, R.string.FLUID_WATER_GLYCOL);
    }};

    /**
     * A subset with codes 0, 1 and 7. The keys jump from 1 to 7, so position 2 holds code 7.
     */
    public static final SparseArray oilFluidNames = new SparseArray<Integer>() {{
        put(0, R.string.FLUID_OTHER);
        put(1, R.string.FLUID_WATER);
        put(7, R.string.FLUID_OIL);
    }};

    /**
     * The same three pairs as waterFluidNames, but held in a separate instance, so a change to one
     * table does not touch the other.
     */
    public static final SparseArray glycolFluidNames = new SparseArray<Integer>() {{
        put(0, R.string.FLUID_OTHER);
        put(1, R.string.FLUID_WATER);
        put(2, R.string.FLUID_WATER_GLYCOL);
    }};

    /**
     * The full fluid table with consecutive codes 0 to 11, so keyAt(i) equals i. Every other fluid
     * table is a subset of this one with matching strings.
     */
    public static final SparseArray allFluidNames = new SparseArray<Integer>() {{
        put(0, R.string.FLUID_OTHER);
        put(1, R.string.FLUID_WATER);
        put(2, R.string.FLUID_WATER_GLYCOL);
        put(3, R.string.FLUID_SEA_WATER);
        put(4, R.string.FLUID_OIL_22);
        put(5, R.string.FLUID_OIL_CRUDE);
        put(6, R.string.FLUID_OIL_LUBE);
        put(7, R.string.FLUID_OIL);
        put(8, R.string.FLUID_METHANOL);
        put(9, R.string.FLUID_ETHANOL);
        put(10, R.string.FLUID_LN2);
        put(11, R.string.FLUID_FREON);
    }};

    /**
     * The union of the glycol and oil subsets: codes 0, 1, 2 and 7.
     */
    public static final SparseArray glycolOilFluidNames = new SparseArray<Integer>() {{
        put(0, R.string.FLUID_OTHER);
        put(1, R.string.FLUID_WATER);
        put(2, R.string.FLUID_WATER_GLYCOL);
        put(7, R.string.FLUID_OIL);
    }};

    /**
     * Keys 2 and 4 only. Code 3, which is OTHER in errorOutputNames, has no entry here and returns
     * null.
     */
    public static final SparseArray errorOutputStopNames = new SparseArray<Integer>() {{
        put(2, R.string.ERROR_OUTPUT_HOLD);
        put(4, R.string.ERROR_OUTPUT_STOP);
    }};

    /**
     * The put order is 1 then 0, but SparseArray sorts its keys. keyAt(0) is therefore 0 (Slow)
     * and keyAt(1) is 1 (Fast), so a list built by iterating positions shows Slow first.
     */
    public static final SparseArray RESPONSE_VALUES = new SparseArray<Integer>() {{
        put(1, R.string.Response_Fast);
        put(0, R.string.Response_Slow);
    }};

    /**
     * A list of single-entry SparseArrays. The list position gives the display order, and each
     * element's only key, read with keyAt(0), gives the stored code. Here position and code match:
     * 0 and 1.
     */
    public static final ArrayList COM_MODES = new ArrayList<SparseArray<Integer>>() {{
        add(new SparseArray<Integer>() {{
            put(0, R.string.BLUETOOTH_MODE);
        }});
        add(new SparseArray<Integer>() {{
            put(1, R.string.USB_WIRED_noTrans);
        }});
    }};

    /**
     * PEAK is shown first but its code is 1, and THRESHOLD is second with code 0. The code must be
     * read from the element with keyAt(0), because list index 0 corresponds to code 1.
     */
    public static final ArrayList PEAK_DETECT_MODES = new ArrayList<SparseArray<Integer>>() {{
        add(new SparseArray<Integer>() {{
            put(1, R.string.PEAK);
        }});
        add(new SparseArray<Integer>() {{
            put(0, R.string.THRESHOLD);
        }});
    }};

    /**
     * Here position and key agree (0 auto, 1 manual), unlike in PEAK_DETECT_MODES.
     */
    public static final ArrayList THRESHOLD_DETECT_MODES = new ArrayList<SparseArray<Integer>>() {{
        add(new SparseArray<Integer>() {{
            put(0, R.string.AUTO);
        }});
        add(new SparseArray<Integer>() {{
            put(1, R.string.MANUAL);
        }});
    }};

    /**
     * Channel A measurement codes 18 to 51, mapped to NM_ string IDs. The put order is not by
     * code, but SparseArray sorts the keys, so keyAt(0) is 18 (Velocity) and keyAt(29) is 51
     * (PeakPctDn). The thirty names are the same as measurementNameGroups row 0.
     */
    public static final SparseArray channelAMeasurementNames = new SparseArray<Integer>() {{
        put(35, R.string.NM_AmpDiscUp);
        put(36, R.string.NM_AmpDiscDn);
        put(22, R.string.NM_BatchFwdTotal);
        put(23, R.string.NM_BatchRevTotal);
        put(24, R.string.NM_BatchNetTotal);
        put(25, R.string.NM_BatchTotalTime);
        put(32, R.string.NM_DeltaT);
        put(41, R.string.NM_GainUp);
        put(42, R.string.NM_GainDn);
        put(21, R.string.NM_MassFlow);
        put(47, R.string.NM_MultiKKfactor);
        put(43, R.string.NM_PcrUp);
        put(44, R.string.NM_PcrDn);
        put(48, R.string.NM_PeakUp);
        put(49, R.string.NM_PeakDn);
        put(50, R.string.NM_PeakPctUp);
        put(51, R.string.NM_PeakPctDn);
        put(46, R.string.NM_ReynoldsKfactor);
        put(37, R.string.NM_SNRUp);
        put(38, R.string.NM_SNRDn);
        put(45, R.string.NM_SoundSpeed);
        put(33, R.string.NM_SignalQualityUp);
        put(34, R.string.NM_SignalQualityDn);
        put(20, R.string.NM_StandardVolumetric);
        put(30, R.string.NM_TransitTimeUp);
        put(31, R.string.NM_TransitTimeDn);
        put(39, R.string.NM_At_TW_Up);
        put(40, R.string.NM_At_TW_Dn);
        put(18, R.string.NM_Velocity);
        put(19, R.string.NM_Volumetric);
    }};

    /**
     * Every code is the channel A code plus 34 with the same string: Velocity 18 becomes 52 and
     * PeakPctDn 51 becomes 85. A measurement added to one channel needs the matching entry in the
     * other channel at that offset.
     */
    public static final SparseArray channelBMeasurementNames = new SparseArray<Integer>() {{
        put(69, R.string.NM_AmpDiscUp);
        put(70, R.string.NM_AmpDiscDn);
        put(56, R.string.NM_BatchFwdTotal);
        put(57, R.string.NM_BatchRevTotal);
        put(58, R.string.NM_BatchNetTotal);
        put(59, R.string.NM_BatchTotalTime);
        put(66, R.string.NM_DeltaT);
        put(75, R.string.NM_GainUp);
        put(76, R.string.NM_GainDn);
        put(55, R.string.NM_MassFlow);
        put(81, R.string.NM_MultiKKfactor);
        put(77, R.string.NM_PcrUp);
        put(78, R.string.NM_PcrDn);
        put(82, R.string.NM_PeakUp);
        put(83, R.string.NM_PeakDn);
        put(84, R.string.NM_PeakPctUp);
        put(85, R.string.NM_PeakPctDn);
        put(80, R.string.NM_ReynoldsKfactor);
        put(71, R.string.NM_SNRUp);
        put(72, R.string.NM_SNRDn);
        put(79, R.string.NM_SoundSpeed);
        put(67, R.string.NM_SignalQualityUp);
        put(68, R.string.NM_SignalQualityDn);
        put(54, R.string.NM_StandardVolumetric);
        put(64, R.string.NM_TransitTimeUp);
        put(65, R.string.NM_TransitTimeDn);
        put(73, R.string.NM_At_TW_Up);
        put(74, R.string.NM_At_TW_Dn);
        put(52, R.string.NM_Velocity);
        put(53, R.string.NM_Volumetric);
    }};

    /**
     * Eight combined-channel codes, 6 to 13. Codes 10 to 12 reappear in comBatchNames with the
     * same strings.
     */
    public static final SparseArray comMeasurementNames = new SparseArray<Integer>() {{
        put(10, R.string.NM_BatchFwdTotal);
        put(11, R.string.NM_BatchRevTotal);
        put(12, R.string.NM_BatchNetTotal);
        put(13, R.string.NM_BatchTotalTime);
        put(9, R.string.NM_MassFlow);
        put(8, R.string.NM_StandardVolumetric);
        put(6, R.string.NM_Velocity);
        put(7, R.string.NM_Volumetric);
    }};

    /**
     * Two code ranges: user functions 1 to 5 and energy and power 100 to 102. Sorted order puts
     * the user functions first, so keyAt(0) is 1 and keyAt(5) is 100.
     */
    public static final SparseArray generalMeasurementNames = new SparseArray<Integer>() {{
        put(100, R.string.NM_Forward_Energy);
        put(101, R.string.NM_Reverse_Energy);
        put(102, R.string.NM_Power);
        put(1, R.string.NM_User_function_1);
        put(2, R.string.NM_User_function_2);
        put(3, R.string.NM_User_function_3);
        put(4, R.string.NM_User_function_4);
        put(5, R.string.NM_User_function_5);
    }};

    /**
     * Keyed by channel string resource ID. append is only faster when each key exceeds the last
     * and otherwise acts like put, so this table ends with the same contents as
     * channelMeasurementMapsById whatever the numeric order of the R IDs. The four inner maps must
     * be declared above this field, because static fields initialize in textual order and a later
     * field would still be null here.
     */
    public static final SparseArray channelMeasurementMapsByName = new SparseArray<SparseArray>() {{
        append(R.string.CH_A, channelAMeasurementNames);
        append(R.string.CH_B, channelBMeasurementNames);
        append(R.string.CH_COM, comMeasurementNames);
        append(R.string.CH_GENERAL, generalMeasurementNames);
    }};

    /**
     * The same four pairs as channelMeasurementMapsByName, built with put. Both tables hold
     * references to the same inner maps, so a change to an inner map shows through all three
     * channel tables.
     */
    public static final SparseArray channelMeasurementMapsById = new SparseArray<SparseArray>() {{
        put(R.string.CH_A, channelAMeasurementNames);
        put(R.string.CH_B, channelBMeasurementNames);
        put(R.string.CH_COM, comMeasurementNames);
        put(R.string.CH_GENERAL, generalMeasurementNames);
    }};

    /**
     * A third table holding the same inner-map references. Its values are raw SparseArrays, so
     * callers cast the result of get(channelId) before reading codes and names from it.
     */
    public static final SparseArray alarmChannelMaps = new SparseArray<SparseArray>() {{
        put(R.string.CH_A, channelAMeasurementNames);
        put(R.string.CH_B, channelBMeasurementNames);
        put(R.string.CH_COM, comMeasurementNames);
        put(R.string.CH_GENERAL, generalMeasurementNames);
    }};

    /**
     * A subset of channel A codes 22 to 24 with the same strings. BatchTotalTime (code 25) is left
     * out.
     */
    public static final SparseArray channelABatchNames = new SparseArray<Integer>() {{
        put(22, R.string.NM_BatchFwdTotal);
        put(23, R.string.NM_BatchRevTotal);
        put(24, R.string.NM_BatchNetTotal);
    }};

    /**
     * Channel B batch codes, each being the channel A batch code plus 34: 22 becomes 56.
     */
    public static final SparseArray channelBBatchNames = new SparseArray<Integer>() {{
        put(56, R.string.NM_BatchFwdTotal);
        put(57, R.string.NM_BatchRevTotal);
        put(58, R.string.NM_BatchNetTotal);
    }};

    /**
     * Energy codes 100 and 101 from generalMeasurementNames. Power (102) is left out.
     */
    public static final SparseArray generalEnergyNames = new SparseArray<Integer>() {{
        put(100, R.string.NM_Forward_Energy);
        put(101, R.string.NM_Reverse_Energy);
    }};

    /**
     * Combined-channel batch codes 10 to 12, matching comMeasurementNames.
     */
    public static final SparseArray comBatchNames = new SparseArray<Integer>() {{
        put(10, R.string.NM_BatchFwdTotal);
        put(11, R.string.NM_BatchRevTotal);
        put(12, R.string.NM_BatchNetTotal);
    }};

    /**
     * The same four channel keys as the measurement maps, but the values are the batch or energy
     * subsets. A channel key outside these four, such as CH_USER, returns null.
     */
    public static final SparseArray channelBatchMaps = new SparseArray<SparseArray>() {{
        put(R.string.CH_A, channelABatchNames);
        put(R.string.CH_B, channelBBatchNames);
        put(R.string.CH_COM, comBatchNames);
        put(R.string.CH_GENERAL, generalEnergyNames);
    }};

    /**
     * The rows match channelIdNames keys 0 to 3 in content. Rows 0 and 1 hold the same thirty
     * names as the channel A and B maps, row 2 the eight COM names, and row 3 the eight general
     * names. Names run velocity first rather than in code order. The field is not final, so the
     * whole array can be replaced.
     */
    public static int[][] measurementNameGroups = new int[][] {
            new int[] {
                    R.string.NM_Velocity,
                    R.string.NM_Volumetric,
                    R.string.NM_StandardVolumetric,
                    R.string.NM_MassFlow,
                    R.string.NM_BatchFwdTotal,
                    R.string.NM_BatchRevTotal,
                    R.string.NM_BatchNetTotal,
                    R.string.NM_BatchTotalTime,
                    R.string.NM_SoundSpeed,
                    R.string.NM_ReynoldsKfactor,
                    R.string.NM_MultiKKfactor,
                    R.string.NM_DeltaT,
                    R.string.NM_At_TW_Up,
                    R.string.NM_At_TW_Dn,
                    R.string.NM_AmpDiscUp,
                    R.string.NM_AmpDiscDn,
                    R.string.NM_GainUp,
                    R.string.NM_GainDn,
                    R.string.NM_PcrUp,
                    R.string.NM_PcrDn,
                    R.string.NM_PeakUp,
                    R.string.NM_PeakDn,
                    R.string.NM_PeakPctUp,
                    R.string.NM_PeakPctDn,
                    R.string.NM_SNRUp,
                    R.string.NM_SNRDn,
                    R.string.NM_SignalQualityUp,
                    R.string.NM_SignalQualityDn,
                    R.string.NM_TransitTimeUp,
                    R.string.NM_TransitTimeDn
            },
            new int[] {
                    R.string.NM_Velocity,
                    R.string.NM_Volumetric,
                    R.string.NM_StandardVolumetric,
                    R.string.NM_MassFlow,
                    R.string.NM_BatchFwdTotal,
                    R.string.NM_BatchRevTotal,
                    R.string.NM_BatchNetTotal,
                    R.string.NM_BatchTotalTime,
                    R.string.NM_SoundSpeed,
                    R.string.NM_ReynoldsKfactor,
                    R.string.NM_MultiKKfactor,
                    R.string.NM_DeltaT,
                    R.string.NM_At_TW_Up,
                    R.string.NM_At_TW_Dn,
                    R.string.NM_AmpDiscUp,
                    R.string.NM_AmpDiscDn,
                    R.string.NM_GainUp,
                    R.string.NM_GainDn,
                    R.string.NM_PcrUp,
                    R.string.NM_PcrDn,
                    R.string.NM_PeakUp,
                    R.string.NM_PeakDn,
                    R.string.NM_PeakPctUp,
                    R.string.NM_PeakPctDn,
                    R.string.NM_SNRUp,
                    R.string.NM_SNRDn,
                    R.string.NM_SignalQualityUp,
                    R.string.NM_SignalQualityDn,
                    R.string.NM_TransitTimeUp,
                    R.string.NM_TransitTimeDn
            },
            new int[] {
                    R.string.NM_Velocity,
                    R.string.NM_Volumetric,
                    R.string.NM_StandardVolumetric,
                    R.string.NM_MassFlow,
                    R.string.NM_BatchFwdTotal,
                    R.string.NM_BatchRevTotal,
                    R.string.NM_BatchNetTotal,
                    R.string.NM_BatchTotalTime,
            },
            new int[] {
                    R.string.NM_Forward_Energy,
                    R.string.NM_Reverse_Energy,
                    R.string.NM_Power,
                    R.string.NM_User_function_1,
                    R.string.NM_User_function_2,
                    R.string.NM_User_function_3,
                    R.string.NM_User_function_4,
                    R.string.NM_User_function_5
            }
    };

    /**
     * The rows mirror the channelBatchMaps values in A, B, COM, GENERAL order. The first three
     * rows hold the three batch totals and the last holds forward and reverse energy. Rows have
     * length 3 or 2, so loops must use each row's own length.
     */
    public static int[][] batchNameGroups = new int[][] {
            new int[] {
                    R.string.NM_BatchFwdTotal,
                    R.string.NM_BatchRevTotal,
                    R.string.NM_BatchNetTotal
            },
            new int[] {
                    R.string.NM_BatchFwdTotal,
                    R.string.NM_BatchRevTotal,
                    R.string.NM_BatchNetTotal
            },
            new int[] {
                    R.string.NM_BatchFwdTotal,
                    R.string.NM_BatchRevTotal,
                    R.string.NM_BatchNetTotal
            },
            new int[] {
                    R.string.NM_Forward_Energy,
                    R.string.NM_Reverse_Energy
            }
    };

    /**
     * Thirty-two names: the thirty channel measurements plus NM_ANGLE_FLUID and NM_SIGNAL_DYNAMIC.
     * Those two have no code in channelAMeasurementNames or channelBMeasurementNames, so a reverse
     * lookup from name to code finds nothing for them.
     */
    public static final int[] allMeasurementNames = new int[] {
            R.string.NM_Velocity,
            R.string.NM_Volumetric,
            R.string.NM_StandardVolumetric,
            R.string.NM_MassFlow,
            R.string.NM_BatchFwdTotal,
            R.string.NM_BatchRevTotal,
            R.string.NM_BatchNetTotal,
            R.string.NM_BatchTotalTime,
            R.string.NM_SoundSpeed,
            R.string.NM_ReynoldsKfactor,
            R.string.NM_MultiKKfactor,
            R.string.NM_DeltaT,
            R.string.NM_At_TW_Up,
            R.string.NM_At_TW_Dn,
            R.string.NM_AmpDiscUp,
            R.string.NM_AmpDiscDn,
            R.string.NM_ANGLE_FLUID,
            R.string.NM_GainUp,
            R.string.NM_GainDn,
            R.string.NM_PcrUp,
            R.string.NM_PcrDn,
            R.string.NM_PeakUp,
            R.string.NM_PeakDn,
            R.string.NM_PeakPctUp,
            R.string.NM_PeakPctDn,
            R.string.NM_SIGNAL_DYNAMIC,
            R.string.NM_SNRUp,
            R.string.NM_SNRDn,
            R.string.NM_SignalQualityUp,
            R.string.NM_SignalQualityDn,
            R.string.NM_TransitTimeUp,
            R.string.NM_TransitTimeDn
    };

    /**
     * The same eight names in the same order as measurementNameGroups row 2.
     */
    public static final int[] comMeasurementNameList = new int[] {
            R.string.NM_Velocity,
            R.string.NM_Volumetric,
            R.string.NM_StandardVolumetric,
            R.string.NM_MassFlow,
            R.string.NM_BatchFwdTotal,
            R.string.NM_BatchRevTotal,
            R.string.NM_BatchNetTotal,
            R.string.NM_BatchTotalTime
    };

    /**
     * Thirteen names. The alarm entries, their values and NM_Energy_Time are not in
     * generalMeasurementNames, so they have no code there.
     */
    public static final int[] generalMeasurementNameList = new int[] {
            R.string.NM_Al_1,
            R.string.NM_Al_2,
            R.string.NM_Al_1_value,
            R.string.NM_Al_2_value,
            R.string.NM_Forward_Energy,
            R.string.NM_Reverse_Energy,
            R.string.NM_Energy_Time,
            R.string.NM_Power,
            R.string.NM_User_function_1,
            R.string.NM_User_function_2,
            R.string.NM_User_function_3,
            R.string.NM_User_function_4,
            R.string.NM_User_function_5
    };

    /**
     * Keyed by channel string ID like the other channel tables, but the values are int arrays. A
     * and B share one array instance, so writing into it changes the list for both channels.
     */
    public static final SparseArray channelNameArrays = new SparseArray<int[]>() {{
        put(R.string.CH_A, allMeasurementNames);
        put(R.string.CH_B, allMeasurementNames);
        put(R.string.CH_COM, comMeasurementNameList);
        put(R.string.CH_GENERAL, generalMeasurementNameList);
    }};

    /**
     * Maps transducer type codes to label strings. The codes are sparse (0, 10 to 17, 23, 24, 123,
     * 124, then 401 upward), and each one also has an entry in transducerIcons and in
     * transducerParameters.
     */
    public static final SparseArray transducerTypeLabels = new SparseArray<Integer>() {{
        put(0, R.string.T_OTHER);
        put(10, R.string.T_CPT_05_notrans);
        put(11, R.string.T_CPT_20_notrans);
        put(12, R.string.T_CPT_05_MT_notrans);
        put(13, R.string.T_CPT_10_MT_notrans);
        put(14, R.string.T_CPT_20_MT_notrans);
        put(15, R.string.T_CPT_05_HT_notrans);
        put(16, R.string.T_CPT_10_HT_notrans);
        put(17, R.string.T_CPT_20_HT_notrans);
        put(23, R.string.T_CLP_40_HM_notrans);
        put(24, R.string.T_CLP_40_NM_notrans);
        put(123, R.string.T_123_CLP_40_HM_notrans);
        put(124, R.string.T_124_CLP_40_NM_notrans);
        put(401, R.string.T_401_CRS_notrans);
        put(402, R.string.T_402_CRS_notrans);
        put(403, R.string.T_403_CRS_notrans);
        put(407, R.string.T_407_UTXDR_notrans);
        put(408, R.string.T_408_UTXDR_notrans);
        put(420, R.string.T_420_CFJR_notrans);
        put(505, R.string.T_505_CRR05M_notrans);
        put(510, R.string.T_510_CRR1M_notrans);
        put(520, R.string.T_520_CRR2M_notrans);
        put(591, R.string.T_591_CRR05M_notrans);
        put(592, R.string.T_592_CRR1M_notrans);
        put(595, R.string.T_595_CRRHT05M_notrans);
        put(596, R.string.T_596_CRRHT1M_notrans);
        put(597, R.string.T_597_CRRHT2M_notrans);
        put(601, R.string.T_601_CAT05M_notrans);
        put(602, R.string.T_602_CAT1M_notrans);
        put(603, R.string.T_603_CAT2M_notrans);
    }};

    /**
     * The same code set as transducerTypeLabels, with several codes sharing one icon; for example,
     * 505 through 597 all use ic_transducer_510. Code 0 is put last but sorts first.
     */
    public static final SparseArray transducerIcons = new SparseArray<Integer>() {{
        put(10, R.mipmap.ic_transducer_15);
        put(11, R.mipmap.ic_transducer_15);
        put(12, R.mipmap.ic_transducer_15);
        put(13, R.mipmap.ic_transducer_15);
        put(14, R.mipmap.ic_transducer_15);
        put(15, R.mipmap.ic_transducer_15);
        put(16, R.mipmap.ic_transducer_16);
        put(17, R.mipmap.ic_transducer_15);
        put(23, R.mipmap.ic_transducer_2x);
        put(24, R.mipmap.ic_transducer_2x);
        put(123, R.mipmap.ic_transducer_2x);
        put(124, R.mipmap.ic_transducer_2x);
        put(401, R.mipmap.ic_transducer_401);
        put(402, R.mipmap.ic_transducer_402);
        put(403, R.mipmap.ic_transducer_403);
        put(407, R.mipmap.ic_transducer_402);
        put(408, R.mipmap.ic_transducer_402);
        put(420, R.mipmap.ic_transducer_2x);
        put(505, R.mipmap.ic_transducer_510);
        put(510, R.mipmap.ic_transducer_510);
        put(520, R.mipmap.ic_transducer_510);
        put(591, R.mipmap.ic_transducer_510);
        put(592, R.mipmap.ic_transducer_510);
        put(595, R.mipmap.ic_transducer_510);
        put(596, R.mipmap.ic_transducer_510);
        put(597, R.mipmap.ic_transducer_510);
        put(601, R.mipmap.ic_transducer_602);
        put(602, R.mipmap.ic_transducer_602);
        put(603, R.mipmap.ic_transducer_602);
        put(0, R.mipmap.ic_transducer_other);
    }};

    // Comma-separated transducer parameters, keyed by transducer type code.
    public static final SparseArray transducerParameters = new SparseArray<String>() {{
        // Each value is four numbers separated by commas. Some fields have no decimal point ("42",
        // "2516"), so fields are parsed as floating point rather than by a fixed format. Codes 18
        // to 22, 25 to 39 and 301 to 314 appear only here and have no label in
        // transducerTypeLabels.
        put(0, "42.0,0.0,0.0,2");
        put(10, "59.5,27.00,3236.975,0.5");
        put(11, "59.5,22.00,3236.975,2");
        put(12, "37.5,33.00,2451.6192,0.5");
        put(13, "37.5,30.00,2451.6192,1");
        put(14, "37.5,27.00,2451.6192,2");
        put(15, "35.0,27.50,2711.3521,0.5");
        put(16, "35.0,27.50,2711.3521,1");
        put(17, "35.0,24.00,2711.3521,2");
        put(18, "59.5,27.00,3236.975,0.5");
        put(19, "59.5,24.00,3236.975,2");
        put(20, "60.0,17.00,3119.932,1");
        put(21, "60.0,17.00,3119.932,1");
        put(22, "60.0,17.00,3119.932,2");
        put(23, "59.5,5.85,3328.6,4");
        put(24, "60.0,4.20,3236.976,4");
        put(123, "59.5,5.40,3328.6,4");
        put(124, "49.0,5.40,2920.0,4");
        put(25, "35.0,36.00,2711.3521,0.5");
        put(26, "37.5,35.00,2451.6192,2");
        put(27, "37.5,38.00,2451.6192,0.5");
        put(28, "59.5,32.00,3236.975,2");
        put(29, "59.5,35.00,3236.975,0.5");
        put(30, "59.5,24.00,3236.975,1");
        put(31, "42,8.70,2500.0,2");
        put(32, "60.5,24.00,3236.975,1");
        put(33, "37.5,40.00,2451.6192,1");
        put(34, "59.5,42.00,3236.976,0.5");
        put(35, "59.5,39.00,3236.975,1");
        put(36, "35.0,33.00,2711.3521,1");
        put(37, "35.0,32.00,2711.3521,2");
        put(38, "59.5,32.00,3236.975,1");
        put(39, "37.5,35.00,2451.6192,1");
        put(301, "45.0,34.00,2530.0,0.5");
        put(302, "45.0,32.50,2530.0,1");
        put(304, "45.0,29.00,2516,0.5");
        put(305, "45.0,22.50,2516.0,1");
        put(307, "45.0,35.00,2343.0,0.5");
        put(308, "45.0,34.50,2343.0,1");
        put(310, "50.0,34.00,2516.0,0.5");
        put(311, "50.0,26.50,2516.0,1");
        put(313, "45.0,29.00,2516.0,0.5");
        put(314, "45.0,32.50,2516.0,1");
        put(401, "42.0,20.30,2516.0,0.5");
        put(402, "42.0,17.30,2516.0,1");
        put(403, "42.0,15.80,2516.0,2");
        put(407, "42.0,8.80,2484.2,2");
        put(408, "42.0,8.00,2484.2,4");
        put(420, "42.3,5.488,2516.0,4");
        put(505, "42.0,20.30,2516.0,0.5");
        put(510, "42.0,17.30,2516.0,1");
        put(520, "42.0,15.80,2516.0,2");
        put(591, "42.0,20.30,2516.0,0.5");
        put(592, "42.0,17.30,2516.0,1");
        put(595, "41.0,22.206,2711.3520,0.5");
        put(596, "41.0,20.03,2711.3520,1");
        put(597, "41.0,22.259,2711.3520,2");
        put(601, "42.0,9.70,2516.0,0.5");
        put(602, "42.0,9.20,2516.0,1");
        put(603, "42.0,8.30,2516.0,2");
    }};

    /**
     * Three choices: fixed, or active taken from channel A or from channel B.
     */
    public static final SparseArray spChoiceNames = new SparseArray<Integer>() {{
        put(0, R.string.sp_choice_fixed);
        put(1, R.string.sp_choice_active_A);
        put(2, R.string.sp_choice_active_B);
    }};

    /**
     * A two-choice form in which key 1 means active with no channel, whereas in spChoiceNames key
     * 1 means active A. A stored 1 must be read with the table that produced it.
     */
    public static final SparseArray spChoiceSimpleNames = new SparseArray<Integer>() {{
        put(0, R.string.sp_choice_fixed);
        put(1, R.string.sp_choice_active);
    }};

    /**
     * Four directions at keys 0 to 3, with channel A on 0 and 1 and channel B on 2 and 3. Key / 2
     * gives the channel position and key % 2 the upstream or downstream side: key 3 gives 1 and 1,
     * which is channel B downstream.
     */
    public static final SparseArray flowDirectionNames = new SparseArray<Integer>() {{
        put(0, R.string.Direction_ChA_Up_stream);
        put(1, R.string.Direction_ChA_Down_stream);
        put(2, R.string.Direction_ChB_Up_stream);
        put(3, R.string.Direction_ChB_Down_stream);
    }};

    /**
     * Ten response times at consecutive keys 0 to 9. The key is a position, not seconds: key 3
     * shows Response_10s.
     */
    public static final SparseArray RESPONSE_TIME_VALUES = new SparseArray<Integer>() {{
        put(0, R.string.Response_1s);
        put(1, R.string.Response_2s);
        put(2, R.string.Response_5s);
        put(3, R.string.Response_10s);
        put(4, R.string.Response_30s);
        put(5, R.string.Response_60s);
        put(6, R.string.Response_100s);
        put(7, R.string.Response_200s);
        put(8, R.string.Response_300s);
        put(9, R.string.Response_500s);
    }};

    /**
     * Channel numbering 0 A, 1 B, 2 COM, 3 GENERAL, the same order as the rows of
     * measurementNameGroups and batchNameGroups.
     */
    public static final SparseArray channelIdNames = new SparseArray<Integer>() {
        {
            put(0, R.string.CH_A);
            put(1, R.string.CH_B);
            put(2, R.string.CH_COM);
            put(3, R.string.CH_GENERAL);
        }
    };

    /**
     * Floats keyed by integer. Keys run from 0 to 100 in steps of one, then from 104 to 260 in
     * uneven steps of 5 or 6, so get(105) returns null and only stored keys have values. The
     * values rise to 1555 at keys 72 to 76 and then fall to 1110 at 260, so one value can belong
     * to two keys.
     */
    public static final SparseArray soundSpeedByIndex = new SparseArray<Float>() {{
        put(0, 1402f);
        put(1, 1407f);
        put(2, 1412f);
        put(3, 1417f);
        put(4, 1421f);
        put(5, 1426f);
        put(6, 1430f);
        put(7, 1434f);
        put(8, 1439f);
        put(9, 1443f);
        put(10, 1447f);
        put(11, 1451f);
        put(12, 1455f);
        put(13, 1458f);
        put(14, 1462f);
        put(15, 1465f);
        put(16, 1469f);
        put(17, 1472f);
        put(18, 1476f);
        put(19, 1479f);
        put(20, 1482f);
        put(21, 1485f);
        put(22, 1488f);
        put(23, 1491f);
        put(24, 1493f);
        put(25, 1496f);
        put(26, 1499f);
        put(27, 1501f);
        put(28, 1504f);
        put(29, 1506f);
        put(30, 1509f);
        put(31, 1511f);
        put(32, 1513f);
        put(33, 1515f);
        put(34, 1517f);
        put(35, 1519f);
        put(36, 1521f);
        put(37, 1523f);
        put(38, 1525f);
        put(39, 1527f);
        put(40, 1528f);
        put(41, 1530f);
        put(42, 1532f);
        put(43, 1534f);
        put(44, 1535f);
        put(45, 1536f);
        put(46, 1538f);
        put(47, 1539f);
        put(48, 1540f);
        put(49, 1541f);
        put(50, 1543f);
        put(51, 1543f);
        put(52, 1544f);
        put(53, 1545f);
        put(54, 1546f);
        put(55, 1547f);
        put(56, 1548f);
        put(57, 1548f);
        put(58, 1549f);
        put(59, 1550f);
        put(60, 1550f);
        put(61, 1551f);
        put(62, 1552f);
        put(63, 1552f);
        put(64, 1553f);
        put(65, 1553f);
        put(66, 1553f);
        put(67, 1554f);
        put(68, 1554f);
        put(69, 1554f);
        put(70, 1554f);
        put(71, 1554f);
        put(72, 1555f);
        put(73, 1555f);
        put(74, 1555f);
        put(75, 1555f);
        put(76, 1555f);
        put(77, 1554f);
        put(78, 1554f);
        put(79, 1554f);
        put(80, 1554f);
        put(81, 1554f);
        put(82, 1553f);
        put(83, 1553f);
        put(84, 1553f);
        put(85, 1552f);
        put(86, 1552f);
        put(87, 1552f);
        put(88, 1551f);
        put(89, 1551f);
        put(90, 1550f);
        put(91, 1549f);
        put(92, 1549f);
        put(93, 1548f);
        put(94, 1547f);
        put(95, 1547f);
        put(96, 1546f);
        put(97, 1545f);
        put(98, 1544f);
        put(99, 1543f);
        put(100, 1543f);
        put(104, 1538f);
        put(110, 1532f);
        put(116, 1524f);
        put(121, 1516f);
        put(127, 1507f);
        put(132, 1497f);
        put(138, 1487f);
        put(143, 1476f);
        put(149, 1465f);
        put(154, 1453f);
        put(160, 1440f);
        put(166, 1426f);
        put(171, 1412f);
        put(177, 1398f);
        put(182, 1383f);
        put(188, 1368f);
        put(193, 1353f);
        put(199, 1337f);
        put(204, 1320f);
        put(210, 1302f);
        put(216, 1283f);
        put(221, 1264f);
        put(227, 1244f);
        put(232, 1220f);
        put(238, 1200f);
        put(243, 1180f);
        put(249, 1160f);
        put(254, 1140f);
        put(260, 1110f);
    }};

    /**
     * Two comma-separated numbers for each key from 2 to 11. The second number may be zero,
     * negative ("-2.4") or fractional, so the parser has to accept a sign and a decimal point.
     * Keys 0 and 1 have no entry and return null.
     */
    public static final SparseArray pipeSoundSpeedStrings = new SparseArray<String>() {{
        put(2, "1496,0");
        put(3, "1531,-2.4");
        put(4, "1300,0");
        put(5, "1280,0");
        put(6, "1530,0");
        put(7, "1204,0");
        put(8, "1076,2.92");
        put(9, "1207,4");
        put(10, "962,0");
        put(11, "774.2,0");
    }};

    /**
     * The key is an integer and the label is that value divided by one million: 250000 gives
     * "0.25". Only these five keys exist, and any other value returns null.
     */
    public static final SparseArray frequencyLabelStrings = new SparseArray<String>() {{
        put(250000, "0.25");
        put(500000, "0.5");
        put(1000000, "1");
        put(2000000, "2");
        put(4000000, "4");
    }};

    /**
     * Two rows, each pairing one standard with PS_OTHER in position 1.
     */
    public static final int[][] pipeStandardNameGroups = new int[][] {
        new int[] { R.string.PS_ANSI, R.string.PS_OTHER },
        new int[] { R.string.PS_DIN, R.string.PS_OTHER }
    };

    /**
     * A raw HashMap keyed by string resource ID, with values 0 to 2. PS_OTHER maps to 0 even
     * though it sits at position 1 in both rows of pipeStandardNameGroups, so the map value is not
     * a row position. get returns Object, or null for an unknown ID.
     */
    public static final HashMap pipeStandardIndexMap = new HashMap<Integer, Integer>() {
        {
            put(R.string.PS_OTHER, 0);
            put(R.string.PS_ANSI, 1);
            put(R.string.PS_DIN, 2);
        }
    };

    /**
     * Keys 1 to 11, each holding two comma-separated numbers with two decimals. In every entry the
     * first number is smaller than the second, for example 1040.00 and 1560.00 under key 4.
     */
    public static final SparseArray pipeDimensionStrings = new SparseArray<String>() {{
        put(1, "1110.00,1560.00");
        put(2, "1198.40,1797.60");
        put(3, "1224.80,1837.20");
        put(4, "1040.00,1560.00");
        put(5, "1024.00,1536.00");
        put(6, "1224.00,1836.00");
        put(7, "914.00,1493.50");
        put(8, "860.80,1291.20");
        put(9, "965.60,1448.40");
        put(10, "769.60,1154.40");
        put(11, "619.36,929.04");
    }};

    /**
     * These are strings, not numbers, so callers parse them before doing arithmetic. The values
     * ascend from 5 to 60.
     */
    public static final String[] MEASUREMENT_TIMES = new String[]{"5", "10", "20", "30", "60"};
    /**
     * Eight string values from 30 to 240 in steps of 30.
     */
    public static final String[] SLEEP_TIMES = new String[]{"30", "60", "90", "120", "150", "180", "210", "240"};

    /**
     * Short display strings per channel string ID. The table includes CH_USER, which none of the
     * measurement or batch channel maps hold, so a lookup there with that key returns null.
     */
    public static final SparseArray channelDisplayNames = new SparseArray<String>() {{
        put(R.string.CH_A, "CH1");
        put(R.string.CH_B, "CH2");
        put(R.string.CH_COM, "AVE");
        put(R.string.CH_USER, "User");
        put(R.string.CH_GENERAL, "GEN");
    }};

    /**
     * Nine numeric strings in ascending order. As an ArrayList it can be changed at runtime by any
     * holder of the reference, and every reader sees the change.
     */
    public static final ArrayList timeOptionsList = new ArrayList<String>() {{
        add("1");
        add("2");
        add("3");
        add("5");
        add("10");
        add("15");
        add("20");
        add("30");
        add("60");
    }};

    /**
     * Keys are seconds, and each label is the key followed by "s": 300 gives "300s". Any other
     * value returns null.
     */
    public static final SparseArray timeoutLabels = new SparseArray<String>() {{
        put(30, "30s");
        put(60, "60s");
        put(300, "300s");
        put(600, "600s");
    }};

    /**
     * Sixteen measurement names, all mapped to false. A name that is not listed returns null from
     * get, so callers have to tell absent apart from false; unboxing that null to boolean throws
     * NullPointerException.
     */
    public static final HashMap hiddenMeasurementFlags = new HashMap<Integer, Boolean>() {{
        put(R.string.NM_TransitTimeUp, false);
        put(R.string.NM_TransitTimeDn, false);
        put(R.string.NM_DeltaT, false);
        put(R.string.NM_At_TW_Up, false);
        put(R.string.NM_At_TW_Dn, false);
        put(R.string.NM_ANGLE_FLUID, false);
        put(R.string.NM_ReynoldsKfactor, false);
        put(R.string.NM_MultiKKfactor, false);
        put(R.string.NM_PcrUp, false);
        put(R.string.NM_PcrDn, false);
        put(R.string.NM_PeakUp, false);
        put(R.string.NM_PeakDn, false);
        put(R.string.NM_PeakPctUp, false);
        put(R.string.NM_PeakPctDn, false);
        put(R.string.NM_SignalQualityUp, false);
        put(R.string.NM_SignalQualityDn, false);
    }};
}
