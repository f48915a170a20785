/*
 * Converts measured values between engineering units for temperature, density, velocity,
 * acceleration, diameter, volumetric totals, energy, power and a custom Cp value, and also holds
 * one linear formula and a rounding helper. Unit pairs are handled in two ways. Some methods
 * compare exact unit strings in if/else chains and apply a fixed formula. Diameter, volumetric,
 * energy and power methods instead build a "srcUnit,destUnit" key from the public constant format,
 * look it up in a static map and multiply by the stored factor. A unit pair that a method does not
 * match returns the input unchanged, and because every member is static with no shared state
 * beyond the four maps, calls need no particular order.
 */
package com.ge.ptdevice.ptapp.utils;

import java.util.HashMap;

public class FormulaUtils {

    static final String TAG = "FormulaUtils";

    /**
     * Transfer custom Cp value from srcUnit to destUnit.
     * @param value Cp value which is needed transfer
     */
    public static Float transferCustomCpValue(float value, String srcUnitName, String destUnitName) {
        float returnValue = value;
        if (srcUnitName.equals("kJ/(kg*K)") && destUnitName.equals("kJ/(kg*K)")) {
            returnValue *= 33.8f;
        } else if (srcUnitName.equals("kJ/(kg*K)") && destUnitName.equals("kJ/(kg*K)")) {
            returnValue /= 33.8f;
        }
        return returnValue;
    }

    /**
     * Transfer custom Cp value to destUnit.
     */
    public static Float transferCustomCpValue(float value, String destUnitName) {
        float returnValue = value;
        // Only the destination is checked here. A "kJ/(kg*K)" destination multiplies by 33.8 and
        // any other name returns the value as given, so 2 becomes 67.6.
        if(destUnitName.equals("kJ/(kg*K)")) {
            returnValue *= 33.8f;
        }
        return returnValue;
    }

    /**
     * Only the exact strings "°F" and "°C" are matched. Equal or unknown units fall through and
     * return the input, and a null source name throws NullPointerException from equals.
     */
    public static Float transferTempValue(float value, String srcUnitName, String destUnitName) {
        float returnValue = value;
        if (srcUnitName.equals("°F") && destUnitName.equals("°C")) {
            // Subtracting the 32 offset must come before dividing by 1.8: 212 °F gives (212 - 32)
            // / 1.8 = 100 °C. The 1.8 literal is a double, so the arithmetic runs in double and is
            // narrowed to float only at the end.
            returnValue = (float) ((returnValue - 32f) / 1.8);
        } else if (srcUnitName.equals("°C") && destUnitName.equals("°F")) {
            // This is the inverse of the branch above, scaling first and adding the offset last:
            // 100 °C gives 100 * 1.8 + 32 = 212 °F.
            returnValue = (float) (returnValue * 1.8 + 32.0);
        }
        return returnValue;
    }

    /**
     * The input is taken to be °C, the unit the °C-to-°F branch of the three-argument overload
     * converts from. Any destination other than "°F" returns the value untouched, and 25 with "°F"
     * gives 77.
     */
    public static Float transferTempValue(float value, String destUnitName) {
        float returnValue = value;
        if (destUnitName.equals("°F")) {
            returnValue = (float) (returnValue * 1.8 + 32.0);
        }
        return returnValue;
    }

    /**
     * Transfer °F temperature value to °C.
     * @param value temperature value which is needed transfer
     */
    public static Float transferTempToC(float value) {
        // There is no unit argument, so the °F-to-°C formula is applied to every input: 50 gives
        // (50 - 32) / 1.8 = 10.
        float returnValue = value;
        return (float) ((returnValue - 32f) / 1.8);

    }

    /**
     * QuakeSoundSpeed = 2516 (Constant). Coefficient = -1.59 (Constant)
     * Result = QuakeSoundSpeed + value * Coefficient
     */
    public static float transferWedgeTempWithSoundSpeed(float value) {
        float returnValue;
        int QuakeSoundSpeed = 2516;
        double Coefficient = -1.59;
        // The result is linear in the input with a negative slope. For example, 20 gives 2516 + 20
        // * -1.59 = 2484.2, and each one-unit rise in the input lowers the result by 1.59.
        returnValue = (float) (QuakeSoundSpeed + (value * Coefficient));

        return returnValue;
    }

    /**
     * Transfer kg/m³ to lb/ft³
     */
    public static Float transferDensityValue(float value, String destUnitName) {
        // The input is taken to be kg/m³. Only "lb/ft³" changes it, using the same 0.0624 factor
        // as the kg/m³ branch of the three-argument overload, so 1000 becomes 62.4.
        float returnValue = value;
        if (destUnitName.equals("lb/ft³")) {
            returnValue = (float) (returnValue * 0.0624);
        }
        return returnValue;
    }

