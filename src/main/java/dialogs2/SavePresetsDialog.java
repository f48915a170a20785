/*
 * Asks for a preset name and lets the caller either save it as a new file or overwrite an existing
 * one. initParams inflates dialog_save_presets, finds the name field, the cancel, save-new and
 * overwrite buttons and the warning text, caps names at sixteen characters, applies fonts, blocks
 * cancel by outside touch, sets the content and starts with the keyboard hidden. Callers attach
 * the cancel, save-new and overwrite handlers and read the trimmed name. They call setFileName to
 * show the overwrite warning for the shared PtApplication.PresetsName and to put that name back
 * into the field.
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
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.widgets.dialog.BaseDialog;
import com.ge.ptdevice.ptapp.views.views.MyEditView;

public class SavePresetsDialog extends BaseDialog {

	private ViewGroup viewLayout;
	private MyEditView ed_name;
	/**
	 * <p>
	 * The file has the same name dialog
	 */
	private TextView tv_content1;
	/**
	 * cancel
	 */
	private Button negativeButton;
	/**
	 * ok
	 */
	private Button positiveButton;
	/**
	 * save as a new file
	 */
	private Button btn_save_new;
	/**
	 * update
	 */
	private Button btn_overwrite;

	public SavePresetsDialog(Context context) {
		super(context);
	}



	@Override
	public void initParams() {

		viewLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_save_presets, null);

		ed_name = (MyEditView) viewLayout.findViewById(R.id.ed_name);
		// button
		negativeButton = (Button) viewLayout.findViewById(R.id.btn_cancel);
		btn_save_new = (Button) viewLayout.findViewById(R.id.btn_save_new);
		btn_overwrite = (Button) viewLayout.findViewById(R.id.btn_overwrite);

		tv_content1 = (TextView) viewLayout.findViewById(R.id.tv_content1);

		// EditView
		ed_name.setIsEditFileName(true);
		// Preset names may be up to sixteen characters. Longer input is stopped by the edit view.
		ed_name.setEditMaxLength(16); // Length can not be exceeded
		// fonts
		FontManager.getInstance(context).applyTypefaceToChildren(viewLayout);

		// canceledOnTouchOutside
		setCanceledOnTouchOutside(false);

		super.setContentView(viewLayout);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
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

	public String getPresetsName() {
		// Trims the entered name, so "  pump1 " becomes "pump1". An entry of only spaces returns
		// an empty string.
		return ed_name.getEditContent().trim();
	}

	public void setPresetsName(String presetsName) {
		// The name is written to the field as given, without trimming. Only the getter trims.
		ed_name.setEditContent(presetsName);
	};

	public void setMsgTitle(String string) {
		ed_name.setTitle(string);
	}

	/**
	 * This dialog has no positive button, so any listener passed here is ignored.
	 */
	public void setOnPositiveListener(android.view.View.OnClickListener listener) {
		// no positive button in this dialog
	}

	public void setOnNegativeListener(android.view.View.OnClickListener listener) {
		// bottom left: cancel
		negativeButton.setOnClickListener(listener);
	}

	public void setOnSaveNewListener(android.view.View.OnClickListener listener) {

		btn_save_new.setOnClickListener(listener);
	}

	public void setOnOverwriteListener(android.view.View.OnClickListener btnOverwriteListener) {
		btn_overwrite.setOnClickListener(btnOverwriteListener);
	}

	@Override
	public void initListeners() {

	}

	/**
	 * Reads the static PtApplication.PresetsName, which must be non-null or trim throws. The
	 * warning's format placeholder receives the trimmed name.
	 */
	public void setFileName() {
		// warn that a preset with the current name already exists
		String string = context.getResources().getString(R.string.dlg_msg_overwrite_warn);
		tv_content1.setText(String.format(string, PtApplication.PresetsName.trim()) );

		// Puts the trimmed existing name back in the field, so " Tank A " is shown as "Tank A" for
		// the user to keep or change.
		ed_name.setEditContent(PtApplication.PresetsName.trim());
	}
	
	//**************************************************************************
	  @Override
	  public void initData() {
	  	
	  }

}
