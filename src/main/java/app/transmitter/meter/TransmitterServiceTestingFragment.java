/*
 * Drives a transmitter service-testing screen. It binds the layout's views, fills them from the
 * shared PtApplication.Pt_Transmitter testing model, and turns user actions into lists of
 * DataParam items for the MeterSetupCallback host. Flow direction and percent gain are written
 * into the shared model as they change, and the stop button packs them into a three-item list. A
 * USB wired-only switch needs the transmitter password before it can move left, and it writes its
 * new state when online. Five taps on the system test number while online reveal an options panel,
 * whose commit button sends a single factory item after confirmation.
 */
package app.transmitter.meter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.DataParam;
import com.ge.ptdevice.ptapp.model.DeviceLookupTables;
import com.ge.ptdevice.ptapp.model.TypedMeasureValue;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import com.ge.ptdevice.ptapp.views.views.MySwitchView;
import com.ge.ptdevice.ptapp.views.views.MyTextView;

import app.ui.base.BaseFragment;
import callback.MeterSetupCallback;
import dialogs2.AlertDialogHelper;
import dialogs2.PasswordDialog;
import dialogs2.TransmitterReadDialog;

import java.util.ArrayList;

public class TransmitterServiceTestingFragment extends BaseFragment {


    // Remaining taps on the test number before the hidden options are shown
    public int countdown = 5;
    TextView content2Text;
    TextView content3Text;
    TextView content4Text;
    TextView systemTestNoText;

    Button stopButton;
    Button snapshotButton;
    Button runTestButton;

    MySpinnerView directionSpinner;
    MySwitchView channelWaveSwitch;
    MyTextView transmitTimeText;
    MyEditView percentGainEdit;
    TextView percentUnitText;

    LinearLayout optionsLayout;
    Button commitButton;

    MySwitchView usbWiredSwitch;

    ArrayAdapter directionAdapter;
    ArrayList directionList;
    MeterSetupCallback presenter;
    TransmitterReadDialog helper;
    /**
     * Mirrors channelWaveSwitch. It is read once when the views are bound and then kept current by
     * that switch's listener, so isLeftOn can answer without touching the view.
     */
    private boolean leftOn;
    PasswordDialog pwdDialog;
    /**
     * Holds a key of DeviceLookupTables.flowDirectionNames, not a spinner position. initListeners
     * turns the key into a position, and the spinner listener turns a position back into a key.
     */
    int directionIndex;
    /**
     * Per refreshWiredSwitch, 0 shows the USB switch on the left and any other value shows it on
     * the right. The switch listeners only ever store 0 or 1.
     */
    private int wiredOnlyState;

    public TransmitterServiceTestingFragment() {
        super(R.layout.fragment_transmitter_service_testing);
    }


    private void showSaveFactoryDialog() {
        // Offline, the commit button shows no dialog and sends nothing.
        if (PtApplication.isOnLineMode) {
            AlertDialogHelper helper = new AlertDialogHelper(context);
            helper.showResDialog(R.string.dlg_title_warn, R.string.dlg_msg_saving_factory, R.string.dlg_btn_ok, R.string.dlg_btn_Cancel);
            helper.setPositiveListener(new AlertDialogHelper.PositiveListener() {
                @Override
                public void onPositive() {
                    presenter.onWriteMeterItems(buildFactoryResetMessages());
                }
            });
            // Cancel has an empty handler, so the dialog just closes and nothing is written.
            helper.setNegativeListener(new AlertDialogHelper.NegativeListener() {
                @Override
                public void onNegative() {
                }
            });
            helper.show();
        }
    }

    private void dismissPwdDialog() {
        if (pwdDialog !=null){
            pwdDialog.dismiss();
        }
        // The field is cleared even when it was already null. Because showPasswordDialog calls
        // this first, its null check always passes and it builds a fresh dialog each time.
        pwdDialog = null;
    }

