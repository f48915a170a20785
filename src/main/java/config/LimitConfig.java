package config;

/**
 * Holds a label, a unit symbol, a decimal count and a formation string, each with its own short
 * address. Strings stay null and numbers 0 until set.
 */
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

    public String getUnits_sym() {
        return units_sym;
    }

    public void setUnits_sym(String units_sym) {
        this.units_sym = units_sym;
    }

    public int getDecimal() {
        return decimal;
    }

    /**
     * Any int is stored as given; zero and negative values are not rejected.
     */
    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    public String getFormation() {
        return formation;
    }

    public void setFormation(String formation) {
        this.formation = formation;
    }

    public short getDecimal_address() {
        return decimal_address;
    }

    public void setDecimal_address(short decimal_address) {
        this.decimal_address = decimal_address;
    }

    public short getLabel_address() {
        return label_address;
    }

    public void setLabel_address(short label_address) {
        this.label_address = label_address;
    }

    public short getUnits_sym_address() {
        return units_sym_address;
    }

    public void setUnits_sym_address(short units_sym_address) {
        this.units_sym_address = units_sym_address;
    }

    public short getFormation_address() {
        return formation_address;
    }

    public void setFormation_address(short formation_address) {
        this.formation_address = formation_address;
    }
}
