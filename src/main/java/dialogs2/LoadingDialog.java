/*
 * Provides a dialog that cannot be dismissed by touch or by the back key. It shows a message
 * panel, a progress panel, or both, and reports presses of its single right button. initParams
 * inflates dialog_my_loading, finds the panels, the progress bar, the status and message texts and
 * the button, applies fonts to every child, and sets the content. initUi then connects the button
 * to an optional callback. Callers switch the panels with the show and hide pairs and fill the
 * texts by resource id or string. They drive the bar with setProgressMax and then refreshProgress.
 * Every one of these setters uses fields filled by initParams.
 */
package dialogs2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.widgets.dialog.BaseDialog;

public class LoadingDialog extends BaseDialog {

	private ViewGroup viewLayout;

	// display
	private RelativeLayout rl_message;
	private RelativeLayout rl_progress; // progress
	private ProgressBar pb_loading;
	private TextView tv_status; // progress

	private TextView tv_dialog_msg; // msg
	private Button btn_right; // okay

	/**
	 * This field is optional and is read on each press, so it can be set before or after initUi.
	 * While it is null, presses do nothing.
	 */
	private OnRightBtnClickListener onRightBtnClickListener;

	public LoadingDialog(Context context) {
		super(context);
	}



	@Override
	public void initParams() {
		viewLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_my_loading, null);
		// rl
		rl_message = (RelativeLayout) viewLayout.findViewById(R.id.rl_message);
		rl_progress = (RelativeLayout) viewLayout.findViewById(R.id.rl_progress);
		pb_loading = (ProgressBar) viewLayout.findViewById(R.id.pb_loading);
		// tv
		tv_status = (TextView) viewLayout.findViewById(R.id.tv_status);
		tv_dialog_msg = (TextView) viewLayout.findViewById(R.id.tv_dialog_msg);
		btn_right = (Button) viewLayout.findViewById(R.id.btn_right);

		// fonts
		FontManager.getInstance(context).applyTypefaceToChildren(viewLayout);

		// canceledOnTouchOutside
		setCanceledOnTouchOutside(false);
		// back button does not cancel the dialog
		setCancelable(false);
		super.setContentView(viewLayout);

	}

	@Override
	public void initViews() {

	}

	@Override
	public void initUi() {
		// okay
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without this check, a press before any listener is set would throw a
				// NullPointerException.
				if (null != onRightBtnClickListener) {
					onRightBtnClickListener.onRightBtnClickListener();
				}
			}
		});
	}

	// ******************************************************************************

	public void showRlMessage() {
		rl_message.setVisibility(View.VISIBLE);
	}

	public void hideRlMessage() {
		// GONE removes the panel from the layout so it takes no space. INVISIBLE would still
		// reserve its area.
		rl_message.setVisibility(View.GONE);
	}

	public void showRlProgress() {
		rl_progress.setVisibility(View.VISIBLE);
	}

	public void hideRlProgress() {
		rl_progress.setVisibility(View.GONE);
	}

	public void enableBtnRight(boolean isEnable) {
		// A disabled button ignores clicks, so the right-button callback cannot fire while it is
		// disabled.
		btn_right.setEnabled(isEnable);
	}

	public void setTv_status(int resId) {
		tv_status.setText(resId);
	}

	public void setTv_status(String msg) {
		tv_status.setText(msg);
	}

	public void setTv_dialog_msg(int resId) {
		tv_dialog_msg.setText(resId);
	}

	public void setTv_dialog_msg(String msg) {
		tv_dialog_msg.setText(msg);
	}

	public void setProgressMax(int valueProgress) {
		// Set the maximum before reporting progress. For example, with max 200, a progress of 50
		// fills a quarter of the bar. ProgressBar clamps values outside 0 to max.
		pb_loading.setMax(valueProgress);
	}

	public void refreshProgress(int valueProgress) {
		pb_loading.setProgress(valueProgress);
		// postInvalidate queues a redraw through the view's message loop instead of drawing
		// immediately.
		pb_loading.postInvalidate();
	}

	@Override
	public void initListeners() {

	}

	public void setOnRightBtnClickListener(OnRightBtnClickListener onRightBtnClickListener) {
		this.onRightBtnClickListener = onRightBtnClickListener;
	}

	//**************************************************************************
	@Override
	public void initData() {
		
	}

	/**
	 * This is the callback for the right button. Its single method runs on each click while a
	 * listener is set.
	 */
	public interface OnRightBtnClickListener {
		void onRightBtnClickListener();
	}
}
