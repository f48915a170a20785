package host;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Filter;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAbsSpinner;

/**
 * The host's spinners select as a device's do: setSelection only moves the selection, and
 * onItemSelected comes later, from layout. (Robolectric's own shadow calls the listener at once,
 * inside setSelection.) Registered in robolectric.properties.
 */
@Implements(AbsSpinner.class)
public class ShadowDeviceAbsSpinner extends ShadowAbsSpinner {

    @Filter(order = Filter.Order.AFTER)
    @Override
    protected void setSelection(int position) {
        // nothing after the real setSelection
    }
}
