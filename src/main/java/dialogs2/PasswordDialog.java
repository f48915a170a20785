/*
 * Reuses the save-presets layout as a password prompt. The save-new button is relabelled OK, and
 * the name field becomes an input limited to eight characters whose text getPassword returns.
 * initParams inflates and configures the views, stops outside touches from cancelling, sets the
 * content and the enter-password title, and starts with the soft keyboard hidden. initUi attaches
 * a change listener that does nothing. Callers attach OK and cancel handlers through the setters
 * once initParams has filled the button fields.
 */
package dialogs2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.widgets.dialog.BaseDialog;
import com.ge.ptdevice.ptapp.views.views.MyEditView;

public class PasswordDialog extends BaseDialog {

	private ViewGroup viewLayout;
	private MyEditView ed_name;
	private TextView tv_content1;
	private Button negativeButton; // cancel
	private Button positiveButton;
	private Button btn_ok; // ok
	private Button btn_overwrite; // update

	public PasswordDialog(Context context) {
		super(context);
	}



	@Override
	public void initParams() {

		viewLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_save_presets, null);

		ed_name = (MyEditView) viewLayout.findViewById(R.id.ed_name);
		// button
		negativeButton = (Button) viewLayout.findViewById(R.id.btn_cancel);
		// In this dialog, OK is the layout's save-new button, so the OK handler is attached to
		// that view.
		btn_ok = (Button) viewLayout.findViewById(R.id.btn_save_new);
		btn_ok.setText(R.string.dlg_btn_ok);
		btn_overwrite = (Button) viewLayout.findViewById(R.id.btn_overwrite);

		tv_content1 = (TextView) viewLayout.findViewById(R.id.tv_content1);

		// EditView
		ed_name.setIsEditFileName(true);
		// Entries are capped at eight characters, half the sixteen that the presets dialog allows
		// in the same layout.
		ed_name.setEditMaxLength(8); // Length can not be exceeded

		// fonts
		FontManager.getInstance(context).applyTypefaceToChildren(viewLayout);

		// canceledOnTouchOutside
		setCanceledOnTouchOutside(false);

		super.setContentView(viewLayout);
		setTitle(R.string.dlg_title_enter_pwd);

		// hide the soft keyboard
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public void initViews() {

	}

	@Override
	public void initUi() {
		// edit text limit
		ed_name.setMyEditViewListener(new MyEditView.MyEditViewListener() {
			@Override
			public void onValueChanged(String string) {

			}
		});
	}

	public void setMsgTitle(String string) {
		ed_name.setTitle(string);
	}

	/**
	 * Returns the field text exactly as typed, with no trimming. Leading or trailing spaces count
	 * as part of the password.
	 */
	public String getPassword() {
		return ed_name.getEditContent();
	}

	/**
	 * The handler is attached to the relabelled save-new button, so a press on the OK label runs
	 * it.
	 */
	public void setOnPositiveListener(android.view.View.OnClickListener listener) {
		btn_ok.setOnClickListener(listener);
	}

	public void setOnNegativeListener(android.view.View.OnClickListener listener) {
		// bottom left
		negativeButton.setOnClickListener(listener);
	}

	@Override
	public void initListeners() {

	}

	//**************************************************************************
	  @Override
	  public void initData() {
	  	
	  }
}