    private void loadTestingState() {
        // Both values come from the shared testing model, so they reflect edits made earlier from
        // this screen or from anywhere else that updates that model.
        directionIndex = PtApplication.Pt_Transmitter.getTesting().getFlowDirection();

        wiredOnlyState = PtApplication.Pt_Transmitter.getTesting().getWiredOnlyState();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setLoaded(isVisibleToUser);
    }


    private ArrayList buildFactoryResetMessages(){

        ArrayList messages = new ArrayList();
        DataParam param;
        param = new DataParam();
        param.setId(15616);
        param.setValueType((byte) 0);
        param.setIntValue(100);
        // The item's label is the formatted system test text, for example the SYSTEM_TEST string
        // filled with PtApplication.tagNo.
        param.setLabel(systemTestNoText.getText().toString());
        messages.add(param);

        return messages;
    }

    private ArrayList buildWiredOnlyMessages(int value) {

        ArrayList messages = new ArrayList();
        DataParam param;
        param = new DataParam();
        param.setId(1334);
        param.setValueType((byte) 0);
        param.setIntValue(value);
        // The first item always carries the requested value. For value 1 the list grows to two
        // items, and for 0 it stays at one.
        param.setLabel(usbWiredSwitch.getTitle());
        messages.add(param);
        if (value == 1) {
            // The com mode is changed in the shared meter setup model before the list is returned,
            // so it is already set whether or not the presenter's send succeeds.
            PtApplication.Pt_Transmitter.getMeterSetup().setComMode(1);
            param = new DataParam();
            param.setId(1332);
            param.setValueType((byte) 0);
            param.setIntValue(1);
            messages.add(param);
        }
        return messages;
    }

    private ArrayList buildTestMessages() {

        ArrayList messages = new ArrayList();
        DataParam param;

        param = new DataParam();
        param.setId(8452);
        param.setValueType((byte) 0);
        // directionIndex is sent as it stands, which is a lookup-table key rather than a spinner
        // position.
        param.setIntValue(directionIndex);


        DataParam percentGainParam = new DataParam();
        percentGainParam.setId(8404);
        percentGainParam.setValueType((byte) 1);
        // Float.parseFloat throws on text that is not numeric. The stop listener calls
        // UIUtils.isFloatString first to avoid that.
        percentGainParam.setFloatValue(Float.parseFloat(percentGainEdit.getEditContent()));


        DataParam frequencyParam = new DataParam();
        frequencyParam.setId(8454);
        frequencyParam.setValueType((byte) 0);
        frequencyParam.setIntValue(1);

        // Items are added in the order direction, gain, then the fixed value 1 under id 8454.
        // Value type 0 pairs with setIntValue and type 1 with setFloatValue.
        messages.add(param);
        messages.add(percentGainParam);
        messages.add(frequencyParam);

        return messages;
    }

    private boolean showOptionsLayout() {
        // This only ever shows the panel. When countdown is above zero it returns false and leaves
        // the visibility unchanged.
        if (countdown == 0) {
            optionsLayout.setVisibility(View.VISIBLE);
            return true;
        }

        return false;
    }

    private void refreshWiredSwitch() {
        if (wiredOnlyState == 0) {
            usbWiredSwitch.switchToLeft();
        } else {
            usbWiredSwitch.switchToRight();
        }
    }

    private void refreshExtras() {
    }

