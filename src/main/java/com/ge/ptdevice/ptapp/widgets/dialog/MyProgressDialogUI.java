/*
 * Shows a centered, non-cancelable progress dialog with one message line and a spinner that can be
 * hidden, built from a custom theme and layout. The one-argument constructor inflates the layout
 * and finds the message and spinner views that every show and setMessage method uses. The
 * two-argument constructor does neither, so those methods need an instance built by the first
 * constructor. The last string message and the last resource message are kept separately so
 * callers can read them back.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.LanguageSetting;

public class MyProgressDialogUI extends Dialog {
    private Context mContext;
    private TextView tvMsg;
    private ProgressBar loadingImageView;
    private String strMessage;
    private int resMessage;

    /**
     * Views are looked up after setContentView, because findViewById searches the content that was
     * just set.
     */
    public MyProgressDialogUI(Context context) {
        super(context, R.style.theme_customer_progress_dialog);
        mContext = context;
        setContentView(R.layout.dialog_progress_circle);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        LanguageSetting.applyStoredLocale(mContext);
        tvMsg = (TextView) findViewById(R.id.tv_loading_msg);
        loadingImageView = (ProgressBar) findViewById(R.id.loadingImageView);

        FontManager.getInstance(mContext).applyBoldToTextView(tvMsg);
    }

    public MyProgressDialogUI(Context context, int theme) {
        super(context, theme);
        mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Sets the spinner's visibility and the message before showing, and turns off cancel so the
     * back key cannot close the dialog.
     */
    public void show(String message, boolean isShowLoading) {
        if (!isShowLoading) {
            loadingImageView.setVisibility(View.GONE);
        } else {
            loadingImageView.setVisibility(View.VISIBLE);
        }
        strMessage = message;
        tvMsg.setText(strMessage);
        setCancelable(false);
        this.show();
    }

    public void show(int message, boolean isShowLoading) {
        if (!isShowLoading) {
            loadingImageView.setVisibility(View.GONE);
        } else {
            loadingImageView.setVisibility(View.VISIBLE);
        }
        // Only resMessage changes here; strMessage keeps its last value, so the two getters can
        // disagree.
        resMessage = message;
        tvMsg.setText(message);
        setCancelable(false);
        this.show();
    }

    public void setMessage(int message) {
        resMessage = message;
        tvMsg.setText(message);
    }

    public void setMessage(String message) {
        strMessage = message;
        tvMsg.setText(message);
    }

    public String getStrMessage() {
        return strMessage;
    }

    public int getResMessage() {
        return resMessage;
    }
}
