/*
 * Holds a set of up to ten X and Y point pairs plus a label and a point count, with each value
 * paired with its own short address. Values and addresses are set one by one through accessors
 * with no validation. They are then read back in bulk by the four list methods, which always
 * return ten entries in point order 1 to 10. The X and Y lists line up by index, so the value at
 * index i belongs with the address at the same index. It is Serializable, so every field,
 * including index and tableName, travels with it.
 */
package config;

import java.util.ArrayList;

public class FunctionSettings implements java.io.Serializable {

    private String label;
    /**
     * Read and written as getOption/setOption; the list methods ignore it and always return all
     * ten points, so a count of 4 still yields ten entries, with the unused ones as stored (0.0 if
     * never set).
     */
    private int number_data_points;
    /**
     * y1 to y10 hold the Y coordinates of points 1 to 10, reached through getPointY1 to
     * getPointY10 and listed in order by getYValues.
     */
    private float y1;
    private float y2;
    private float y3;
    private float y4;
    private float y5;
    private float y6;
    private float y7;
    private float y8;
    private float y9;
    private float y10;
    /**
     * name_1 to name_10 hold the X coordinates of points 1 to 10: getPointXN reads name_N, and
     * getXValues lists them in that order.
     */
    private float name_1;
    private float name_2;
    private float name_3;
    private float name_4;
    private float name_5;
    private float name_6;
    private float name_7;
    private float name_8;
    private float name_9;
    private float name_10;
    /**
     * Each address field pairs with one value: label_address with label, yN_address with yN,
     * name_N_address with name_N, and number_data_points_address with number_data_points; unset
     * addresses stay 0.
     */
    private short label_address;
    private short y1_address;
    private short y2_address;
    private short y3_address;
    private short y4_address;
    private short y5_address;
    private short y6_address;
    private short y7_address;
    private short y8_address;
    private short y9_address;
    private short y10_address;
    private short name_1_address;
    private short name_2_address;
    private short name_3_address;
    private short name_4_address;
    private short name_5_address;
    private short name_6_address;
    private short name_7_address;
    private short name_8_address;
    private short name_9_address;
    private short name_10_address;
    /**
     * Exposed as getOptionAddress/setOptionAddress, matching how the count itself is exposed as
     * Option.
     */
    private short number_data_points_address;

    public String getLabel() {
        return label;
    }

    /**
     * Stores the reference as given, so null is accepted and later returned by getLabel.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns number_data_points; nothing checks it against the ten fixed points, so values below
     * 0 or above 10 are kept.
     */
    public int getOption() {
        return number_data_points;
    }

    public void setOption(int number_data_points) {
        this.number_data_points = number_data_points;
    }

    /**
     * Each point accessor touches exactly one field with no range check; for example
     * setPointY3(2.5f) changes only y3, which then appears at index 2 of getYValues.
     */
    public float getPointY1() {
        return y1;
    }

    public void setPointY1(float y1) {
        this.y1 = y1;
    }

    public float getPointY2() {
        return y2;
    }

    public void setPointY2(float y2) {
        this.y2 = y2;
    }

    public float getPointY3() {
        return y3;
    }

    public void setPointY3(float y3) {
        this.y3 = y3;
    }

    public float getPointY4() {
        return y4;
    }

    public void setPointY4(float y4) {
        this.y4 = y4;
    }

    public float getPointY5() {
        return y5;
    }

    public void setPointY5(float y5) {
        this.y5 = y5;
    }

    public float getPointY6() {
        return y6;
    }

    public void setPointY6(float y6) {
        this.y6 = y6;
    }

    public float getPointY7() {
        return y7;
    }

    public void setPointY7(float y7) {
        this.y7 = y7;
    }

    public float getPointY8() {
        return y8;
    }

    public void setPointY8(float y8) {
        this.y8 = y8;
    }

    public float getPointY9() {
        return y9;
    }

    public void setPointY9(float y9) {
        this.y9 = y9;
    }

    public float getPointY10() {
        return y10;
    }

    public void setPointY10(float y10) {
        this.y10 = y10;
    }

    /**
     * label_address is separate from the point addresses and is not included in any of the list
     * methods.
     */
    public short getLabelAddress() {
        return label_address;
    }

