package callback;

/**
 * Implemented by the channel program screens (ProgramAActivity, ProgramBActivity); the fluid and
 * transducer pages call it on their host.
 */
public interface DialogCallback {

    /** A number typed into a page's dialog failed its check. */
    void onDialogInputNumberCheckError();

    /** The fluid temperature type was chosen; the host reads its fixed temperature values. */
    void onFluidTempTypeSelect(int type);
}