    /**
     * Each direction has its own fixed factor. For example, 62.4 lb/ft³ gives 62.4 * 16.02 =
     * 999.648 kg/m³, and a source and destination that are the same return the input as is.
     */
    public static Float transferDensityValue(float value, String srcUnitName, String destUnitName) {
        float returnValue = value;
        if (srcUnitName.equals("lb/ft³") && destUnitName.equals("kg/m³")) {
            returnValue = (float) (returnValue * 16.02);
        } else if (srcUnitName.equals("kg/m³") && destUnitName.equals("lb/ft³")) {
            returnValue = (float) (returnValue * 0.0624);
        }
        return returnValue;
    }

    public static Float transferVelocityValue(float value, String srcUnitName, String destUnitName) {
        float returnValue = value;
        if (srcUnitName.equals("ft/s") && destUnitName.equals("m/s")) {
            // Feet to metres uses the 0.3048 factor: 10 ft/s gives 3.048 m/s.
            returnValue = (float) (returnValue * 0.3048);
        } else if (srcUnitName.equals("m/s") && destUnitName.equals("ft/s")) {
            // Dividing by the same 0.3048 keeps the two directions inverse apart from float
            // rounding: 1 m/s gives about 3.2808 ft/s.
            returnValue = (float) (returnValue / 0.3048);
        }
        return returnValue;
    }

    /**
     * The input is taken to be m/s. Only "ft/s" divides by 0.3048, and every other name returns
     * the value unchanged.
     */
    public static Float transferVelocityValue(float value, String destUnitName) {
        float returnValue = value;
        if (destUnitName.equals("ft/s")) {
            returnValue = (float) (returnValue / 0.3048);
        }
        return returnValue;
    }

    /**
     * An int argument selects this overload rather than the float one. The double quotient is cast
     * back to int, which truncates toward zero instead of rounding: 5 gives 16.404… and becomes
     * 16, while -5 becomes -16.
     */
    public static int transferVelocityValue(int value, String destUnitName) {
        int returnValue = value;
        if(destUnitName.equals("ft/s")) {
            returnValue = (int) (returnValue / 0.3048);
        }
        return returnValue;
    }

    /**
     * The input is taken to be metres, and the three factors equal the "m,in", "m,ft" and "m,mm"
     * entries of MAP_DIAMETER_TRANS. This overload does not read the map, so editing the map
     * leaves it unchanged. For example, 0.1 gives 3.937 in, 0.328 ft or 100 mm, and "m" or an
     * unknown name returns the input.
     */
    public static Float transferDiameterValue(float value, String destUnitName) {
        float returnValue = value;
        if (destUnitName.equals("in")) {
            returnValue *= 39.37f;
        } else if (destUnitName.equals("ft")) {
            returnValue *= 3.28f;
        } else if (destUnitName.equals("mm")) {
            returnValue *= 1000f;
        }
        return returnValue;
    }

    /**
     * Each key is the source unit, a comma, then the destination unit, which is exactly the text
     * transferDiameterValue builds from its two name arguments. Spelling, case and symbols must
     * therefore match the caller's unit names character for character.
     */
    public final static String DIAMETER_M_TO_MM = "m,mm";
    public final static String DIAMETER_M_TO_FT = "m,ft";
    public final static String DIAMETER_M_TO_IN = "m,in";
    public final static String DIAMETER_MM_TO_M = "mm,m";
    public final static String DIAMETER_MM_TO_FT = "mm,ft";
    public final static String DIAMETER_MM_TO_IN = "mm,in";
    public final static String DIAMETER_FT_TO_M = "ft,m";
    public final static String DIAMETER_FT_TO_IN = "ft,in";
    public final static String DIAMETER_FT_TO_MM = "ft,mm";
    public final static String DIAMETER_IN_TO_FT = "in,ft";
    public final static String DIAMETER_IN_TO_M = "in,m";
    public final static String DIAMETER_IN_TO_MM = "in,mm";

    // Conversion factors keyed by "srcUnit,destUnit".
    public final static HashMap<String, Float> MAP_DIAMETER_TRANS = new HashMap<String, Float>() {{
        // The map is filled once, when the class loads, by the instance initializer of an
        // anonymous HashMap subclass. It is public and mutable, so an entry put from elsewhere
        // becomes a valid pair for transferDiameterValue. No pair maps a unit to itself, so "m,m"
        // misses and the value comes back unchanged.
        put(DIAMETER_M_TO_MM, 1000f);
        put(DIAMETER_M_TO_FT, 3.28f);
        put(DIAMETER_M_TO_IN, 39.37f);

        put(DIAMETER_MM_TO_M, 0.001f);
        put(DIAMETER_MM_TO_FT, 0.003f);
        put(DIAMETER_MM_TO_IN,  0.0393f);

        put(DIAMETER_FT_TO_M, 0.3048f);
        put(DIAMETER_FT_TO_IN, 12f);
        put(DIAMETER_FT_TO_MM, 304.8f);

        put(DIAMETER_IN_TO_FT,  0.0833333f);
        put(DIAMETER_IN_TO_M, 0.0254f);
        put(DIAMETER_IN_TO_MM, 25.4f);
    }};

