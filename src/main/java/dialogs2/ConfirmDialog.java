package com.ge.ptdevice.ptapp.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.FontUtil;
import com.ge.ptdevice.ptapp.utils.LanguageSettingUtil;

/**
 * Shows the agreement page in a WebView. The dialog can be left only through its two buttons.
 */
public class DialogLicenseSetting extends BaseDialog {
	private ViewGroup viewLayout;
	private WebView webView;

	private Button positiveButton;
	private Button negativeButton;
	
	private LanguageSettingUtil languageSettingUtil;

	public DialogLicenseSetting(Context context) {
		super(context);

	}

	public DialogLicenseSetting(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	protected DialogLicenseSetting(Context context, boolean cancelable,
                                   DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}

	@Override
	public void setCustomDialog() {
		languageSettingUtil = LanguageSettingUtil.get();
		viewLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_license_set, null);
		
		webView = (WebView) viewLayout.findViewById(R.id.wv_license);
		
		// The page is loaded once, when the layout is built, so it is not reloaded here if the
		// language changes later.
		webView.loadUrl(LanguageSettingUtil.getAgreementUrl());

		positiveButton = (Button) viewLayout.findViewById(R.id.btn_ok);
		negativeButton = (Button) viewLayout.findViewById(R.id.btn_cancel);

		FontUtil.getInstance(mContext).changeFontsInspiraBold(viewLayout);
		setCanceledOnTouchOutside(false);
		// Back and outside touches are ignored, so the caller's button listeners decide how the
		// dialog closes.
		setCancelable(false);

		super.setContentView(viewLayout);
	}

	@Override
	public void setKeyBoardParentView() {

	}

	@Override
	public void bindAddress() {

	}

	@Override
	public void getChannelData() {

	}

	@Override
	public void setupClickListener() {
	}
	
	/**
	 * The buttons are assigned in setCustomDialog; calling this before it leaves them null.
	 */
	public void setOnPositiveListener(View.OnClickListener onClickListener) {
		positiveButton.setOnClickListener(onClickListener);
	}

	public void setOnNegativeListener(View.OnClickListener onClickListener) {
		negativeButton.setOnClickListener(onClickListener);
	}
	
	public void setButtonStyle(int backgroundState) {
		positiveButton.setBackgroundResource(backgroundState);
		negativeButton.setBackgroundResource(backgroundState);
	}
}
