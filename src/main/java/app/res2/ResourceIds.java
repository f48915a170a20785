/*
 * Three int resource ids, set in a static block, so they are not compile-time constants.
 */
package app.res2;

public abstract class ResourceIds {
    public static final int firstResId;
    public static final int secondResId;
    public static final int thirdResId;

    static {
        firstResId = 2131165386;
        secondResId = 2131165387;
        thirdResId = 2131165388;
    }
}