    /**
     * Transfer diameter srcUnit value to destUnit.
     */
    public static Float transferDiameterValue(float value, String srcUnitName, String destUnitName) {
        float returnValue = value;
        // The key is built by plain string concatenation, so a null unit name becomes the text
        // "null". Such a key finds no entry and the input is returned, with no exception.
        String transName = srcUnitName + "," + destUnitName;
        // The null check guards the unboxing on the next line, which would throw
        // NullPointerException for a missing key. For example, 100 with "mm" and "in" finds 0.0393
        // and returns 3.93.
        if(MAP_DIAMETER_TRANS.get(transName) != null) {
            float adjustValue = MAP_DIAMETER_TRANS.get(transName);
            returnValue = returnValue * adjustValue;
        }
        return returnValue;
    }

    /**
     * Every volumetric pair has m³ on one side. A conversion between two other units, such as gal
     * to bbl, finds no entry and returns the input, so a caller needing that pair must convert
     * through m³ in two calls.
     */
    public final static String VOLUMETRIC_M3_TO_L = "m³,L";
    public final static String VOLUMETRIC_M3_TO_MM3 = "m³,Mm³";
    public final static String VOLUMETRIC_M3_TO_ML = "m³,ML";
    public final static String VOLUMETRIC_M3_TO_FT = "m³,ft³";
    public final static String VOLUMETRIC_M3_TO_GAL = "m³,gal";
    public final static String VOLUMETRIC_M3_TO_BBL = "m³,bbl";
    public final static String VOLUMETRIC_M3_TO_MGAL = "m³,Mgal";
    public final static String VOLUMETRIC_M3_TO_MFT = "m³,Mft³";
    public final static String VOLUMETRIC_M3_TO_MBBL = "m³,Mbbl";

    public final static String VOLUMETRIC_GAL_TO_M3 = "gal,m³";
    public final static String VOLUMETRIC_BBL_TO_M3 = "bbl,m³";
    public final static String VOLUMETRIC_MGAL_TO_M3 = "Mgal,m³";
    public final static String VOLUMETRIC_MFT_TO_M3 = "Mft³,m³";
    public final static String VOLUMETRIC_MBBL_TO_M3 = "Mbbl,m³";
    public final static String VOLUMETRIC_L_TO_M3 = "L,m³";
    public final static String VOLUMETRIC_MM3_TO_M3 = "Mm³,m³";
    public final static String VOLUMETRIC_ML_TO_M3 = "ML,m³";
    public final static String VOLUMETRIC_FT_TO_M3 = "ft³,m³";

    public final static HashMap<String, Float> MAP_TOTALIZER_VOLUMETRIC_TRANS = new HashMap<String, Float>() {{
        // The map is built with the same initializer pattern as the diameter table. Each factor
        // multiplies a value in the source unit, so 2 m³ to "L" gives 2000 and 2 "L" to "m³" gives
        // 0.002.
        put(VOLUMETRIC_M3_TO_L, 1000f);
        put(VOLUMETRIC_M3_TO_MM3, 1e9f);
        put(VOLUMETRIC_M3_TO_ML, 1e6f);
        put(VOLUMETRIC_M3_TO_FT, 35.315f);
        put(VOLUMETRIC_M3_TO_GAL,  264.17f);
        put(VOLUMETRIC_M3_TO_BBL, 6.289f);
        put(VOLUMETRIC_M3_TO_MGAL,  0.00026417f);
        put(VOLUMETRIC_M3_TO_MFT,  3.5314e-5f);
        put(VOLUMETRIC_M3_TO_MBBL,  6.2898e-6f);

        put(VOLUMETRIC_L_TO_M3,  1e-3f);
        put(VOLUMETRIC_MM3_TO_M3,  1e-9f);
        put(VOLUMETRIC_ML_TO_M3,  1e-6f);
        put(VOLUMETRIC_FT_TO_M3,  28e-3f);
        put(VOLUMETRIC_GAL_TO_M3,  4e-3f);
        put(VOLUMETRIC_BBL_TO_M3,  0.1590f);
        put(VOLUMETRIC_MGAL_TO_M3,  3785.41f);
        put(VOLUMETRIC_MFT_TO_M3,  28316.80f);
        put(VOLUMETRIC_MBBL_TO_M3,  158987f);
    }};

