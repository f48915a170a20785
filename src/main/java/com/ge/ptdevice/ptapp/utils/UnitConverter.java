package com.ge.ptdevice.ptapp.utils;

import java.util.HashMap;

public abstract class UnitConverter {
	/**
	 * Keys join two unit symbols with a comma and no spaces. "ft,in" maps to 12, so 2 ft becomes
	 * 24 in.
	 */
	public static final HashMap LENGTH_FACTORS = new HashMap() {{
		put("m,in", 39.37f);
		put("m,ft", 3.28f);
		put("m,mm", 1000f);
		put("in,m", 0.0254f);
		put("in,ft", 0.0833333f);
		put("in,mm", 25.4f);
		put("ft,m", 0.3048f);
		put("ft,in", 12f);
		put("ft,mm", 304.8f);
		put("mm,m", 0.001f);
		put("mm,in", 0.0393f);
		put("mm,ft", 0.003f);
	}};

	/**
	 * Concatenation yields keys such as "m³,L", so 2 m³ times 1000 gives 2000 L. Prefixed units
	 * follow the same rule: 1 m³ gives 264.17e-6 Mgal.
	 */
	public static final HashMap VOLUME_FACTORS = new HashMap() {{
		put("m³," + "L", 1000f);
		put("m³," + "Mm³", 1e9f);
		put("m³," + "ML", 1e6f);
		put("m³," + "ft³", 35.315f);
		put("m³," + "gal", 264.17f);
		put("m³," + "bbl", 6.289f);
		put("m³," + "Mgal", 264.17e-6f);
		put("m³," + "Mft³", 35.314e-6f);
		put("m³," + "Mbbl", 6.2898e-6f);
		put("L" + ",m³", 0.001f);
		put("Mm³,m³", 1e-9f);
		put("ML,m³", 1e-6f);
		put("ft³" + ",m³", 0.028f);
		put("gal" + ",m³", 0.004f);
		put("bbl" + ",m³", 0.159f);
		put("Mgal" + ",m³", 3785.41f);
		put("Mft³" + ",m³", 28316.8f);
		put("Mbbl" + ",m³", 158987f);
	}};

	/**
	 * Uses the same "from,to" scheme, so 2 MWh times 1000 gives 2000 kWh.
	 */
	public static final HashMap ENERGY_FACTORS = new HashMap() {{
		put("kWh,MWh", 0.001f);          //KWh -> MWh
		put("MWh,kWh", 1000f);           //MWh -> KWh
		put("kBTU,MBTU", 0.001f);        //KBTU -> 1/1000MBTU
		put("MBTU,kBTU", 1000f);         //MBTU -> 1000KBTU

		put("MBTU,kWh", 293.2f);
		put("kWh,MBTU", 3.4095133e-3f);

		put("kBTU,kWh", 0.293297f);      //0.293297 kWh / kBTU
		put("kWh,kBTU", 3.4095132f);

		put("kBTU,MWh", 0.000293297f);  //0.000293297 MWh / kBTU
		put("MWh,kBTU", 3409.5132f);

		put("MBTU,MWh", 0.293297f);      //0.293297 MWh / MBTU
		put("MWh,MBTU", 3.4095132f);     //3.4095132 MBTU/MWh

		put("kWh," + "Tons Refrigeration", 0.011847885f);
		put("Tons Refrigeration" + ",kWh", 84.403250f);

		put("MWh," + "Tons Refrigeration", 11.847885f);
		put("Tons Refrigeration" + ",MWh", 0.084403254f);

		put("kBTU," + "Tons Refrigeration", 0.0034749492f);
		put("Tons Refrigeration" + ",kBTU", 287.774f);      // ton -> kBTU

		put("MBTU," + "Tons Refrigeration", 3.4749491f);    //MBTU -> ton
		put("Tons Refrigeration" + ",MBTU", 0.287774f);     // 0.287774 MBTU/ton

	}};

