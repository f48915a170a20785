package views;

/**
 * One displayed item bound to its views: a value, a unit and, where the row has one, an icon.
 */
public abstract class BaseItemView {

    public abstract void setValue(Object value);

    public abstract void setUnit(Object unit);

    /** Rows without an icon ignore it. */
    public void setIcon(int resId) {
    }
}
