/*
 * Static helpers that sit between the device's register data and the app's screens. They turn
 * SparseArray and resource-id tables into display strings, format and parse dates, numbers and raw
 * device byte arrays, and build DataParam records. User input flows through validateAndAddValue or
 * validateAndAddValueWithUnit, which classify the text with the StringUtil checks, normalize it,
 * test it against the limits in PtApplication.MapMaxMinValue and place a record in either the
 * accepted or the error list; buildRangeErrorMessage later turns a range-error record into a
 * message. The measurement ordering is written by saveMeasureSortToFile as colon-separated items
 * of comma-separated fields and read back through loadMeasureSort then parseMeasureSort, so both
 * must keep the same field order. Most lookup helpers return 0 rather than -1 when nothing
 * matches, so callers cannot tell a miss from a hit at index or key 0.
 */
package com.ge.ptdevice.ptapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import flowmeter.config.CalibrationRecord;
import app.protocol.ByteUtils;
import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.DataParam;
import com.ge.ptdevice.ptapp.model.DeviceLookupTables;
import com.ge.ptdevice.ptapp.model.constant.CModBus;
import com.ge.ptdevice.ptapp.model.ptfile.BasePtFile;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.google.gson.reflect.TypeToken;
import json.GsonParser;
import signal.ChannelDiagnostics;
import measure.MeasureItem;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public abstract class UIUtils
{
	/**
	 * Linear search that returns the first index holding value, and 0 when value is absent, which
	 * is the same result as a match at index 0.
	 */
	public static int indexOfInt(int value, int[] sources)
	{
		int result = 0;
		for(int i=0;i<sources.length;i++)
		{
			if(value==sources[i])
			{
				result = i;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Returns a copy of arr with the given length and the same component type, so primitive arrays
	 * stay primitive. Returns null when arr is not an array or already has that length, so callers
	 * must keep the old array in that case. Shrinking keeps the first size elements; growing
	 * copies everything and leaves the tail at the type's default, e.g. int[]{1,2,3} resized to 5
	 * gives {1,2,3,0,0}.
	 */
	public static Object resizeArray(Object arr, int size)
	{  
		Class arrType = arr.getClass();  
	    if (!arrType.isArray()){  
	         return null;  
	    }  
	    Class objType = arrType.getComponentType();  
	    int length = Array.getLength(arr);  
	    if (length == size) {
	    	return null;
	    }
	    Object newArr = Array.newInstance(objType , size);  
	    if (length > size) {  
	    	System.arraycopy(arr, 0, newArr, 0, size);
	    } 
	    else {
	    	System.arraycopy(arr, 0, newArr, 0, length); 
	    }
	    return newArr; 
	}
	
	public static int indexOfKeyOrZero(SparseArray keyValues, int key)
	{
		// indexOfKey returns a negative number for a missing key; this maps that to 0, so a
		// missing key selects the first entry. Same logic as findIndexOfKey.
		int result = keyValues.indexOfKey(key) >= 0 ? keyValues.indexOfKey(key) : 0;
		return result;
	}
	
	/**
	 * Rebuilds stringList in ascending key order by resolving each value of keyValues as a string
	 * resource id; every value must be an Integer resource id.
	 */
	public static void fillStringsFromValueResIds(Context ctx, SparseArray keyValues, ArrayList stringList)
	{
		stringList.clear();
		for(int i=0;i<keyValues.size();i++)
		{
			int strResId = (Integer)keyValues.valueAt(i);
			stringList.add(ctx.getResources().getString(strResId));
		}
	}
	
	/**
	 * The key must be present and map to a Float, because the stored object is unboxed directly.
	 */
	public static float getFloatValue(SparseArray floatValues, int key)
	{
		float result = (Float)floatValues.get(key);
		return result;
	}
	
	/**
	 * For each SparseArray in keyValuesList, resolves the resource id stored as its first value
	 * (valueAt(0)). Unlike the other fill methods it does not clear stringList first, so results
	 * accumulate across calls.
	 */
	public static void fillStringsFromSparseList(Context ctx, ArrayList keyValuesList, ArrayList stringList)
	{
		if (stringList == null) {
			stringList = new ArrayList();
		} 

		for (Iterator iterator = keyValuesList.iterator(); iterator.hasNext();) {
			SparseArray keyValues = (SparseArray)iterator.next();
			int strResId = ((Integer)keyValues.valueAt(0)).intValue();
			stringList.add(ctx.getResources().getString(strResId));
		}
	}
	
	  /**
	   * Looks up a resource id by key and resolves it; an id of 0 or below yields an empty string.
	   * The key must be present, since the value is unboxed without a null check.
	   */
	  public static String getResourceStringOrEmpty(Context ctx, SparseArray keyValues, int key)
	  {
		  String result = "";
		  int strResId = ((Integer)keyValues.get(key)).intValue();
		  if (strResId > 0) {
			  result = ctx.getResources().getString(strResId);
		  }
		  return result;
		  
	  }
	  
	  /**
	   * Clears stringList and adds the string for each id in strResIds, keeping the array order.
	   */
	  public static void fillStringsFromResIds(Context ctx, ArrayList stringList, int[] strResIds)
	  {
			stringList.clear();
			for(Integer i:strResIds)
			{
				int strResId = i.intValue();
				stringList.add(ctx.getResources().getString(strResId));
			}
	  }
	  
	  /**
	   * DecimalFormat rounds half-even, so "2.5" gives "2.50" and "1.005" gives "1.00". The
	   * decimal separator is always a dot.
	   */
	  private static String formatTwoDecimals(String str)
	  {
		  BigDecimal bigDecimal = new BigDecimal(str);
			DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
			
			return df.format(bigDecimal);
	  }
	  
	  /**
	   * Unlike fillStringsFromValueResIds, the resource ids here are the keys of keyValues, not
	   * its values; output follows the SparseArray's ascending key order.
	   */
	  public static void fillResourceNamesFromKeys(Context ctx, SparseArray keyValues, ArrayList stringList)
	  {
		  stringList.clear();
		  for (int i = 0; i < keyValues.size(); i++) {
			  int strResId = keyValues.keyAt(i);
			  stringList.add(ctx.getResources().getString(strResId));
		  }	    
	  }
	  
	  /**
	   * Rounds a decimal string to a whole-number string with DecimalFormat's default half-even
	   * rounding, so "2.5" gives "2" and "3.5" gives "4". The symbols come from the default
	   * locale.
	   */
	  private static String formatIntegerString(String str)
	  {
			BigDecimal bigDecimal = new BigDecimal(str);
			DecimalFormat df = new DecimalFormat("0");
			
			return df.format(bigDecimal);
	  }
	  
	  /**
	   * Same as fillResourceNamesFromKeys: the keys are resolved as string resources, in ascending
	   * key order.
	   */
	  public static void fillResourceNamesFromKeyList(Context ctx, SparseArray keyValues, ArrayList stringList)
	  {
		  stringList.clear();
		  for (int i = 0; i < keyValues.size(); i++) {
			  int strResId = keyValues.keyAt(i);
			  stringList.add(ctx.getResources().getString(strResId));
		  }
	  }

	/**
	 * Error record for input that could not be accepted. It starts as a type-2 string record of
	 * size 8, then its type is set to 0 and the unit resource id (or -111) goes into the count
	 * field, the same field buildRangeErrorMessage reads as the unit.
	 */
	public static DataParam newValueRecord(short regAdd, String var, String name, int strResId) {
		DataParam localDataParam = newStringRecord(regAdd, (byte)2, var, 8, name);
		localDataParam.setType((byte)0);
		localDataParam.setCount(strResId);
		return localDataParam;
	}

	/**
	 * Clears stringList and copies each value, which must be a String, into it; ctx is not used.
	 */
	public static void fillStringsFromValues(Context ctx, SparseArray keyValues, ArrayList stringList)
	{
		stringList.clear();
		for (int i = 0; i < keyValues.size(); i++) {
			String str = (String) keyValues.valueAt(i);
			stringList.add(str);
		}
	}
	
	/**
	 * Record for unparseable input: like newValueRecord, but the extra text goes into label2
	 * instead of a unit id going into count.
	 */
	public static DataParam newTextRecord(short regAdd, String var, String name, String formated) {
		DataParam localDataParam = newStringRecord(regAdd, (byte)2, var, 8, name);
		localDataParam.setType((byte)0);
		localDataParam.setLabel2(formated);
		return localDataParam;
	}
	
	/**
	 * Same as fillStringsFromValues without the Context parameter.
	 */
	public static void fillStringListFromValues(SparseArray keyValues, ArrayList stringList) {
		  stringList.clear();
		  for (int i = 0; i < keyValues.size(); i++) {
			  String str = (String)keyValues.valueAt(i);
			  stringList.add(str);
		  }	
	}

	/**
	 * Mind the argument order: strvalue becomes the record's string value and var becomes its
	 * label. Type 1 marks a range failure. The upper and lower limits, plus the unit id in count,
	 * are what buildRangeErrorMessage turns into text.
	 */
	public static DataParam newRangeErrorRecord(short regAdd,
			String strvalue, String var, float maxVal, float minVal, int unit) {
		DataParam localDataParam = newStringRecord(regAdd, (byte)2, strvalue, 8, var);
		localDataParam.setUpperLimit(maxVal);
		localDataParam.setLowerLimit(minVal);
		localDataParam.setType((byte)1);
		localDataParam.setCount(unit);
		return localDataParam;
	}

	// Stores the decoded register value in the diagnostics entry that belongs to the register.
	public static void applyDeviceBytes(SparseArray dataParamsMap, short regAddress, byte[] data)
	{
		ChannelDiagnostics diag;
		// Register 8400 updates entry 9882's main value. Registers 9234 and 8396 both write entry
		// 9920, one as its main value and one as its secondary value, so one diagnostics object
		// collects two registers. Other addresses are ignored. The entry must already be in the
		// map, since it is cast and changed in place, and put stores the same object back.
		if (regAddress == 8400) {
			diag = (ChannelDiagnostics)dataParamsMap.get(9882);
			diag.setValue(ByteUtils.toFloat(data));
			dataParamsMap.put(9882, diag);
		} else if (regAddress == 9234) {
			diag = (ChannelDiagnostics)dataParamsMap.get(9920);
			diag.setValue(ByteUtils.toFloat(data));
			dataParamsMap.put(9920, diag);
		} else if (regAddress == 8396) {
			diag = (ChannelDiagnostics)dataParamsMap.get(9920);
			diag.setSecondaryValue(ByteUtils.toFloat(data));
			dataParamsMap.put(9920, diag);
		}
	}
	
	/**
	 * Rounds d to fix decimals with rounding mode 4, which is BigDecimal.ROUND_HALF_UP; NaN and
	 * infinity give "----". Building the BigDecimal from String.valueOf avoids binary noise, so
	 * 2.345 with fix 2 gives "2.35". toPlainString never uses exponent notation.
	 */
	public static String formatDoubleFixed(double d, byte fix)
	  {
	    Double tmp = new Double(d);

	    if (tmp.isNaN()) {
	      return "----";
	    }
	    if (tmp.isInfinite()) {
	      return "----";
	    }

	    return new BigDecimal(String.valueOf(d)).setScale(fix, 4).toPlainString();

	  }
	
	/**
	 * Same routing as applyDeviceBytes with a different set of entry keys: 8400 goes to 10906,
	 * 10258 to 10944 as its main value, and 8396 to 10944 as its secondary value.
	 */
	public static void applyDeviceBytesByChannel(SparseArray dataParamsMap, short regAddress, byte[] data)
	{
		ChannelDiagnostics diag;
		if (regAddress == 8400) {
			diag = (ChannelDiagnostics)dataParamsMap.get(10906);
			diag.setValue(ByteUtils.toFloat(data));
			dataParamsMap.put(10906, diag);
		} else if (regAddress == 10258) {
			diag = (ChannelDiagnostics)dataParamsMap.get(10944);
			diag.setValue(ByteUtils.toFloat(data));
			dataParamsMap.put(10944, diag);
		} else if (regAddress == 8396) {
			diag = (ChannelDiagnostics)dataParamsMap.get(10944);
			diag.setSecondaryValue(ByteUtils.toFloat(data));
			dataParamsMap.put(10944, diag);
		}
	}
	
	/**
	 * Float counterpart of formatDoubleFixed. String.valueOf(float) gives the shortest float text,
	 * so 0.1f is rounded from "0.1" rather than from the longer digits of its widened double.
	 */
	public static String formatFloatFixed(float d, byte fix)
	  {
	    Float tmp = new Float(d);

	    if (tmp.isNaN()) {
	      return "----";
	    }
	    if (tmp.isInfinite()) {
	      return "----";
	    }

	    return new BigDecimal(String.valueOf(d)).setScale(fix, 4).toPlainString();

	  }
	
	/**
	 * Serializes PtApplication.arrayMeasure. Each item becomes 11 comma-separated fields followed
	 * by ':': channel, address, name, value, the two right-axis hide flags, left-axis count, min
	 * Y, max Y, the manual-bounds flag and the group index. parseMeasureSort reads fields by these
	 * positions, so any change to the order must be made in both places.
	 */
	public static void saveMeasureSortToFile(Context ctx)
	  {
	    String str = "";

	    MeasureItem item = null;
	    for (Iterator iterator = PtApplication.arrayMeasure.iterator(); iterator.hasNext(); ) { item = (MeasureItem)iterator.next();

	      str = str + item.getChannel() + ",";
	      str = str + item.getAddress() + ",";
	      str = str + item.getName() + ",";
	      str = str + item.getValue() + ",";
	      str = str + item.getRightY1Hide() + ",";
	      str = str + item.getRightY2Hide() + ",";
	      str = str + item.getNumLeft4YAxis() + ",";
	      str = str + item.getMinY() + ",";
	      str = str + item.getMaxY()+ ",";
	      str = str + item.isYAxisBoundManual() + ",";
	      str = str + item.getIndexGroup() + ":";
	    }

	    
	    // Drops the trailing ':' after the last item; an empty list writes an empty string.
	    if (str.length() > 0)
	      str = str.substring(0, str.length() - 1);
	    
	    FileUtils.writeFileDataInDataFolder("measure_sort.txt", str, ctx);
	  }
	
	/**
	 * Text version of formatDoubleFixed. new Double(value) throws NumberFormatException on
	 * non-numeric text, and the texts "NaN" and "Infinity" return "----". The BigDecimal is built
	 * from the original string, so no floating-point conversion touches the digits.
	 */
	public static String formatStringFixed(String value, byte fix)
	  {
	    Double tmp = new Double(value);

	    if (tmp.isNaN()) {
	      return "----";
	    }
	    if (tmp.isInfinite()) {
	      return "----";
	    }

	    return new BigDecimal(value).setScale(fix, 4).toPlainString();

	  }
	
	/**
	 * Reads fixed positions of "MM-dd-yyyy HH:mm:ss" without checking the separators: month at
	 * 0-1, day at 3-4, year at 6-9, hour at 11-12, minute at 14-15 and second at 17-18. Returns
	 * seven chars with the year split into high and low byte, e.g. "03-15-2021 08:05:09" gives {7,
	 * 229, 3, 15, 8, 5, 9}.
	 */
	public static char[] parseDateTimeToBytes(String sDateTime)
	  {
	    LogUtil.error("UIUtils", "dt = " + sDateTime, false);

	    String dt = sDateTime;
	    byte month = Byte.parseByte(dt.substring(0, 2));
	    byte day = Byte.parseByte(dt.substring(3, 5));

	    int year = Integer.parseInt(dt.substring(6, 10));

	    byte Hour = Byte.parseByte(dt.substring(11, 13));
	    byte Minute = Byte.parseByte(dt.substring(14, 16));
	    byte Second = Byte.parseByte(dt.substring(17, 19));

	    LogUtil.error("UIUtils", "setTransmitterDT year = " + year, false);
	    LogUtil.error("UIUtils", "setTransmitterDT month = " + month, false);
	    LogUtil.error("UIUtils", "setTransmitterDT day = " + day, false);
	    LogUtil.error("UIUtils", "setTransmitterDT hour = " + Hour, false);
	    LogUtil.error("UIUtils", "setTransmitterDT minute = " + Minute, false);
	    LogUtil.error("UIUtils", "setTransmitterDT second = " + Second, false);

	    char[] data = { (char)(year >> 8), (char)(year & 0xFF), (char)month, (char)day, (char)Hour, (char)Minute, (char)Second };
	    return data;
	  }
	
	/**
	 * Builds "<label>  <incorrect_value>:(<lower> <unit> <to> <upper> <unit> <range>)." from a
	 * range-error record, with two spaces after the label. The limits are shown with one decimal
	 * via formatFloatFixed.
	 */
	public static String buildRangeErrorMessage(Context ctx, DataParam dataParam)
	  {
	    String title = ctx.getResources().getString(R.string.incorrect_value);
	    title = title + ":";
	    String toText = ctx.getResources().getString(R.string.to);
	    String rangeText = ctx.getResources().getString(R.string.range);
	    String paramName = dataParam.getLabel() + " ";
	    // The count field holds the unit. -111 means no unit text. A key found in
	    // PtApplication.MapVnameUname takes precedence; otherwise a positive value is resolved as
	    // a string resource.
	    int strResId = dataParam.getCount();
	    String strUnit = "";
	    if (strResId != -111) {
	    	if (PtApplication.MapVnameUname.get(strResId) != null)
	        {
	          strUnit = (String)PtApplication.MapVnameUname.get(strResId);
	        }
	        else if (strResId > 0)
	        {
	          strUnit = ctx.getResources().getString(strResId);
	        }
	        else {
	          strUnit = "";
	        }
	    }
	    
	    String upperText = formatFloatFixed(dataParam.getUpperLimit(), (byte)1);
	    upperText = upperText + " ";
	    String lowerText = formatFloatFixed(dataParam.getLowerLimit(), (byte)1);
	    lowerText = lowerText + " ";
	    title = paramName + " " + title + "(" + lowerText + strUnit + " " + toText + " " + upperText + strUnit + " " + rangeText + ").";
	    return title;
	  }
	
	/**
	 * Reads a two-byte year via ByteUtils.toInt, then month from byte 2 and day from byte 3.
	 * Returns "MM-dd-yyyy" with month and day padded to two digits and the year left unpadded.
	 */
	public static String formatDateBytes(byte[] year)
	  {
	    String str = "";

	    byte[] dst = new byte[2];
	    System.arraycopy(year, 0, dst, 0, 2);
	    int tempYear = ByteUtils.toInt(dst);
	    byte paramMonth = year[2];
	    byte paramDay = year[3];

	    String strYear;
	    String strMonth;
	    String strDay;

	    strMonth = String.valueOf(paramMonth);
	    strDay = String.valueOf(paramDay);
	    strYear = String.valueOf(tempYear);

	    if (paramMonth < 10) {
	      strMonth = "0" + String.valueOf(paramMonth);
	    }
	    if (paramDay < 10) {
	      strDay = "0" + String.valueOf(paramDay);
	    }

	    str = strMonth + "-" + strDay + "-" + strYear;

	    return str;

	  }
	
	/**
	 * Removes every 'T' and 'Z', e.g. "20210315T080509Z" becomes "20210315080509", the shape
	 * parseCompactDateMillis parses; null or empty input gives "".
	 */
	public static String stripDateSeparators(String dateString)
	  {
		  if((dateString==null)||(dateString.length()<=0))
		  {
			  return "";
		  }
		  else
		  {
			  String result = dateString;
			  result = result.replace("T", "");
			  result = result.replace("Z", "");
			  return result;
		  }
	  }
	
	/**
	 * Hour comes from the first two bytes through ByteUtils.toInt and minute from byte 2. The
	 * result is "HH:mm", each part padded to two digits when below 10.
	 */
	public static String formatTimeBytes(byte[] time)
	  {
	    String str = "";

	    byte[] dst = new byte[2];
	    System.arraycopy(time, 0, dst, 0, 2);
	    int paramHour = ByteUtils.toInt(dst);
	    byte paramMinute = time[2];

	    String strHour;
	    String strMinute;

	    strHour = String.valueOf(paramHour);
	    strMinute = String.valueOf(paramMinute);

	    if (paramHour < 10) {
	      strHour = "0" + String.valueOf(paramHour);
	    }
	    if (paramMinute < 10) {
	      strMinute = "0" + String.valueOf(paramMinute);
	    }

	    str = strHour + ":" + strMinute;

	    return str;

	  }
	
	
	/**
	 * Returns the key of the first entry whose value equals value, or null when none does. Every
	 * value must be an Integer. HashMap order is unspecified, so when values repeat, any one of
	 * the matching keys may be returned.
	 */
	public static Object findKeyByValue(int value, HashMap map)
	  {
	    Object result = null;

	    Set entrems = map.entrySet();
	    for (Iterator iterator = entrems.iterator(); iterator.hasNext(); ) { Map.Entry entry = (Map.Entry)iterator.next();

	      if (value == ((Integer)entry.getValue()).intValue()) {
	        result = entry.getKey();
	        break;
	      }
	    }

	    return result;
	  }
	
	/**
	 * Reverses saveMeasureSortToFile by splitting on ':' into items, then on ',' into fields. An
	 * item with exactly 10 fields gets its axis settings but no group index, and more than 10 also
	 * sets the group index from field 10. With fewer than 10 fields, only channel, address, name
	 * and value are set. Items are appended to arrayMeasure, which is not cleared first.
	 */
	public static void parseMeasureSort(String measureSrotStr, ArrayList arrayMeasure)
	  {
	    String[] paramArray = measureSrotStr.split(":");
	    if ((paramArray != null) && (paramArray.length != 0))
	    {
	      for (int j = 0; j < paramArray.length; j++) {
	        String param = paramArray[j];
	        String[] localArray = param.split(",");
	        LogUtil.error("UIUtils", "measureSort length = " + localArray.length, false);

	        MeasureItem item = new MeasureItem();
	        int channel = Integer.parseInt(localArray[0]);
	        int deviceType = Integer.parseInt(localArray[1]);
	        String name = localArray[2];
	        float value = Float.parseFloat(localArray[3]);
	        item.setChannel((byte)channel);
	        item.setAddress((short)deviceType);
	        item.setName(name);
	        if (!localArray[3].equals("----") || localArray[3].equals("----"))
	        {
	          item.setValue(value);
	        }
	        else {
	          item.setValue(Float.NaN);
	        }
	        // The display-name resource is derived again from the register address rather than
	        // read from the file.
	        item.setNameResId(findCodeForShort(item.getAddress()));

	        if (localArray.length == 10)
	        {
	          byte rightY1Hide = Byte.parseByte(localArray[4]);
	          byte rightY2Hide = Byte.parseByte(localArray[5]);
	          int numLeft4YAxis = Integer.parseInt(localArray[6]);

	          double yAxisLowerManual = Double.parseDouble(localArray[7]);
	          double yAxisUpperManual = Double.parseDouble(localArray[8]);
	          boolean isYAxisBoundManual = Boolean.parseBoolean(localArray[9]);

	          item.setRightY1Hide(rightY1Hide);
	          item.setRightY2Hide(rightY2Hide);
	          item.setNumLeft4YAxis(numLeft4YAxis);
	          item.setMinY(yAxisLowerManual);
	          item.setMaxY(yAxisUpperManual);
	          item.setYAxisBoundManual(isYAxisBoundManual);

	          item.setNumLeft4YAxis(numLeft4YAxis);
	        }
	        else if (localArray.length > 10)
	        {
	          byte rightY1Hide = Byte.parseByte(localArray[4]);
	          byte rightY2Hide = Byte.parseByte(localArray[5]);
	          int numLeft4YAxis = Integer.parseInt(localArray[6]);

	          double yAxisLowerManual = Double.parseDouble(localArray[7]);
	          double yAxisUpperManual = Double.parseDouble(localArray[8]);
	          boolean isYAxisBoundManual = Boolean.parseBoolean(localArray[9]);

	          byte indexGroup = Byte.parseByte(localArray[10]);
	          item.setRightY1Hide(rightY1Hide);
	          item.setRightY2Hide(rightY2Hide);
	          item.setNumLeft4YAxis(numLeft4YAxis);
	          item.setMinY(yAxisLowerManual);
	          item.setMaxY(yAxisUpperManual);
	          item.setYAxisBoundManual(isYAxisBoundManual);

	          item.setNumLeft4YAxis(numLeft4YAxis);

	          item.setIndexGroup(indexGroup);
	        }
	        LogUtil.error("UIUtils", "init sort.isYAxisBoundManual() = " + item.isYAxisBoundManual(), false);
	        arrayMeasure.add(item);
	      }
	    }
	  }
	
	/**
	 * Returns the raw text written by saveMeasureSortToFile, ready for parseMeasureSort.
	 */
	public static String loadMeasureSort(Context ctx)
	  {
	    String filePath = "measure_sort.txt";
	    String measureSrotStr = FileUtils.readFileDataInDataFolder(filePath, ctx);
	    return measureSrotStr;
	  }
	
	/**
	 * Finds the name resource id whose register value in CModBus equals shortCode. It searches
	 * nameResourceToRegisterA, then B, then C, then energyNameResourceToRegister, and moves to the
	 * next map only while no positive key has been found. Returns 0 when nothing matches.
	 */
	public static int findCodeForShort(short shortCode)
	  {
	    int result = 0;

	    Iterator iterator = CModBus.nameResourceToRegisterA.entrySet().iterator();

	    while (iterator.hasNext()) {
	      Map.Entry entry = (Map.Entry)iterator.next();

	      Short value = (Short)entry.getValue();
	      if (value.shortValue() == shortCode) {
	        result = ((Integer)entry.getKey()).intValue();

	        break;
	      }
	    }

	    if (result <= 0) {
	      for (Iterator iteratorB = CModBus.nameResourceToRegisterB.entrySet().iterator(); iteratorB.hasNext(); ) { Map.Entry entry = (Map.Entry)iteratorB.next();

	        Short value = (Short)entry.getValue();
	        if (value.shortValue() == shortCode) {
	          result = ((Integer)entry.getKey()).intValue();

	          break;
	        }
	      }
	    }

	    if (result <= 0)
	    {
	      for (Iterator iteratorC = CModBus.nameResourceToRegisterC.entrySet().iterator(); iteratorC.hasNext(); ) { Map.Entry entry = (Map.Entry)iteratorC.next();

	        Short value = (Short)entry.getValue();
	        if (value.shortValue() == shortCode) {
	          result = ((Integer)entry.getKey()).intValue();

	          break;
	        }
	      }
	    }
	    if (result <= 0) {
	      for (Iterator energyIterator = CModBus.energyNameResourceToRegister.entrySet().iterator(); energyIterator.hasNext(); ) { Map.Entry entry = (Map.Entry)energyIterator.next();

	        Short value = (Short)entry.getValue();
	        if (value.shortValue() == shortCode) {
	          result = ((Integer)entry.getKey()).intValue();

	          break;
	        }
	      }
	    }

	    return result > 0 ? result : 0;
	  }
	
	/**
	 * Loads the JSON asset app_ansi.txt as a list of CalibrationRecord and indexes it by getId;
	 * when ids repeat, the later record replaces the earlier one.
	 */
	public static HashMap loadAnsiTable(Context ctx)
	{
		String filePath = "app_ansi.txt";
		String ansiJson = FileUtils.getFromAssets(ctx, filePath);
		  GsonParser gsonParser = new GsonParser();
		    // An anonymous TypeToken subclass keeps the generic element type, so the parser gets
		    // the full LinkedList<CalibrationRecord> type at runtime.
		    Type ansiType = new TypeToken<LinkedList<CalibrationRecord>>()
		    {
		    }
		    .getType();
		    LinkedList ansis = (LinkedList)gsonParser.parse(ansiJson, ansiType);
		    HashMap map = new HashMap();
		    for (Iterator iterator = ansis.iterator(); iterator.hasNext(); ) { CalibrationRecord ansi = (CalibrationRecord)iterator.next();

		      map.put(ansi.getId(), ansi);
		    }

		    return map;
	}
	
	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone into epoch milliseconds; a parse
	 * failure is printed and 0 is returned.
	 */
	public static long parseDateTimeMillis(String dataTimeStr)
	  {
	    long result = 0L;
	    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    try
	    {
	      Date date = format.parse(dataTimeStr);
	      result = date.getTime();
	    } catch (ParseException e) {
	      e.printStackTrace();
	    }

	    return result;
	  }
	
	/**
	 * Accepts the compact "yyyyMMddHHmmss" form, optionally with 'T' and 'Z', which
	 * stripDateSeparators removes first. A parse failure gives 0.
	 */
	public static long parseCompactDateMillis(String dataTimeStr)
	  {
	    long result = 0L;

	    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
	    try {
	      Date date = format.parse(stripDateSeparators(dataTimeStr));
	      result = date.getTime();
	    } catch (ParseException e) {
	      e.printStackTrace();
	    }

	    return result;
	  }
	
	/**
	 * Returns the lowest key of the SparseArray at index in the list; each element must be a
	 * non-empty SparseArray.
	 */
	public static int getFirstKeyAt(ArrayList intTexts, int index)
	  {
		SparseArray texts = (SparseArray)intTexts.get(index);
	    int result = texts.keyAt(0);
	    return result;
	  }
	
	/**
	 * Returns the position of the first SparseArray whose lowest key equals code, or 0 when none
	 * does.
	 */
	public static int indexOfFirstKey(ArrayList intTexts, int code)
	  {
	    int result = 0;

	    for (int i = 0; i < intTexts.size(); i++) {
	    	SparseArray texts = (SparseArray)intTexts.get(i);
	      if (texts.keyAt(0) == code) {
	        result = i;
	        break;
	      }
	    }

	    return result;
	  }
	
	/**
	 * Integer record with an explicit value type; addIntRecord calls it with type 0.
	 */
	public static DataParam newIntRecord(short regAdd, byte type, int valueInt, String name)
	  {
	    DataParam record = new DataParam();
	    record.setId(regAdd);
	    record.setValueType(type);
	    record.setIntValue(valueInt);
	    record.setLabel(name);
	    return record;
	  }
	
	/**
	 * leftTime is in minutes. Below 60 only minutes are shown, e.g. 45 gives "45
	 * <minute_remaining>". From 60 up the value is split into hours and minutes, so 125 gives 2
	 * and 5.
	 */
	public static String formatRemainingMinutes(Context ctx, int leftTime, LanguageSetting langSettings)
	  {
	    String result = "";
	    if (leftTime < 60) {
	      result = String.valueOf(leftTime) + " " + ctx.getResources().getString(R.string.minute_remaining);
	    } else {
	      int hour = leftTime / 60;
	      int minute = leftTime % 60;
	      // Language index 1 puts the remaining-time word before the numbers; every other language
	      // puts it last.
	      if (langSettings.indexOfLanguage(langSettings.getLanguage()) == 1) {
	        result = ctx.getResources().getString(R.string.minute_remaining) + " " + String.valueOf(hour) + " " + ctx.getResources().getString(R.string.hour) + " " + String.valueOf(minute) + " " + ctx.getResources().getString(R.string.minute);
	      }
	      else
	      {
	        result = String.valueOf(hour) + " " + ctx.getResources().getString(R.string.hour) + " " + String.valueOf(minute) + " " + ctx.getResources().getString(R.string.minute_remaining);
	      }
	    }

	    return result;
	  }
	
	/**
	 * Sets the value by its runtime type. A String is parsed as an int for type 0 or as a float
	 * for type 1, and no value is set for other types. Float and Integer objects are stored
	 * directly, whatever type says. addValueOrRangeError always passes a String.
	 */
	public static DataParam newTypedRecord(short regAdd, byte type, Object value, String name)
	  {
	    DataParam record = new DataParam();
	    record.setId(regAdd);
	    record.setValueType(type);

	    if ((value instanceof String)) {
	      String valueStr = (String)value;
	      if (type == 0)
	        record.setIntValue(Integer.parseInt(valueStr));
	      else if (type == 1)
	        record.setFloatValue(Float.parseFloat(valueStr));
	    }
	    else if ((value instanceof Float)) {
	      record.setFloatValue(((Float)value).floatValue());
	    }
	    else if ((value instanceof Integer)) {
	      record.setIntValue(((Integer)value).intValue());
	    }

	    record.setLabel(name);
	    return record;
	  }
	
	/**
	 * Parses "MM-dd-yyyy", using only the first four characters of the year part. It builds four
	 * bytes (year high, year low, month, day) and combines them with ByteUtils.toInt.
	 */
	public static int encodeDateToInt(String strDate)
	  {
	    String[] dateArray = strDate.split("-");

	    byte month = Byte.parseByte(dateArray[0]);
	    byte day = Byte.parseByte(dateArray[1]);
	    int valueInt = Integer.parseInt(dateArray[2].substring(0, 4));

	    char[] temp = { (char)(valueInt >> 8), (char)(valueInt & 0xFF), (char)month, (char)day };
	    // For a four-digit year every char is below 256, and ISO-8859-1 encodes such a char as
	    // exactly one byte with the same value.
	    String tempStr = new String(temp);
	    byte[] valueBytes = null;
	    try {
	      valueBytes = tempStr.getBytes("ISO-8859-1");
	    } catch (Exception e) {
	      e.printStackTrace();
	    }

	    return ByteUtils.toInt(valueBytes);
	  }
	
	/**
	 * Base builder for string records. maxSize goes into the flags field, and type becomes the
	 * value type; addStringRecord uses type 2.
	 */
	public static DataParam newStringRecord(short regAdd, byte type, String valueStr, int maxSize, String name)
	  {
	    DataParam record = new DataParam();
	    record.setId(regAdd);
	    record.setValueType(type);
	    record.setStringValue(valueStr);
	    record.setLabel(name);
	    record.setFlags(maxSize);
	    return record;
	  }
	
	/**
	 * "HH:mm" becomes the bytes {0, hour, minute, 0}, which ByteUtils.toInt combines; a part
	 * outside the byte range throws NumberFormatException.
	 */
	public static int encodeTimePairToInt(String strTime)
	  {
	    String[] timeArray = strTime.split(":");

	    byte hour = Byte.parseByte(timeArray[0]);
	    byte minute = Byte.parseByte(timeArray[1]);
	    byte[] valueBytes = { 0, hour, minute, 0 };
	    return ByteUtils.toInt(valueBytes);
	  }
	
	/**
	 * Reads a public static int field of R.mipmap (the guide pages qsg_N). The object argument is ignored for a static
	 * field. A missing or inaccessible field gives 0.
	 */
	public static int getIntFieldByName(String name)
	  {
	    int result = 0;
	    Field dst = null;
	    try {
	      dst = R.mipmap.class.getField(name);
	      result = dst.getInt(name);
	    }
	    catch (NoSuchFieldException e)
	    {
	    }
	    catch (IllegalAccessException e) {
	    }
	    return result;
	  }
	
	/**
	 * Appends str only when the total stays at most 32 characters, so a string is added whole or
	 * not at all. Returns the same buffer.
	 */
	public static StringBuffer appendIfFits(StringBuffer strBuffer, String str)
	  {
		int len = strBuffer.length() + str.length();
	    if (len <= 32) {
	    	strBuffer.append(str);
	    }

	    return strBuffer;
	  }
	
	/**
	 * Linear interpolation over a table whose keys are x values and whose Float values are y
	 * values; SparseArray keeps its keys sorted ascending. An exact key match returns its value.
	 * Otherwise the first key above target and the key before it bracket the target: keys 10→1.0
	 * and 20→3.0 with target 15 give 3.0 - 2.0/10*5 = 2.0. A target above the last key returns 0.
	 */
	public static float interpolateValue(SparseArray items, float target)
	  {
	    float result = 0.0F;

	    for (int i = 0; i < items.size(); i++) {
	      float keyEach = items.keyAt(i);
	      if (target == keyEach)
	      {
	        result = ((Float)items.valueAt(i)).floatValue();

	        break;
	      }if (!(target < keyEach))
	      {
	        continue;
	      }

	      int previousIndex = i - 1;
	      float minVal = items.keyAt(previousIndex);
	      float minValResult = ((Float)items.valueAt(previousIndex)).floatValue();

	      float maxVal = keyEach;
	      float maxValResult = ((Float)items.valueAt(i)).floatValue();

	      result = maxValResult - (maxValResult - minValResult) / (maxVal - minVal) * (maxVal - target);
	      break;
	    }

	    return result;
	  }
	
	/**
	 * Adds an integer record of value type 0 to records.
	 */
	public static void addIntRecord(short regAdd, int value, String name, ArrayList records)
	  {
	    records.add(newIntRecord(regAdd, (byte)0, value, name));
	  }
	
	/**
	 * Returns the index of the first equal string, or 0 when it is absent; value must not be null.
	 */
	public static int indexOfString(String[] values, String value)
	  {
	    int result = 0;
	    for(int i=0; i<values.length;i++)
	    {
	    	String str = values[i];
	      if (value.equals(str)) {
	        result = i;
	        break;
	      }
	    }

	    return result;
	  }
	
	/**
	 * Checks user input for one register and puts a record in records when accepted, otherwise in
	 * errorRecords. For float type 1, numeric text is normalized to two decimals, and scientific,
	 * special or integer text passes unchanged. For integer type 0, numeric text is rounded to a
	 * whole number. Text that fits no case becomes a text record in errorRecords, and other types
	 * add nothing. The unit passed is always -111, so range messages show no unit.
	 */
	public static void validateAndAddValue(short regAddress, Object value,
			byte dataType, String regName, ArrayList records, ArrayList errorRecords)
	{
		String strValue = String.valueOf(value);
		if (dataType == 1) {
			if (isNumericString(strValue))
				addValueOrRangeError(regAddress, dataType,
						formatTwoDecimals(strValue), regName, records,
						errorRecords, -111);
			else if (isSpecialNumberString(strValue)
					|| isIntegerString(strValue))
				addValueOrRangeError(regAddress, dataType, strValue, regName,
						records, errorRecords, -111);
			else
				errorRecords.add(newTextRecord(regAddress, strValue, regName,
						""));
		} else if (dataType == 0) {
			if (isNumericString(strValue))
				addValueOrRangeError(regAddress, dataType,
						formatIntegerString(strValue), regName, records,
						errorRecords, -111);
			else if (isIntegerString(strValue))
				addValueOrRangeError(regAddress, dataType, strValue, regName,
						records, errorRecords, -111);
			else
				errorRecords.add(newTextRecord(regAddress, strValue, regName,
						""));
		}
	}

	/**
	 * An explicit unit id wins. Otherwise registers 9250 and 10274 use R.string.unit_cst_notrans,
	 * 9254 and 10278 use R.string.unit_percent_notrans, and all others get -111, the value
	 * buildRangeErrorMessage treats as no unit.
	 */
	public static int resolveUnitResId(short regAddress, Integer strValueId)
	  {
	    int unitResId;
	    if (strValueId != null)
	    {
	      unitResId = strValueId.intValue();
	    } else {
	    	if ((regAddress == 9250) || (regAddress == 10274))
	        unitResId = R.string.unit_cst_notrans;
	      else if ((regAddress == 9254) || (regAddress == 10278))
	        unitResId = R.string.unit_percent_notrans;
	      else {
	    	  unitResId = -111;
	      }
	    }
	    return unitResId;
	  }
	
	/**
	 * Same classification as validateAndAddValue, but the unit from resolveUnitResId applies only
	 * to values that pass unchanged; normalized numeric text still gets -111. For integer type,
	 * rejected text becomes a newValueRecord carrying strValueId, or -111 when it is null, instead
	 * of a text record.
	 */
	public static void validateAndAddValueWithUnit(short regAddress, Object value,
			byte dataType, String regName, ArrayList records, ArrayList errorRecords, Integer strValueId)
	{
		String strValue = String.valueOf(value);
		LogUtil.error("UIUtils", "name = " + regName + ", inputValue = " + strValue, false);

	    if (dataType == 1) {
	      if (isNumericString(strValue))
	      {
	        addValueOrRangeError(regAddress, dataType, formatTwoDecimals(strValue), regName, records, errorRecords, -111);
	      }
	      else if ((isSpecialNumberString(strValue)) || (isIntegerString(strValue)))
	      {
	        int unitResId = resolveUnitResId(regAddress, strValueId);

	        addValueOrRangeError(regAddress, dataType, strValue, regName, records, errorRecords, unitResId);
	      }
	      else {
	        errorRecords.add(newTextRecord(regAddress, strValue, regName, ""));
	      }
	    }
	    else if (dataType == 0) {
	      if (isNumericString(strValue))
	      {
	        addValueOrRangeError(regAddress, dataType, formatIntegerString(strValue), regName, records, errorRecords, -111);
	      }
	      else if (isIntegerString(strValue))
	      {
	        int unitResId = resolveUnitResId(regAddress, strValueId);

	        addValueOrRangeError(regAddress, dataType, strValue, regName, records, errorRecords, unitResId);
	      }
	      else if (strValueId != null)
	      {
	        errorRecords.add(newValueRecord(regAddress, strValue, regName, strValueId.intValue()));
	      }
	      else
	      {
	        errorRecords.add(newValueRecord(regAddress, strValue, regName, -111));
	      }
	    }
	}	
	
	/**
	 * Formats in the default locale and time zone as "MM-dd-yyyy HH:mm:ss".
	 */
	public static String formatDateWithSeconds(long dateTime)
	  {
	    Date date = new Date(dateTime);

	    SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
	    return formatter.format(date);
	  }
	
	 /**
	  * Adds a string record of value type 2 to records.
	  */
	 public static void addStringRecord(short regAdd, String valueStr, int maxSize, String name, ArrayList records)
	  {
	    records.add(newStringRecord(regAdd, (byte)2, valueStr, maxSize, name));
	  }
	 
	 /**
	  * Same as formatDateWithSeconds without seconds; this is the format compareDateMinutes
	  * parses.
	  */
	 public static String formatDateMinutes(long dateTime)
	  {
	    Date date = new Date(dateTime);

	    SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy HH:mm");

	    return formatter.format(date);
	  }
	 
	 /**
	  * Share of num in each as a percentage, capped at 100 and rounded half-up to fix fraction
	  * digits in the default locale's number format: 3 of 8 with fix 1 gives "37.5%", and 9 of 8
	  * gives "100%".
	  */
	 public static  String formatPercent(double num, double each, int fix)
	  {
	    DecimalFormat df = (DecimalFormat)NumberFormat.getInstance();
	    df.setMaximumFractionDigits(fix);
	    df.setRoundingMode(RoundingMode.HALF_UP);
	    double rate = num / each * 100.0D;
	    return (rate > 100.0D ? df.format(100.0D) : df.format(rate)) + "%";
	  }
	 
	 /**
	  * Decodes seven bytes: a two-byte year via ByteUtils.toInt, then month, day, hour, minute and
	  * second; null or shorter input gives "". The output is "MM-dd-yyyy HH:mm:ss", with the year
	  * zero-padded to four digits (21 becomes "0021") and the other parts to two.
	  */
	 public static String formatDeviceTime(byte[] timeBytes)
	  {
	    String dt = "";
	    if ((timeBytes == null) || (timeBytes.length < 7)) {
	      return dt;
	    }

	    byte[] dst = new byte[2];
	    System.arraycopy(timeBytes, 0, dst, 0, 2);
	    int paramYear = ByteUtils.toInt(dst);
	    byte paramMonth = timeBytes[2];
	    byte paramDay = timeBytes[3];
	    byte paramHour = timeBytes[4];
	    byte paramMinute = timeBytes[5];
	    byte paramSecond = timeBytes[6];

	    String strYear;
	    String strMonth;
	    String strDay;
	    String strHour;
	    String strMinute;
	    String strSecond;

	    strMonth = String.valueOf(paramMonth);
	    strDay = String.valueOf(paramDay);
	    strHour = String.valueOf(paramHour);
	    strMinute = String.valueOf(paramMinute);
	    strSecond = String.valueOf(paramSecond);
	    strYear = String.valueOf(paramYear);

	    if (paramYear < 10)
	      strYear = "000" + String.valueOf(paramYear);
	    else if (paramYear < 100)
	      strYear = "00" + String.valueOf(paramYear);
	    else if (paramYear < 1000) {
	      strYear = "0" + String.valueOf(paramYear);
	    }
	    if (paramMonth < 10)
	      strMonth = "0" + String.valueOf(paramMonth);
	    if (paramDay < 10)
	      strDay = "0" + String.valueOf(paramDay);
	    if (paramHour < 10)
	      strHour = "0" + String.valueOf(paramHour);
	    if (paramMinute < 10)
	      strMinute = "0" + String.valueOf(paramMinute);
	    if (paramSecond < 10) {
	      strSecond = "0" + String.valueOf(paramSecond);
	    }

	    LogUtil.error("UIUtils", "deviceTime strYear = " + strYear, false);
	    LogUtil.error("UIUtils", "deviceTime strMonth = " + strMonth, false);
	    LogUtil.error("UIUtils", "deviceTime strDay = " + strDay, false);
	    LogUtil.error("UIUtils", "deviceTime strHour = " + strHour, false);
	    LogUtil.error("UIUtils", "deviceTime strMinute = " + strMinute, false);

	    LogUtil.error("UIUtils", "deviceTime strSecond = " + strSecond, false);

	    dt = strMonth + "-" + strDay + "-" + strYear + " " + strHour + ":" + strMinute + ":" + strSecond;

	    Log.e("UIUtils", "deviceTime dt = " + dt);
	    return dt;

	  }
	 
	/**
	 * Compares name with the localized DATE_AND_TIME string.
	 */
	public static boolean isNotDateAndTimeLabel(String name, Context context)
	{
		return !name.equals(context.getResources().getString(R.string.DATE_AND_TIME));
	}
	
	/**
	 * Returns 0 for text that StringUtil.isFloat rejects, so bad input and a real zero give the
	 * same result.
	 */
	public static float parseFloatOrZero(String raw)
	  {
	    float result = 0.0F;
	    if (StringUtil.isFloat(raw)) {
	      result = Float.parseFloat(raw);
	    }

	    return result;
	  }
	
	/**
	 * True only when every MyEditView's content passes isFloatString; an empty list gives true.
	 */
	public static boolean allEditsValid(ArrayList editSet1)
	  {
	    boolean result = true;
	    for (Iterator iterator = editSet1.iterator(); iterator.hasNext(); ) { MyEditView edit = (MyEditView)iterator.next();
	      if (!isFloatString(edit.getEditContent())) {
	        result = false;
	        break;
	      }
	    }
	    return result;
	  }
	
	/**
	 * Returns versionName from the installed package info, or "" if the lookup throws.
	 */
	public static String getAppVersionName(Context ctx)
	  {
	    String versionName = "";
	    try
	    {
	      PackageManager pm = ctx.getPackageManager();
	      String packageName = ctx.getPackageName();
	      PackageInfo pi = pm.getPackageInfo(packageName, 0);
	      versionName = pi.versionName;
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	    return versionName;
	  }
	
	/**
	 * Returns 1 when des is later than src, -1 when it is earlier and 0 when they are equal. A
	 * parse failure is printed and also gives 0.
	 */
	private static byte compareDates(DateFormat formatter, String src, String des)
	  {
	    byte result = 0;
	    try
	    {
	      Date srcDate = formatter.parse(src);
	      Date destDate = formatter.parse(des);
	      if (destDate.getTime() > srcDate.getTime()) {
	        result = 1;
	      }
	      else if (destDate.getTime() < srcDate.getTime()) {
	        result = -1;
	      }
	    }
	    catch (Exception exception) {
	      exception.printStackTrace();
	    }
	    return result;
	  }
	
	/**
	 * True when the buffer contains a '.'.
	 */
	public static boolean containsDot(StringBuffer strBuffer)
	  {
	    boolean result = false;
	    String str = strBuffer.toString();
	    if (str.contains(".")) {
	      result = true;
	    }

	    return result;
	  }
	
	/**
	 * Both strings must match "MM-dd-yyyy HH:mm", the output of formatDateMinutes.
	 */
	public static byte compareDateMinutes(String src, String des)
	  {
	    SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy HH:mm");

	    return compareDates(formatter, src, des);
	  }
	
	/**
	 * Takes the view's top-left corner in window coordinates from getLocationInWindow and tests
	 * the event point against that rectangle, edges included.
	 */
	public static boolean isTouchInsideView(View view, MotionEvent ev)
	  {
	    boolean result = true;
	    int[] location = new int[2];
	    view.getLocationInWindow(location);
	    int left = location[0];
	    int top = location[1];

	    if ((ev.getX() < left) || (ev.getX() > left + view.getWidth()) || (ev.getY() < top) || (ev.getY() > top + view.getHeight()))
	    {
	      result = false;
	    }
	    return result;
	  }
	
	/**
	 * True when the two values differ by more than 120 in either direction, which is two minutes
	 * when both are in seconds.
	 */
	public static boolean isTimeDifferenceOverTwoMinutes(long deviceTime, long phoneTime)
	{
		return Math.abs(deviceTime - phoneTime) > 120L;
	}
	
	/**
	 * A channel counts as disabled when its enable field is 0. Channels other than 0 and 1 are
	 * never disabled.
	 */
	public static boolean isChannelDisabled(MeasureItem item)
  {
	// Channel 0 reads PtApplication.Pt_Channel_A and channel 1 reads PtApplication.Pt_Channel_B.
	if (item.getChannel() == 0) 
	{
      if (PtApplication.Pt_Channel_A.getEnable() == 0)
      {
        return true;
      } else {
    	  return false;
      }
	} else if (item.getChannel() == 1) 
	{
      if (PtApplication.Pt_Channel_B.getEnable() == 0)
      {
        return true;
      } else {
    	  return false;
      }
	} else {
		return false;
	}
	
  }
	
	/**
	 * Limits come from PtApplication.MapMaxMinValue as {min, max}. The else branch runs only when
	 * isValueInRange found an entry, because it returns true for registers without limits, so the
	 * lookup here always has an entry.
	 */
	private static void addValueOrRangeError(short regAddress, byte dataType, String strValue, String regName, ArrayList records, ArrayList errorRecords, int unitResId)
  {
    if (isValueInRange(regAddress, dataType, strValue))
      records.add(newTypedRecord(regAddress, dataType, strValue, regName));
    else {
      float[] maxMinVal = (float[])PtApplication.MapMaxMinValue.get(regAddress);
      errorRecords.add(newRangeErrorRecord(regAddress, strValue, regName, maxMinVal[1], maxMinVal[0], unitResId));
    }
  }
	
	/**
	 * Delegates to StringUtil.isNumeric.
	 */
	public static boolean isNumericString(String src)
	  {
	    boolean result = false;
	    if (StringUtil.isNumeric(src)) {
	      result = true;
	    }

	    return result;
	  }
	
	/**
	 * Deletes the last character in place when there is one and returns the same buffer.
	 */
	public static StringBuffer removeLastChar(StringBuffer strBuffer)
	  {
	    if (strBuffer.length() > 0) {
	    	strBuffer.deleteCharAt(strBuffer.length() - 1);
	    }

	    return strBuffer;
	  }
	
	/**
	 * Counts the resource-defined left and right bracket strings one character at a time and
	 * compares only the counts, so order is not checked: ")(" passes. A bracket string must be a
	 * single character to be counted.
	 */
	public static boolean hasBalancedBrackets(Context mContext, StringBuffer strBuffer)
	  {
	    String leftBracket = mContext.getResources().getString(R.string.FM_LEFT_BRACKET_notrans);String rightBracket = mContext.getResources().getString(R.string.FM_RIGHT_BRACKET_notrans);

	    byte leftCount = 0;
	    byte rightCount = 0;

	    for (int i = 0; i < strBuffer.length(); i++) {
	      String str = String.valueOf(strBuffer.charAt(i));
	      if (str.equals(leftBracket)) {
	        leftCount = (byte) (leftCount + 1);
	      }
	      else if (str.equals(rightBracket)) {
	    	  rightCount++;
	      }

	    }

	    return leftCount == rightCount;
	  }
	
	/**
	 * Uses integer division, so 1536 gives "1 kB"; below 1024 the word "bytes" follows the number
	 * with no space.
	 */
	public static String formatByteSize(int size)
	  {
	    String byteSizeStr = "";

	    if (size < 1024)
	      byteSizeStr = String.valueOf(size) + "bytes";
	    else if ((size >= 1024) && (size < 1048576))
	      byteSizeStr = String.valueOf(size / 1024) + " kB";
	    else {
	      byteSizeStr = String.valueOf(size / 1048576) + " MB";
	    }
	    return byteSizeStr;
	  }
	
	// Finds a formula function name that is not followed by a letter, '_' or an opening bracket.
	public static String findLastFunctionName(Context mContext, StringBuffer strBuffer)
	  {
	    String fm = null;
	    boolean isEnd = false;
	    int offset = 0;
	    String leftBracket = mContext.getResources().getString(R.string.FM_LEFT_BRACKET_notrans);
	    // Each pass tries the labels in formulaFunctionLabels order, searching from offset, and
	    // the first label found moves offset past it. If the next character continues a name or
	    // opens a bracket, the pass repeats from the new offset; otherwise that label is returned.
	    // When no label occurs after offset, the loop ends and null is returned.
	    while (offset < strBuffer.length()) {
	      isEnd = true;
	      for (int i = 0; i < DeviceLookupTables.formulaFunctionLabels.length; i++) {
	        String functionName = mContext.getResources().getString(DeviceLookupTables.formulaFunctionLabels[i]);

	        int index = strBuffer.indexOf(functionName, offset);
	        if (index < 0) continue;
	        offset = index + functionName.length();

	        // offset now points just past the matched label, so the character there decides
	        // whether the match is a complete name.
	        if ((offset < strBuffer.length()) && ((String.valueOf(strBuffer.charAt(offset)).equals("_")) || (Character.isLetter(strBuffer.charAt(offset))) || (String.valueOf(strBuffer.charAt(offset)).equals(leftBracket))))
	        {
	          isEnd = false;
	          break;
	        }
	        fm = functionName;
	        break;
	      }

	      if (isEnd) {
	        break;
	      }
	    }

	    return fm;
	  }
	
	/**
	 * figure 2, 3 or 4 allows that many fraction digits in the mantissa; any other value allows
	 * one.
	 */
	public static String formatScientific(double d, int figure)
	  {
	    String formatStr = "#.#E0";
	    if (figure == 2)
	      formatStr = "#.##E0";
	    else if (figure == 3)
	      formatStr = "#.###E0";
	    else if (figure == 4) {
	      formatStr = "#.####E0";
	    }
	    DecimalFormat df = new DecimalFormat(formatStr);

	    return df.format(d);
	  }
	
	/**
	 * Checks only the dots: each must have a digit directly before and after it, so "1.5" passes
	 * while "12." and ".5" fail. Reaching the end of the loop means no dot failed, so text without
	 * dots passes, including an empty buffer.
	 */
	public static boolean isValidDecimalNumber(Context mContext, StringBuffer strBuffer)
	  {
	    boolean result = false;
	    int i = 0;

	    // With fewer than three characters there is no room for a digit, a dot and a digit.
	    if ((strBuffer.length() < 3) && (strBuffer.toString().contains(".")))
	    {
	      return result;
	    }
	    for (; i < strBuffer.length(); i++) {
	      String str = String.valueOf(strBuffer.charAt(i));
	      if (!str.equals(".")) continue;
	      if ((i == 0) || (i == strBuffer.length() - 1) || (!isIntegerString(String.valueOf(strBuffer.charAt(i - 1)))))
	      {
	        break;
	      }

	      if (!isIntegerString(String.valueOf(strBuffer.charAt(i + 1)))) {
	        break;
	      }

	      if ((i >= strBuffer.length() - 1) || (!isIntegerString(String.valueOf(strBuffer.charAt(i + 1)))))
	      {
	        break;
	      }

	    }

	    if (i == strBuffer.length()) {
	      result = true;
	    }

	    return result;
	  }
	
	/**
	 * Turns "MM-dd-yyyy HH:mm:ss" into "yyyy-MM-dd HH:mm:ss", e.g. "03-15-2021 08:05:09" into
	 * "2021-03-15 08:05:09"; empty input gives "". The text must contain a space and a date part
	 * with two dashes.
	 */
	public static String reformatDeviceDate(String dateCode)
	  {
	    String result = "";
	    if (dateCode.length() > 0) {
	      String[] dateArray = dateCode.split(" ");
	      String[] dt = dateArray[0].split("-");
	      String newDate = dt[2] + "-" + dt[0] + "-" + dt[1];
	      LogUtil.error("UIUtils", "deviceTime newDate = " + newDate, false);

	      result = newDate + " " + dateArray[1];
	    }

	    return result;
	  }
	
	/**
	 * For each dot, looks only at the next dot after it. If the text between them holds none of
	 * the plus, minus, multiply, divide or power strings, both dots belong to one number and the
	 * result is false. "1.5+2.5" passes and "1.5.2" fails.
	 */
	public static boolean hasOnlyValidDecimals(Context mContext, StringBuffer strBuffer)
	  {
	    boolean result = true;
	    String plus = mContext.getString(R.string.FM_PLUS_notrans);String minus = mContext.getString(R.string.FM_MINUS_notrans);String multiply = mContext.getString(R.string.FM_MULTIPLY_notrans);
	    String divide = mContext.getString(R.string.FM_DIVIDE_notrans);String pow = mContext.getString(R.string.FM_POW_notrans);
	    String substr;
	    for (int i = 0; i < strBuffer.length(); i++) {
	      String str = String.valueOf(strBuffer.charAt(i));
	      if (!str.equals("."))
	        continue;
	      for (int j = i + 1; j < strBuffer.length(); j++) {
	        str = String.valueOf(strBuffer.charAt(j));
	        if (!str.equals("."))
	          continue;
	        substr = strBuffer.substring(i + 1, j);
	        // Appending "" to a StringBuilder changes nothing, so each test is a plain contains
	        // check for that operator string.
	        if ((substr.contains(new StringBuilder(String.valueOf(plus)).append("").toString())) || (substr.contains(new StringBuilder(String.valueOf(minus)).append("").toString())) || (substr.contains(new StringBuilder(String.valueOf(multiply)).append("").toString())) || (substr.contains(new StringBuilder(String.valueOf(divide)).append("").toString())) || (substr.contains(new StringBuilder(String.valueOf(pow)).append("").toString()))) break;
	        result = false;
	        break;
	      }
	    }

	    return result;
	  }

	 /**
	  * Resolves each value as a string resource and returns the key of the first whose text equals
	  * str, or 0 when none does.
	  */
	 public static int findKeyByResourceString(Context ctx, SparseArray stringList, String str)
	 {
		 int key = 0;
		 for(int k = 0; k<stringList.size(); k++)
		 {
			 int id = (Integer) stringList.valueAt(k);
			 String temp = ctx.getResources().getString(id);
			 if(temp.equals(str))
			 {
				 key = stringList.keyAt(k);
				 break;
			 }
		 }
		 
		 return key;
	 }
	 
	 /**
	  * True for scientific notation or for StringUtil's special format.
	  */
	 public static boolean isSpecialNumberString(String str)
	  {
	    return (StringUtil.isScientific(str)) || (StringUtil.isSpecialFormat(str));
	  }
	 
	 /**
	  * Returns the key at position index in ascending key order.
	  */
	 public static int keyAtIndex(SparseArray keyValues, int index)
	  {
	    return keyValues.keyAt(index);
	  }
	 
	 /**
	  * A register with no entry has no limits and gives true. Otherwise the bounds are inclusive,
	  * with index 0 the lower and index 1 the upper: with {0, 100}, "100" passes and "100.5"
	  * fails. Type 0 text is parsed as an int and type 1 as a float; any other type with limits
	  * gives false. strValue must be a String.
	  */
	 public static boolean isValueInRange(short regAddress, byte dataType, Object strValue)
	  {
	    boolean result = true;

	    if (PtApplication.MapMaxMinValue.containsKey(regAddress)) {
	      String value = (String)strValue;

	      float[] maxMinVal = (float[])PtApplication.MapMaxMinValue.get(regAddress);
	      result = false;
	      if (dataType == 1) {
	        float tempResult = Float.parseFloat(value);
	        if ((tempResult >= maxMinVal[0]) && (tempResult <= maxMinVal[1]))
	          result = true;
	      }
	      else if (dataType == 0) {
	        float tempResult = Integer.parseInt(value);
	        if ((tempResult >= maxMinVal[0]) && (tempResult <= maxMinVal[1])) {
	          result = true;
	        }

	      }

	    }

	    return result;
	  }
	 
	 /**
	  * Returns the last inner SparseArray that has key among its keys, because only the inner loop
	  * breaks; returns an empty SparseArray when none has it.
	  */
	 public static SparseArray findNestedArrayContainingKey(int key, SparseArray arrayOfArrays)
	  {
	    SparseArray result = new SparseArray();
	    for (int i = 0; i < arrayOfArrays.size(); i++) {
	      SparseArray localArray = (SparseArray)arrayOfArrays.valueAt(i);
	      for (int j = 0; j < localArray.size(); j++)
	      {
	        int k = localArray.keyAt(j);
	        if (key != k) continue;
	        result = localArray; break;
	      }
	    }

	    return result;
	  }
	 
	 /**
	  * Compares dotted numeric parts with "1.1.3" by major, then minor, then patch. "1.0.9" and
	  * "0.9.9" give true, while "1.1.3", "1.2.0" and "2" give false. Any exception while splitting
	  * or parsing is printed and gives false.
	  */
	 public static boolean isVersionBelowMinimum(String firmwareVersion)
	  {
	    boolean result = false;

	    String server_version = "1.1.3";
	    try
	    {
	      if (firmwareVersion.equals(server_version)) {
	        return result;
	      }
	      String[] versionArray1 = server_version.split("\\.");
	      String[] versionArray2 = firmwareVersion.split("\\.");

	      if (Integer.parseInt(versionArray2[0]) < Integer.parseInt(versionArray1[0]))
	        result = true;
	      else if (Integer.parseInt(versionArray2[0]) == Integer.parseInt(versionArray1[0])) {
	        if (Integer.parseInt(versionArray2[1]) < Integer.parseInt(versionArray1[1]))
	        {
	          result = true;
	        } else if ((Integer.parseInt(versionArray2[1]) == Integer.parseInt(versionArray1[1])) && 
	            (Integer.parseInt(versionArray2[2]) < Integer.parseInt(versionArray1[2]))) {
	          result = true;
	        }

	      }

	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }

	    return result;
	  }

	/**
	 * Maps the index of every group whose keys include value to value itself. When no group has
	 * it, the result is {0: 0}, so it is never empty.
	 */
	public static SparseArray buildIndexMap(int value, SparseArray groupValues)
	  {
	    SparseArray map = new SparseArray();
	    for (int i = 0; i < groupValues.size(); i++) {
	      SparseArray localArray = (SparseArray)groupValues.valueAt(i);
	      for (int j = 0; j < localArray.size(); j++) {
	        int current = localArray.keyAt(j);
	        if (value != current) continue;
	        map.put(i, value); break;
	      }
	    }

	    if (map.size() == 0) {
	      map.put(0, 0);
	    }
	    return map;
	  }
	
	public static boolean isFloatString(String strData)
	  {
	    boolean result = false;
	    if (StringUtil.isFloat(strData)) {
	      result = true;
	    }
	    return result;
	  }
	
	/**
	 * Returns the key of the first entry whose Integer value equals value, or 0 when none does.
	 */
	public static int findKeyByValue(int value, SparseArray map)
	  {
	    int index = 0;
	    for (int i = 0; i < map.size(); i++) {
	      int valueEach = ((Integer)map.valueAt(i)).intValue();
	      if (valueEach == value) {
	        index = map.keyAt(i);
	        break;
	      }

	    }

	    return index;
	  }
	
	/**
	 * Matches a BasePtFile name ignoring case and surrounding spaces; a null or empty list gives
	 * false.
	 */
	public static boolean containsFileName(ArrayList files, String fileName)
	  {
	    boolean result = false;
	    if ((files != null) && (files.size() != 0)) {
	      for (Iterator iterator = files.iterator(); iterator.hasNext(); ) { BasePtFile fileEach = (BasePtFile)iterator.next();
	        if (!fileName.trim().equalsIgnoreCase(fileEach.getFileName().trim())) {
	          continue;
	        }
	        result = true;
	        break;
	      }
	    }

	    return result;
	  }
	
	/**
	 * Returns the index of the first value in des that equals source by SparseArray.equals, or 0
	 * when none does.
	 */
	public static int indexOfMatchingArray(SparseArray source, SparseArray des)
	  {
	    int index = 0;
	    for (int i = 0; i < des.size(); i++) {
	      SparseArray eachModeValues = (SparseArray)des.valueAt(i);
	      if (source.equals(eachModeValues)) {
	        index = i;
	        break;
	      }

	    }

	    return index;
	  }
	
	/**
	 * Delegates to StringUtil.isInteger.
	 */
	public static boolean isIntegerString(String value)
	  {
	    boolean result = false;
	    if (StringUtil.isInteger(value)) {
	      result = true;
	    }
	    return result;
	  }
	
	/**
	 * Same as indexOfKeyOrZero: a missing key gives 0.
	 */
	public static int findIndexOfKey(SparseArray keyValues, int key)
	  {
	    int result = keyValues.indexOfKey(key) >= 0 ? keyValues.indexOfKey(key) : 0;
	    return result;
	  }
	
	/**
	 * Decodes a raw resource as ARGB_8888. The stream is closed in finally even if decoding
	 * throws, and close errors are ignored. decodeStream returns null when the data cannot be
	 * decoded as an image.
	 */
	public static Bitmap decodeRawBitmap(Context ctx, int resId)
	  {
	    BitmapFactory.Options opt = new BitmapFactory.Options();
	    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
	    InputStream is = null;
	    is = ctx.getResources().openRawResource(resId);
	    Bitmap bitmap;
	    try {
	      bitmap = BitmapFactory.decodeStream(is, null, opt);
	    } finally {
	      try {
	        is.close();
	      } catch (IOException e) {
	      }
	    }
	    return bitmap;
	  }
}
