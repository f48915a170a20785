/*
 * Picks a compat implementation from the runtime Android API level. a() returns a new h3.a_2 when
 * the level is at least 34 and otherwise defers to the superclass. The level is read once, by
 * reflection, into a nested holder class.
 */
package app.compat;

import g3.c_2;

import java.lang.reflect.Field;

public class CompatFactory extends b3.a_2 {
  @Override
  public c_2 a() {
    return isSdkAtLeast(34) ? new h3.a_2() : super.a();
  }

  private boolean isSdkAtLeast(int sdkInt) {
    Integer runtimeSdk = SdkVersionHolder.sdkInt;
    // A null level means the reading failed, and it counts as new enough. So any threshold passes,
    // and a() takes the h3.a_2 branch.
    return runtimeSdk == null || runtimeSdk >= sdkInt;
  }

  private static final class SdkVersionHolder {
    public static final SdkVersionHolder INSTANCE = new SdkVersionHolder();
    /**
     * Read when the holder class is first initialized, so the reflection runs once and later
     * checks reuse the value. A zero or negative reading is stored as null.
     */
    public static final Integer sdkInt = readRuntimeSdkInt();

    private SdkVersionHolder() {
    }

    private static Integer readRuntimeSdkInt() {
      try {
        Class<?> versionClass = Class.forName("android.os.Build$VERSION");
        Field sdkIntField = versionClass.getField("SDK_INT");
        Object value = sdkIntField.get(null);
        if (value instanceof Integer) {
          Integer result = (Integer) value;
          if (result > 0) {
            return result;
          }
        }
      } catch (Throwable ignored) {
        // Fallback to newest compat when runtime SDK can't be read.
      }
      return null;
    }
  }
}
