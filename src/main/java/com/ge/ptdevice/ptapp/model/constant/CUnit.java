/*
 * Keeps static lookup tables for measurement units and resolves the unit name shown beside a
 * device parameter. The unit-name tables are keyed by a Byte: key 0 lists US customary names and
 * key 1 metric names, where the two differ. unitCodeById and unitCodeByName map parameter
 * string-resource ids and unit names to numeric codes. getUnitName and findUnitByLabel read the
 * current per-parameter unit names from PtApplication.MapVnameUname, first redirecting alias ids
 * to the parameter whose unit they share. findUnitByLabel works from displayed label text and can
 * fall back to the user-function unit symbols held in PtApplication.Pt_Pro_Opt.
 */
package com.ge.ptdevice.ptapp.model.constant;

import android.content.Context;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;

import java.util.ArrayList;
import java.util.HashMap;

import config.LimitConfig;

public class CUnit {

    // Totalizer 항목은 Totalizer 단위를, Analog Input 값 항목은 Temperature 단위를 따른다.
    public static final HashMap totalizerAliases = new HashMap() {
        {
            // Keys and values are both string-resource ids boxed as Integer, so containsKey with
            // an int R.string id matches. All six batch and inventory totals point to the single
            // Totalizer entry of MapVnameUname.
            put(R.string.NM_BatchFwdTotal, R.string.Totalizer);
            put(R.string.NM_BatchRevTotal, R.string.Totalizer);
            put(R.string.NM_BatchNetTotal, R.string.Totalizer);
            put(R.string.NM_InventoryFwdTotal, R.string.Totalizer);
            put(R.string.NM_InventoryRevTotal, R.string.Totalizer);
            put(R.string.NM_InventoryNetTotal, R.string.Totalizer);
        }
    };
    public static final HashMap analogInputAliases = new HashMap() {
        {
            // getUnitName follows these entries only when the matching analog input setting equals
            // 1; otherwise the alias yields no unit at all.
            put(R.string.NM_Al_1_value, R.string.Temperature);
            put(R.string.NM_Al_2_value, R.string.Temperature);
        }
    };
    /**
     * The keys here and in every unit table below are Byte objects, so get must be given a byte.
     * An int key boxes to Integer and finds nothing, e.g. get(0) returns null while get((byte) 0)
     * returns the "ft/s" array.
     */
    public static final HashMap velocityUnits = new HashMap() {
        {
            put((byte) 0, new String[]{"ft/s"});
            put((byte) 1, new String[]{"m/s"});
        }
    };
    public static final HashMap volumeFlowUnits = new HashMap() {
        {
            // The US customary side offers 26 volume-flow names against 10 metric ones. Each name
            // has a code in unitCodeByName, e.g. "gal/min" maps to 0x553.
            put((byte) 0, new String[]{"ft\u00B3/s", "ft\u00B3/min", "ft\u00B3/h", "ft\u00B3/d", "gal/s", "gal/min", "gal/h", "gal/d", "Mgal/d", "bbl/s",
                    "bbl/min", "bbl/h", "bbl/d", "kgal/min", "kgal/h", "kgal/d", "Mbbl/d",
                    "Mft\u00B3/d", "A-I/s", "A-I/min", "A-I/h", "A-I/d", "A-F/s", "A-F/min", "A-F/h", "A-F/d"});
            put((byte) 1, new String[]{"m\u00B3/s", "m\u00B3/min", "m\u00B3/h", "m\u00B3/d", "L/s", "L/min", "L/h", "L/d", "ML/d", "Mm\u00B3/d"});
        }
    };
    public static final HashMap standardVolumeFlowUnits = new HashMap() {
        {
            // Standard volume-flow names carry a leading S. The metric side lists both litre and
            // cubic-metre rates, eight entries against four.
            put((byte) 0, new String[]{"Sft\u00B3/s", "Sft\u00B3/min", "Sft\u00B3/h", "Sft\u00B3/d"});
            put((byte) 1, new String[]{"SL/s", "SL/min", "SL/h", "SL/d", "Sm\u00B3/s", "Sm\u00B3/min", "Sm\u00B3/h", "Sm\u00B3/d"});
        }
    };
    public static final HashMap massFlowUnits = new HashMap() {
        {
            // There are twelve US customary mass-flow rates against eight metric ones, and each
            // has an entry in unitCodeByName.
            put((byte) 0, new String[]{"lb/s", "lb/min", "lb/h", "lb/d", "shtn/s", "shtn/min", "shtn/h", "shtn/d", "klb/s", "klb/min", "klb/h", "klb/d"});
            put((byte) 1, new String[]{"kg/s", "kg/min", "kg/h", "kg/d", "t/s", "t/min", "t/h", "t/d"});
        }
    };
    public static final HashMap lengthUnits = new HashMap() {
        {
            // Each system offers a small and a large length unit, in that order.
            put((byte) 0, new String[]{"in", "ft"});
            put((byte) 1, new String[]{"mm", "m"});
        }
    };
    public static final HashMap densityUnits = new HashMap() {
        {
            put((byte) 0, new String[]{"lb/ft\u00B3"});
            put((byte) 1, new String[]{"kg/m\u00B3"});
        }
    };
    public static final HashMap unitGroups = new HashMap() {
        {
            // Unlike the other tables, each value is a String[][] of three groups: volume units,
            // standard volume units and mass units. For example, get((byte) 1)[2] is {"kg", "t"}.
            put((byte) 0, new String[][]{{"ft\u00B3", "gal", "bbl", "Mgal", "Mft\u00B3", "Mbbl"}, {"Sft\u00B3"}
                    , {"lb", "klb", "tons"}});
            put((byte) 1, new String[][]{{"m\u00B3", "L", "ML", "Mm\u00B3"}, {"Sm\u00B3", "SL"}, {"kg", "t"}});
        }
    };
    public static final HashMap temperatureUnits = new HashMap() {
        {
            put((byte) 0, new String[]{"\u00B0F"});
            put((byte) 1, new String[]{"\u00B0C"});
        }
    };
    public static final HashMap accelerationUnits = new HashMap() {
        {
            put((byte) 0, new String[]{"ft/s\u00B2"});
            put((byte) 1, new String[]{"m/s\u00B2"});
        }
    };
    public static final HashMap specificHeatUnits = new HashMap() {
        {
            // Both systems list the same single name, so specific heat reads the same whichever
            // key is used.
            put((byte) 0, new String[]{"kJ/(kg*K)"});
            put((byte) 1, new String[]{"kJ/(kg*K)"});
        }
    };
    public static final HashMap energyUnits = new HashMap() {
        {
            // The US customary list adds BTU-based and refrigeration units to the two watt-hour
            // names it shares with metric.
            put((byte) 0, new String[]{"kWh", "MWh", "kBTU", "MBTU", "Tons Refrigeration"});
            put((byte) 1, new String[]{"kWh", "MWh"});
        }
    };
    public static final HashMap powerUnits = new HashMap() {
        {
            // Power names differ between systems except kW and MW; every name here has a code in
            // unitCodeByName.
            put((byte) 0, new String[]{"kW", "MW", "BTU/s", "BTU/min", "kBTU/h", "MBTU/h", "Tons Refrigeration/day"});
            put((byte) 1, new String[]{"kW", "MW", "kCal/s", "kCal/h", "MCal/h"});
        }
    };
    public static final HashMap timeUnits = new HashMap() {
        {
            // Both keys list the same four time names.
            put((byte) 0, new String[]{"s", "min", "h", "day"});
            put((byte) 1, new String[]{"s", "min", "h", "day"});
        }
    };

