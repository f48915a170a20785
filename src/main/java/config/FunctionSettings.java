package config;

import java.util.ArrayList;

/**
 * Stores ten y values and ten name values, each beside its own short address, plus a label and a
 * point count with their addresses. Numeric fields read 0 and the label null until set.
 */
public class FunctionSettings implements java.io.Serializable {

    private String label;
    /**
     * Not checked against anything; the array getters always return all ten entries whatever this
     * count holds.
     */
    private int number_data_points;
    /**
     * y1 to y10 and name_1 to name_10 are separate fields, so an eleventh point needs a new field,
     * accessors and a line in each array getter.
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
     * The label address is not in any of the four array getters and must be read on its own.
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
     * The point count address is also left out of the array getters.
     */
    private short number_data_points_address;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getNumber_data_points() {
        return number_data_points;
    }

    /**
     * Any int is accepted, including zero, negative values or values above ten.
     */
    public void setNumber_data_points(int number_data_points) {
        this.number_data_points = number_data_points;
    }

    public float getY1() {
        return y1;
    }

    public void setY1(float y1) {
        this.y1 = y1;
    }

    public float getY2() {
        return y2;
    }

    public void setY2(float y2) {
        this.y2 = y2;
    }

    public float getY3() {
        return y3;
    }

    public void setY3(float y3) {
        this.y3 = y3;
    }

    public float getY4() {
        return y4;
    }

    public void setY4(float y4) {
        this.y4 = y4;
    }

    public float getY5() {
        return y5;
    }

    public void setY5(float y5) {
        this.y5 = y5;
    }

    public float getY6() {
        return y6;
    }

    public void setY6(float y6) {
        this.y6 = y6;
    }

    public float getY7() {
        return y7;
    }

    public void setY7(float y7) {
        this.y7 = y7;
    }

    public float getY8() {
        return y8;
    }

    public void setY8(float y8) {
        this.y8 = y8;
    }

    public float getY9() {
        return y9;
    }

    public void setY9(float y9) {
        this.y9 = y9;
    }

    public float getY10() {
        return y10;
    }

    public void setY10(float y10) {
        this.y10 = y10;
    }

    public short getLabel_address() {
        return label_address;
    }

    public void setLabel_address(short label_address) {
        this.label_address = label_address;
    }

    /**
     * The y9 address accessors sit apart from the other y address accessors; list order comes from
     * the array getters, not from this layout.
     */
    public short getY9_address() {
        return y9_address;
    }

    public void setY9_address(short y9_address) {
        this.y9_address = y9_address;
    }

    public short getY1_address() {
        return y1_address;
    }

    public void setY1_address(short y1_address) {
        this.y1_address = y1_address;
    }

    public short getY2_address() {
        return y2_address;
    }

    public void setY2_address(short y2_address) {
        this.y2_address = y2_address;
    }

    public short getY3_address() {
        return y3_address;
    }

    public void setY3_address(short y3_address) {
        this.y3_address = y3_address;
    }

    public short getY4_address() {
        return y4_address;
    }

    public void setY4_address(short y4_address) {
        this.y4_address = y4_address;
    }

    public short getY5_address() {
        return y5_address;
    }

    public void setY5_address(short y5_address) {
        this.y5_address = y5_address;
    }

    public short getY6_address() {
        return y6_address;
    }

    public void setY6_address(short y6_address) {
        this.y6_address = y6_address;
    }

    public short getY7_address() {
        return y7_address;
    }

    public void setY7_address(short y7_address) {
        this.y7_address = y7_address;
    }

    public short getY8_address() {
        return y8_address;
    }

    public void setY8_address(short y8_address) {
        this.y8_address = y8_address;
    }

    public short getY10_address() {
        return y10_address;
    }

    public void setY10_address(short y10_address) {
        this.y10_address = y10_address;
    }

    public short getNumber_data_points_address() {
        return number_data_points_address;
    }

    public void setNumber_data_points_address(short number_data_points_address) {
        this.number_data_points_address = number_data_points_address;
    }

    public float getName_1() {
        return name_1;
    }

    public void setName_1(float name_1) {
        this.name_1 = name_1;
    }

    public float getName_2() {
        return name_2;
    }

    public void setName_2(float name_2) {
        this.name_2 = name_2;
    }

    public float getName_3() {
        return name_3;
    }

    public void setName_3(float name_3) {
        this.name_3 = name_3;
    }

    public float getName_4() {
        return name_4;
    }

    public void setName_4(float name_4) {
        this.name_4 = name_4;
    }

    public float getName_5() {
        return name_5;
    }