    private void showPasswordDialog() {
        dismissPwdDialog();

        if (pwdDialog == null) {
            pwdDialog = new PasswordDialog(context);
            pwdDialog.setMsgTitle(context.getResources().getString(R.string.dlg_msg_pwd_usb_wired_hint));
            pwdDialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The password typed by the user is compared with the one held in the
                    // transmitter's transmit info. On a match the state goes to 0 and, only when
                    // online, a one-item list is confirmed.
                    if (pwdDialog.getPassword().equals(PtApplication.Pt_Transmitter.getTransmitInfo().getPassword())) {
                        wiredOnlyState = 0;
                        PtApplication.Pt_Transmitter.getTesting().setWiredOnlyState(wiredOnlyState);
                        if (PtApplication.isOnLineMode) {
                            presenter.onItemsConfirmed(buildWiredOnlyMessages(wiredOnlyState));

                        }
                    } else {
                        // On a wrong password the switch is pushed back to the right and stays
                        // there, and the stored state does not change.
                        usbWiredSwitch.switchToRight();
                        showPasswordError();

                    }
                    dismissPwdDialog();
                }
            });
            pwdDialog.setOnNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling the dialog also returns the switch to the right, so a left move
                    // without the password never sticks.
                    usbWiredSwitch.switchToRight();
                    dismissPwdDialog();
                }
            });
            pwdDialog.show();
        }
    }

    private void showPasswordError() {
        AlertDialogHelper helper = new AlertDialogHelper(context);
        helper.showResDialog(R.string.dlg_title_warn, R.string.dlg_msg_pswd_error, R.string.dlg_btn_ok, 0);
        helper.show();
    }

    @Override
    protected void initWidgets() {
        // Each widget is tagged with the data id it edits
        directionSpinner.setTag(Short.valueOf((short) 8452));
        percentGainEdit.setTag(Short.valueOf((short) 8404));
        transmitTimeText.setTag(Short.valueOf((short) 8712));
        usbWiredSwitch.setTag(Short.valueOf((short) 1334));
    }

    @Override
    protected void onViewDestroyed() {

    }

    @Override
    protected void initFromBundle(Bundle bundle) {

    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void initRecyclerView() {
        // The state is loaded before the adapter is built, so directionIndex is already set when
        // initListeners selects the spinner item.
        loadTestingState();
        directionList = new ArrayList();
        UIUtils.fillStringsFromValueResIds(context, DeviceLookupTables.flowDirectionNames, directionList);
        // The adapter wraps directionList, which holds the strings resolved from the lookup
        // table's resource ids in table order.
        directionAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, directionList);
        setSpinnerDropdown(directionAdapter);
    }

    @Override
    public void onShow() {
        super.onShow();
        // The state is reloaded on every show, and then initListeners pushes it into the widgets,
        // so the screen picks up changes made to the shared model while it was hidden.
        loadTestingState();
        initListeners();
    }

    @Override
    protected void initAdapters() {
        FontManager manager = FontManager.getInstance(context);
        manager.applyBoldToButton(runTestButton);
        manager.applyBoldToButton(snapshotButton);
        manager.applyBoldToButton(stopButton);

        manager.applyBoldToTextView(content2Text);
        manager.applyBoldToTextView(content3Text);
        manager.applyBoldToTextView(content4Text);
        manager.applyBoldToTextView(percentUnitText);
        manager.applyBoldToTextView(systemTestNoText);
        manager.applyBoldToButton(commitButton);
    }

    @Override
    protected void initListeners() {
        String content = getResources().getString(R.string.SYSTEM_TEST).toUpperCase();
        systemTestNoText.setText(String.format(content, Integer.valueOf(PtApplication.tagNo)));
        // The stored key is turned back into the position the spinner expects.
        directionSpinner.setItemContent(UIUtils.findIndexOfKey(DeviceLookupTables.flowDirectionNames, directionIndex));
        percentGainEdit.setEditContent(PtApplication.Pt_Transmitter.getTesting().getPercentGain());
        refreshWiredSwitch();
        refreshExtras();
    }

    @Override
    protected void initObservers() {

    }

    @Override
    protected void initPresenter() {
        content2Text = (TextView) findView(R.id.tv_content2);
        content3Text = (TextView) findView(R.id.tv_content3);
        content4Text = (TextView) findView(R.id.tv_content4);
        systemTestNoText = (TextView) findView(R.id.tv_system_test_no);
        stopButton = (Button) findView(R.id.btn_transmit_stop);
        snapshotButton = (Button) findView(R.id.btn_take_snapshot);
        runTestButton = (Button) findView(R.id.btn_run_test);
        directionSpinner = (MySpinnerView) findView(R.id.sp_direction);
        channelWaveSwitch = (MySwitchView) findView(R.id.sw_channel_wave);
        transmitTimeText = (MyTextView) findView(R.id.tv_transmit_time);
        percentGainEdit = (MyEditView) findView(R.id.ed_percent_gain);
        percentUnitText = (TextView) findView(R.id.tv_unit_percent_gain);
        optionsLayout = (LinearLayout) findView(R.id.ll_opt);
        commitButton = (Button) findView(R.id.btn_commit);
        usbWiredSwitch = (MySwitchView) findView(R.id.sw_usb_wired_only);

        // The adapter set here is the one initRecyclerView builds from the flow-direction lookup
        // table.
        directionSpinner.setAdapter(directionAdapter);
        helper = new TransmitterReadDialog(context);
        leftOn = channelWaveSwitch.getIsLeftOn();
        // countdown lives on the fragment instance, so if the view is rebuilt after five taps,
        // this call shows the panel again right away.
        showOptionsLayout();
    }

    @Override
    protected void initToolbar() {
        channelWaveSwitch.setMySwitchCheckListener(new MySwitchView.SwitchCheckListener() {
            @Override
            public void onStateChanged(boolean isLeftOn, boolean isSetByUser) {

                leftOn = isLeftOn;
                presenter.onStateChanged(isLeftOn, isSetByUser);

            }
        });

        directionSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {
            }

            @Override
            public void onItemSelected2(int i) {
                // The selected position is mapped to its table key. The key is stored both locally
                // and in the shared testing model, and it is sent later by the stop button.
                directionIndex = UIUtils.keyAtIndex(DeviceLookupTables.flowDirectionNames, i);

                PtApplication.Pt_Transmitter.getTesting().setFlowDirection(directionIndex);
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIUtils.isFloatString(percentGainEdit.getEditContent())) {
                    // When the range filter returns anything, that list is reported as over its
                    // limits. An empty result falls back to sending the full, freshly built list.
                    ArrayList filtered = filterByRange(buildTestMessages());
                    if (filtered.size() > 0) {
                        presenter.onOverLimitItems(filtered);
                    }
                    else {
                        presenter.onItemsSaved(buildTestMessages());
                    }
                } else {
                    presenter.onDialogInputNumberCheckError();
                }
            }
        });

        percentGainEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String newValue) {
                try {
                    // Text that does not parse is ignored, so the model keeps its previous gain.
                    // For example, "12.5" stores 12.5f, while "abc" changes nothing.
                    PtApplication.Pt_Transmitter.getTesting().setPercentGain(Float.parseFloat(newValue));
                } catch (Exception e) {

                }

            }
        });

        snapshotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onWaveShotRequested();
            }
        });

        runTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onWatchDogTestRequested();
            }
        });


        systemTestNoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PtApplication.isOnLineMode) {
                    // Counts 5 down to 0, so the options appear on the fifth tap, and only in
                    // online mode. It stays at 0 and further taps do nothing. Nothing
                    // here hides the layout again once shown.
                    if (countdown > 0) {
                        --countdown;
                        showOptionsLayout();
                    }
                }
            }
        });


        usbWiredSwitch.setMySwitchCheckListener(new MySwitchView.SwitchCheckListener() {
            @Override
            public void onStateChanged(boolean isLeftOn, boolean isSetByUser) {
                // Any move to the left opens the password dialog, whoever made it. The dialog's
                // handlers then decide whether the move is kept.
                if (isLeftOn) {
                    showPasswordDialog();
                } else if (isSetByUser && wiredOnlyState == 0) {
                    wiredOnlyState = 1;
                    PtApplication.Pt_Transmitter.getTesting().setWiredOnlyState(wiredOnlyState);
                    if (PtApplication.isOnLineMode) {
                        presenter.onItemsConfirmed(buildWiredOnlyMessages(wiredOnlyState));
                    }
                }
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSaveFactoryDialog();
            }
        });


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must implement MeterSetupCallback, or this cast throws
        // ClassCastException. Every item list and request from this screen goes through that
        // presenter.
        presenter = (MeterSetupCallback) context;
    }

    /**
     * Gives the channel wave switch side cached in leftOn, not a fresh read from the view.
     */
    public boolean isLeftOn() {
        return leftOn;
    }
}