    /**
     * Transfer total Volumetric srcUnit value to destUnitType.
     */
    public static Float transferTotalizerACVolumeTricValue(float value, String srcUnitName, String destUnitName) {
        float returnValue = value;
        // The lookup works the same way as for diameter. For example, 0.5 with "Mgal" and "m³"
        // builds "Mgal,m³", finds 3785.41 and returns 1892.705, while an unlisted pair returns the
        // value untouched.
        String transName = srcUnitName + "," + destUnitName;
        if(MAP_TOTALIZER_VOLUMETRIC_TRANS.get(transName) != null) {
            float adjustValue = MAP_TOTALIZER_VOLUMETRIC_TRANS.get(transName);
            returnValue = returnValue * adjustValue;
        }
        return returnValue;
    }

    public static Float transferAccelerateValue(float value, String srcUnitName, String destUnitName) {
        float returnValue = value;
        // Both names must match exactly for a branch to apply. For example, 10 m/s² becomes 32.808
        // ft/s², and a null destination throws NullPointerException from equals before the source
        // is checked.
        if (destUnitName.equals("ft/s²") && srcUnitName.equals("m/s²")) {
            returnValue = (float)(returnValue * 3.280839895013123);
        } else if (destUnitName.equals("m/s²") && srcUnitName.equals("ft/s²")) {
            // For example, 10 ft/s² times 0.3048 gives 3.048 m/s².
            returnValue = (float)(returnValue * 0.3048);
        }
        return returnValue;
    }

    /**
     * The input is taken to be m/s². Only "ft/s²" scales it, and the factor is the same as in the
     * metric-to-imperial branch of the three-argument overload.
     */
    public static Float transferAccelerateValue(float value, String destUnitName) {
        float returnValue = value;
        if (destUnitName.equals("ft/s²")) {
            returnValue = (float)(returnValue * 3.280839895013123);
        }
        return returnValue;
    }

    /**
     * The twenty energy keys cover each ordered pair of distinct units among kWh, MWh, kBTU, MBTU
     * and "Tons Refrigeration", and MAP_ENERGY_TRANS stores a factor under each. The refrigeration
     * name contains a space that must appear in the caller's text.
     */
    public final static String ENERGY_KWH_TO_MWH = "kWh,MWh";
    public final static String ENERGY_MWH_TO_KWH = "MWh,kWh";
    public final static String ENERGY_KBTU_TO_MBTU = "kBTU,MBTU";
    public final static String ENERGY_MBTU_TO_KBTU = "MBTU,kBTU";

    public final static String ENERGY_KWH_TO_KBTU = "kWh,kBTU";
    public final static String ENERGY_KWH_TO_MBTU = "kWh,MBTU";
    public final static String ENERGY_KWH_TO_TR = "kWh,Tons Refrigeration";
    public final static String ENERGY_MWH_TO_KBTU = "MWh,kBTU";
    public final static String ENERGY_MWH_TO_MBTU = "MWh,MBTU";
    public final static String ENERGY_MWH_TO_TR = "MWh,Tons Refrigeration";
    public final static String ENERGY_KBTU_TO_KWH = "kBTU,kWh";
    public final static String ENERGY_KBTU_TO_MWH = "kBTU,MWh";
    public final static String ENERGY_KBTU_TO_TR = "kBTU,Tons Refrigeration";
    public final static String ENERGY_MBTU_TO_KWH = "MBTU,kWh";
    public final static String ENERGY_MBTU_TO_MWH = "MBTU,MWh";
    public final static String ENERGY_MBTU_TO_TR = "MBTU,Tons Refrigeration";
    public final static String ENERGY_TR_TO_KWH = "Tons Refrigeration,kWh";
    public final static String ENERGY_TR_TO_KBTU = "Tons Refrigeration,kBTU";
    public final static String ENERGY_TR_TO_MBTU = "Tons Refrigeration,MBTU";
    public final static String ENERGY_TR_TO_MWH = "Tons Refrigeration,MWh";

