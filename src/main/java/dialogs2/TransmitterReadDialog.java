/*
 * Shows one float value and lets the user request a new reading. initViews takes the starting
 * value from the testing temperature of PtApplication.Pt_Transmitter, and the stop button sends a
 * single read record through ReadListener. handleResponse stores the decoded reply, and updateText
 * displays it.
 */
package dialogs2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.DataParam;
import com.ge.ptdevice.ptapp.model.TypedMeasureValue;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.widgets.dialog.BaseDialog;

import app.protocol.ByteUtils;

import java.util.ArrayList;

public class TransmitterReadDialog extends BaseDialog {
    private ViewGroup contentView;
    Float value;
    private Button stopButton;
    private ReadListener listener;
    private TextView valueText;

    @Override
    public void initListeners() {

    }

    public TransmitterReadDialog(Context context) {
        super(context);
    }

    /**
     * One int record (type 0) with id 0x2106 and value 0.
     */
    private ArrayList buildReadCommand() {
        ArrayList commands = new ArrayList();
        TypedMeasureValue dataParam = new DataParam();
        dataParam.setId(0x2106);
        dataParam.setValueType((byte) 0);
        dataParam.setIntValue(0);
        commands.add(dataParam);
        return commands;
    }

    @Override
    public void initViews() {
        value = PtApplication.Pt_Transmitter.getTesting().getTemperature();
    }

    @Override
    public void initParams() {
        contentView = ((ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_transmitter_read, null));
        stopButton = (Button) contentView.findViewById(R.id.btn_transmit_stop);
        valueText = (TextView) contentView.findViewById(R.id.tv_transmit_time);
        FontManager.getInstance(context).applyTypefaceToChildren(contentView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        super.setContentView(contentView);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initUi() {
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.sendCommands(buildReadCommand());
                }
            }
        });
    }

    public void setListener(ReadListener listener) {
        this.listener = listener;
    }

    /**
     * Decodes every reply with ByteUtils.toFloat whatever its id. The screen changes only when
     * updateText is called.
     */
    public void handleResponse(int id, byte[] value) {
        this.value = ByteUtils.toFloat(value);
    }

    public void updateText() {
        // String.valueOf prints "null" while value is null.
        valueText.setText(String.valueOf(value));
    }

    public interface ReadListener {
        void sendCommands(ArrayList cmd);
    }
}
