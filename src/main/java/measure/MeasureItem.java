/*
 * Holds one measured quantity for display: channel, unit, name resource id, register address and a
 * fixed-length rolling history of recent readings that feeds a GraphDataAttr for plotting.
 * setValue is the only path that pushes a reading; it cleans the value, shifts it into
 * arrayFloatValue, copies that list into lineData and passes lineData and lineLabel to
 * graphDataAttr. applyRange changes the history length and resizes all three arrays together. Only
 * identity fields and the range length are parcelled; view type, Y-axis bounds, number format and
 * precision are not.
 */
package measure;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.model.DeviceLookupTables;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.widgets.Graph.GraphDataAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class MeasureItem implements Parcelable,Serializable {
    /**
     * These are the two values viewType holds; changeViewType flips between them.
     */
    public static final byte VIEW_TYPE_NUM = 0;
    public static final byte VIEW_TYPE_GRAPHIC = 1;
    public static final byte FORMAT_NUM = 0;
    public static final byte FORMAT_SCIENTIFIC = 1; //科学计数法
    /**
     * Label i is String.valueOf(LABEL_PER_SECS * i), so with 1 the labels read "0.0", "1.0", "2.0"
     * and so on.
     */
    public static final float LABEL_PER_SECS = 1;    //label每个代表的秒数
    public static final int MEASURE_GET_DELAY_TIME = 1000;
    public static final String TAG = "MeasureItem";
    /**
     * Maps channel bytes 0 to 3 to short label string resource ids; get on any other byte returns
     * null.
     */
    public static final HashMap<Byte, Integer> channelNames = new HashMap<Byte, Integer>() {
        {
            put((byte) 0, R.string.CH_A_SHORT);
            put((byte) 1, R.string.CH_B_SHORT);
            put((byte) 2, R.string.CH_COM_SHORT);
            put((byte) 3, R.string.CH_GENERAL_SHORT);
        }
    };
    //通道
    private byte channel;
    //单位
    private String unit;
    //输出值
    private float floatValue;
    //输出值队列，最多显示x轴最大值
    private ArrayList<Float> arrayFloatValue = new ArrayList<>();
    //输出值队列数组最大值
    private int max_float_value_count;
    //输出值队列数组下标
    private int arrayFloatValueIndex;
    private int arrayTimeValueIndex;
    //变量名
    private int variableName;
    //地址
    private short address;
    //测量窗口 数字、 图形
    private byte viewType;
    //测量图坐标与数据
    private String[] lineLabel;
    private float[] lineData;
    private GraphDataAttr graphDataAttr;
    private double maxY, minY;
    private boolean isYAxisBoundManual;
    /**
     * New items show plain numbers with 3 decimals until the setters change them.
     */
    private byte numFormatType = FORMAT_NUM;
    private byte numDecimalCount = 3;


    public MeasureItem() {
        // The first key of DeviceLookupTables.timeoutLabels sets the starting length. arrayFloatValue,
        // lineData and lineLabel must keep this same length, because setValue copies between
        // them index by index.
        max_float_value_count = DeviceLookupTables.timeoutLabels.keyAt(0);
        arrayFloatValue = new ArrayList<>();
        arrayFloatValueIndex = 0;
        arrayTimeValueIndex = 0;
        viewType = VIEW_TYPE_NUM;
        lineLabel = new String[max_float_value_count];
        lineData = new float[max_float_value_count];
        for (int i = 0; i < max_float_value_count; i++) {
            arrayFloatValue.add(0f);
            lineData[i] = 0f;
            lineLabel[i] = String.valueOf(LABEL_PER_SECS * i);
        }
        graphDataAttr = new GraphDataAttr();
        graphDataAttr.setData(lineData, lineLabel);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so change both together. Only
     * these six fields cross the parcel; the history arrays and graph data start empty at the
     * parcelled length.
     */
    protected MeasureItem(Parcel in) {
        // this() builds the arrays at the default length first, so applyRange below has arrays to
        // resize.
        this();
        channel = in.readByte();
        floatValue = in.readFloat();
        unit = in.readString();
        variableName = in.readInt();
        // The address was written as an int, and narrowing it back to short restores the original
        // value because it started as a short.
        address = (short) in.readInt();
        // applyRange, not setRangeIndex, so the arrays match the parcelled length rather than only
        // the count.
        applyRange(in.readInt());
    }

    public static final Creator<MeasureItem> CREATOR = new Creator<MeasureItem>() {
        @Override
        public MeasureItem createFromParcel(Parcel in) {
            return new MeasureItem(in);
        }

        @Override
        public MeasureItem[] newArray(int size) {
            return new MeasureItem[size];
        }
    };

    /**
     * Resizes lineData and lineLabel to the new length and rebuilds arrayFloatValue from the
     * resized lineData, so existing history is kept from the front. arrayFloatValueIndex is left
     * as it is; setValue copes when it now lies at or past the end. Example: shrinking from 10 to
     * 5 with index 9 makes the next setValue take the last branch, set the index to 4 and shift.
     */
    public void applyRange(int max_float_value_count) {
        this.max_float_value_count = max_float_value_count;
        arrayFloatValue.clear();
        float[] resizeData = (float[]) UIUtils.resizeArray(lineData, max_float_value_count);
        String[] resizeLabel = (String[]) UIUtils.resizeArray(lineLabel, max_float_value_count);
        // A null result from resizeArray leaves the existing array in place.
        if (resizeData != null) {
            lineData = resizeData;
        }
        if (resizeLabel != null) {
            lineLabel = resizeLabel;
        }
        // Every label is rewritten, not just the added slots, so labels always run 0, 1, 2 and so
        // on across the whole range.
        for (int i = 0; i < this.max_float_value_count; i++) {
            arrayFloatValue.add(lineData[i]);
            lineLabel[i] = String.valueOf(LABEL_PER_SECS * i);
        }
        graphDataAttr.setData(lineData, lineLabel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(channel);
        dest.writeFloat(floatValue);
        dest.writeString(unit);
        dest.writeInt(variableName);
        // Must stay in the same order the Parcel constructor reads.
        dest.writeInt(address);
        dest.writeInt(max_float_value_count);
    }


    public byte getChannel() {
        return channel;
    }

    public void setChannel(byte channel) {
        this.channel = channel;
    }

    public String getUnitName() {
        return unit;
    }

    public void setUnitName(String unit) {
        this.unit = unit;
    }

    public float getValue() {
        return floatValue;
    }

    public int getArrayFloatValueIndex() {
        return arrayFloatValueIndex;
    }

    /**
     * 输出值队列唯一入口
     *
     * @param floatValue
     */
    public void setValue(float floatValue) {
        // Any exception is printed and the call retried once with 0. The catch tests the
        // parameter, so a failing retry with 0 does not recurse again.
        try {
            this.floatValue = floatValue;
            // Converted from the raw parameter, so the exponent check below still sees the
            // incoming value after a NaN reset.
            String floatString = String.valueOf(floatValue);
            // NaN and both infinities are stored and plotted as 0.
            if (Float.isNaN(floatValue) || floatValue == Float.POSITIVE_INFINITY || floatValue == Float.NEGATIVE_INFINITY || floatString.equals("----") || floatString.equals("----")) {
                this.floatValue = 0f;
            }
            // Float.toString uses exponent form for magnitudes below 1e-3 or at or above 1e7, so
            // readings such as 0.0005f ("5.0E-4") or 2.5e7f are also stored as 0.
            if (floatString.contains("E") || floatString.contains("e")) {
                this.floatValue = 0;
            }
            // Index equal to the length happens only after applyRange shrinks the range: drop the
            // oldest value and append.
            if (arrayFloatValueIndex == max_float_value_count) {
                arrayFloatValue.remove(0);
                arrayFloatValue.add(this.floatValue);
            } else if (arrayFloatValueIndex < max_float_value_count - 1) {
                arrayFloatValueIndex++;
                arrayFloatValue.set(arrayFloatValueIndex, this.floatValue);
            } else {
                arrayFloatValueIndex = max_float_value_count - 1;
                arrayFloatValue.remove(0);
                arrayFloatValue.add(this.floatValue);
            }
            // The loop runs to lineData.length, so the list must be at least that long or the
            // catch block takes over.
            for (int i = 0; i < lineData.length; i++) {
                lineData[i] = arrayFloatValue.get(i);
            }
            graphDataAttr.resetData(lineData, lineLabel);
        } catch (Exception e) {
            e.printStackTrace();
            if (floatValue != 0f) {
                setValue(0);
            }
        }
    }

    /**
     * Any viewType other than VIEW_TYPE_NUM, including values set through setShowMode, turns into
     * VIEW_TYPE_NUM.
     */
    public void changeViewType() {
        if (viewType == VIEW_TYPE_NUM) {
            viewType = VIEW_TYPE_GRAPHIC;
        } else {
            viewType = VIEW_TYPE_NUM;
        }
    }

    public int getNameResId() {
        return variableName;
    }

    public void setNameResId(int variableName) {
        this.variableName = variableName;
    }

    public short getAddress() {
        return address;
    }

    public void setAddress(short address) {
        this.address = address;
    }

    /**
     * Returns the live list, so a caller's edits change the history that setValue shifts and
     * copies.
     */
    public ArrayList<Float> getArrayFloatValue() {
        return arrayFloatValue;
    }

    public byte getShowMode() {
        return viewType;
    }

    public void setShowMode(byte viewType) {
        this.viewType = viewType;
    }

    public String[] getLineLabel() {
        return lineLabel;
    }

    public void setLineLabel(String[] lineLabel) {
        this.lineLabel = lineLabel;
    }

    public float[] getLineData() {
        return lineData;
    }

    /**
     * Replaces the array that setValue copies into; graphDataAttr gets the new array only on the
     * next setValue.
     */
    public void setLineData(float[] lineData) {
        this.lineData = lineData;
    }

    public GraphDataAttr getGraphDataAttr() {
        return graphDataAttr;
    }

    public void setGraphDataAttr(GraphDataAttr graphDataAttr) {
        this.graphDataAttr = graphDataAttr;
    }

    public void setContext(Context context) {

    }

    public int getRangeIndex() {
        return max_float_value_count;
    }

    /**
     * Changes only the count, and the arrays keep their length; use applyRange when they must be
     * resized.
     */
    public void setRangeIndex(int max_float_value_count) {
        this.max_float_value_count = max_float_value_count;
    }

    public double getMaxY() {
        return maxY;
    }

    public void setMaxY(double maxY) {
        this.maxY = maxY;
    }

    public double getMinY() {
        return minY;
    }

    public void setMinY(double minY) {
        this.minY = minY;
    }

    public boolean isYAxisBoundManual() {
        return isYAxisBoundManual;
    }

    public void setYAxisBoundManual(boolean YAxisBoundManual) {
        isYAxisBoundManual = YAxisBoundManual;
    }

    public byte getDisplayStyle() {
        return numFormatType;
    }

    public void setDisplayStyle(byte numFormatType) {
        this.numFormatType = numFormatType;
    }

    public byte getPrecision() {
        return numDecimalCount;
    }

    public void setPrecision(byte numDecimalCount) {
        this.numDecimalCount = numDecimalCount;
    }

    // Display name and graph layout kept with each item (UIUtils saves and restores them).
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private int numLeft4YAxis;

    public int getNumLeft4YAxis() {
        return numLeft4YAxis;
    }

    public void setNumLeft4YAxis(int numLeft4YAxis) {
        this.numLeft4YAxis = numLeft4YAxis;
    }

    private byte rightY1Hide;

    public byte getRightY1Hide() {
        return rightY1Hide;
    }

    public void setRightY1Hide(byte rightY1Hide) {
        this.rightY1Hide = rightY1Hide;
    }

    private byte rightY2Hide;

    public byte getRightY2Hide() {
        return rightY2Hide;
    }

    public void setRightY2Hide(byte rightY2Hide) {
        this.rightY2Hide = rightY2Hide;
    }

    private byte indexGroup;

    public byte getIndexGroup() {
        return indexGroup;
    }

    public void setIndexGroup(byte indexGroup) {
        this.indexGroup = indexGroup;
    }
}