    public void setLabelAddress(short label_address) {
        this.label_address = label_address;
    }

    /**
     * The Y9 accessors appear ahead of Y1 in the source, but getYAddresses still places y9_address
     * at index 8.
     */
    public short getPointY9Address() {
        return y9_address;
    }

    public void setPointY9Address(short y9_address) {
        this.y9_address = y9_address;
    }

    public short getPointY1Address() {
        return y1_address;
    }

    public void setPointY1Address(short y1_address) {
        this.y1_address = y1_address;
    }

    public short getPointY2Address() {
        return y2_address;
    }

    public void setPointY2Address(short y2_address) {
        this.y2_address = y2_address;
    }

    public short getPointY3Address() {
        return y3_address;
    }

    public void setPointY3Address(short y3_address) {
        this.y3_address = y3_address;
    }

    public short getPointY4Address() {
        return y4_address;
    }

    public void setPointY4Address(short y4_address) {
        this.y4_address = y4_address;
    }

    public short getPointY5Address() {
        return y5_address;
    }

    public void setPointY5Address(short y5_address) {
        this.y5_address = y5_address;
    }

    public short getPointY6Address() {
        return y6_address;
    }

    public void setPointY6Address(short y6_address) {
        this.y6_address = y6_address;
    }

    public short getPointY7Address() {
        return y7_address;
    }

    public void setPointY7Address(short y7_address) {
        this.y7_address = y7_address;
    }

    public short getPointY8Address() {
        return y8_address;
    }

    public void setPointY8Address(short y8_address) {
        this.y8_address = y8_address;
    }

    public short getPointY10Address() {
        return y10_address;
    }

    public void setPointY10Address(short y10_address) {
        this.y10_address = y10_address;
    }

    /**
     * number_data_points_address is not in getXAddresses or getYAddresses; within this class it is
     * reachable only through this getter.
     */
    public short getOptionAddress() {
        return number_data_points_address;
    }

    public void setOptionAddress(short number_data_points_address) {
        this.number_data_points_address = number_data_points_address;
    }

    /**
     * X accessors map point N to name_N; for example setPointX4(7f) followed by
     * getXValues().get(3) returns 7.0.
     */
    public float getPointX1() {
        return name_1;
    }

    public void setPointX1(float name_1) {
        this.name_1 = name_1;
    }

    public float getPointX2() {
        return name_2;
    }

    public void setPointX2(float name_2) {
        this.name_2 = name_2;
    }

    public float getPointX3() {
        return name_3;
    }

    public void setPointX3(float name_3) {
        this.name_3 = name_3;
    }

    public float getPointX4() {
        return name_4;
    }

    public void setPointX4(float name_4) {
        this.name_4 = name_4;
    }

    public float getPointX5() {
        return name_5;
    }

    public void setPointX5(float name_5) {
        this.name_5 = name_5;
    }

    public float getPointX6() {
        return name_6;
    }

    public void setPointX6(float name_6) {
        this.name_6 = name_6;
    }

    public float getPointX7() {
        return name_7;
    }

    public void setPointX7(float name_7) {
        this.name_7 = name_7;
    }

    public float getPointX8() {
        return name_8;
    }

    public void setPointX8(float name_8) {
        this.name_8 = name_8;
    }

    public float getPointX9() {
        return name_9;
    }

    public void setPointX9(float name_9) {
        this.name_9 = name_9;
    }

    public float getPointX10() {
        return name_10;
    }

    public void setPointX10(float name_10) {
        this.name_10 = name_10;
    }

    /**
     * X address N is name_N_address, and getXAddresses puts it at index N - 1.
     */
    public short getPointX1Address() {
        return name_1_address;
    }

    public void setPointX1Address(short name_1_address) {
        this.name_1_address = name_1_address;
    }

    public short getPointX2Address() {
        return name_2_address;
    }

    public void setPointX2Address(short name_2_address) {
        this.name_2_address = name_2_address;
    }

    public short getPointX3Address() {
        return name_3_address;
    }

    public void setPointX3Address(short name_3_address) {
        this.name_3_address = name_3_address;
    }

