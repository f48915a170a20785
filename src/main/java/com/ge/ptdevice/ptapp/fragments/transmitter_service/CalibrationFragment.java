/*
 * Shows the transmitter calibration screen: two buttons hand the user's choice of output or input
 * calibration to the host activity, and four float fields copy the channel A and B 4 mA and 20 mA
 * values from the shared PtApplication.Pt_Transmitter calibration. The host is captured as a
 * FragmentsTransmitterCallback in onAttach. setupViewsClick needs setupViews to have run first,
 * because it uses the buttons found there. refreshFragment re-reads the channel values so they
 * follow the shared transmitter state.
 */
package com.ge.ptdevice.ptapp.fragments.transmitter_service;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.fragments.BaseFragment;
import com.ge.ptdevice.ptapp.uiinterface.FragmentsTransmitterCallback;
import com.ge.ptdevice.ptapp.utils.FontUtil;

/**
 * 校准
 */
public class CalibrationFragment extends BaseFragment {

    Button btn_calibration_input,btn_calibration_output;
    TextView tv_content2,tv_content3;
    /**
     * Copies of the two channels' calibration points, refreshed by getChannelData from the shared
     * transmitter each time initData or refreshFragment runs.
     */
    float ch_a_4ma, ch_a_20ma, ch_b_4ma, ch_b_20ma;

    FragmentsTransmitterCallback callback;

    public CalibrationFragment() {
        super(R.layout.fragment_transmitter_service_calibration);
    }

    /**
     * 此方法的作用就是来监听此fragment是否显示或者是隐藏
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setVisible(isVisibleToUser);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FragmentsTransmitterCallback; any other context makes
        // this cast throw ClassCastException on attach.
        callback = (FragmentsTransmitterCallback) context;
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void doResume() {

    }

    @Override
    protected void doDestroy() {

    }

    @Override
    protected void initData() {
        getChannelData();
    }

    @Override
    protected void setupViews() {
        btn_calibration_output = (Button)findViewById(R.id.btn_calibration_output);
        btn_calibration_input = (Button) findViewById(R.id.btn_calibration_input);
        tv_content2 = (TextView)findViewById(R.id.tv_content2);
        tv_content3 = (TextView)findViewById(R.id.tv_content3);
    }

    @Override
    protected void setFontType() {
        FontUtil fontUtil = FontUtil.getInstance(context);
        fontUtil.changeFontsInspiraBold(tv_content2);
        fontUtil.changeFontsInspiraBold(tv_content3);
        fontUtil.changeFontsInspiraBold(btn_calibration_output);
        fontUtil.changeFontsInspiraBold(btn_calibration_input);
    }

    @Override
    protected void setupViewsClick() {

        btn_calibration_output.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment only forwards the click; the host decides what output calibration
                // does.
                callback.clickCalibrationOutput();
            }
        });


        btn_calibration_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.clickCalibrationInput();
            }
        });
    }

    @Override
    protected void setupMyListener() {

    }

    @Override
    protected void bindAddress() {

    }

    @Override
    protected void setUIContent() {

    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        getChannelData();
        setUIContent();
    }

    /**
     * Reads the four values straight from the calibration object on PtApplication.Pt_Transmitter,
     * which must already be set, or this call throws NullPointerException.
     */
    private void getChannelData() {
        ch_a_4ma = PtApplication.Pt_Transmitter.getCalibration().getCh_a_4ma();
        ch_a_20ma = PtApplication.Pt_Transmitter.getCalibration().getCh_a_20ma();
        ch_b_4ma = PtApplication.Pt_Transmitter.getCalibration().getCh_b_4ma();
        ch_b_20ma = PtApplication.Pt_Transmitter.getCalibration().getCh_b_20ma();
    }

}