	/**
	 * Grouped by source unit. Several factors are float expressions, such as "BTU/s,kBTU/h" =
	 * 3600/1000 = 3.6, and 1 kW times 3.4095106 gives about 3.41 kBTU/h.
	 */
	public static final HashMap POWER_FACTORS = new HashMap() {{
		put("kCal/s,kCal/h", (float) 3600);
		put("kCal/h,kCal/s", 0.0002777778f);

		put("kCal/s,MCal/h", (float) 3.6);
		put("MCal/h,kCal/s", 0.2777778f);

		put("kCal/s,kW", (float) 4.1868);
		put("kW,kCal/s", 0.2388459f);

		put("kCal/s,MW", 0.0041868f);
		put("MW,kCal/s", 238.8459f);

		put("kCal/s,BTU/s", (float) 3.965261);
		put("BTU/s,kCal/s", 0.2521902f);

		put("kCal/s,BTU/min", 237.91565f);
		put("BTU/min,kCal/s", 0.00420317f);

		put("kCal/s,kBTU/h", 14.27494f);
		put("kBTU/h,kCal/s", 0.07005284f);

		put("kCal/s,MBTU/h", 0.014274939f);
		put("MBTU/h,kCal/s", 70.05284f);

		put("kCal/s,Tons Refrigeration/day", 0.00033069614f);
		put("Tons Refrigeration/day,kCal/s", 3023.9238f);

		//kCal/h
		put("kCal/h,MCal/h", (float) 0.001);
		put("MCal/h,kCal/h", 1000f);

		put("kCal/h,kW", (float) 0.001163);
		put("kW,kCal/h", 859.8452f);

		put("kCal/h,MW", 1.163e-06f);
		put("MW,kCal/h", 859845.25f);

		put("kCal/h,BTU/s", 0.0011014614f);
		put("BTU/s,kCal/h", 907.88477f);

		put("kCal/h,BTU/min", 0.06608768f);
		put("BTU/min,kCal/h", 15.131413f);

		put("kCal/h,kBTU/h", 0.003965261f);
		put("kBTU/h,kCal/h", 252.19022f);

		put("kCal/h,MBTU/h", 3.9653e-06f);
		put("MBTU/h,kCal/h", 252190.22f);

		put("kCal/h,Tons Refrigeration/day", 9.18e-08f);
		put("Tons Refrigeration/day,kCal/h", 1.0886126e07f);

		//MCal/h
		put("MCal/h,kW", (float) 1.163f);
		put("kW,MCal/h", 0.8598452f);

		put("MCal/h,MW", 0.001163f);
		put("MW,MCal/h", 859.8452f);

		put("MCal/h,BTU/s", 1.1014614f);
		put("BTU/s,MCal/h", 0.9078848f);

		put("MCal/h,BTU/min", 66.087685f);
		put("BTU/min,MCal/h", 0.015131413f);

		put("MCal/h,kBTU/h", 3.965261f);
		put("kBTU/h,MCal/h", 0.2521902f);

		put("MCal/h,MBTU/h", 0.003965261f);
		put("MBTU/h,MCal/h", 252.19022f);

		put("MCal/h,Tons Refrigeration/day", 9.186e-05f);
		put("Tons Refrigeration/day,MCal/h", 10886.126f);

		//kW
		put("kW,MW", 0.001f);
		put("MW,kW", 1000f);

		put("kW,BTU/s", (float) 0.9470863);
		put("BTU/s,kW", (float) 1.05587);

		put("kW,BTU/min", 56.825176f);
		put("BTU/min,kW", 0.017597834f);

		put("kW,kBTU/h", 3.4095106f);
		put("kBTU/h,kW", 0.29329723f);

		put("kW,MBTU/h", 0.0034095107f);
		put("MBTU/h,kW", 293.2972f);

		put("kW,Tons Refrigeration/day", 7.89854e-05f);
		put("Tons Refrigeration/day,kW", 12660.564f);

		//MW
		put("MW,BTU/s", 947.0863f);
		put("BTU/s,MW", 0.00105587f);

		put("MW,BTU/min", 56825.17f);
		put("BTU/min,MW", 1.75978e-05f);

		put("MW,kBTU/h", 3409.5107f);
		put("kBTU/h,MW", 0.0002932972f);

		put("MW,MBTU/h", 3.4095106f);
		put("MBTU/h,MW", 0.29329723f);

		put("MW,Tons Refrigeration/day", 0.078985415f);
		put("Tons Refrigeration/day,MW", 12.660564f);
		//BTU/s
		put("BTU/s,BTU/min", 60.0f);
		put("BTU/min,BTU/s", 1/60.0f);

		put("BTU/s,kBTU/h", 3600.0f/1000f);
		put("kBTU/h,BTU/s", 1000f/3600.0f);

		put("BTU/s,MBTU/h", 3600.0f/1000000f);
		put("MBTU/h,BTU/s", 1000000f/3600.0f);

		put("BTU/s,Tons Refrigeration/day", 8.33983e-05f);
		put("Tons Refrigeration/day,BTU/s", 11990.647f);
		//BTU/min
		put("BTU/min,kBTU/h", 60.0f/1000f);
		put("kBTU/h,BTU/min", 1000f/60.0f);

		put("BTU/min,MBTU/h", 60.0f/1000000f);
		put("MBTU/h,BTU/min", 1000000f/60.0f);

		put("BTU/min,Tons Refrigeration/day", 1.39e-06f);
		put("Tons Refrigeration/day,BTU/min", 719438.8f);
		//kBTU/h
		put("kBTU/h,MBTU/h", 0.001f);
		put("MBTU/h,kBTU/h", 1000f);
		put("kBTU/h,Tons Refrigeration/day", 2.31662e-05f);
		put("Tons Refrigeration/day,kBTU/h", 43166.332f);
		//MBTU/h
		put("MBTU/h,Tons Refrigeration/day", 0.023166204f);
		put("Tons Refrigeration/day,MBTU/h", 43.16633f);
	}};

