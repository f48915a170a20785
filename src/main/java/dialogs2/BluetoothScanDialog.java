/*
 * A warning dialog that shows the Bluetooth scan layout and cannot be dismissed by the back key or
 * by an outside tap. initParams builds the view and finds the two buttons; the other lifecycle
 * hooks are empty. Callers attach behaviour through the two setters.
 */
package dialogs2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.widgets.dialog.BaseDialog;

public class BluetoothScanDialog extends BaseDialog {
    private Button positiveButton;
    private Button negativeButton;
    private ViewGroup viewLayout;


    public BluetoothScanDialog(Context context) {
        super(context);
    }





    @Override
    public void initViews() {

    }


    @Override
    public void initParams() {

        viewLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_bt_scan, null);

        positiveButton = (Button) viewLayout.findViewById(R.id.btn_ok);
        negativeButton = (Button) viewLayout.findViewById(R.id.btn_cancel);
        // Applies the app's typeface to every child of the inflated layout, buttons included.
        FontManager.getInstance(context).applyTypefaceToChildren(viewLayout);
        // With both cancel routes disabled, only the listeners passed to the setters can act on
        // user input.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setTitle(R.string.dlg_title_warn);
        // The buttons are looked up before the view is attached. initUi is empty, so
        // the buttons do nothing until the setters below are called.
        super.setContentView(viewLayout);
    }


    @Override
    public void initListeners() {

    }


    @Override
    public void initUi() {

    }


    @Override
    public void initData() {

    }

    public void setOnPositiveListener(View.OnClickListener onClickListener) {
        // positiveButton stays null until initParams has run, so calling this earlier throws a
        // NullPointerException.
        positiveButton.setOnClickListener(onClickListener);
    }

    public void setOnNegativeListener(View.OnClickListener onClickListener) {
        // Same precondition as the positive setter: initParams must have assigned negativeButton
        // first.
        negativeButton.setOnClickListener(onClickListener);
    }


}
