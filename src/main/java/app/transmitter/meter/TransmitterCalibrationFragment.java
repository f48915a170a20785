/*
 * Reads the transmitter's four calibration values into fields and lets the user ask the host
 * activity for a reset or a calibration reset through two buttons. The host is captured as the
 * callback in onAttach, the views are looked up in initPresenter, and initToolbar wires the
 * clicks, so initToolbar relies on both having run first. onShow reloads the values each time the
 * page is shown.
 */
package app.transmitter.meter;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import app.ui.base.BaseFragment;
import callback.MeterSetupCallback;
import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.utils.FontManager;

public class TransmitterCalibrationFragment extends BaseFragment {

    Button outputButton;
    Button inputButton;

    TextView contentLabel2;
    TextView contentLabel3;

    float calibrationA;
    float calibrationB;
    float calibrationE;
    float calibrationD;


    MeterSetupCallback listener;

    public TransmitterCalibrationFragment() {
        super(R.layout.fragment_transmitter_service_calibration);
    }

    @Override
    protected void initFromBundle(Bundle bundle) {

    }

    /**
     * 从仪表加载校准参数
     */
    private void loadCalibration() {
        // The rectangle sides map out of letter order: left goes to A, top to B, bottom to E and
        // right to D. Each line fetches getCalibration() again rather than holding one reference.
        calibrationA = PtApplication.Pt_Transmitter.getCalibration().getLeft();
        calibrationB = PtApplication.Pt_Transmitter.getCalibration().getTop();
        calibrationE = PtApplication.Pt_Transmitter.getCalibration().getBottom();
        calibrationD = PtApplication.Pt_Transmitter.getCalibration().getRight();
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void initRecyclerView() {
        loadCalibration();
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        setLoaded(isVisible);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Values are reread on every show, so the fields follow the shared transmitter's current
        // calibration each time the page returns.
        loadCalibration();
        initListeners();
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initObservers() {
    }

    @Override
    protected void initPresenter() {
        outputButton = (Button) findView(R.id.btn_calibration_output);
        inputButton = (Button) findView(R.id.btn_calibration_input);
        contentLabel2 = (TextView) findView(R.id.tv_content2);
        contentLabel3 = (TextView) findView(R.id.tv_content3);
    }

    @Override
    protected void initToolbar() {
        // The output button sends onResetRequested and the input button sends onCalibrateReset.
        // Both need listener and the buttons, which stay null until onAttach and initPresenter
        // have run.
        outputButton.setOnClickListener(v -> listener.onResetRequested());
        inputButton.setOnClickListener(v -> listener.onCalibrateReset());
    }

    @Override
    protected void initWidgets() {
    }

    @Override
    protected void onViewDestroyed() {
    }

    @Override
    protected void initAdapters() {
        FontManager fontManager = FontManager.getInstance(context);
        fontManager.applyBoldToTextView(contentLabel2);
        fontManager.applyBoldToTextView(contentLabel3);
        fontManager.applyBoldToButton(outputButton);
        fontManager.applyBoldToButton(inputButton);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException at attach time if the host context does not implement
        // MeterSetupCallback.
        listener = (MeterSetupCallback) context;
    }
}