    /**
     * Maps a parameter's string-resource id to a short code. Forward and reverse energy share
     * 0x52C, so going back from a code to one parameter is not one-to-one. Totalizer and
     * Temperature, the ids the alias tables point to, have their own entries here.
     */
    public static final HashMap<Integer, Short> unitCodeById = new HashMap<Integer, Short>() {
        {
            this.put(R.string.NM_Velocity, (short) 0x526);
            this.put(R.string.NM_Volumetric, (short) 0x500);
            this.put(R.string.NM_StandardVolumetric, (short) 0x51A);
            this.put(R.string.Density, (short) 0x506);
            this.put(R.string.Diameter, (short) 0x508);
            this.put(R.string.NM_MassFlow, (short) 0x510);
            this.put(R.string.Temperature, (short) 0x51C);
            this.put(R.string.Totalizer, (short) 0x520);
            this.put(R.string.Accelerate, (short) 0x528);
            this.put(R.string.Custom_Cp, (short) 0x52A);
            this.put(R.string.NM_Forward_Energy, (short) 0x52C);
            this.put(R.string.NM_Reverse_Energy, (short) 0x52C);
            this.put(R.string.NM_Power, (short) 0x530);
            this.put(R.string.NM_BatchTotalTime, (short) 0x51E);
        }
    };

