package callback;

import com.ge.ptdevice.ptapp.model.DataParam;

import java.util.ArrayList;

/**
 * Implemented by ProgramOptionActivity; the energy and user-function pages call it on their host.
 */
public interface DialogCallback2 {

    /** A number typed into a page's dialog failed its check. */
    void onDialogInputNumberCheckError();

    /** Writes the user-function tables (write type 5). */
    void onSendItems(ArrayList<DataParam> dpList);

    /** Writes user function {@code index} (write type 4), then has its formula checked. */
    void onUnitIndexWrite(ArrayList<DataParam> dpList, int index);

    /** Shows a user-function formula error. */
    void onFormationError(String msg);
}
