package callback;

import com.ge.ptdevice.ptapp.model.DataParam;

import java.util.ArrayList;

/**
 * Implemented by TransMitterServiceActivity; the calibration, meter setup, testing and error limit
 * pages call it on their host.
 */
public interface MeterSetupCallback {

    /** The minimum threshold is over the maximum. */
    void onMinMaxError();

    /** A minimum limit is over its maximum. */
    void onMinMaxInputError(DataParam minParam, DataParam maxParam);

    /** A number typed into a page's dialog failed its check. */
    void onDialogInputNumberCheckError();

    /** Shows the items over their limits; an empty list hides the warning. */
    void onOverLimitItems(ArrayList overLimitList);

    /** Writes the testing items (write type 11). */
    void onItemsSaved(ArrayList writeItems);

    /** Writes the error limits (write type 8). */
    void onItemsSubmitted(ArrayList writeItems);

    /** Writes the USB wired-only state (write type 40). */
    void onItemsConfirmed(ArrayList writeItems);

    /** Starts the watchdog test (write type 10). */
    void onWatchDogTestRequested();

    /** Starts the analog input calibration (write type 26). */
    void onCalibrateReset();

    /** Writes the system developer options at once (write type 39). */
    void onTransmitterItemsSubmitted(ArrayList writeItems);

    /** Starts the analog output calibration (write type 12). */
    void onResetRequested();

    /** Writes the meter setup (write type 7). */
    void onItemsApplied(ArrayList writeItems);

    /** Saves the factory settings (write type 38). */
    void onWriteMeterItems(ArrayList writeItems);

    /** Reads the wave files for the wave shot. */
    void onWaveShotRequested();

    /** The channel wave switch changed. */
    void onStateChanged(boolean isWavePlot, boolean isEvents);
}