    /**
     * Maps each displayed unit name from the tables above to its integer code, e.g. "m/s" maps to
     * 0x425. A name that appears in both systems, such as "kW" or "s", holds a single entry and so
     * a single code. Some codes, such as 0x11238, do not fit in a short, which is why this map
     * holds Integer values.
     */
    public static final HashMap<String, Integer> unitCodeByName = new HashMap<String, Integer>() {
        {
            this.put("ft/s", 0x42B);
            this.put("m/s", 0x425);
            this.put("m\u00B3/s", 0x543);
            this.put("m\u00B3/min", 0x544);
            this.put("m\u00B3/h", 0x545);
            this.put("m\u00B3/d", 0x546);
            this.put("L/s", 0x547);
            this.put("L/min", 0x548);
            this.put("L/h", 0x549);
            this.put("L/d", 0x54A);
            this.put("ML/d", 0x54B);
            this.put("Mm\u00B3/d", 0x676);
            this.put("ft\u00B3/s", 0x54C);
            this.put("ft\u00B3/min", 0x54D);
            this.put("ft\u00B3/h", 0x54E);
            this.put("ft\u00B3/d", 0x54F);
            this.put("gal/s", 0x552);
            this.put("gal/min", 0x553);
            this.put("gal/h", 0x554);
            this.put("gal/d", 0x555);
            this.put("Mgal/d", 0x556);
            this.put("bbl/s", 0x55B);
            this.put("bbl/min", 0x55C);
            this.put("bbl/h", 0x55D);
            this.put("bbl/d", 0x55E);
            this.put("kgal/min", 0x5AE);
            this.put("kgal/h", 0x5B2);
            this.put("kgal/d", 0x5B6);
            this.put("Mbbl/d", 0x5D6);
            this.put("Mft\u00B3/d", 0x675);
            this.put("A-I/s", 0x677);
            this.put("A-I/min", 0x678);
            this.put("A-I/h", 0x679);
            this.put("A-I/d", 0x67A);
            this.put("A-F/s", 0x67B);
            this.put("A-F/min", 0x67C);
            this.put("A-F/h", 0x67D);
            this.put("A-F/d", 0x67E);
            this.put("lb/ft\u00B3", 0x453);
            this.put("kg/m\u00B3", 0x449);
            this.put("ft", 0x3FA);
            this.put("in", 0x3FB);
            this.put("m", 0x3F2);
            this.put("mm", 0x3F5);
            this.put("kg/s", 0x52A);
            this.put("kg/min", 0x52B);
            this.put("kg/h", 0x52C);
            this.put("kg/d", 0x52D);
            this.put("t/s", 0x52E);
            this.put("t/min", 0x52F);
            this.put("t/h", 0x530);
            this.put("t/d", 0x531);
            this.put("lb/s", 0x532);
            this.put("lb/min", 0x533);
            this.put("lb/h", 0x534);
            this.put("lb/d", 0x535);
            this.put("shtn/s", 0x536);
            this.put("shtn/min", 0x537);
            this.put("shtn/h", 0x538);
            this.put("shtn/d", 0x539);
            this.put("klb/s", 0x66c);
            this.put("klb/min", 0x66b);
            this.put("klb/h", 0x66a);
            this.put("klb/d", 0x669);
            this.put("SL/s", 0x601);
            this.put("SL/min", 0x602);
            this.put("SL/h", 0x603);
            this.put("SL/d", 0x604);
            this.put("Sm\u00B3/s", 0x5F7);
            this.put("Sm\u00B3/min", 0x5F8);
            this.put("Sm\u00B3/h", 0x5F9);
            this.put("Sm\u00B3/d", 0x5FA);
            this.put("Sft\u00B3/s", 0xc350);
            this.put("Sft\u00B3/min", 0x550);
            this.put("Sft\u00B3/h", 0x551);
            this.put("Sft\u00B3/d", 0xc351);
            this.put("\u00B0F", 0x3EA);
            this.put("\u00B0C", 0x3E9);
            this.put("ft\u00B3", 0x413);
            this.put("gal", 0x418);
            this.put("bbl", 0x41B);
            this.put("Mgal", 0x683);
            this.put("Mft\u00B3", 0x67F);
            this.put("Mbbl", 0x680);
            this.put("m\u00B3", 0x40A);
            this.put("L", 0x40E);
            this.put("ML", 0x66D);
            this.put("Mm\u00B3", 0x684);
            this.put("Sft\u00B3", 0x41D);
            this.put("Sm\u00B3", 0x5F6);
            this.put("SL", 0x600);
            this.put("lb", 0x446);
            this.put("klb", 0xea60);
            this.put("tons", 0x447);
            this.put("kg", 0x440);
            this.put("t", 0x444);
            this.put("ft/s\u00B2", 0x638);
            this.put("m/s\u00B2", 0x434);
            this.put("kJ/(kg*K)", 0x11171);
            this.put("kJ/(kg*K)", 0x11170);
            this.put("kWh", 0x49B);
            this.put("MWh", 0x49A);
            this.put("kBTU", 0x11238);
            this.put("MBTU", 0x11239);
            this.put("Tons Refrigeration", 0x1123a);
            this.put("kCal/s", 0x597);
            this.put("kCal/h", 0x599);
            this.put("MCal/h", 0x4AB);
            this.put("kW", 0x4A6);
            this.put("MW", 0x4A5);
            this.put("BTU/s", 0x5A5);
            this.put("BTU/min", 0x5A6);
            this.put("kBTU/h", 0x111D4);
            this.put("MBTU/h", 0x111D5);
            this.put("Tons Refrigeration/day", 0x111D6);
            this.put("s", 0x41E);
            this.put("min", 0x422);
            this.put("h", 0x423);
            this.put("day", 0x424);
        }
    };

