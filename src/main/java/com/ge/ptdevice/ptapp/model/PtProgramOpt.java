/*
 * Holds one full set of program options in four sections (energy, inputs, outputs, user functions)
 * and moves it between three forms. setProgramOption decodes a map of raw byte arrays keyed by
 * short address into the sections, storing each table entry's key next to its value.
 * getProgramOtpFileData goes the other way: it clones the object, converts unit-bearing values to
 * °C, kg/m³ and kJ/(kg*K), divides the analog error value by 1000, and emits a map of key to
 * comma-separated text. Between the two, the static transfer methods rewrite unit-bearing values
 * in place, either between two named units or by the unit names PtApplication keeps per resource
 * id plus an online flag. Two static SparseArrays map small integer codes to baud-rate and
 * stop-bit labels.
 */
package com.ge.ptdevice.ptapp.model;

import android.util.SparseArray;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.bluetooth.model.ProtocolTool;
import com.ge.ptdevice.ptapp.model.program_option.Energy;
import com.ge.ptdevice.ptapp.model.program_option.Inputs;
import com.ge.ptdevice.ptapp.model.program_option.Outputs;
import com.ge.ptdevice.ptapp.model.program_option.UserFunction;
import com.ge.ptdevice.ptapp.model.program_option.energy.CustomCp;
import com.ge.ptdevice.ptapp.model.program_option.energy.DensityActive;
import com.ge.ptdevice.ptapp.model.program_option.energy.Temperature;
import com.ge.ptdevice.ptapp.model.program_option.userfunction.Table;
import com.ge.ptdevice.ptapp.model.program_option.userfunction.User;
import com.ge.ptdevice.ptapp.utils.FormulaUtils;
import com.ge.ptdevice.ptapp.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Log tag passed to LogUtils in setUserFunctionUser and transferDensityValue; being static, it is
 * not part of the object's serialized state.
 */
public class PtProgramOpt implements Serializable, Cloneable {
    static final String TAG = "PtProgramOpt";

    /**
     * Starts as a fresh Energy so a newly built option already has all four sections in place.
     * setProgramOption writes into whichever Energy this field holds rather than creating a new
     * one.
     */
    private Energy energy = new Energy();

    /**
     * Filled from the analog input keys in setProgramOption and written back under the same keys,
     * with the same tags, in getProgramOtpFileData.
     */
    private Inputs inputs = new Inputs();

    /**
     * Beyond the decode and save paths, transferTotalizerValue and the analog error conversions
     * rewrite several of its float fields in place, so its contents depend on which conversions
     * have already run.
     */
    private Outputs outputs = new Outputs();

    /**
     * After setProgramOption this holds five User entries and four Table entries, each entry
     * carrying the keys its values were read from.
     */
    private UserFunction userFunction = new UserFunction();

    /**
     * Ten matches the entries each table helper builds: ten temperature/Cp pairs, ten
     * temperature/density pairs per channel, and ten name/Y pairs per user-function table.
     */
    public final static byte MAX_EDIT_ENTHPY_TABLE_COUNT = 10;
    public final static byte MAX_EDIT_DENSITY_TABLE_COUNT = 10;
    public final static byte MAX_EDIT_USER_FUNCTION_TABLE_COUNT = 10;

    /**
     * Channel indices 0 and 1. The decode and save code here does not consult them; channel B data
     * lives in separate ChB fields of Energy instead.
     */
    public final static byte ENERGY_CHA = 0;
    public final static byte ENERGY_CHB = 1;

    /**
     * Returns the live section, so edits made through the result change this option directly.
     */
    public Outputs getOutputs() {
        return outputs;
    }

    /**
     * Replaces the section reference. Later setProgramOption calls then decode into the new
     * object, and any Outputs obtained earlier from getOutputs is no longer part of this option.
     */
    public void setOutputs(Outputs outputs) {
        this.outputs = outputs;
    }

    /**
     * Returns the live section; the User and Table arrays set by setProgramOption are reached
     * through it.
     */
    public UserFunction getUserFunction() {
        return userFunction;
    }

    /**
     * Replaces the section reference; setProgramOption later installs its freshly built User and
     * Table arrays into whatever object this field holds.
     */
    public void setUserFunction(UserFunction userFunction) {
        this.userFunction = userFunction;
    }

    /**
     * Decodes one complete parameter map into the four sections, in order: energy scalars, the
     * three energy tables, inputs, outputs, then user functions. The scalar setters write into the
     * existing section objects. Each table helper builds new entry objects and hands them to an
     * array setter, so entries from an earlier decode are not reused. The steps write disjoint
     * fields, so their order does not change the result.
     */
    public void setProgramOption(HashMap<Short, byte[]> map) {
        // Each lookup casts its hex literal to short because the map's keys are Short. An int
        // literal would autobox to Integer, which never equals a Short key, so get would return
        // null. Fields holding codes or counts go through byteArray2int, and real-valued fields go
        // through getFloat.
        energy.setEnergyChannel(ProtocolTool.byteArray2int(map.get((short) 0x3114)));// 3114
        energy.setProgramOptEnergyStatus(ProtocolTool.byteArray2int(map.get((short) 0x3100)));// 3100
        energy.setEnergySystemStatus(ProtocolTool.byteArray2int(map.get((short) 0x3102)));// 3102
        energy.setFlowMeasurementStatus(ProtocolTool.byteArray2int(map.get((short) 0x3104)));// 3104
        energy.setEnthalpyCalculationStatus(ProtocolTool.byteArray2int(map.get((short) 0x3106)));// 3106
        // The density mode is decoded as an integer, while the fixed density on the next line is a
        // float. Only the fixed density is later converted by the three-argument
        // transferDensityValue.
        energy.setDensity(ProtocolTool.byteArray2int(map.get((short) 0x2548)));// 2548
        energy.setFixDensity(ProtocolTool.getFloat(map.get((short) 0x2418)));// 2418
        energy.setDensityPoints(ProtocolTool.byteArray2int(map.get((short) 0x254A)));// 254A
        energy.setSupplyTemperature(ProtocolTool.byteArray2int(map.get((short) 0x3108)));// 3108
        // The supply and return low values are the only scalar energy floats that
        // transferTempValue converts; the integer supply/return settings beside them are left as
        // decoded.
        energy.setSupplyTemperatureLow(ProtocolTool.getFloat(map.get((short) 0x3000)));// 3000
        energy.setReturnTemperature(ProtocolTool.byteArray2int(map.get((short) 0x310A)));// 310A
        energy.setReturnTemperatureLow(ProtocolTool.getFloat(map.get((short) 0x3004)));// 3004
        // This point count is stored as decoded and does not limit the table helpers below, which
        // always build all ten entries.
        energy.setEnthalpyPoints(ProtocolTool.byteArray2int(map.get((short) 0x3116)));// 3116

        // Channel B's density mode, fixed density and point count sit 0x0400 above channel A's
        // keys (0x2548 to 0x2948, 0x2418 to 0x2818, 0x254A to 0x294A). The reference pair below
        // follows the same offset, 0x241A to 0x281A.
        energy.setDensityChB(ProtocolTool.byteArray2int(map.get((short) 0x2948)));// 2948
        energy.setFixDensityChB(ProtocolTool.getFloat(map.get((short) 0x2818)));// 2818
        energy.setDensityPointsChB(ProtocolTool.byteArray2int(map.get((short) 0x294A)));// 294A

        // The channel 1 reference density is read here and logged by the online branch of
        // transferDensityValue. No conversion method in this class rewrites it.
        energy.setDensity_ref_ch1(ProtocolTool.getFloat(map.get((short) 0x241A)));
        energy.setDensity_ref_ch2(ProtocolTool.getFloat(map.get((short) 0x281A)));

        // The fixed specific heat is saved back under 0x3002 with tag 1. The unit conversions in
        // this class leave it as decoded.
        energy.setFixedSpecificHeat(ProtocolTool.getFloat(map.get((short) 0x3002)));

        // The table helpers run after the scalars. Each reads a fixed block of ten keys regardless
        // of the point counts just decoded, so every table always has ten entries.
        setEnergyAEnthalpyTable(map);

        setEnergyADensityActiveTable(map);

        setEnergyBDensityActiveTable(map);

        // Inputs A and B use parallel key sets: A's selector is 0x310E with span/zero at
        // 0x300A/0x3008, and B's selector is 0x3112 with span/zero at 0x300E/0x300C.
        inputs.setAnalogInputA(ProtocolTool.byteArray2int(map.get((short) 0x310E)));
        inputs.setAnalogInputSpanA(ProtocolTool.getFloat(map.get((short) 0x300A)));
        inputs.setAnalogInputZeroA(ProtocolTool.getFloat(map.get((short) 0x3008)));
        inputs.setAnalogInputB(ProtocolTool.byteArray2int(map.get((short) 0x3112)));
        inputs.setAnalogInputSpanB(ProtocolTool.getFloat(map.get((short) 0x300E)));
        inputs.setAnalogInputZeroB(ProtocolTool.getFloat(map.get((short) 0x300C)));
        // Labels are decoded as text with byteToString. getProgramOtpFileData writes them back
        // with tag 2 and a trailing 16.
        inputs.setAnalogInputLabelA(ProtocolTool.byteToString(map.get((short) 0x0118)));
        inputs.setAnalogInputLabelB(ProtocolTool.byteToString(map.get((short) 0x0120)));

        // Output keys fall into two groups by decoder: the 0x0Cxx keys go through getFloat, while
        // the 0x0Dxx and 0x15xx keys go through byteArray2int. getProgramOtpFileData mirrors this
        // with tags 1 and 0.
        outputs.setMeasurements(ProtocolTool.byteArray2int(map.get((short) 0x0D20)));// MEASUREMENTS
        outputs.setZero(ProtocolTool.getFloat(map.get((short) 0x0C08)));// ZERO
        outputs.setSpan(ProtocolTool.getFloat(map.get((short) 0x0C0A)));// SPAN
        outputs.setError(ProtocolTool.byteArray2int(map.get((short) 0x0D22)));// ERROR
        // Stored exactly as decoded. In online mode transferAnalogOutputErrorHandling_To_mA later
        // multiplies it by 1000, and getProgramOtpFileData divides by 1000 before writing it back
        // under 0x0C00.
        outputs.setaOutputErrorHandling(ProtocolTool.getFloat(map.get((short) 0x0C00)));// ANALOG_ERROR
        outputs.setDigitalFunction(ProtocolTool.byteArray2int(map.get((short) 0x0D06)));// DIGITAL_FUNCTION
        outputs.setDataSource(ProtocolTool.byteArray2int(map.get((short) 0x0D40)));// DATA_SOURCE
        outputs.setPulseValue(ProtocolTool.getFloat(map.get((short) 0x0C80)));// PULSE_VALUE
        outputs.setPulseTime(ProtocolTool.byteArray2int(map.get((short) 0x0D46)));// PULSE_TIME
        outputs.setAlarmDataSource(ProtocolTool.byteArray2int(map.get((short) 0x0D80)));// ALARM_DATA_SOURCE
        outputs.setAlarmValue(ProtocolTool.getFloat(map.get((short) 0x0C86)));// ALARM_VALUE
        outputs.setAlarmState(ProtocolTool.byteArray2int(map.get((short) 0x0D84)));// ALARM_STATE
        outputs.setAlarmType(ProtocolTool.byteArray2int(map.get((short) 0x0D86)));// ALARM_TYPE
        outputs.setFrequencyDataSource(ProtocolTool.byteArray2int(map.get((short) 0x0D60)));// FREQUENCY_DATA_SOURCE
        outputs.setFrequencyBaseValue(ProtocolTool.getFloat(map.get((short) 0x0C82)));// FREQUENCY_Base_VALUE
        outputs.setFrequencyFullValue(ProtocolTool.getFloat(map.get((short) 0x0C84)));// FREQUENCY_Full_VALUE
        outputs.setFrequencyFull(ProtocolTool.byteArray2int(map.get((short) 0x0D68)));// Frequency_FULL
        outputs.setAddress(ProtocolTool.byteArray2int(map.get((short) 0x1506)));// ADDRESS
        outputs.setBaudRate(ProtocolTool.byteArray2int(map.get((short) 0x1500)));// BAUD_RATE
        outputs.setBitsParity(ProtocolTool.byteArray2int(map.get((short) 0x1502)));// BITS/PARSITY
        outputs.setStopBits(ProtocolTool.byteArray2int(map.get((short) 0x1504)));// STOP_BITS
        outputs.setPulseOnError(ProtocolTool.byteArray2int(map.get((short) 0x0D44)));// PULSE_ON_ERROR
        outputs.setFrequencyOnError(ProtocolTool.byteArray2int(map.get((short) 0x0D64)));// FREQUENCY_ON_ERROR
        outputs.setFrequencyErrorHandling(ProtocolTool.byteArray2int(map.get((short) 0x0D66)));// FREQUENCY_ERROR_HANDLING

        // The user-function helpers come last and, like the energy helpers, install whole new
        // arrays through UserFunction's setters.
        setUserFunctionUser(map);

        setUserFunctionTable(map);
    }