    public final static HashMap<String, Float> MAP_ENERGY_TRANS = new HashMap<String, Float>() {{
        put(ENERGY_KWH_TO_MWH, 1e-3f);
        put(ENERGY_MWH_TO_KWH, 1e3f);
        put(ENERGY_KBTU_TO_MBTU, 1e-3f);
        put(ENERGY_MBTU_TO_KBTU, 1e3f);
        put(ENERGY_MBTU_TO_KWH, 293.2f);

        put(ENERGY_KWH_TO_MBTU, 0.0034095133f);
        put(ENERGY_KBTU_TO_KWH, 0.293297f);
        put(ENERGY_KWH_TO_KBTU, 3.4095132f);
        put(ENERGY_KBTU_TO_MWH, 0.000293297f);
        put(ENERGY_MWH_TO_KBTU, 3409.5132f);
        put(ENERGY_MBTU_TO_MWH, 0.293297f);
        put(ENERGY_MWH_TO_MBTU, 3.4095132f);

        put(ENERGY_KWH_TO_TR, 0.011847885f);
        put(ENERGY_TR_TO_KWH, 84.40325f);
        put(ENERGY_MWH_TO_TR, 11.847885f);
        put(ENERGY_TR_TO_MWH, 0.084403254f);
        put(ENERGY_KBTU_TO_TR, 0.0034749492f);
        put(ENERGY_TR_TO_KBTU, 287.774f);
        put(ENERGY_MBTU_TO_TR, 3.4749491f);
        put(ENERGY_TR_TO_MBTU, 0.287774f);
    }};

    /**
     * Transfer energy srcUnit value to destUnit.
     */
    public static Float transferEnergy(float value, String srcUnitName, String destUnitName) {
        // For example, 5 with "kWh" and "MWh" builds "kWh,MWh", finds 1e-3 and returns 0.005. A
        // unit converted to itself has no entry, so it returns the input.
        float returnValue = value;
        String transName = srcUnitName + "," + destUnitName;
        if(MAP_ENERGY_TRANS.get(transName) != null) {
            float adjustValue = MAP_ENERGY_TRANS.get(transName);
            returnValue = returnValue * adjustValue;
        }
        return returnValue;
    }

    /**
     * Ten power unit names appear here, and the ninety keys cover each ordered pair of two
     * different ones. Any new unit needs a key in both directions against every existing unit to
     * be reachable from each of them.
     */
    public static final String POWER_KCALSEC_TO_KCALHR = "kCal/s,kCal/h";
    public static final String POWER_KCALHR_TO_KCALSEC = "kCal/h,kCal/s";
    public static final String POWER_KCALSEC_TO_MKCALHR = "kCal/s,MCal/h";
    public static final String POWER_MKCALHR_TO_KCALSEC = "MCal/h,kCal/s";
    public static final String POWER_KCALSEC_TO_KW = "kCal/s,kW";
    public static final String POWER_KW_TO_KCALSEC = "kW,kCal/s";
    public static final String POWER_KCALSEC_TO_MW = "kCal/s,MW";
    public static final String POWER_MW_TO_KCALSEC = "MW,kCal/s";
    public static final String POWER_KCALSEC_TO_BTUSEC = "kCal/s,BTU/s";
    public static final String POWER_BTUSEC_TO_KCALSEC = "BTU/s,kCal/s";
    public static final String POWER_KCALSEC_TO_BTUMIN = "kCal/s,BTU/min";
    public static final String POWER_BTUMIN_TO_KCALSEC = "BTU/min,kCal/s";
    public static final String POWER_KCALSEC_TO_KBTUHR = "kCal/s,kBTU/h";
    public static final String POWER_KBTUHR_TO_KCALSEC = "kBTU/h,kCal/s";
    public static final String POWER_KCALSEC_TO_MBTUHR = "kCal/s,MBTU/h";
    public static final String POWER_MBTUHR_TO_KCALSEC = "MBTU/h,kCal/s";
    public static final String POWER_KCALSEC_TO_TRDAY = "kCal/s,Tons Refrigeration/day";
    public static final String POWER_TRDAY_TO_KCALSEC = "Tons Refrigeration/day,kCal/s";

    public static final String POWER_KCALHR_TO_MCALHR = "kCal/h,MCal/h";
    public static final String POWER_MCALHR_TO_KCALHR = "MCal/h,kCal/h";
    public static final String POWER_KCALHR_TO_KW = "kCal/h,kW";
    public static final String POWER_KW_TO_KCALHR = "kW,kCal/h";
    public static final String POWER_KCALHR_TO_MW = "kCal/h,MW";
    public static final String POWER_MW_TO_KCALHR = "MW,kCal/h";
    public static final String POWER_KCALHR_TO_BTUSEC = "kCal/h,BTU/s";
    public static final String POWER_BTUSEC_TO_KCALHR = "BTU/s,kCal/h";
    public static final String POWER_KCALHR_TO_BTUMIN = "kCal/h,BTU/min";
    public static final String POWER_BTUMIN_TO_KCALHR = "BTU/min,kCal/h";
    public static final String POWER_KCALHR_TO_KBTUHR = "kCal/h,kBTU/h";
    public static final String POWER_KBTUHR_TO_KCALHR = "kBTU/h,kCal/h";
    public static final String POWER_KCALHR_TO_MBTUHR = "kCal/h,MBTU/h";
    public static final String POWER_MBTUHR_TO_KCALHR = "MBTU/h,kCal/h";
    public static final String POWER_KCALHR_TO_TRDAY = "kCal/h,Tons Refrigeration/day";
    public static final String POWER_TRDAY_TO_KCALHR = "Tons Refrigeration/day,kCal/h";

