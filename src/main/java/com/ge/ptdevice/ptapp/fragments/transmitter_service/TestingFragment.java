/*
 * Runs a transmitter testing screen. The user picks an impulse-response direction and enters a
 * percent gain, and those values go out as addressed write objects through the host's
 * FragmentsTransmitterCallback. Values are read from and written to the shared
 * PtApplication.Pt_Transmitter testing model, and getChannelData copies direction and usbWired
 * into fields before setUIContent pushes them into the views. setupViews relies on initData having
 * already built the direction adapter, and onAttach must have set the callback before any click
 * handler fires. In online mode, enough taps on the title reveal a hidden options layout with a
 * factory-save button and a password-guarded USB-wired-only switch.
 */
package com.ge.ptdevice.ptapp.fragments.transmitter_service;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.fragments.BaseFragment;
import com.ge.ptdevice.ptapp.model.IConstant;
import com.ge.ptdevice.ptapp.model.WriteChannelObject;
import com.ge.ptdevice.ptapp.uiinterface.FragmentsTransmitterCallback;
import com.ge.ptdevice.ptapp.utils.FontUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import com.ge.ptdevice.ptapp.views.views.MySwitchView;
import com.ge.ptdevice.ptapp.views.views.MyTextView;
import com.ge.ptdevice.ptapp.widgets.dialog.DialogPassword;
import com.ge.ptdevice.ptapp.widgets.dialog.DialogTransmitterTimeRead;
import com.ge.ptdevice.ptapp.widgets.dialog.MyAlertDialog;

import java.util.ArrayList;

public class TestingFragment extends BaseFragment {
    public static final String TAG = "TestingFragment";
    /**
     * Counts down title taps. Each tap in online mode decrements it while it is still >= 0, and
     * isOptLayoutShow reveals the options once it is <= 0. Starting from 5, taps leave 4, 3, 2, 1
     * and then 0, so the fifth tap shows the layout.
     */
    public int systemModeCount = 5;
    /**
     * Mirrors the left side of the channel wave switch. It is seeded in setupViews, updated by the
     * switch listener and read through isWave_ch_a.
     */
    private boolean wave_ch_a;
    /**
     * Holds 0 when the USB switch should show its left side and any other value for the right side
     * (see setSw_usb_wired_only). The listeners only ever set it to 0 or 1.
     */
    private int usbWired;
    MySpinnerView sp_direction;
    MyEditView ed_percent_gain;
    TextView tv_unit_percent_gain, tv_system_test_no;
    TextView tv_content2, tv_content3, tv_content4;
    Button btn_take_snapshot, btn_run_test, btn_transmit_stop;
    Button btn_commit;
    LinearLayout ll_opt;
    FragmentsTransmitterCallback callback;
    ArrayAdapter<String> adapterDirection;


    MyTextView tv_transmit_time;
    MySwitchView sw_channel_wave, sw_usb_wired_only;
    DialogTransmitterTimeRead dialogTransmitterTimeRead;
    DialogPassword dialogPassword;

    ArrayList<String> arrayStrDirection;