    /**
     * Returns the unit name for a parameter's string-resource id. Only the plain branch turns a
     * missing entry into "". An alias returns null when MapVnameUname has no unit for its main id,
     * and an analog input value returns null when its input setting is not 1, so callers must
     * accept null.
     */
    public static String getUnitName(int id) {
        String unitName = null;

        if (totalizerAliases.containsKey(id)) {
            Integer mainId = (Integer) totalizerAliases.get(id);
            unitName = (String)PtApplication.MapVnameUname.get(mainId);
        }
        else if (analogInputAliases.containsKey(id)) {
            // Each analog input is checked against its own setting: NM_Al_1_value against input A,
            // NM_Al_2_value against input B. With input A set to 1, NM_Al_1_value returns the
            // Temperature unit; with any other value the result stays null.
            if (  (id == R.string.NM_Al_1_value && PtApplication.Pt_Pro_Opt.getAnalogInputSetting().getAnalogInputA() == 1)
                    || (id == R.string.NM_Al_2_value && PtApplication.Pt_Pro_Opt.getAnalogInputSetting().getAnalogInputB() == 1) ) {
                Integer mainId = (Integer) analogInputAliases.get(id);
                unitName = (String)PtApplication.MapVnameUname.get(mainId);
            }
        }
        else {
            unitName = (String)PtApplication.MapVnameUname.get(id);
            if (unitName == null) {
                unitName = "";
            }
        }

        return unitName;
    }

    // Label을 입력으로 하여 해당 항목의 단위 이름을 반환한다. 찾지 못하면 빈 문자열을 반환한다.
    public static String findUnitByLabel(Context context, String label) {
        String unitName;
        // Totalizer 항목의 label은 Totalizer 단위로 대응시킨다
        Integer targetId = 0;
        for (Object obj : totalizerAliases.keySet()) {
            Integer id = (Integer)obj;
            // The label is compared by exact, case-sensitive equals against resource text from
            // context. It therefore has to be in the language the resources currently resolve to.
            String labelTmp = context.getResources().getString(id);
            if (labelTmp.equals(label)) {
                targetId = (Integer) (totalizerAliases.get(id));
                break;
            }
        }

        // targetId stays 0 when no totalizer label matched, and a matched resource id is never 0,
        // so 0 serves as the not-found mark. The general scan stops at the first MapVnameUname key
        // whose text equals the label. HashMap order is unspecified, so if two ids share the same
        // text, either unit may be returned.
        if (targetId == 0) {
            unitName = null;
            for (Object o : PtApplication.MapVnameUname.keySet()) {
                Integer id = (Integer) o;
                String labelTmp = context.getResources().getString(id);
                if (labelTmp.equals(label)) {
                    unitName = (String)PtApplication.MapVnameUname.get(id);
                    break;
                }
            }
        } else {
            unitName = (String)PtApplication.MapVnameUname.get(targetId);
        }

        // Reached both when no label matched and when a matched id had no stored unit name. The
        // user-function list must hold at least five LimitConfig entries; with fewer, lc.get
        // throws IndexOutOfBoundsException.
        if (unitName == null) {
            // label id와 user function값의 관계 설정
            HashMap <Integer, String> userFunctions = new HashMap <>();
            ArrayList <LimitConfig> lc = PtApplication.Pt_Pro_Opt.getNetworkSettings().getUserFunctions();
            // Labels one to five map in order to list positions 0 to 4. For example, the
            // NM_User_function_3 label resolves to the unit symbol of lc.get(2).
            userFunctions.put(R.string.NM_User_function_1, lc.get(0).getUnitSymbol());
            userFunctions.put(R.string.NM_User_function_2, lc.get(1).getUnitSymbol());
            userFunctions.put(R.string.NM_User_function_3, lc.get(2).getUnitSymbol());
            userFunctions.put(R.string.NM_User_function_4, lc.get(3).getUnitSymbol());
            userFunctions.put(R.string.NM_User_function_5, lc.get(4).getUnitSymbol());

            unitName = null;
            for (Object o : userFunctions.keySet()) {
                Integer id = (Integer) o;
                String labelTmp = context.getResources().getString(id);
                if (labelTmp.equals(label)) {
                    unitName = (String)userFunctions.get(id);
                    break;
                }
            }

            // This final fallback is also reached when a matching user function's unit symbol is
            // itself null.
            if (unitName == null) {
                unitName = "";
            }
        }

        // Every path passes the null check above, so unlike getUnitName the result is never null.
        return unitName;
    }

}