    /**
     * Builds channel A's two ten-entry tables. Temperatures come from 0x24C0 and densities from
     * 0x24E0, each stepping by 2, so entry n sits at base + 2*(n-1); the tenth temperature, for
     * example, is 0x24C0 + 18 = 0x24D2. Entry n of each array comes from the nth key of its block,
     * which keeps the two arrays aligned by position.
     */
    private void setEnergyADensityActiveTable(HashMap<Short, byte[]> map) {
        { // Temperature
            // Ten separate objects are needed because each entry keeps its own value and key;
            // sharing one instance would leave every slot holding the last value.
            Temperature temperature1 = new Temperature();
            Temperature temperature2 = new Temperature();
            Temperature temperature3 = new Temperature();
            Temperature temperature4 = new Temperature();
            Temperature temperature5 = new Temperature();
            Temperature temperature6 = new Temperature();
            Temperature temperature7 = new Temperature();
            Temperature temperature8 = new Temperature();
            Temperature temperature9 = new Temperature();
            Temperature temperature10 = new Temperature();

            // The literal key here must match the address set for the same entry below. Decoding
            // uses this literal, while saving uses the stored address, so a mismatch would save
            // the value under a different key than it was read from.
            temperature1.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x24C0)));
            temperature2.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x24C2)));
            temperature3.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x24C4)));
            temperature4.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x24C6)));
            temperature5.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x24C8)));
            temperature6.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x24CA)));
            temperature7.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x24CC)));
            temperature8.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x24CE)));
            temperature9.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x24D0)));
            temperature10.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x24D2)));

            // These stored addresses are what getProgramOtpFileData uses as output keys when it
            // iterates the table.
            temperature1.setTemperature_address((short) 0x24C0);
            temperature2.setTemperature_address((short) 0x24C2);
            temperature3.setTemperature_address((short) 0x24C4);
            temperature4.setTemperature_address((short) 0x24C6);
            temperature5.setTemperature_address((short) 0x24C8);
            temperature6.setTemperature_address((short) 0x24CA);
            temperature7.setTemperature_address((short) 0x24CC);
            temperature8.setTemperature_address((short) 0x24CE);
            temperature9.setTemperature_address((short) 0x24D0);
            temperature10.setTemperature_address((short) 0x24D2);

            // Array order fixes entry order; the transfer and save loops walk the table in this
            // order.
            Temperature[] arrayTemperatures = {temperature1, temperature2, temperature3, temperature4, temperature5,
                    temperature6, temperature7, temperature8, temperature9, temperature10};

            // Installs channel A's density-table temperatures. They are converted as "table 2" in
            // both transferTempValue overloads.
            energy.setArrayTemperatureDensityActive(arrayTemperatures);
        }

        { // Density
            // Density values for channel A use a block 0x20 above the temperature block, 0x24E0 to
            // 0x24F2, with the same step of 2.
            DensityActive densityActive1 = new DensityActive();
            DensityActive densityActive2 = new DensityActive();
            DensityActive densityActive3 = new DensityActive();
            DensityActive densityActive4 = new DensityActive();
            DensityActive densityActive5 = new DensityActive();
            DensityActive densityActive6 = new DensityActive();
            DensityActive densityActive7 = new DensityActive();
            DensityActive densityActive8 = new DensityActive();
            DensityActive densityActive9 = new DensityActive();
            DensityActive densityActive10 = new DensityActive();

            // Raw density values as decoded. Unit conversion happens later, in
            // transferDensityValue, not here.
            densityActive1.setDensity_value(ProtocolTool.getFloat(map.get((short) 0x24E0)));
            densityActive2.setDensity_value(ProtocolTool.getFloat(map.get((short) 0x24E2)));
            densityActive3.setDensity_value(ProtocolTool.getFloat(map.get((short) 0x24E4)));
            densityActive4.setDensity_value(ProtocolTool.getFloat(map.get((short) 0x24E6)));
            densityActive5.setDensity_value(ProtocolTool.getFloat(map.get((short) 0x24E8)));
            densityActive6.setDensity_value(ProtocolTool.getFloat(map.get((short) 0x24EA)));
            densityActive7.setDensity_value(ProtocolTool.getFloat(map.get((short) 0x24EC)));
            densityActive8.setDensity_value(ProtocolTool.getFloat(map.get((short) 0x24EE)));
            densityActive9.setDensity_value(ProtocolTool.getFloat(map.get((short) 0x24F0)));
            densityActive10.setDensity_value(ProtocolTool.getFloat(map.get((short) 0x24F2)));

            // Stored keys for the density entries. They must stay in step with the literals used
            // for the values above, as with the temperatures.
            densityActive1.setDensity_address((short) 0x24E0);
            densityActive2.setDensity_address((short) 0x24E2);
            densityActive3.setDensity_address((short) 0x24E4);
            densityActive4.setDensity_address((short) 0x24E6);
            densityActive5.setDensity_address((short) 0x24E8);
            densityActive6.setDensity_address((short) 0x24EA);
            densityActive7.setDensity_address((short) 0x24EC);
            densityActive8.setDensity_address((short) 0x24EE);
            densityActive9.setDensity_address((short) 0x24F0);
            densityActive10.setDensity_address((short) 0x24F2);

            DensityActive[] arrayDensityActive = {densityActive1, densityActive2,
                    densityActive3, densityActive4, densityActive5, densityActive6,
                    densityActive7, densityActive8, densityActive9, densityActive10};

            // Installs channel A's density values. Both transferDensityValue overloads iterate
            // this table, reading it back through getArrayDensityActive.
            energy.setArrayDensityActive(arrayDensityActive);
        }
    }


    /**
     * Builds channel A's enthalpy tables: ten temperatures from 0x30C0 and ten custom Cp values
     * from 0x30E0, each stepping by 2. These keys lie outside the 0x3000 to 0x3116 scalar keys
     * decoded in setProgramOption, so saving them never overwrites a scalar entry.
     */
    private void setEnergyAEnthalpyTable(HashMap<Short, byte[]> map) {
        {  // Temperature
            Temperature temperature1 = new Temperature();
            Temperature temperature2 = new Temperature();
            Temperature temperature3 = new Temperature();
            Temperature temperature4 = new Temperature();
            Temperature temperature5 = new Temperature();
            Temperature temperature6 = new Temperature();
            Temperature temperature7 = new Temperature();
            Temperature temperature8 = new Temperature();
            Temperature temperature9 = new Temperature();
            Temperature temperature10 = new Temperature();

            // Enthalpy temperatures are decoded as floats. They are converted as "table 1" by both
            // transferTempValue overloads.
            temperature1.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x30C0)));
            temperature2.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x30C2)));
            temperature3.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x30C4)));
            temperature4.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x30C6)));
            temperature5.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x30C8)));
            temperature6.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x30CA)));
            temperature7.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x30CC)));
            temperature8.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x30CE)));
            temperature9.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x30D0)));
            temperature10.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x30D2)));

            // The stored keys become the output keys in getProgramOtpFileData's first table loop.
            // Each must equal the literal used two blocks above for the same entry.
            temperature1.setTemperature_address((short) 0x30C0);
            temperature2.setTemperature_address((short) 0x30C2);
            temperature3.setTemperature_address((short) 0x30C4);
            temperature4.setTemperature_address((short) 0x30C6);
            temperature5.setTemperature_address((short) 0x30C8);
            temperature6.setTemperature_address((short) 0x30CA);
            temperature7.setTemperature_address((short) 0x30CC);
            temperature8.setTemperature_address((short) 0x30CE);
            temperature9.setTemperature_address((short) 0x30D0);
            temperature10.setTemperature_address((short) 0x30D2);

            Temperature[] arrayTemperatures = {temperature1, temperature2, temperature3, temperature4, temperature5,
                    temperature6, temperature7, temperature8, temperature9, temperature10};

            // Installs the enthalpy temperature table, which getArrayTemperature returns to the
            // transfer and save code.
            energy.setArrayTemperature(arrayTemperatures);
        }

        { // Custom_Cp
            // Custom Cp entries pair by position with the enthalpy temperatures above. Both arrays
            // are built in the same order from blocks 0x20 apart.
            CustomCp customCp1 = new CustomCp();
            CustomCp customCp2 = new CustomCp();
            CustomCp customCp3 = new CustomCp();
            CustomCp customCp4 = new CustomCp();
            CustomCp customCp5 = new CustomCp();
            CustomCp customCp6 = new CustomCp();
            CustomCp customCp7 = new CustomCp();
            CustomCp customCp8 = new CustomCp();
            CustomCp customCp9 = new CustomCp();
            CustomCp customCp10 = new CustomCp();

            // Raw Cp values. Only the three-argument transferCustomCpValue rewrites them, which
            // getProgramOtpFileData calls when the current Cp unit is not kJ/(kg*K).
            customCp1.setCustomCp_value(ProtocolTool.getFloat(map.get((short) 0x30E0)));
            customCp2.setCustomCp_value(ProtocolTool.getFloat(map.get((short) 0x30E2)));
            customCp3.setCustomCp_value(ProtocolTool.getFloat(map.get((short) 0x30E4)));
            customCp4.setCustomCp_value(ProtocolTool.getFloat(map.get((short) 0x30E6)));
            customCp5.setCustomCp_value(ProtocolTool.getFloat(map.get((short) 0x30E8)));
            customCp6.setCustomCp_value(ProtocolTool.getFloat(map.get((short) 0x30EA)));
            customCp7.setCustomCp_value(ProtocolTool.getFloat(map.get((short) 0x30EC)));
            customCp8.setCustomCp_value(ProtocolTool.getFloat(map.get((short) 0x30EE)));
            customCp9.setCustomCp_value(ProtocolTool.getFloat(map.get((short) 0x30F0)));
            customCp10.setCustomCp_value(ProtocolTool.getFloat(map.get((short) 0x30F2)));

            // Stored keys for the Cp entries, 0x30E0 to 0x30F2, used when saving.
            customCp1.setCustomCp_address((short) 0x30E0);
            customCp2.setCustomCp_address((short) 0x30E2);
            customCp3.setCustomCp_address((short) 0x30E4);
            customCp4.setCustomCp_address((short) 0x30E6);
            customCp5.setCustomCp_address((short) 0x30E8);
            customCp6.setCustomCp_address((short) 0x30EA);
            customCp7.setCustomCp_address((short) 0x30EC);
            customCp8.setCustomCp_address((short) 0x30EE);
            customCp9.setCustomCp_address((short) 0x30F0);
            customCp10.setCustomCp_address((short) 0x30F2);

            CustomCp[] arrayCustomCp = {customCp1, customCp2, customCp3, customCp4, customCp5,
                    customCp6, customCp7, customCp8, customCp9, customCp10};

            // Installs the custom Cp table, the only table the three-argument
            // transferCustomCpValue touches.
            energy.setArrayCustomCp(arrayCustomCp);
        }
    }


    /**
     * Channel B counterpart of setEnergyADensityActiveTable. Every key is 0x0400 above channel A's
     * (0x24C0 to 0x28C0, 0x24E0 to 0x28E0), with the same step of 2 and ten entries.
     */
    private void setEnergyBDensityActiveTable(HashMap<Short, byte[]> map) {
        { // Temperature
            Temperature temperature1 = new Temperature();
            Temperature temperature2 = new Temperature();
            Temperature temperature3 = new Temperature();
            Temperature temperature4 = new Temperature();
            Temperature temperature5 = new Temperature();
            Temperature temperature6 = new Temperature();
            Temperature temperature7 = new Temperature();
            Temperature temperature8 = new Temperature();
            Temperature temperature9 = new Temperature();
            Temperature temperature10 = new Temperature();

            // Channel B temperatures are converted as "table 3" in both transferTempValue
            // overloads.
            temperature1.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x28C0)));
            temperature2.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x28C2)));
            temperature3.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x28C4)));
            temperature4.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x28C6)));
            temperature5.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x28C8)));
            temperature6.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x28CA)));
            temperature7.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x28CC)));
            temperature8.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x28CE)));
            temperature9.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x28D0)));
            temperature10.setTemperature_value(ProtocolTool.getFloat(map.get((short) 0x28D2)));

            // Stored keys for channel B temperatures. Saving writes these, so they must match the
            // literals used for the values above.
            temperature1.setTemperature_address((short) 0x28C0);
            temperature2.setTemperature_address((short) 0x28C2);
            temperature3.setTemperature_address((short) 0x28C4);
            temperature4.setTemperature_address((short) 0x28C6);
            temperature5.setTemperature_address((short) 0x28C8);
            temperature6.setTemperature_address((short) 0x28CA);
            temperature7.setTemperature_address((short) 0x28CC);
            temperature8.setTemperature_address((short) 0x28CE);
            temperature9.setTemperature_address((short) 0x28D0);
            temperature10.setTemperature_address((short) 0x28D2);

            Temperature[] arrayTemperatures = {temperature1, temperature2, temperature3, temperature4, temperature5,
                    temperature6, temperature7, temperature8, temperature9, temperature10};

            // Kept apart from channel A's table through the ChB setter, so the two channels can
            // hold different values.
            energy.setArrayTemperatureDensityActiveChB(arrayTemperatures);
        }

        { // Density
            DensityActive densityActive1 = new DensityActive();
            DensityActive densityActive2 = new DensityActive();
            DensityActive densityActive3 = new DensityActive();
            DensityActive densityActive4 = new DensityActive();
            DensityActive densityActive5 = new DensityActive();
            DensityActive densityActive6 = new DensityActive();
            DensityActive densityActive7 = new DensityActive();
            DensityActive densityActive8 = new DensityActive();
            DensityActive densityActive9 = new DensityActive();
            DensityActive densityActive10 = new DensityActive();

            // Channel B density values, decoded as floats from 0x28E0 to 0x28F2.
            densityActive1.setDensity_value(ProtocolTool.getFloat(map.get((short) 0x28E0)));
            densityActive2.setDensity_value(ProtocolTool.getFloat(map.get((short) 0x28E2)));
            densityActive3.setDensity_value(ProtocolTool.getFloat(map.get((short) 0x28E4)));
            densityActive4.setDensity_value(ProtocolTool.getFloat(map.get((short) 0x28E6)));
            densityActive5.setDensity_value(ProtocolTool.getFloat(map.get((short) 0x28E8)));
            densityActive6.setDensity_value(ProtocolTool.getFloat(map.get((short) 0x28EA)));
            densityActive7.setDensity_value(ProtocolTool.getFloat(map.get((short) 0x28EC)));
            densityActive8.setDensity_value(ProtocolTool.getFloat(map.get((short) 0x28EE)));
            densityActive9.setDensity_value(ProtocolTool.getFloat(map.get((short) 0x28F0)));
            densityActive10.setDensity_value(ProtocolTool.getFloat(map.get((short) 0x28F2)));

            // Stored keys for channel B densities, 0x28E0 to 0x28F2, read back by
            // getDensity_address when saving.
            densityActive1.setDensity_address((short) 0x28E0);
            densityActive2.setDensity_address((short) 0x28E2);
            densityActive3.setDensity_address((short) 0x28E4);
            densityActive4.setDensity_address((short) 0x28E6);
            densityActive5.setDensity_address((short) 0x28E8);
            densityActive6.setDensity_address((short) 0x28EA);
            densityActive7.setDensity_address((short) 0x28EC);
            densityActive8.setDensity_address((short) 0x28EE);
            densityActive9.setDensity_address((short) 0x28F0);
            densityActive10.setDensity_address((short) 0x28F2);

            DensityActive[] arrayDensityActive = {densityActive1, densityActive2,
                    densityActive3, densityActive4, densityActive5, densityActive6,
                    densityActive7, densityActive8, densityActive9, densityActive10};

            // Installs channel B's density table; both transferDensityValue overloads convert it
            // together with channel A's.
            energy.setArrayDensityActiveChB(arrayDensityActive);
        }
    }


    /**
     * Builds five User entries, each with four fields read from four interleaved key blocks.
     * Labels start at 0x0160 and units at 0x0174, both stepping by 4; decimals start at 0x1100,
     * stepping by 2; formations start at 0x0198, stepping by 0x10. User 3, for example, reads
     * 0x0168, 0x017C, 0x1104 and 0x01B8. The units block starts right where the label block ends
     * (0x0170 + 4 = 0x0174).
     */
    private void setUserFunctionUser(HashMap<Short, byte[]> map) {

        { // 5 user
            User user1 = new User();
            User user2 = new User();
            User user3 = new User();
            User user4 = new User();
            User user5 = new User();

            // Label, units symbol and formation are text fields, and the decimal setting is an
            // integer. getProgramOtpFileData saves them with tags 2, 2, 2 and 0.
            user1.setLabel(ProtocolTool.byteToString(map.get((short) 0x0160)));
            user1.setUnits_sym(ProtocolTool.byteToString(map.get((short) 0x0174)));
            user1.setDecimal(ProtocolTool.byteArray2int(map.get((short) 0x1100)));
            user1.setFormation(ProtocolTool.byteToString(map.get((short) 0x0198)));

            // Each field's key is stored beside its value, because saving takes keys from the User
            // object rather than from literals.
            user1.setLabel_address((short) 0x0160);
            user1.setUnits_sym_address((short) 0x0174);
            user1.setDecimal_address((short) 0x1100);
            user1.setFormation_address((short) 0x0198);


            user2.setLabel(ProtocolTool.byteToString(map.get((short) 0x0164)));
            // Decodes the same bytes a second time just to log them; the value stored on the next
            // line comes from a separate call.
            LogUtils.e(TAG, "user2 unit sym = " + ProtocolTool.byteToString(map.get((short) 0x0178)), false);
            user2.setUnits_sym(ProtocolTool.byteToString(map.get((short) 0x0178)));
            user2.setDecimal(ProtocolTool.byteArray2int(map.get((short) 0x1102)));
            user2.setFormation(ProtocolTool.byteToString(map.get((short) 0x01A8)));

            user2.setLabel_address((short) 0x0164);
            user2.setUnits_sym_address((short) 0x0178);
            user2.setDecimal_address((short) 0x1102);
            user2.setFormation_address((short) 0x01A8);


            // User 3 follows the same strides: label +8 and units +8 from user 1, decimal +4,
            // formation +0x20.
            user3.setLabel(ProtocolTool.byteToString(map.get((short) 0x0168)));
            user3.setUnits_sym(ProtocolTool.byteToString(map.get((short) 0x017C)));
            user3.setDecimal(ProtocolTool.byteArray2int(map.get((short) 0x1104)));
            user3.setFormation(ProtocolTool.byteToString(map.get((short) 0x01B8)));

            user3.setLabel_address((short) 0x0168);
            user3.setUnits_sym_address((short) 0x017C);
            user3.setDecimal_address((short) 0x1104);
            user3.setFormation_address((short) 0x01B8);

            user4.setLabel(ProtocolTool.byteToString(map.get((short) 0x016C)));
            user4.setUnits_sym(ProtocolTool.byteToString(map.get((short) 0x0180)));
            user4.setDecimal(ProtocolTool.byteArray2int(map.get((short) 0x1106)));
            user4.setFormation(ProtocolTool.byteToString(map.get((short) 0x01C8)));

            user4.setLabel_address((short) 0x016C);
            user4.setUnits_sym_address((short) 0x0180);
            user4.setDecimal_address((short) 0x1106);
            user4.setFormation_address((short) 0x01C8);

            user5.setLabel(ProtocolTool.byteToString(map.get((short) 0x0170)));
            user5.setUnits_sym(ProtocolTool.byteToString(map.get((short) 0x0184)));
            user5.setDecimal(ProtocolTool.byteArray2int(map.get((short) 0x1108)));
            user5.setFormation(ProtocolTool.byteToString(map.get((short) 0x01D8)));

            user5.setLabel_address((short) 0x0170);
            user5.setUnits_sym_address((short) 0x0184);
            user5.setDecimal_address((short) 0x1108);
            user5.setFormation_address((short) 0x01D8);

            // Array order sets user order; getProgramOtpFileData walks the users in this order but
            // keys every field by its own stored address, so order does not affect the saved map.
            User[] arrayUsers = {user1, user2, user3, user4, user5};

            userFunction.setArrayUser(arrayUsers);
        }
    }

    /**
     * Builds four Table entries, each with a point count, a label, ten name values and ten Y
     * values. Table n's names start at 0x1000 + 0x40*(n-1), stepping by 2, and its Y values start
     * 0x20 above the names. Table 4, for example, reads names 0x10C0 to 0x10D2 and Y values 0x10E0
     * to 0x10F2. Point counts run from 0x110A by 2, continuing straight after the users' decimal
     * keys. Labels run from 0x0188 by 4, continuing straight after the users' unit keys.
     */
    private void setUserFunctionTable(HashMap<Short, byte[]> map) {


        { // 4 table
            Table table1 = new Table();
            Table table2 = new Table();
            Table table3 = new Table();
            Table table4 = new Table();

            // The point count is stored as decoded; all ten name and Y values are still read
            // whatever it holds.
            table1.setNumber_data_points(ProtocolTool.byteArray2int(map.get((short) 0x110A)));
            table1.setLabel(ProtocolTool.byteToString(map.get((short) 0x0188)));
            // Name values are floats despite the setter name; getProgramOtpFileData saves them
            // with tag 1, the tag it uses for every getFloat field.
            table1.setName_1(ProtocolTool.getFloat(map.get((short) 0x1000)));
            table1.setName_2(ProtocolTool.getFloat(map.get((short) 0x1002)));
            table1.setName_3(ProtocolTool.getFloat(map.get((short) 0x1004)));
            table1.setName_4(ProtocolTool.getFloat(map.get((short) 0x1006)));
            table1.setName_5(ProtocolTool.getFloat(map.get((short) 0x1008)));
            table1.setName_6(ProtocolTool.getFloat(map.get((short) 0x100A)));
            table1.setName_7(ProtocolTool.getFloat(map.get((short) 0x100C)));
            table1.setName_8(ProtocolTool.getFloat(map.get((short) 0x100E)));
            table1.setName_9(ProtocolTool.getFloat(map.get((short) 0x1010)));
            table1.setName_10(ProtocolTool.getFloat(map.get((short) 0x1012)));
            // Y values for table 1 start at 0x1020, exactly 0x20 above its first name value.
            table1.setY1(ProtocolTool.getFloat(map.get((short) 0x1020)));
            table1.setY2(ProtocolTool.getFloat(map.get((short) 0x1022)));
            table1.setY3(ProtocolTool.getFloat(map.get((short) 0x1024)));
            table1.setY4(ProtocolTool.getFloat(map.get((short) 0x1026)));
            table1.setY5(ProtocolTool.getFloat(map.get((short) 0x1028)));
            table1.setY6(ProtocolTool.getFloat(map.get((short) 0x102A)));
            table1.setY7(ProtocolTool.getFloat(map.get((short) 0x102C)));
            table1.setY8(ProtocolTool.getFloat(map.get((short) 0x102E)));
            table1.setY9(ProtocolTool.getFloat(map.get((short) 0x1030)));
            table1.setY10(ProtocolTool.getFloat(map.get((short) 0x1032)));

            // Each of the 22 values gets its stored key here. getProgramOtpFileData only writes
            // the label and the name/Y lists by these keys; it does not write the point count.
            table1.setNumber_data_points_address((short) 0x110A);
            table1.setLabel_address((short) 0x0188);
            table1.setName_1_address((short) 0x1000);
            table1.setName_2_address((short) 0x1002);
            table1.setName_3_address((short) 0x1004);
            table1.setName_4_address((short) 0x1006);
            table1.setName_5_address((short) 0x1008);
            table1.setName_6_address((short) 0x100A);
            table1.setName_7_address((short) 0x100C);
            table1.setName_8_address((short) 0x100E);
            table1.setName_9_address((short) 0x1010);
            table1.setName_10_address((short) 0x1012);
            table1.setY1_address((short) 0x1020);
            table1.setY2_address((short) 0x1022);
            table1.setY3_address((short) 0x1024);
            table1.setY4_address((short) 0x1026);
            table1.setY5_address((short) 0x1028);
            table1.setY6_address((short) 0x102A);
            table1.setY7_address((short) 0x102C);
            table1.setY8_address((short) 0x102E);
            table1.setY9_address((short) 0x1030);
            table1.setY10_address((short) 0x1032);


            // Table 2 uses the next 0x40-wide block: names 0x1040 to 0x1052, Y 0x1060 to 0x1072,
            // point count 0x110C, label 0x018C.
            table2.setNumber_data_points(ProtocolTool.byteArray2int(map.get((short) 0x110C)));
            table2.setLabel(ProtocolTool.byteToString(map.get((short) 0x018C)));
            table2.setName_1(ProtocolTool.getFloat(map.get((short) 0x1040)));
            table2.setName_2(ProtocolTool.getFloat(map.get((short) 0x1042)));
            table2.setName_3(ProtocolTool.getFloat(map.get((short) 0x1044)));
            table2.setName_4(ProtocolTool.getFloat(map.get((short) 0x1046)));
            table2.setName_5(ProtocolTool.getFloat(map.get((short) 0x1048)));
            table2.setName_6(ProtocolTool.getFloat(map.get((short) 0x104A)));
            table2.setName_7(ProtocolTool.getFloat(map.get((short) 0x104C)));
            table2.setName_8(ProtocolTool.getFloat(map.get((short) 0x104E)));
            table2.setName_9(ProtocolTool.getFloat(map.get((short) 0x1050)));
            table2.setName_10(ProtocolTool.getFloat(map.get((short) 0x1052)));
            table2.setY1(ProtocolTool.getFloat(map.get((short) 0x1060)));
            table2.setY2(ProtocolTool.getFloat(map.get((short) 0x1062)));
            table2.setY3(ProtocolTool.getFloat(map.get((short) 0x1064)));
            table2.setY4(ProtocolTool.getFloat(map.get((short) 0x1066)));
            table2.setY5(ProtocolTool.getFloat(map.get((short) 0x1068)));
            table2.setY6(ProtocolTool.getFloat(map.get((short) 0x106A)));
            table2.setY7(ProtocolTool.getFloat(map.get((short) 0x106C)));
            table2.setY8(ProtocolTool.getFloat(map.get((short) 0x106E)));
            table2.setY9(ProtocolTool.getFloat(map.get((short) 0x1070)));
            table2.setY10(ProtocolTool.getFloat(map.get((short) 0x1072)));

            // Table 2's keys must match the literals used for its values above, since saving reads
            // these stored copies.
            table2.setNumber_data_points_address((short) 0x110C);
            table2.setLabel_address((short) 0x018C);
            table2.setName_1_address((short) 0x1040);
            table2.setName_2_address((short) 0x1042);
            table2.setName_3_address((short) 0x1044);
            table2.setName_4_address((short) 0x1046);
            table2.setName_5_address((short) 0x1048);
            table2.setName_6_address((short) 0x104A);
            table2.setName_7_address((short) 0x104C);
            table2.setName_8_address((short) 0x104E);
            table2.setName_9_address((short) 0x1050);
            table2.setName_10_address((short) 0x1052);
            table2.setY1_address((short) 0x1060);
            table2.setY2_address((short) 0x1062);
            table2.setY3_address((short) 0x1064);
            table2.setY4_address((short) 0x1066);
            table2.setY5_address((short) 0x1068);
            table2.setY6_address((short) 0x106A);
            table2.setY7_address((short) 0x106C);
            table2.setY8_address((short) 0x106E);
            table2.setY9_address((short) 0x1070);
            table2.setY10_address((short) 0x1072);


            // Table 3: names 0x1080 to 0x1092, Y 0x10A0 to 0x10B2, point count 0x110E, label
            // 0x0190.
            table3.setNumber_data_points(ProtocolTool.byteArray2int(map.get((short) 0x110E)));
            table3.setLabel(ProtocolTool.byteToString(map.get((short) 0x0190)));
            table3.setName_1(ProtocolTool.getFloat(map.get((short) 0x1080)));
            table3.setName_2(ProtocolTool.getFloat(map.get((short) 0x1082)));
            table3.setName_3(ProtocolTool.getFloat(map.get((short) 0x1084)));
            table3.setName_4(ProtocolTool.getFloat(map.get((short) 0x1086)));
            table3.setName_5(ProtocolTool.getFloat(map.get((short) 0x1088)));
            table3.setName_6(ProtocolTool.getFloat(map.get((short) 0x108A)));
            table3.setName_7(ProtocolTool.getFloat(map.get((short) 0x108C)));
            table3.setName_8(ProtocolTool.getFloat(map.get((short) 0x108E)));
            table3.setName_9(ProtocolTool.getFloat(map.get((short) 0x1090)));
            table3.setName_10(ProtocolTool.getFloat(map.get((short) 0x1092)));
            table3.setY1(ProtocolTool.getFloat(map.get((short) 0x10A0)));
            table3.setY2(ProtocolTool.getFloat(map.get((short) 0x10A2)));
            table3.setY3(ProtocolTool.getFloat(map.get((short) 0x10A4)));
            table3.setY4(ProtocolTool.getFloat(map.get((short) 0x10A6)));
            table3.setY5(ProtocolTool.getFloat(map.get((short) 0x10A8)));
            table3.setY6(ProtocolTool.getFloat(map.get((short) 0x10AA)));
            table3.setY7(ProtocolTool.getFloat(map.get((short) 0x10AC)));
            table3.setY8(ProtocolTool.getFloat(map.get((short) 0x10AE)));
            table3.setY9(ProtocolTool.getFloat(map.get((short) 0x10B0)));
            table3.setY10(ProtocolTool.getFloat(map.get((short) 0x10B2)));

            table3.setNumber_data_points_address((short) 0x110E);
            table3.setLabel_address((short) 0x0190);
            table3.setName_1_address((short) 0x1080);
            table3.setName_2_address((short) 0x1082);
            table3.setName_3_address((short) 0x1084);
            table3.setName_4_address((short) 0x1086);
            table3.setName_5_address((short) 0x1088);
            table3.setName_6_address((short) 0x108A);
            table3.setName_7_address((short) 0x108C);
            table3.setName_8_address((short) 0x108E);
            table3.setName_9_address((short) 0x1090);
            table3.setName_10_address((short) 0x1092);
            table3.setY1_address((short) 0x10A0);
            table3.setY2_address((short) 0x10A2);
            table3.setY3_address((short) 0x10A4);
            table3.setY4_address((short) 0x10A6);
            table3.setY5_address((short) 0x10A8);
            table3.setY6_address((short) 0x10AA);
            table3.setY7_address((short) 0x10AC);
            table3.setY8_address((short) 0x10AE);
            table3.setY9_address((short) 0x10B0);
            table3.setY10_address((short) 0x10B2);


            // Table 4, the last block: names 0x10C0 to 0x10D2, Y 0x10E0 to 0x10F2, point count
            // 0x1110, label 0x0194.
            table4.setNumber_data_points(ProtocolTool.byteArray2int(map.get((short) 0x1110)));
            table4.setLabel(ProtocolTool.byteToString(map.get((short) 0x0194)));
            table4.setName_1(ProtocolTool.getFloat(map.get((short) 0x10C0)));
            table4.setName_2(ProtocolTool.getFloat(map.get((short) 0x10C2)));
            table4.setName_3(ProtocolTool.getFloat(map.get((short) 0x10C4)));
            table4.setName_4(ProtocolTool.getFloat(map.get((short) 0x10C6)));
            table4.setName_5(ProtocolTool.getFloat(map.get((short) 0x10C8)));
            table4.setName_6(ProtocolTool.getFloat(map.get((short) 0x10CA)));
            table4.setName_7(ProtocolTool.getFloat(map.get((short) 0x10CC)));
            table4.setName_8(ProtocolTool.getFloat(map.get((short) 0x10CE)));
            table4.setName_9(ProtocolTool.getFloat(map.get((short) 0x10D0)));
            table4.setName_10(ProtocolTool.getFloat(map.get((short) 0x10D2)));
            table4.setY1(ProtocolTool.getFloat(map.get((short) 0x10E0)));
            table4.setY2(ProtocolTool.getFloat(map.get((short) 0x10E2)));
            table4.setY3(ProtocolTool.getFloat(map.get((short) 0x10E4)));
            table4.setY4(ProtocolTool.getFloat(map.get((short) 0x10E6)));
            table4.setY5(ProtocolTool.getFloat(map.get((short) 0x10E8)));
            table4.setY6(ProtocolTool.getFloat(map.get((short) 0x10EA)));
            table4.setY7(ProtocolTool.getFloat(map.get((short) 0x10EC)));
            table4.setY8(ProtocolTool.getFloat(map.get((short) 0x10EE)));
            table4.setY9(ProtocolTool.getFloat(map.get((short) 0x10F0)));
            table4.setY10(ProtocolTool.getFloat(map.get((short) 0x10F2)));

            table4.setNumber_data_points_address((short) 0x1110);
            table4.setLabel_address((short) 0x0194);
            table4.setName_1_address((short) 0x10C0);
            table4.setName_2_address((short) 0x10C2);
            table4.setName_3_address((short) 0x10C4);
            table4.setName_4_address((short) 0x10C6);
            table4.setName_5_address((short) 0x10C8);
            table4.setName_6_address((short) 0x10CA);
            table4.setName_7_address((short) 0x10CC);
            table4.setName_8_address((short) 0x10CE);
            table4.setName_9_address((short) 0x10D0);
            table4.setName_10_address((short) 0x10D2);
            table4.setY1_address((short) 0x10E0);
            table4.setY2_address((short) 0x10E2);
            table4.setY3_address((short) 0x10E4);
            table4.setY4_address((short) 0x10E6);
            table4.setY5_address((short) 0x10E8);
            table4.setY6_address((short) 0x10EA);
            table4.setY7_address((short) 0x10EC);
            table4.setY8_address((short) 0x10EE);
            table4.setY9_address((short) 0x10F0);
            table4.setY10_address((short) 0x10F2);

            // Four tables in key order. UserFunction returns them from getArrayTable for the save
            // loop.
            Table[] arrayTables = {table1, table2, table3, table4};

            userFunction.setArrayTable(arrayTables);
        }
    }

    /**
     * Applies every in-place unit conversion to one option. The temperature, density, totalizer
     * and analog steps write disjoint fields, so their order does not change the result. Each step
     * rewrites values in place, so running this twice on the same object converts twice; in online
     * mode an analog error value of 0.02 becomes 20 after one call and 20000 after two.
     */
    public static void transferUnitValue(boolean isOnLineMode, PtProgramOpt programOption) {
        transferTempValue(isOnLineMode, programOption);
        transferDensityValue(isOnLineMode, programOption);
        transferCustomCpValue(isOnLineMode, programOption);
        transferTotalizerValue(isOnLineMode, programOption);
        transferAnalogOutputErrorHandling_To_mA(isOnLineMode, programOption);
    }

    /**
     * Only in online mode, scales the analog output error value by 1000; 0.0036, for example,
     * becomes 3.6. getProgramOtpFileData divides by 1000 before saving, which undoes this.
     * Offline, the value is left as it is.
     */
    public static void transferAnalogOutputErrorHandling_To_mA(boolean isOnlineMode, PtProgramOpt programOption) {
        if (isOnlineMode) {
            float value = programOption.getOutputs().getaOutputErrorHandling();
            // The float is widened to double for the multiplication and narrowed back by the cast,
            // so the stored result is the float nearest to value*1000.
            value = (float) (value * Math.pow(10, 3));
            programOption.getOutputs().setaOutputErrorHandling(value);
        }
    }

    /**
     * Converts every density value this class stores, both fixed densities and both channels'
     * density tables, from curUnitName to destUnitName using FormulaUtils. Values are replaced in
     * place, so the caller must pass the unit the values are actually in.
     */
    public static void transferDensityValue(PtProgramOpt programOption, String curUnitName, String destUnitName) {
        // The tables are fetched once as lists, and their elements are mutated in place, so the
        // option's tables change directly.
        ArrayList<DensityActive> arrayEnergyChADensityActive = programOption.getEnergy().getArrayDensityActive();
        ArrayList<DensityActive> arrayEnergyChBDensityActive = programOption.getEnergy().getArrayDensityActiveChB();

        // fix density ch1
        programOption.getEnergy().setFixDensity(FormulaUtils.transferDensityValue(
                programOption.getEnergy().getFixDensity(), curUnitName, destUnitName));

        // fix density ch2
        programOption.getEnergy().setFixDensityChB(FormulaUtils.transferDensityValue(
                programOption.getEnergy().getFixDensityChB(), curUnitName, destUnitName));

        // table density ch1
        for (DensityActive densityActive : arrayEnergyChADensityActive) {
            // Each entry keeps its address and receives only a new value, so the save path still
            // writes it under the key it was read from.
            densityActive.setDensity_value(FormulaUtils.transferDensityValue(densityActive.getDensity_value(),
                    curUnitName, destUnitName));
        }

        // table density ch2
        for (DensityActive densityActive : arrayEnergyChBDensityActive) {
            densityActive.setDensity_value(FormulaUtils.transferDensityValue(densityActive.getDensity_value(),
                    curUnitName, destUnitName));
        }
    }

    /**
     * Converts only the two density tables, not the fixed densities. Online, each value is passed
     * with the current density unit name to FormulaUtils' single-unit overload. Offline, each is
     * converted from the unit named in MapVnameUnameLast to the one named in MapVnameUname. Both
     * unit names are looked up by the same R.string.Density resource id.
     */
    public static void transferDensityValue(boolean isOnLineMode, PtProgramOpt programOption) {
        // The two maps are static fields of PtApplication read by resource id; the offline branch
        // relies on their density entries being set before this call.
        String unitNameTemp = PtApplication.MapVnameUname.get(R.string.Density);
        String unitNameTempLast = PtApplication.MapVnameUnameLast.get(R.string.Density);

        ArrayList<DensityActive> arrayEnergyChADensityActive = programOption.getEnergy().getArrayDensityActive();
        ArrayList<DensityActive> arrayEnergyChBDensityActive = programOption.getEnergy().getArrayDensityActiveChB();

        // The flag decides which FormulaUtils overload is used; both branches walk the same two
        // tables in the same order.
        if (isOnLineMode) {
            LogUtils.e(TAG, "transfer ref ch1 = " + programOption.getEnergy().getDensity_ref_ch1(), false);

            for (DensityActive densityActive : arrayEnergyChADensityActive) {
                // Channel A table, single-unit overload; the result replaces the value and the
                // stored address is untouched.
                densityActive.setDensity_value(FormulaUtils.transferDensityValue(densityActive.getDensity_value(),
                        unitNameTemp));
            }

            for (DensityActive densityActive : arrayEnergyChBDensityActive) {
                densityActive.setDensity_value(FormulaUtils.transferDensityValue(densityActive.getDensity_value(),
                        unitNameTemp));
            }
        } else {
            // Offline branch: the same two tables, converted from the last unit name to the
            // current one.
            for (DensityActive densityActive : arrayEnergyChADensityActive) {
                densityActive.setDensity_value(FormulaUtils.transferDensityValue(densityActive.getDensity_value(),
                        unitNameTempLast, unitNameTemp));
            }

            for (DensityActive densityActive : arrayEnergyChBDensityActive) {
                densityActive.setDensity_value(FormulaUtils.transferDensityValue(densityActive.getDensity_value(),
                        unitNameTempLast, unitNameTemp));
            }
        }
    }

    /**
     * Converts the supply and return low temperatures and all three temperature tables from
     * curUnitName to destUnitName in place. Tables 1, 2 and 3 are channel A's enthalpy table,
     * channel A's density table and channel B's density table. getProgramOtpFileData calls this on
     * a clone to bring values to °C before saving.
     */
    public static void transferTempValue(PtProgramOpt programOption, String curUnitName, String destUnitName) {
        // The three list fetches happen before any conversion, but only the elements change, so
        // fetching first has no effect on the values converted.
        ArrayList<Temperature> arrayEnergyChAEnphyTemp = programOption.getEnergy().getArrayTemperature();
        ArrayList<Temperature> arrayEnergyChADensityActiveTemp = programOption.getEnergy().getArrayTemperatureDensityActive();
        ArrayList<Temperature> arrayEnergyChBDensityActiveTemp = programOption.getEnergy().getArrayTemperatureDensityActiveChB();

        // supply temp
        programOption.getEnergy().setSupplyTemperatureLow(FormulaUtils.transferTempValue(
                programOption.getEnergy().getSupplyTemperatureLow(), curUnitName, destUnitName));

        // return temp
        programOption.getEnergy().setReturnTemperatureLow(FormulaUtils.transferTempValue(
                programOption.getEnergy().getReturnTemperatureLow(), curUnitName, destUnitName));

        // table 1
        for (Temperature temperature : arrayEnergyChAEnphyTemp) {
            // Table 1 is the enthalpy temperature table from 0x30C0; each value is replaced and
            // its key kept.
            temperature.setTemperature_value(FormulaUtils.transferTempValue(temperature.getTemperature_value(),
                    curUnitName, destUnitName));
        }

        // table 2
        for (Temperature temperature : arrayEnergyChADensityActiveTemp) {
            // Table 2 is channel A's density-table temperatures from 0x24C0.
            temperature.setTemperature_value(FormulaUtils.transferTempValue(temperature.getTemperature_value(),
                    curUnitName, destUnitName));
        }

        // table 3
        for (Temperature temperature : arrayEnergyChBDensityActiveTemp) {
            // Table 3 is channel B's density-table temperatures from 0x28C0.
            temperature.setTemperature_value(FormulaUtils.transferTempValue(temperature.getTemperature_value(),
                    curUnitName, destUnitName));
        }
    }

    /**
     * Same fields as the three-argument overload. Online, each value goes through FormulaUtils'
     * single-unit overload with the current temperature unit name. Offline, each is converted from
     * the MapVnameUnameLast unit to the MapVnameUname unit. Both names are looked up under
     * R.string.Temperature.
     */
    public static void transferTempValue(boolean isOnLineMode, PtProgramOpt programOption) {
        String unitNameTemp = PtApplication.MapVnameUname.get(R.string.Temperature);
        String unitNameTempLast = PtApplication.MapVnameUnameLast.get(R.string.Temperature);

        ArrayList<Temperature> arrayEnergyChAEnphyTemp = programOption.getEnergy().getArrayTemperature();
        ArrayList<Temperature> arrayEnergyChADensityActiveTemp = programOption.getEnergy().getArrayTemperatureDensityActive();
        ArrayList<Temperature> arrayEnergyChBDensityActiveTemp = programOption.getEnergy().getArrayTemperatureDensityActiveChB();

        // Both branches cover the same five targets: supply low, return low and tables 1 to 3.
        if (isOnLineMode) {
            // supply temp
            programOption.getEnergy().setSupplyTemperatureLow(FormulaUtils.transferTempValue(
                    programOption.getEnergy().getSupplyTemperatureLow(), unitNameTemp));

            // return temp
            programOption.getEnergy().setReturnTemperatureLow(FormulaUtils.transferTempValue(
                    programOption.getEnergy().getReturnTemperatureLow(), unitNameTemp));

            // table 1
            for (Temperature temperature : arrayEnergyChAEnphyTemp) {
                // Online conversion of table 1 with the single-unit overload.
                temperature.setTemperature_value(FormulaUtils.transferTempValue(temperature.getTemperature_value(),
                        unitNameTemp));
            }

            // table 2
            for (Temperature temperature : arrayEnergyChADensityActiveTemp) {
                temperature.setTemperature_value(FormulaUtils.transferTempValue(temperature.getTemperature_value(),
                        unitNameTemp));
            }

            // table 3
            for (Temperature temperature : arrayEnergyChBDensityActiveTemp) {
                temperature.setTemperature_value(FormulaUtils.transferTempValue(temperature.getTemperature_value(),
                        unitNameTemp));
            }
        } else {
            // supply temp
            programOption.getEnergy().setSupplyTemperatureLow(FormulaUtils.transferTempValue(
                    programOption.getEnergy().getSupplyTemperatureLow(), unitNameTempLast, unitNameTemp));

            // return temp
            programOption.getEnergy().setReturnTemperatureLow(FormulaUtils.transferTempValue(
                    programOption.getEnergy().getReturnTemperatureLow(), unitNameTempLast, unitNameTemp));

            // table 1
            for (Temperature temperature : arrayEnergyChAEnphyTemp) {
                // Offline conversion of table 1 from the last unit to the current one.
                temperature.setTemperature_value(FormulaUtils.transferTempValue(temperature.getTemperature_value(),
                        unitNameTempLast, unitNameTemp));
            }

            // table 2
            for (Temperature temperature : arrayEnergyChADensityActiveTemp) {
                temperature.setTemperature_value(FormulaUtils.transferTempValue(temperature.getTemperature_value(),
                        unitNameTempLast, unitNameTemp));
            }

            // table 3
            for (Temperature temperature : arrayEnergyChBDensityActiveTemp) {
                // Last of the offline conversions; after it, every temperature this class stores
                // is in the unit named by MapVnameUname.
                temperature.setTemperature_value(FormulaUtils.transferTempValue(temperature.getTemperature_value(),
                        unitNameTempLast, unitNameTemp));
            }
        }
    }

    /**
     * Converts the ten custom Cp values of channel A's enthalpy table from curUnitName to
     * destUnitName in place. The fixed specific heat is not touched.
     */
    public static void transferCustomCpValue(PtProgramOpt programOption, String curUnitName, String destUnitName) {
        ArrayList<CustomCp> arrayEnergyChACustomCp = programOption.getEnergy().getArrayCustomCp();

        // table enphy custom cp
        for (CustomCp customCp : arrayEnergyChACustomCp) {
            // Each Cp entry keeps its address and gets a converted value.
            customCp.setCustomCp_value(FormulaUtils.transferCustomCpValue(customCp.getCustomCp_value(),
                    curUnitName, destUnitName));
        }
    }

    public static void transferCustomCpValue(boolean isOnLineMode, PtProgramOpt programOption) {
    }

    public static void transferTotalizerValue(PtProgramOpt programOption, String curUnitName, String destUnitName) {

    }

    /**
     * In online mode only, rewrites seven output values through FormulaUtils.transferVelocityValue
     * with the unit name stored under R.string.Totalizer. The unit name under the same id in
     * MapVnameUnameLast is fetched here but not used by the code shown.
     */
    public static void transferTotalizerValue(boolean isOnLineMode, PtProgramOpt programOption) {
        String unitNameTotalizer = PtApplication.MapVnameUname.get(R.string.Totalizer);
        String unitNameTotalizerLast = PtApplication.MapVnameUnameLast.get(R.string.Totalizer);

        if (isOnLineMode) {
            // Zero and span are converted first, then pulse value and time, alarm value and the
            // two frequency values; each result replaces its field.
            programOption.getOutputs().setZero(FormulaUtils.transferVelocityValue(
                    programOption.getOutputs().getZero(), unitNameTotalizer));

            programOption.getOutputs().setSpan(FormulaUtils.transferVelocityValue(
                    programOption.getOutputs().getSpan(), unitNameTotalizer));

            programOption.getOutputs().setPulseValue(FormulaUtils.transferVelocityValue(
                    programOption.getOutputs().getPulseValue(), unitNameTotalizer));

            // The result is passed to setPulseTime, the same field decoded from 0x0D46 with
            // byteArray2int.
            programOption.getOutputs().setPulseTime(FormulaUtils.transferVelocityValue(
                    programOption.getOutputs().getPulseTime(), unitNameTotalizer));

            programOption.getOutputs().setAlarmValue(FormulaUtils.transferVelocityValue(
                    programOption.getOutputs().getAlarmValue(), unitNameTotalizer));

            programOption.getOutputs().setFrequencyBaseValue(FormulaUtils.transferVelocityValue(
                    programOption.getOutputs().getFrequencyBaseValue(), unitNameTotalizer));

            // Last online rewrite. Offline mode leaves all seven values unchanged.
            programOption.getOutputs().setFrequencyFullValue(FormulaUtils.transferVelocityValue(
                    programOption.getOutputs().getFrequencyFullValue(), unitNameTotalizer));
        }
    }

    /**
     * Returns the live Inputs section; getProgramOtpFileData reads the clone's Inputs, not this
     * one.
     */
    public Inputs getInputs() {
        return inputs;
    }

    /**
     * Replaces the Inputs reference; setProgramOption then decodes into the new object.
     */
    public void setInputs(Inputs inputs) {
        this.inputs = inputs;
    }

    /**
     * Builds the saved form of programOpt without changing it. The clone is converted to canonical
     * units, the analog error is divided by 1000, and every field is emitted as key to "tag,value"
     * text. The tag matches the decoder setProgramOption uses for that key: 0 for byteArray2int
     * fields, 1 for getFloat fields, 2 for byteToString fields, with the text fields followed by
     * one more number. For example, a fixed specific heat of 4.186f is written under 0x3002 as
     * "1,4.186".
     */
    public HashMap<Short, String> getProgramOtpFileData(PtProgramOpt programOpt, boolean isFirstSave) {
        // All conversions below are applied to po, whose four sections are replaced in clone() by
        // their own clone() results, rather than to programOpt itself.
        PtProgramOpt po = (PtProgramOpt) programOpt.clone();

        // The current unit names come from PtApplication's map by resource id; only the current
        // map is used here, not MapVnameUnameLast.
        String curTempUnit = PtApplication.MapVnameUname.get(R.string.Temperature);
        String curDensityUnit = PtApplication.MapVnameUname.get(R.string.Density);
        String curCustomCpUnit = PtApplication.MapVnameUname.get(R.string.Custom_Cp);

        // 如果当前温度单位name不是"°C"，则转换为°C
        if (!curTempUnit.equals("\u00b0C")) {
            transferTempValue(po, curTempUnit, "\u00b0C");
        }

        // 如果当前密度单位name不是"kg/m³"，则转换为kg/m³
        if (!curDensityUnit.equals("kg/m³")) {
            // The converted values include both fixed densities as well as the density tables of
            // both channels.
            transferDensityValue(po, curDensityUnit, "kg/m³");
        }


        // 如果当前Cp单位name不是"kJ/(kg*K)"，则转换为kJ/(kg*K)
        if (!curCustomCpUnit.equals("kJ/(kg*K)")) {
            // Only the ten enthalpy Cp values are converted; the fixed specific heat is saved as
            // it stands.
            transferCustomCpValue(po, curCustomCpUnit, "kJ/(kg*K)");
        }

        // 模拟输出错误处理 mA -> A
        {
            // Divides by 1000 on the clone, undoing the online multiplication in
            // transferAnalogOutputErrorHandling_To_mA; 22.0, for example, is saved as 0.022.
            float aOutputErrorHandlingMilliAmpres = po.getOutputs().getaOutputErrorHandling();
            aOutputErrorHandlingMilliAmpres = (float) (aOutputErrorHandlingMilliAmpres / Math.pow(10, 3));
            po.getOutputs().setaOutputErrorHandling(aOutputErrorHandlingMilliAmpres);
        }

        // Keys are the same Short addresses setProgramOption reads. Every put in this method uses
        // a distinct key, so no value overwrites another.
        HashMap<Short, String> map = new HashMap<>();

        // From here on, every read comes from the converted clone's sections.
        Energy energy = po.getEnergy();
        Inputs inputs = po.getInputs();
        Outputs outputs = po.getOutputs();
        UserFunction userFunction = po.getUserFunction();


        // 1 单个、可修改参数
        {
            // String.valueOf on a float uses Java's shortest round-tripping text, so 25.0f is
            // written as "1,25.0"; integer fields such as the channel below become text like
            // "0,1".
            map.put((short) 0x3002, String.valueOf(1) + "," + String.valueOf(energy.getFixedSpecificHeat()));
            map.put((short) 0x3114, String.valueOf(0) + "," + String.valueOf(energy.getEnergyChannel()));
            map.put((short) 0x3100, String.valueOf(0) + "," + String.valueOf(energy.getProgramOptEnergyStatus()));
            map.put((short) 0x3102, String.valueOf(0) + "," + String.valueOf(energy.getEnergySystemStatus()));
            map.put((short) 0x3104, String.valueOf(0) + "," + String.valueOf(energy.getFlowMeasurementStatus()));
            map.put((short) 0x3106, String.valueOf(0) + "," + String.valueOf(energy.getEnthalpyCalculationStatus()));
            map.put((short) 0x2548, String.valueOf(0) + "," + String.valueOf(energy.getDensity()));
            map.put((short) 0x254A, String.valueOf(0) + "," + String.valueOf(energy.getDensityPoints()));
            map.put((short) 0x2948, String.valueOf(0) + "," + String.valueOf(energy.getDensityChB()));
            map.put((short) 0x294A, String.valueOf(0) + "," + String.valueOf(energy.getDensityPointsChB()));
            map.put((short) 0x3108, String.valueOf(0) + "," + String.valueOf(energy.getSupplyTemperature()));
            // Supply and return low are the scalar values converted to °C above, so they are saved
            // in that unit.
            map.put((short) 0x3000, String.valueOf(1) + "," + String.valueOf(energy.getSupplyTemperatureLow()));
            map.put((short) 0x310A, String.valueOf(0) + "," + String.valueOf(energy.getReturnTemperature()));
            map.put((short) 0x3004, String.valueOf(1) + "," + String.valueOf(energy.getReturnTemperatureLow()));
            map.put((short) 0x3116, String.valueOf(0) + "," + String.valueOf(energy.getEnthalpyPoints()));
        }

        // 2 列表参数
        {
            // The save loops take their keys from the stored addresses rather than literals, so
            // each table value goes back to the key it was decoded from.
            for (Temperature temperature : energy.getArrayTemperature()) {
                map.put(temperature.getTemperature_address(), String.valueOf(1) + "," + String.valueOf(temperature.getTemperature_value()));
            }

            // The Cp values written here are the ones converted to kJ/(kg*K) above.
            for (CustomCp customCp : energy.getArrayCustomCp()) {
                map.put(customCp.getCustomCp_address(), String.valueOf(1) + "," + String.valueOf(customCp.getCustomCp_value()));
            }

            for (DensityActive densityActive : energy.getArrayDensityActive()) {
                map.put(densityActive.getDensity_address(), String.valueOf(1) + "," + String.valueOf(densityActive.getDensity_value()));
            }

            // Channel A's density-table temperatures, in °C after the conversion above.
            for (Temperature temperature : energy.getArrayTemperatureDensityActive()) {
                map.put(temperature.getTemperature_address(), String.valueOf(1) + "," + String.valueOf(temperature.getTemperature_value()));
            }

            for (DensityActive densityActive : energy.getArrayDensityActiveChB()) {
                map.put(densityActive.getDensity_address(), String.valueOf(1) + "," + String.valueOf(densityActive.getDensity_value()));
            }

            for (Temperature temperature : energy.getArrayTemperatureDensityActiveChB()) {
                map.put(temperature.getTemperature_address(), String.valueOf(1) + "," + String.valueOf(temperature.getTemperature_value()));
            }
        }

        // 3 UserFunctions
        {
            // Each user produces four entries. The decimal is tagged 0; formation, label and units
            // symbol are tagged 2 and end with 32, 8 and 8 respectively.
            for (User user : userFunction.getArrayUser()) {
                map.put(user.getDecimal_address(), String.valueOf(0) + "," + String.valueOf(user.getDecimal()));
                // Plain string concatenation: a null formation is written as "null", and a
                // formation containing commas adds extra comma-separated fields to the entry.
                map.put(user.getFormation_address(), String.valueOf(2) + "," + user.getFormation() + "," + String.valueOf(32));
                map.put(user.getLabel_address(), String.valueOf(2) + "," + user.getLabel() + "," + String.valueOf(8));
                map.put(user.getUnits_sym_address(), String.valueOf(2) + "," + user.getUnits_sym() + "," + String.valueOf(8));
            }

            // Each table contributes its label plus one entry per name and Y value; the point
            // count is not written here.
            for (Table table : userFunction.getArrayTable()) {
                map.put(table.getLabel_address(), String.valueOf(2) + "," + table.getLabel() + "," + String.valueOf(8));

                // Name values and addresses are paired by index, so the address list must be at
                // least as long as the value list or get(k) throws.
                for (int k = 0; k < table.getArrayNameValue().size(); k++) {
                    map.put(table.getArrayNameAddress().get(k), String.valueOf(1) + "," + String.valueOf(table.getArrayNameValue().get(k)));
                }

                // Y values and addresses are paired the same way, with the same length
                // requirement.
                for (int k = 0; k < table.getArrayYValue().size(); k++) {
                    map.put(table.getArrayYAddress().get(k), String.valueOf(1) + "," + String.valueOf(table.getArrayYValue().get(k)));
                }
            }
        }

        // 4 输入
        {
            // Input fields are saved under the keys they were decoded from. The selectors are
            // tagged 0, span and zero are tagged 1, and the labels are tagged 2.
            map.put((short) 0x310E, String.valueOf(0) + "," + String.valueOf(inputs.getAnalogInputA()));
            map.put((short) 0x300A, String.valueOf(1) + "," + String.valueOf(inputs.getAnalogInputSpanA()));
            map.put((short) 0x3008, String.valueOf(1) + "," + String.valueOf(inputs.getAnalogInputZeroA()));
            // Input labels end with 16, unlike the 8 used for user and table labels.
            map.put((short) 0x0118, String.valueOf(2) + "," + inputs.getAnalogInputLabelA() + "," + String.valueOf(16));

            map.put((short) 0x3112, String.valueOf(0) + "," + String.valueOf(inputs.getAnalogInputB()));
            map.put((short) 0x300E, String.valueOf(1) + "," + String.valueOf(inputs.getAnalogInputSpanB()));
            map.put((short) 0x300C, String.valueOf(1) + "," + String.valueOf(inputs.getAnalogInputZeroB()));
            map.put((short) 0x0120, String.valueOf(2) + "," + inputs.getAnalogInputLabelB() + "," + String.valueOf(16));
        }

        // 5 输出
        {
            // Output fields follow the same tagging as in decoding: 0x0Cxx keys are floats tagged
            // 1, and 0x0Dxx and 0x15xx keys are integers tagged 0.
            map.put((short) 0x0D20, String.valueOf(0) + "," + String.valueOf(outputs.getMeasurements()));
            map.put((short) 0x0C08, String.valueOf(1) + "," + String.valueOf(outputs.getZero()));
            map.put((short) 0x0C0A, String.valueOf(1) + "," + String.valueOf(outputs.getSpan()));
            map.put((short) 0x0D22, String.valueOf(0) + "," + String.valueOf(outputs.getError()));
            // The analog error value written here is the one already divided by 1000 above.
            map.put((short) 0x0C00, String.valueOf(1) + "," + String.valueOf(outputs.getaOutputErrorHandling()));
            map.put((short) 0x0D06, String.valueOf(0) + "," + String.valueOf(outputs.getDigitalFunction()));
            map.put((short) 0x0D40, String.valueOf(0) + "," + String.valueOf(outputs.getDataSource()));
            map.put((short) 0x0C80, String.valueOf(1) + "," + String.valueOf(outputs.getPulseValue()));
            map.put((short) 0x0D46, String.valueOf(0) + "," + String.valueOf(outputs.getPulseTime()));
            map.put((short) 0x0D80, String.valueOf(0) + "," + String.valueOf(outputs.getAlarmDataSource()));
            map.put((short) 0x0C86, String.valueOf(1) + "," + String.valueOf(outputs.getAlarmValue()));
            map.put((short) 0x0D84, String.valueOf(0) + "," + String.valueOf(outputs.getAlarmState()));
            map.put((short) 0x0D86, String.valueOf(0) + "," + String.valueOf(outputs.getAlarmType()));
            map.put((short) 0x0D60, String.valueOf(0) + "," + String.valueOf(outputs.getFrequencyDataSource()));
            map.put((short) 0x0C82, String.valueOf(1) + "," + String.valueOf(outputs.getFrequencyBaseValue()));
            map.put((short) 0x0C84, String.valueOf(1) + "," + String.valueOf(outputs.getFrequencyFullValue()));
            map.put((short) 0x0D68, String.valueOf(0) + "," + String.valueOf(outputs.getFrequencyFull()));
            map.put((short) 0x1506, String.valueOf(0) + "," + String.valueOf(outputs.getAddress()));
            map.put((short) 0x1500, String.valueOf(0) + "," + String.valueOf(outputs.getBaudRate()));
            map.put((short) 0x1502, String.valueOf(0) + "," + String.valueOf(outputs.getBitsParity()));
            map.put((short) 0x1504, String.valueOf(0) + "," + String.valueOf(outputs.getStopBits()));
            map.put((short) 0x0D44, String.valueOf(0) + "," + String.valueOf(outputs.getPulseOnError()));
            map.put((short) 0x0D64, String.valueOf(0) + "," + String.valueOf(outputs.getFrequencyOnError()));
            map.put((short) 0x0D66, String.valueOf(0) + "," + String.valueOf(outputs.getFrequencyErrorHandling()));
        }

        // The map holds only strings; turning it into a file or bytes happens elsewhere.
        return map;
    }

    /**
     * Returns the live Energy section that the transfer methods and table helpers work on.
     */
    public Energy getEnergy() {
        return energy;
    }

    /**
     * Replaces the Energy reference; decoding and conversions then act on the new object.
     */
    public void setEnergy(Energy energy) {
        this.energy = energy;
    }

    /**
     * Copies this option with super.clone, then gives the copy its own Energy, Inputs, Outputs and
     * UserFunction from each section's clone(), so the copy and the original do not share section
     * objects.
     */
    @Override
    public Object clone() {
        // Stays null unless super.clone succeeds, and it is returned as-is from the catch path.
        PtProgramOpt o = null;
        try {
            o = (PtProgramOpt) super.clone();
            // Replacing the section references is what keeps getProgramOtpFileData's conversions
            // on the clone from reaching the original's sections.
            o.energy = (Energy) this.energy.clone();
            o.inputs = (Inputs) this.inputs.clone();
            o.outputs = (Outputs) this.outputs.clone();
            o.userFunction = (UserFunction) this.userFunction.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Maps integer codes 0 to 4 to baud-rate strings. The double-brace form creates an anonymous
     * SparseArray subclass whose instance initializer runs the put calls once, when the class
     * loads.
     */
    public final static SparseArray<String> ARRAY_BAUD_RATE = new SparseArray<String>() {
        {
            // Keys are consecutive from 0, so the nth entry by index also has key n.
            put(0, "9600");
            put(1, "19200");
            put(2, "38400");
            put(3, "57600");
            put(4, "115200");
        }
    };

    /**
     * Maps codes 0 and 1 to stop-bit labels, built the same way as ARRAY_BAUD_RATE.
     */
    public final static SparseArray<String> ARRAY_STOP_BITS = new SparseArray<String>() {
        {
            put(0, "1 Bit");
            put(1, "2 Bits");
        }
    };


}
