/*
 * Shows a centered, non-cancelable progress dialog from the same layout as the spinner variant,
 * with an extra text line for a progress percentage instead of spinner control. Only the
 * one-argument constructor sets the layout and finds the two text views that the other methods
 * need, and both views get the bold font. The last string message and the last resource message
 * are stored independently.
 */
package dialogs2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.LanguageSetting;

public class CustomProgressDialog extends Dialog {
    private Context mContext;
    private TextView tvMsg, tv_loading_percent;
    private String strMessage;
    private int resMessage;

    public CustomProgressDialog(Context context) {
        super(context, R.style.theme_customer_progress_dialog);
        mContext = context;
        setContentView(R.layout.dialog_progress_circle);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        LanguageSetting.applyStoredLocale(mContext);
        tvMsg = (TextView) findViewById(R.id.tv_loading_msg);
        tv_loading_percent = (TextView) findViewById(R.id.tv_loading_percent);

        FontManager.getInstance(mContext).applyBoldToTextView(tvMsg);
        FontManager.getInstance(mContext).applyBoldToTextView(tv_loading_percent);
    }

    /**
     * This constructor sets no layout and finds no views, so the show, setMessage and percent
     * methods need an instance from the one-argument constructor.
     */
    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Stores and displays the message, makes the dialog non-cancelable, then calls the inherited
     * show().
     */
    public void show(String message) {
        strMessage = message;
        tvMsg.setText(strMessage);
        setCancelable(false);
        this.show();
    }

    public void show(int message) {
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

    /**
     * Null hides the percent line, and any other string shows it with that text. Example: passing
     * a percent string shows the line, and passing null afterwards hides it again.
     */
    public void setTv_loading_percent(String tv_loading_percent) {
        if(tv_loading_percent == null){
            this.tv_loading_percent.setVisibility(View.GONE);
        }else{
            this.tv_loading_percent.setVisibility(View.VISIBLE);
            this.tv_loading_percent.setText(tv_loading_percent);
        }

    }

    public String getStrMessage() {
        return strMessage;
    }

    public int getResMessage() {
        return resMessage;
    }
}
