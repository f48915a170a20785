/*
 * Holds a label, unit symbol, decimal count and formation string, each with its own short address,
 * as a serializable record with plain accessors and no validation.
 */
package config;

public class LimitConfig implements java.io.Serializable {

    private String label;
    private String units_sym;
    private int decimal;
    private String formation;
    private short decimal_address;
    private short label_address;
    private short units_sym_address;
    private short formation_address;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUnitSymbol() {
        return units_sym;
    }

    public void setUnitSymbol(String units_sym) {
        this.units_sym = units_sym;
    }

    /**
     * decimal is stored as given; nothing here bounds it, so negative or very large counts are
     * kept.
     */
    public int getDecimal() {
        return decimal;
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    public String getFormation() {
        return formation;
    }

    public void setFormation(String formation) {
        this.formation = formation;
    }

    /**
     * The Mode address is the address of decimal, not of a separate mode field; setModeAddress
     * writes decimal_address.
     */
    public short getModeAddress() {
        return decimal_address;
    }

    public void setModeAddress(short decimal_address) {
        this.decimal_address = decimal_address;
    }

    /**
     * The Name address belongs to label, and the Description address below belongs to formation.
     */
    public short getNameAddress() {
        return label_address;
    }

    public void setNameAddress(short label_address) {
        this.label_address = label_address;
    }

    public short getUnitSymbolAddress() {
        return units_sym_address;
    }

    public void setUnitSymbolAddress(short units_sym_address) {
        this.units_sym_address = units_sym_address;
    }

    public short getDescriptionAddress() {
        return formation_address;
    }

    public void setDescriptionAddress(short formation_address) {
        this.formation_address = formation_address;
    }

    // Index set by PtApplication.initUserUnits.
    private int index;

    /**
     * Stored for the caller; no method here reads index back, though it is serialized with the
     * object.
     */
    public void setIndex(int index) {
        this.index = index;
    }
}
