/*
 * Shows the transmitter's transmit time and offers a single stop button. The time is loaded from
 * the shared transmitter testing data in getChannelData, or replaced from raw device bytes by
 * setTransmitterTime. setUIContent writes it to the text view, so it must follow setCustomDialog
 * and be called again after each update. Stop builds a one-entry write list and hands it to the
 * registered listener, which does the sending.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.bluetooth.model.ProtocolTool;
import com.ge.ptdevice.ptapp.model.WriteChannelObject;
import com.ge.ptdevice.ptapp.utils.FontUtil;

import java.util.ArrayList;

public class DialogTransmitterTimeRead extends BaseDialog {
    /**
     * Boxed Float: if it is still null, setUIContent shows the text "null" because
     * String.valueOf(Object) is used.
     */
    Float transmitterTime;
    private Button btn_transmit_stop;
    private TextView tv_transmit_time;
    private OnTransmitterReadListener onTransmitterReadListener;
    private ViewGroup viewLayout;

    public DialogTransmitterTimeRead(Context context) {
        super(context);
    }

    public DialogTransmitterTimeRead(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected DialogTransmitterTimeRead(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    public void getChannelData() {
        transmitterTime = PtApplication.Pt_Transmitter.getTesting().getTransmitTime();
    }

    @Override
    public void setCustomDialog() {
        viewLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_transmitter_read, null);
        btn_transmit_stop = (Button) viewLayout.findViewById(R.id.btn_transmit_stop);
        tv_transmit_time = (TextView) viewLayout.findViewById(R.id.tv_transmit_time);

        FontUtil fontUtil = FontUtil.getInstance(mContext);
        fontUtil.changeFontsInspiraBold(viewLayout);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        super.setContentView(viewLayout);
    }

    @Override
    public void bindAddress() {

    }

    @Override
    public void setupClickListener() {
        btn_transmit_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the click does nothing.
                if (onTransmitterReadListener != null) {
                    onTransmitterReadListener.onStop(getWriteArray());

                }
            }
        });
    }


    @Override
    public void setKeyBoardParentView() {

    }

    public void setUIContent() {
        tv_transmit_time.setText(String.valueOf(transmitterTime));
    }

    /**
     * One integer write (value type 0) of 0 to address 8454, in a new list on each click.
     */
    private ArrayList<WriteChannelObject> getWriteArray() {
        ArrayList<WriteChannelObject> arrayList = new ArrayList<>();
        WriteChannelObject object = new WriteChannelObject();
        object.setAddress(8454);
        object.setValueType((byte) 0);
        object.setIntValue(0);
        arrayList.add(object);
        return arrayList;
    }

    /**
     * startAddress is ignored and all of data is decoded as one float. The text view is not
     * touched here, so call setUIContent afterwards to show the new time.
     */
    public void setTransmitterTime(int startAddress, byte[] data) {
        transmitterTime = ProtocolTool.getFloat(data);
    }

    public void setOnTransmitterReadListener(OnTransmitterReadListener onTransmitterReadListener) {
        this.onTransmitterReadListener = onTransmitterReadListener;
    }

    public interface OnTransmitterReadListener {
        void onStop(ArrayList<WriteChannelObject> arrayList);
    }
}
