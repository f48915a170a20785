/*
 * Groups three fixed integer resource ids as public static constants.
 */
package app.ids;

// Raw resource ids
public abstract class ResourceIds {
    public static final int LAYOUT_ID = 0x7f04002c;

    public static final int DIALOG_ID = 0x7f04024d;

    public static final int ICON_ID = 0x7f040372;
}