    public void setName_5(float name_5) {
        this.name_5 = name_5;
    }

    public float getName_6() {
        return name_6;
    }

    public void setName_6(float name_6) {
        this.name_6 = name_6;
    }

    public float getName_7() {
        return name_7;
    }

    public void setName_7(float name_7) {
        this.name_7 = name_7;
    }

    public float getName_8() {
        return name_8;
    }

    public void setName_8(float name_8) {
        this.name_8 = name_8;
    }

    public float getName_9() {
        return name_9;
    }

    public void setName_9(float name_9) {
        this.name_9 = name_9;
    }

    public float getName_10() {
        return name_10;
    }

    public void setName_10(float name_10) {
        this.name_10 = name_10;
    }

    public short getName_1_address() {
        return name_1_address;
    }

    public void setName_1_address(short name_1_address) {
        this.name_1_address = name_1_address;
    }

    public short getName_2_address() {
        return name_2_address;
    }

    public void setName_2_address(short name_2_address) {
        this.name_2_address = name_2_address;
    }

    public short getName_3_address() {
        return name_3_address;
    }

    public void setName_3_address(short name_3_address) {
        this.name_3_address = name_3_address;
    }

    public short getName_4_address() {
        return name_4_address;
    }

    public void setName_4_address(short name_4_address) {
        this.name_4_address = name_4_address;
    }

    public short getName_5_address() {
        return name_5_address;
    }

    public void setName_5_address(short name_5_address) {
        this.name_5_address = name_5_address;
    }

    public short getName_6_address() {
        return name_6_address;
    }

    public void setName_6_address(short name_6_address) {
        this.name_6_address = name_6_address;
    }

    public short getName_7_address() {
        return name_7_address;
    }

    public void setName_7_address(short name_7_address) {
        this.name_7_address = name_7_address;
    }

    public short getName_8_address() {
        return name_8_address;
    }

    public void setName_8_address(short name_8_address) {
        this.name_8_address = name_8_address;
    }

    public short getName_9_address() {
        return name_9_address;
    }

    public void setName_9_address(short name_9_address) {
        this.name_9_address = name_9_address;
    }

    public short getName_10_address() {
        return name_10_address;
    }

    public void setName_10_address(short name_10_address) {
        this.name_10_address = name_10_address;
    }

    /**
     * Builds a new list on each call, so changing it does not change the table. Index i holds
     * name_(i+1)_address: index 0 is name_1, index 9 is name_10.
     */
    public ArrayList<Short> getArrayNameAddress(){
        ArrayList<Short> address = new ArrayList<>();
        address.add(getName_1_address());
        address.add(getName_2_address());
        address.add(getName_3_address());
        address.add(getName_4_address());
        address.add(getName_5_address());
        address.add(getName_6_address());
        address.add(getName_7_address());
        address.add(getName_8_address());
        address.add(getName_9_address());
        address.add(getName_10_address());
        return address;
    }

    /**
     * Index-aligned with getArrayNameAddress: the value at index 3 is name_4 and belongs with the
     * address at index 3. Reordering either method breaks that pairing.
     */
    public ArrayList<Float> getArrayNameValue(){
        ArrayList<Float> value = new ArrayList<>();
        value.add(getName_1());
        value.add(getName_2());
        value.add(getName_3());
        value.add(getName_4());
        value.add(getName_5());
        value.add(getName_6());
        value.add(getName_7());
        value.add(getName_8());
        value.add(getName_9());
        value.add(getName_10());
        return value;
    }

    /**
     * Same ten-entry, zero-based order as the name lists: index 0 is y1_address, index 9 is
     * y10_address. The list is a fresh copy each time.
     */
    public ArrayList<Short> getArrayYAddress(){
        ArrayList<Short> address = new ArrayList<>();
        address.add(getY1_address());
        address.add(getY2_address());
        address.add(getY3_address());
        address.add(getY4_address());
        address.add(getY5_address());
        address.add(getY6_address());
        address.add(getY7_address());
        address.add(getY8_address());
        address.add(getY9_address());
        address.add(getY10_address());
        return address;
    }

    /**
     * Pairs with getArrayYAddress by index. Values are boxed into Float; an unset y reads 0.0, not
     * null.
     */
    public ArrayList<Float> getArrayYValue(){
        ArrayList<Float> value = new ArrayList<>();
        value.add(getY1());
        value.add(getY2());
        value.add(getY3());
        value.add(getY4());
        value.add(getY5());
        value.add(getY6());
        value.add(getY7());
        value.add(getY8());
        value.add(getY9());
        value.add(getY10());
        return value;
    }
}