    public short getPointX4Address() {
        return name_4_address;
    }

    public void setPointX4Address(short name_4_address) {
        this.name_4_address = name_4_address;
    }

    public short getPointX5Address() {
        return name_5_address;
    }

    public void setPointX5Address(short name_5_address) {
        this.name_5_address = name_5_address;
    }

    public short getPointX6Address() {
        return name_6_address;
    }

    public void setPointX6Address(short name_6_address) {
        this.name_6_address = name_6_address;
    }

    public short getPointX7Address() {
        return name_7_address;
    }

    public void setPointX7Address(short name_7_address) {
        this.name_7_address = name_7_address;
    }

    public short getPointX8Address() {
        return name_8_address;
    }

    public void setPointX8Address(short name_8_address) {
        this.name_8_address = name_8_address;
    }

    public short getPointX9Address() {
        return name_9_address;
    }

    public void setPointX9Address(short name_9_address) {
        this.name_9_address = name_9_address;
    }

    public short getPointX10Address() {
        return name_10_address;
    }

    public void setPointX10Address(short name_10_address) {
        this.name_10_address = name_10_address;
    }

    /**
     * Builds a new list on each call, with the X1 address at index 0 through X10 at index 9;
     * shorts are autoboxed, so an unset address shows as 0, never null, and editing the list
     * leaves the fields unchanged.
     */
    public ArrayList<Short> getXAddresses(){
        ArrayList<Short> address = new ArrayList<>();
        address.add(getPointX1Address());
        address.add(getPointX2Address());
        address.add(getPointX3Address());
        address.add(getPointX4Address());
        address.add(getPointX5Address());
        address.add(getPointX6Address());
        address.add(getPointX7Address());
        address.add(getPointX8Address());
        address.add(getPointX9Address());
        address.add(getPointX10Address());
        return address;
    }

    /**
     * Index-aligned with getXAddresses: the value at index 3 is name_4 and belongs with the
     * address at index 3. Reordering either method breaks that pairing.
     */
    public ArrayList<Float> getXValues(){
        // Appended in X1 to X10 order so index i matches index i of getXAddresses; there are
        // always ten entries, whatever number_data_points says.
        ArrayList<Float> value = new ArrayList<>();
        value.add(getPointX1());
        value.add(getPointX2());
        value.add(getPointX3());
        value.add(getPointX4());
        value.add(getPointX5());
        value.add(getPointX6());
        value.add(getPointX7());
        value.add(getPointX8());
        value.add(getPointX9());
        value.add(getPointX10());
        return value;
    }

    /**
     * Same ten-entry, zero-based order as the X lists: index 0 is y1_address, index 9 is
     * y10_address. The list is a fresh copy each time.
     */
    public ArrayList<Short> getYAddresses(){
        // Fills from getPointY1Address to getPointY10Address, so the list length is fixed at ten.
        ArrayList<Short> address = new ArrayList<>();
        address.add(getPointY1Address());
        address.add(getPointY2Address());
        address.add(getPointY3Address());
        address.add(getPointY4Address());
        address.add(getPointY5Address());
        address.add(getPointY6Address());
        address.add(getPointY7Address());
        address.add(getPointY8Address());
        address.add(getPointY9Address());
        address.add(getPointY10Address());
        return address;
    }

    /**
     * Pairs with getYAddresses by index. Values are boxed into Float; an unset y reads 0.0, not
     * null.
     */
    public ArrayList<Float> getYValues(){
        // Reads the ten y fields through their getters in order; changing the list does not write
        // back to y1 to y10.
        ArrayList<Float> value = new ArrayList<>();
        value.add(getPointY1());
        value.add(getPointY2());
        value.add(getPointY3());
        value.add(getPointY4());
        value.add(getPointY5());
        value.add(getPointY6());
        value.add(getPointY7());
        value.add(getPointY8());
        value.add(getPointY9());
        value.add(getPointY10());
        return value;
    }

    // Table index and name set by PtApplication.initTables.
    private int index;

    /**
     * Only stored: no method here reads index, but it is serialized with the rest of the object.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * tableName is written by setTableName and, not being transient, is kept when the object is
     * serialized; null is stored as is.
     */
    private String tableName;

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