    /**
     * Holds the key from IConstant.SPARSE_ARRAY_TEST_DIRECTION, not the spinner position. UIUtils
     * converts between the two in both directions.
     */
    int direction;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setVisible(isVisibleToUser);
    }

    public TestingFragment() {
        super(R.layout.fragment_transmitter_service_testing);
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
        // Loads direction and usbWired from the model first, so that setUIContent has current
        // values to show.
        getChannelData();
        arrayStrDirection = new ArrayList<String>();
        // Fills the list in the sparse array's order, which makes a spinner position usable as an
        // index for getArrayKey.
        UIUtils.setArrayString(context, IConstant.SPARSE_ARRAY_TEST_DIRECTION, arrayStrDirection);
        adapterDirection = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, arrayStrDirection);
        setSpinnerDropDownStyle(adapterDirection);
    }

    @Override
    protected void setupViews() {
        tv_content2 = ((TextView) findViewById(R.id.tv_content2));
        tv_content3 = ((TextView) findViewById(R.id.tv_content3));
        tv_content4 = (TextView) findViewById(R.id.tv_content4);
        tv_system_test_no = (TextView) findViewById(R.id.tv_system_test_no);
        btn_transmit_stop = ((Button) findViewById(R.id.btn_transmit_stop));
        btn_take_snapshot = ((Button) findViewById(R.id.btn_take_snapshot));
        btn_run_test = ((Button) findViewById(R.id.btn_run_test));
        sp_direction = ((MySpinnerView) findViewById(R.id.sp_direction));
        sw_channel_wave = ((MySwitchView) findViewById(R.id.sw_channel_wave));
        tv_transmit_time = ((MyTextView) findViewById(R.id.tv_transmit_time));
        ed_percent_gain = (MyEditView) findViewById(R.id.ed_percent_gain);
        tv_unit_percent_gain = ((TextView) findViewById(R.id.tv_unit_percent_gain));
        ll_opt = (LinearLayout) findViewById(R.id.ll_opt);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        sw_usb_wired_only = (MySwitchView) findViewById(R.id.sw_usb_wired_only);

        sp_direction.setAdapter(adapterDirection);
        dialogTransmitterTimeRead = new DialogTransmitterTimeRead(context);

        // Takes the switch's starting state, so isWave_ch_a is meaningful before the user ever
        // touches the switch.
        wave_ch_a = sw_channel_wave.getIsLeftOn();
        // Applies the tap counter again when the view is rebuilt. The field survives view
        // recreation, so the options stay visible once the count has reached zero.
        isOptLayoutShow();
    }

    @Override
    protected void setFontType() {
        FontUtil fontUtil = FontUtil.getInstance(context);
        fontUtil.changeFontsInspiraBold(btn_run_test);
        fontUtil.changeFontsInspiraBold(btn_take_snapshot);
        fontUtil.changeFontsInspiraBold(btn_transmit_stop);
        fontUtil.changeFontsInspiraBold(tv_content2);
        fontUtil.changeFontsInspiraBold(tv_content3);
        fontUtil.changeFontsInspiraBold(tv_content4);
        fontUtil.changeFontsInspiraBold(tv_unit_percent_gain);
        fontUtil.changeFontsInspiraBold(tv_system_test_no);
        fontUtil.changeFontsInspiraBold(btn_commit);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FragmentsTransmitterCallback; otherwise this cast
        // throws ClassCastException.
        callback = (FragmentsTransmitterCallback) context;
    }

    @Override
    protected void setupViewsClick() {
        sw_channel_wave.setMySwitchCheckListener(new MySwitchView.MySwitchCheckListener() {
            @Override
            public void OnSwitchCheck(boolean leftCheck, boolean rightCheck) {
                wave_ch_a = leftCheck;
                callback.clickWaveChannelSwitch(leftCheck, rightCheck);
            }
        });
        sp_direction.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
            @Override
            public void onSpinnerItemSelected(int position) {
                // Turns the position into its stored key and writes it straight to the model. The
                // model therefore follows the selection even before Transmit is pressed.
                direction = UIUtils.getArrayKey(IConstant.SPARSE_ARRAY_TEST_DIRECTION, position);
                PtApplication.Pt_Transmitter.getTesting().setImpulseResponse(direction);

            }

            @Override
            public void onSpinnerNothingSelected() {

            }
        });

        btn_transmit_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: first the gain must be numeric, then the built writes must
                // pass the limit check, and only then are they sent. The numeric check has to come
                // first because getWriteArray parses the gain with Float.parseFloat, which throws
                // on non-numeric text.
                if (UIUtils.isNumberValue(ed_percent_gain.getEditContent())) {
                    ArrayList<WriteChannelObject> array= getWriteArray();
                    ArrayList<WriteChannelObject> errorLimitArray=getErrorLimitArray(array);
                    if (errorLimitArray.size() > 0) {
                        callback.onInputNumLimitError(errorLimitArray);
                    } else {
                        callback.clickTransmitter(getWriteArray());
                    }
                } else {
                    callback.onDialogInputNumberCheckError();
                }
            }
        });


        ed_percent_gain.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String s) {
                // Partial or empty input such as "" or "-" fails to parse and is ignored, so the
                // model keeps the last valid gain.
                try {
                    float gain = Float.parseFloat(s);
                    PtApplication.Pt_Transmitter.getTesting().setPercentGain(gain);
                } catch (Exception e) {
                }
            }
        });

        btn_take_snapshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.clickWaveShot();
            }
        });

        btn_run_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.clickWatchDogTest();
            }
        });

        // Repeated taps on the title reveal the factory options layout
        tv_system_test_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline taps do nothing. In online mode the counter keeps dropping until it
                // passes below zero, after which taps no longer change it.
                if (PtApplication.isOnLineMode
                        && systemModeCount >= 0) {
                    systemModeCount--;
                    isOptLayoutShow();
                }
            }
        });

        sw_usb_wired_only.setMySwitchCheckListener(new MySwitchView.MySwitchCheckListener() {
            @Override
            public void OnSwitchCheck(boolean leftCheck, boolean rightCheck) {
                // Moving to the left side needs the password dialog. Moving to the right needs no
                // password, but it acts only when the value is currently 0, so a repeated right
                // callback does not resend anything.
                if (leftCheck) {
                    showDialogPassword();
                } else if (rightCheck && usbWired == 0) {
                    usbWired = 1;
                    PtApplication.Pt_Transmitter.getTesting().setUsbWiredOnly(usbWired);
                    if (PtApplication.isOnLineMode) {
                        // Offline, only the model changes and nothing is sent to the device.
                        callback.clickUsbWiredOnly(getUsbWriedOnly(usbWired));
                    }
                }
            }
        });

        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSystemTestFactoryDialog();
            }
        });

    }

    @Override
    protected void setupMyListener() {

    }

    @Override
    protected void bindAddress() {
        // Each view is tagged with the same address used in its write object: 8452 for direction,
        // 8404 for gain and 1334 for USB-wired-only.
        sp_direction.setTag(Short.valueOf((short) 8452));
        ed_percent_gain.setTag(Short.valueOf((short) 8404));
        tv_transmit_time.setTag(Short.valueOf((short) 8712));
        sw_usb_wired_only.setTag(Short.valueOf((short) 1334));
    }

    @Override
    protected void setUIContent() {
        String systemTestRes=getResources().getString(R.string.SYSTEM_TEST).toUpperCase();
        // The SYSTEM_TEST string is upper-cased and then used as a format pattern filled with
        // PtApplication.tagNo.
        tv_system_test_no.setText(String.format(systemTestRes, PtApplication.tagNo));
        // Converts the stored direction key back into a spinner position.
        sp_direction.setItemContent(UIUtils.getArrayPosition(IConstant.SPARSE_ARRAY_TEST_DIRECTION, direction));
        ed_percent_gain.setEditContent(PtApplication.Pt_Transmitter.getTesting().getPercentGain());
        setSw_usb_wired_only();
        setUnitUIContent();
    }

    private void setSw_usb_wired_only() {
        if (usbWired == 0) {
            sw_usb_wired_only.setLeftOn();
        } else {
            sw_usb_wired_only.setRightOn();
        }
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        // Reloads the model fields before redrawing, otherwise setUIContent would show stale
        // direction and usbWired values.
        getChannelData();
        setUIContent();
    }

    private void getChannelData() {
        direction = PtApplication.Pt_Transmitter.getTesting().getImpulseResponse();
        usbWired = PtApplication.Pt_Transmitter.getTesting().getUsbWiredOnly();
    }

    private void setUnitUIContent() {
    }

    private boolean isOptLayoutShow() {
        boolean isShown = false;
        // This only ever shows the layout; nothing in this class hides it again.
        if (systemModeCount <= 0) {
            ll_opt.setVisibility(View.VISIBLE);
            isShown = true;
        }
        return isShown;
    }

    /**
     * Builds three writes in a fixed order. Direction goes to 8452 as value type 0 with
     * setIntValue, gain goes to 8404 as type 1 with setFloatValue, and 8454 always receives the
     * int 1.
     */
    private ArrayList<WriteChannelObject> getWriteArray() {
        ArrayList<WriteChannelObject> arrayList = new ArrayList<>();
        WriteChannelObject object = new WriteChannelObject();
        object.setAddress(8452);
        object.setValueType((byte) 0);
        object.setIntValue(direction);

        WriteChannelObject object2 = new WriteChannelObject();
        object2.setAddress(8404);
        object2.setValueType((byte) 1);
        // Throws NumberFormatException on non-numeric text, which is why the transmit handler
        // validates the gain before calling this method.
        object2.setFloatValue(Float.parseFloat(ed_percent_gain.getEditContent()));


        WriteChannelObject object3 = new WriteChannelObject();
        object3.setAddress(8454);
        object3.setValueType((byte) 0);
        object3.setIntValue(1);

        arrayList.add(object);
        arrayList.add(object2);
        arrayList.add(object3);
        return arrayList;
    }

    public boolean isWave_ch_a() {
        return wave_ch_a;
    }



    private void showSystemTestFactoryDialog() {
        // Offline, the button shows no dialog and writes nothing.
        if (PtApplication.isOnLineMode) {
            MyAlertDialog alertDialog = new MyAlertDialog(context);
            alertDialog.initMyAlertDialog(R.string.dlg_title_warn, R.string.dlg_msg_saving_factory, R.string.dlg_btn_ok, R.string.dlg_btn_Cancel);
            alertDialog.setOnPositiveListener(new MyAlertDialog.OnPositiveListener() {
                @Override
                public void onPositiveClick() {
                    // The write list is built only when the user confirms, so it picks up the
                    // title text as it is at that moment.
                    callback.clickSystemSavingFactory(getSavingFactoryArray());
                }
            });
            alertDialog.setOnNegativeListener(new MyAlertDialog.OnNegativeListener() {
                @Override
                public void onNegativeClick() {

                }
            });
            alertDialog.show();

        }
    }

    private ArrayList<WriteChannelObject> getSavingFactoryArray() {
        ArrayList<WriteChannelObject> array = new ArrayList<>();
        WriteChannelObject object = new WriteChannelObject();
        object.setAddress(15616);
        object.setValueType((byte) 0);
        object.setIntValue(100);
        // The current title text goes in as the UI control name, presumably so the host can refer
        // to it when reporting the write.
        object.setUiControlName(tv_system_test_no.getText().toString());
        array.add(object);

        return array;
    }

    private ArrayList<WriteChannelObject> getUsbWriedOnly(int value) {
        ArrayList<WriteChannelObject> array = new ArrayList<>();
        WriteChannelObject object = new WriteChannelObject();
        object.setAddress(1334);
        object.setValueType((byte) 0);
        object.setIntValue(value);
        object.setUiControlName(sw_usb_wired_only.getTitle());
        array.add(object);

        // USB-wired-only also forces the communication mode selection
        if (value == 1) {
            // Updates the model's communication mode as well, so the local model matches the extra
            // write to 1332 that goes out in the same list.
            PtApplication.Pt_Transmitter.getMeterSetup().setComMode_Selection(1);
            WriteChannelObject objectcomMode = new WriteChannelObject();
            objectcomMode.setAddress(1332);
            objectcomMode.setValueType((byte) 0);
            objectcomMode.setIntValue(1);
            array.add(objectcomMode);
        }
        return array;
    }

    private void showPasswordError() {
        MyAlertDialog alertDialog = new MyAlertDialog(context);
        alertDialog.initMyAlertDialog(R.string.dlg_title_warn, R.string.dlg_msg_pswd_error, R.string.dlg_btn_ok, 0);
        alertDialog.show();

    }


    private void dismissDialogPassword() {
        if (dialogPassword != null) {
            dialogPassword.dismiss();
        }
        // Clearing the field means the next showDialogPassword always builds a fresh dialog with
        // fresh listeners.
        dialogPassword = null;
    }

    private void showDialogPassword() {
        // Closes any earlier dialog so only one is open at a time. Because this also nulls the
        // field, the check below always passes.
        dismissDialogPassword();
        if (dialogPassword == null) {
            dialogPassword = new DialogPassword(context);
            dialogPassword.setMsgTitle(context.getResources().getString(R.string.dlg_msg_pwd_usb_wired_hint));
            dialogPassword.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares the typed text with the value from getPasswordFromSN. Only a match
                    // sets usbWired to 0 and pushes that to the model and, when online, to the
                    // device.
                    if (dialogPassword.getPassword().equals(PtApplication.Pt_Transmitter.getTransmitInfo().getPasswordFromSN())) {
                        usbWired = 0;
                        PtApplication.Pt_Transmitter.getTesting().setUsbWiredOnly(usbWired);
                        if (PtApplication.isOnLineMode) {
                            callback.clickUsbWiredOnly(getUsbWriedOnly(usbWired));
                        }

                    } else {
                        // On a wrong password the switch goes back to the right side and usbWired
                        // is left unchanged.
                        sw_usb_wired_only.setRightOn();
                        showPasswordError();
                    }
                    // The dialog must be dismissed only after its password has been read, because
                    // this call nulls dialogPassword.
                    dismissDialogPassword();
                }
            });
            dialogPassword.setOnNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling also puts the switch back on the right side, so the display keeps
                    // matching the unchanged usbWired value.
                    sw_usb_wired_only.setRightOn();
                    dismissDialogPassword();
                }
            });
            dialogPassword.show();
        }
    }


}
