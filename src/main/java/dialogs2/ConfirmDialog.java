/*
 * Shows a license agreement page in a WebView with OK and Cancel buttons and leaves the outcome to
 * listeners set by the caller. initParams inflates the layout, loads the page whose address comes
 * from LanguageSetting.getAgreementUrl, and makes the dialog non-cancellable, so only the buttons
 * close it.
 */
package dialogs2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.widgets.dialog.BaseDialog;
import com.ge.ptdevice.ptapp.utils.LanguageSetting;

public class ConfirmDialog extends BaseDialog {
	private ViewGroup viewLayout;
	private WebView webView;

	private Button positiveButton;
	private Button negativeButton;
	
	private LanguageSetting languageSettingUtil;

	public ConfirmDialog(Context context) {
		super(context);

	}



	@Override
	public void initParams() {
		languageSettingUtil = LanguageSetting.getInstance();
		viewLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_license_set, null);
		
		webView = (WebView) viewLayout.findViewById(R.id.wv_license);
		
		// The page starts loading as soon as the layout is built, before the dialog is shown.
		webView.loadUrl(LanguageSetting.getAgreementUrl());

		positiveButton = (Button) viewLayout.findViewById(R.id.btn_ok);
		negativeButton = (Button) viewLayout.findViewById(R.id.btn_cancel);

		FontManager.getInstance(context).applyTypefaceToChildren(viewLayout);
		setCanceledOnTouchOutside(false);
		setCancelable(false);

		super.setContentView(viewLayout);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListeners() {

	}

	@Override
	public void initViews() {

	}

	@Override
	public void initUi() {
	}
	
	/**
	 * The buttons are assigned in initParams; calling this before it leaves them null.
	 */
	public void setOnPositiveListener(View.OnClickListener onClickListener) {
		positiveButton.setOnClickListener(onClickListener);
	}

	public void setOnNegativeListener(View.OnClickListener onClickListener) {
		negativeButton.setOnClickListener(onClickListener);
	}
	
	/**
	 * Both buttons receive the same background resource, and like the listener setters this needs
	 * initParams to have run first.
	 */
	public void setButtonStyle(int backgroundState) {
		positiveButton.setBackgroundResource(backgroundState);
		negativeButton.setBackgroundResource(backgroundState);
	}
}