    public static final String POWER_MCALHR_TO_KW = "MCal/h,kW";
    public static final String POWER_KW_TO_MCALHR = "kW,MCal/h";
    public static final String POWER_MCALHR_TO_MW = "MCal/h,MW";
    public static final String POWER_MW_TO_MCALHR = "MW,MCal/h";
    public static final String POWER_MCALHR_TO_BTUSEC = "MCal/h,BTU/s";
    public static final String POWER_BTUSEC_TO_MCALHR = "BTU/s,MCal/h";
    public static final String POWER_MCALHR_TO_BTUMIN = "MCal/h,BTU/min";
    public static final String POWER_BTUMIN_TO_MCALHR = "BTU/min,MCal/h";
    public static final String POWER_MCALHR_TO_KBTUHR = "MCal/h,kBTU/h";
    public static final String POWER_KBTUHR_TO_MCALHR = "kBTU/h,MCal/h";
    public static final String POWER_MCALHR_TO_MBTUHR = "MCal/h,MBTU/h";
    public static final String POWER_MBTUHR_TO_MCALHR = "MBTU/h,MCal/h";
    public static final String POWER_MCALHR_TO_TRDAY = "MCal/h,Tons Refrigeration/day";
    public static final String POWER_TRDAY_TO_MCALHR = "Tons Refrigeration/day,MCal/h";

    public static final String POWER_KW_TO_MW = "kW,MW";
    public static final String POWER_MW_TO_KW = "MW,kW";
    public static final String POWER_KW_TO_BTUSEC = "kW,BTU/s";
    public static final String POWER_BTUSEC_TO_KW = "BTU/s,kW";
    public static final String POWER_KW_TO_BTUMIN = "kW,BTU/min";
    public static final String POWER_BTUMIN_TO_KW = "BTU/min,kW";
    public static final String POWER_KW_TO_KBTUHR = "kW,kBTU/h";
    public static final String POWER_KBTUHR_TO_KW = "kBTU/h,kW";
    public static final String POWER_KW_TO_MBTUHR = "kW,MBTU/h";
    public static final String POWER_MBTUHR_TO_KW = "MBTU/h,kW";
    public static final String POWER_KW_TO_TRDAY = "kW,Tons Refrigeration/day";
    public static final String POWER_TRDAY_TO_KW = "Tons Refrigeration/day,kW";

    public static final String POWER_MW_TO_BTUSEC = "MW,BTU/s";
    public static final String POWER_BTUSEC_TO_MW = "BTU/s,MW";
    public static final String POWER_MW_TO_BTUMIN = "MW,BTU/min";
    public static final String POWER_BTUMIN_TO_MW = "BTU/min,MW";
    public static final String POWER_MW_TO_KBTUHR = "MW,kBTU/h";
    public static final String POWER_KBTUHR_TO_MW = "kBTU/h,MW";
    public static final String POWER_MW_TO_MBTUHR = "MW,MBTU/h";
    public static final String POWER_MBTUHR_TO_MW = "MBTU/h,MW";
    public static final String POWER_MW_TO_TRDAY = "MW,Tons Refrigeration/day";
    public static final String POWER_TRDAY_TO_MW = "Tons Refrigeration/day,MW";

    public static final String POWER_BTUSEC_TO_BTUMIN = "BTU/s,BTU/min";
    public static final String POWER_BTUMIN_TO_BTUSEC = "BTU/min,BTU/s";
    public static final String POWER_BTUSEC_TO_KBTUHR = "BTU/s,kBTU/h";
    public static final String POWER_KBTUHR_TO_BTUSEC = "kBTU/h,BTU/s";
    public static final String POWER_BTUSEC_TO_MBTUHR = "BTU/s,MBTU/h";
    public static final String POWER_MBTUHR_TO_BTUSEC = "MBTU/h,BTU/s";
    public static final String POWER_BTUSEC_TO_TRDAY = "BTU/s,Tons Refrigeration/day";
    public static final String POWER_TRDAY_TO_BTUSEC = "Tons Refrigeration/day,BTU/s";