	public static Float convertAccelerationToFt(float value, String unit) {
		// Treats the input as m/s² and converts only when unit is ft/s², so 10 gives about 32.81.
		// The compound assignment narrows the double product back to float.
		if (unit.equals("ft/s\u00B2")) value *= 3.280839895013123;
		return value;
	}

	/**
	 * Converts only the two m/s²–ft/s² directions; equal units or any other pair return value
	 * untouched.
	 */
	public static Float convertAcceleration(float value, String unitFrom, String unitTo) {
		if (unitTo.equals("ft/s\u00B2") && unitFrom.equals("m/s\u00B2")) {
			value *= 3.280839895013123;
		} else if (unitTo.equals("m/s\u00B2") && unitFrom.equals("ft/s\u00B2")) {
			value *= 0.3048;
		} else {
			return value;
		}
		return value;
	}

	// kg/m3 to lb/ft3
	public static Float densityToLbFt3(float value, String unit) {
		// Converts only when unit is lb/ft³, so 1000 becomes 62.4.
		if (unit.equals("lb/ft\u00B3")) value *= 0.0624;
		return value;
	}

	/**
	 * The two rounded factors are not exact inverses, so a round trip gives 1 × 0.0624 × 16.02 =
	 * 0.999648.
	 */
	public static Float convertDensity(float value, String unitFrom, String unitTo) {
		if (unitFrom.equals("lb/ft\u00B3") && unitTo.equals("kg/m\u00B3")) {
			value *= 16.02;
		} else if (unitFrom.equals("kg/m\u00B3") && unitTo.equals("lb/ft\u00B3")) {
			value *= 0.0624;
		} else {
			return value;
		}
		return value;
	}

	/**
	 * The input is in meters and uses the same factors as the "m,..." rows of LENGTH_FACTORS; "m"
	 * or an unknown unit returns the value unchanged.
	 */
	public static Float convertDiameterFromSI(float value, String unit) {
		if (unit.equals("in")) {
			value *= 39.37f;
		} else if (unit.equals("ft")) {
			value *= 3.28f;
		} else if (unit.equals("mm")) {
			value *= 1000f;
		}

		return value;
	}

	/**
	 * A same-unit pair such as "m,m" has no entry and takes the unchanged branch. Casting the raw
	 * map's Object to float unboxes a Float, and any other stored type would throw
	 * ClassCastException.
	 */
	public static Float convertDiameter(float value, String fromUnit, String toUnit) {
		String key = fromUnit + "," + toUnit;
		if (LENGTH_FACTORS.get(key) != null) {
			return value * (float) LENGTH_FACTORS.get(key);
		} else {
			return value;
		}
	}

	public static Float fahrenheitToCelsius(float fahrenheit) {
		// 9 / 5.0 forces double division, since 9 / 5 in int arithmetic is 1. For example, 212 °F
		// gives 100.
		return (float) ((fahrenheit - 32) / (9 / 5.0));
	}

	public static Float toFahrenheit(float value, String unit) {
		// Treats the input as Celsius, so 100 becomes 212 only when unit is °F.
		if (unit.equals("\u00B0F")) value = (float) (value * (9 / 5.0) + 32);
		return value;
	}

	/**
	 * Converts only °F↔°C; the same pair or any other unit returns value.
	 */
	public static Float convertTemperature(float value, String unitFrom, String unitTo) {
		float targetValue;
		if (unitFrom.equals("\u00B0F") && unitTo.equals("\u00B0C")) {
			targetValue = (float) ((value - 32) / (9 / 5.0));
		} else if (unitFrom.equals("\u00B0C") && unitTo.equals("\u00B0F")) {
			targetValue = (float) (value * (9 / 5.0) + 32);
		} else {
			targetValue = value;
		}
		return targetValue;
	}

	public static int toFeetPerSecInt(int value, String unit) {
		// The compound division runs in double and truncates toward zero back to int, so 10 gives
		// 32.81, stored as 32.
		if (unit.equals("ft/s")) value /= 0.3048;

		return value;
	}

	public static Float toFeetPerSec(float value, String unit) {
		// Works like the int version without truncation: 10 becomes about 32.81.
		if (unit.equals("ft/s")) value /= 0.3048;

		return value;
	}

	/**
	 * Converts only m/s↔ft/s in either direction, and every branch overwrites the initial 0.0f.
	 */
	public static Float convertVelocity(float value, String unitFrom, String unitTo) {
		float targetValue = 0.0f;
		if (unitFrom.equals("ft/s") && unitTo.equals("m/s")) {
			targetValue = (float) (value * 0.3048);
		}
		else if(unitFrom.equals("m/s") && unitTo.equals("ft/s")) {
			targetValue = (float) (value / 0.3048);
		}
		else {
			targetValue = value;
		}
		return targetValue;
	}

	public static float altitudeToBoilingPoint(float altitude) {
		float boilingPoint;
		// Linear in altitude: 0 gives 2516 and 100 gives 2357.
		boilingPoint = (float) (2516 - 1.59 * altitude);
		return boilingPoint;
	}

}
