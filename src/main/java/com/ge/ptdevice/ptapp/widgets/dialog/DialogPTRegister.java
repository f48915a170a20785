/*
 * Builds a register dialog that cannot be dismissed by touching outside it or by the back key, and
 * hands its two buttons to the caller. initParams inflates dialog_pt_register, finds the two text
 * views and two buttons, makes the first text and both buttons bold and the second text regular,
 * sets the title and installs the layout as content. The other lifecycle hooks are empty. The
 * listener and style setters write straight to the button fields, so initParams must have run
 * before any of them is called.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.FontManager;

/**
 * Non-cancellable two-button dialog. Button handlers come from the caller through the setters, not
 * from initUi.
 */
public class DialogPTRegister extends BaseDialog {
    /**
     * dialog
     */
    private ViewGroup viewLayout;
    /**
     * content1
     */
    private TextView tv_content1;
    /**
     * content2
     */
    private TextView tv_content2;

    /**
     * ok
     */
    private Button positiveButton;
    /**
     * no
     */
    private Button negativeButton;


    public DialogPTRegister(Context context) {
        super(context);
    }



    @Override
    public void initParams() {
        // dialog
        viewLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_pt_register, null);
        // content1
        tv_content1 = (TextView) viewLayout.findViewById(R.id.tv_content1);
        tv_content2 = (TextView) viewLayout.findViewById(R.id.tv_content2);

        positiveButton = (Button) viewLayout.findViewById(R.id.btn_ok);
        negativeButton = (Button) viewLayout.findViewById(R.id.btn_cancel);

        // fonts
        FontManager.getInstance(context).applyBoldToTextView(tv_content1);
        FontManager.getInstance(context).applyBoldToButton(positiveButton);
        FontManager.getInstance(context).applyBoldToButton(negativeButton);
        FontManager.getInstance(context).applyRegularToTextView(tv_content2);

        // canceledOnTouchOutside
        setCanceledOnTouchOutside(false);
        // back button does not cancel the dialog
        setCancelable(false);
        setTitle(R.string.dlg_title_pt_device_register);
        super.setContentView(viewLayout);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initUi() {

    }

    /**
     * The buttons are looked up in initParams, so that must run first. Each call replaces the
     * previously set handler.
     */
    public void setOnPositiveListener(View.OnClickListener listener){
        positiveButton.setOnClickListener(listener);
    }

    /**
     * This needs initParams to have run first, just like the positive setter. A null listener
     * removes the current click handler.
     */
    public void setOnNegativeListener(View.OnClickListener listener){
        negativeButton.setOnClickListener(listener);
    }

    @Override
	public void initListeners() {
		
	}
  //**************************************************************************
  	@Override
  	public void initData() {
  		
  	}

	/**
	 * Takes a drawable resource id and gives both buttons that same background. Both button fields
	 * must already be set.
	 */
	public void setButtonStyle(int style){
		positiveButton.setBackgroundResource(style);
		negativeButton.setBackgroundResource(style);
	}
}