    public static final String POWER_BTUMIN_TO_KBTUHR = "BTU/min,kBTU/h";
    public static final String POWER_KBTUHR_TO_BTUMIN = "kBTU/h,BTU/min";
    public static final String POWER_BTUMIN_TO_MBTUHR = "BTU/min,MBTU/h";
    public static final String POWER_MBTUHR_TO_BTUMIN = "MBTU/h,BTU/min";
    public static final String POWER_BTUMIN_TO_TRDAY = "BTU/min,Tons Refrigeration/day";
    public static final String POWER_TRDAY_TO_BTUMIN = "Tons Refrigeration/day,BTU/min";

    public static final String POWER_KBTUHR_TO_MBTUHR = "kBTU/h,MBTU/h";
    public static final String POWER_MBTUHR_TO_KBTUHR = "MBTU/h,kBTU/h";
    public static final String POWER_KBTUHR_TO_TRDAY = "kBTU/h,Tons Refrigeration/day";
    public static final String POWER_TRDAY_TO_KBTUHR = "Tons Refrigeration/day,kBTU/h";

    public static final String POWER_MBTUHR_TO_TRDAY = "MBTU/h,Tons Refrigeration/day";
    public static final String POWER_TRDAY_TO_MBTUHR = "Tons Refrigeration/day,MBTU/h";

    public final static HashMap<String, Float> MAP_POWER_TRANS = new HashMap<String, Float>() {{
        // The factors are stored as floats and applied by a single multiplication. Some are
        // rounded, such as 0.0002777778 for kCal/h to kCal/s, so results carry that many
        // significant digits.
        put(POWER_KCALHR_TO_KCALSEC, 0.0002777778f);
        put(POWER_KCALSEC_TO_KCALHR, 3600f);
        put(POWER_MKCALHR_TO_KCALSEC, 0.2777778f);
        put(POWER_KCALSEC_TO_MKCALHR, 3.6f);
        put(POWER_KW_TO_KCALSEC, 0.2388459f);
        put(POWER_KCALSEC_TO_KW, 4.1868f);
        put(POWER_MW_TO_KCALSEC, 238.8459f);
        put(POWER_KCALSEC_TO_MW, 0.0041868f);
        put(POWER_BTUSEC_TO_KCALSEC, 0.2521902f);
        put(POWER_KCALSEC_TO_BTUSEC, 3.965261f);
        put(POWER_BTUMIN_TO_KCALSEC, 0.00420317f);
        put(POWER_KCALSEC_TO_BTUMIN, 237.91565f);
        put(POWER_KBTUHR_TO_KCALSEC, 0.07005284f);
        put(POWER_KCALSEC_TO_KBTUHR, 14.27494f);
        put(POWER_MBTUHR_TO_KCALSEC, 70.05284f);
        put(POWER_KCALSEC_TO_MBTUHR, 0.014274939f);
        put(POWER_TRDAY_TO_KCALSEC, 3023.9238f);
        put(POWER_KCALSEC_TO_TRDAY, 0.00033069614f);

        put(POWER_MCALHR_TO_KCALHR, 1000f);
        put(POWER_KCALHR_TO_MCALHR, 0.001f);
        put(POWER_KW_TO_KCALHR, 859.8452f);
        put(POWER_KCALHR_TO_KW, 0.001163f);
        put(POWER_MW_TO_KCALHR, 859845.25f);
        put(POWER_KCALHR_TO_MW, 1.163e-6f);
        put(POWER_BTUSEC_TO_KCALHR, 907.88477f);
        put(POWER_KCALHR_TO_BTUSEC, 0.0011014614f);
        put(POWER_BTUMIN_TO_KCALHR, 15.131413f);
        put(POWER_KCALHR_TO_BTUMIN, 0.06608768f);
        put(POWER_KBTUHR_TO_KCALHR, 252.19022f);
        put(POWER_KCALHR_TO_KBTUHR, 0.003965261f);
        put(POWER_MBTUHR_TO_KCALHR, 252190.22f);
        put(POWER_KCALHR_TO_MBTUHR, 3.9653e-6f);
        put(POWER_TRDAY_TO_KCALHR, 1.0886126e7f);
        put(POWER_KCALHR_TO_TRDAY, 9.18e-8f);

        put(POWER_KW_TO_MCALHR, 0.8598452f);
        put(POWER_MCALHR_TO_KW, 1.163f);
        put(POWER_MW_TO_MCALHR, 859.8452f);
        put(POWER_MCALHR_TO_MW, 0.001163f);
        put(POWER_BTUSEC_TO_MCALHR, 0.9078848f);
        put(POWER_MCALHR_TO_BTUSEC, 1.1014614f);
        put(POWER_BTUMIN_TO_MCALHR, 0.015131413f);
        put(POWER_MCALHR_TO_BTUMIN, 66.087685f);
        put(POWER_KBTUHR_TO_MCALHR, 0.2521902f);
        put(POWER_MCALHR_TO_KBTUHR, 3.965261f);
        put(POWER_MBTUHR_TO_MCALHR, 252.19022f);
        put(POWER_MCALHR_TO_MBTUHR, 0.003965261f);
        put(POWER_TRDAY_TO_MCALHR, 10886.126f);
        put(POWER_MCALHR_TO_TRDAY, 9.186e-5f);

        put(POWER_MW_TO_KW, 1000f);
        put(POWER_KW_TO_MW, 0.001f);

        put(POWER_BTUSEC_TO_KW, 1.05587f);
        put(POWER_KW_TO_BTUSEC, 0.9470863f);

        put(POWER_BTUMIN_TO_KW, 0.017597834f);
        put(POWER_KW_TO_BTUMIN, 56.825176f);

        put(POWER_KBTUHR_TO_KW, 0.29329723f);
        put(POWER_KW_TO_KBTUHR, 3.4095106f);

        put(POWER_MBTUHR_TO_KW, 293.2972f);
        put(POWER_KW_TO_MBTUHR, 0.0034095107f);

        put(POWER_TRDAY_TO_KW, 12660.564f);
        put(POWER_KW_TO_TRDAY, 7.89854e-5f);

        put(POWER_BTUSEC_TO_MW, 0.00105587f);
        put(POWER_MW_TO_BTUSEC, 947.0863f);

        put(POWER_BTUMIN_TO_MW, 1.75978e-5f);
        put(POWER_MW_TO_BTUMIN, 56825.17f);

        put(POWER_KBTUHR_TO_MW, 0.0002932972f);
        put(POWER_MW_TO_KBTUHR, 3409.5107f);

        put(POWER_MBTUHR_TO_MW, 0.29329723f);
        put(POWER_MW_TO_MBTUHR, 3.4095106f);

        put(POWER_TRDAY_TO_MW, 12.660564f);
        put(POWER_MW_TO_TRDAY, 0.078985415f);

        put(POWER_BTUMIN_TO_BTUSEC, 0.016666668f);
        put(POWER_BTUSEC_TO_BTUMIN, 60.f);

        put(POWER_KBTUHR_TO_BTUSEC, 0.2777778f);
        put(POWER_BTUSEC_TO_KBTUHR, 3.6f);
        put(POWER_MBTUHR_TO_BTUSEC, 277.77777f);
        put(POWER_BTUSEC_TO_MBTUHR, 0.0036f);

        put(POWER_BTUSEC_TO_TRDAY, 8.33983e-5f);
        put(POWER_TRDAY_TO_BTUSEC, 11990.647f);

        put(POWER_BTUMIN_TO_KBTUHR, 0.06f);
        put(POWER_KBTUHR_TO_BTUMIN, 16.666666f);
        put(POWER_BTUMIN_TO_MBTUHR, 6e-5f);
        put(POWER_MBTUHR_TO_BTUMIN, 16666.666f);
        put(POWER_BTUMIN_TO_TRDAY, 1.39e-6f);
        put(POWER_TRDAY_TO_BTUMIN, 719438.8f);

        put(POWER_MBTUHR_TO_KBTUHR, 1000f);
        put(POWER_KBTUHR_TO_MBTUHR, 0.001f);

        put(POWER_TRDAY_TO_KBTUHR, 43166.332f);
        put(POWER_KBTUHR_TO_TRDAY, 2.31662e-5f);

        put(POWER_TRDAY_TO_MBTUHR, 43.16633f);
        put(POWER_MBTUHR_TO_TRDAY, 0.023166204f);
    }};

    /**
     * Transfer power srcUnit value to destUnit.
     */
    public static Float transferPower(float value, String srcUnitName, String destUnitName) {
        float returnValue = value;
        String transName = srcUnitName + "," + destUnitName;
        // This uses the same guarded lookup as the other map-based methods. For example, 2 with
        // "kW" and "kCal/h" finds 859.8452 and returns 1719.6904, and a missing pair or a null
        // name returns 2.
        if(MAP_POWER_TRANS.get(transName) != null) {
            float adjustValue = MAP_POWER_TRANS.get(transName);
            returnValue = returnValue * adjustValue;
        }
        return returnValue;
    }

    /**
     * Round float value to the nearest int (half up).
     */
    public static int getFloat4To5ForInt(float sourceData) {
        // Math.round on a float returns floor(x + 0.5) as an int, so halves round toward positive
        // infinity: 2.5 gives 3 and -2.5 gives -2. NaN gives 0, and values beyond the int range
        // clamp to Integer.MIN_VALUE or Integer.MAX_VALUE.
        int result = Math.round(sourceData);
        return result;
    }

}
