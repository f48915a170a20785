/*
 * Edits the transducer settings of the selected channel, reading from and writing directly into
 * PtApplication.Pt_Current_Channel's transducer object whenever a switch, spinner or edit field
 * changes. Choosing transducer number 0 shows the frequency, Tw, wedge angle and wedge sound speed
 * rows. Their values are cached per channel in PtApplication.ArrayOtherValueCH1/CH2 and restored
 * when 0 is chosen again. Any other number fills these values from
 * IConstant.SPARSE_ARRAY_TRANSDUCER_DATA and derives the wedge sound speed from the wedge
 * temperature. refreshFragment reloads the channel fields, repaints the views and prepares the
 * calibration and K-factor dialogs. The two setArray_address_and_value methods then gather this
 * screen's values and the dialogs' values under key 2 of a map the caller supplies.
 */
package com.ge.ptdevice.ptapp.fragments.program;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.fragments.BaseFragment;
import com.ge.ptdevice.ptapp.model.IConstant;
import com.ge.ptdevice.ptapp.model.WriteChannelObject;
import com.ge.ptdevice.ptapp.uiinterface.FragmentsProgramCallback;
import com.ge.ptdevice.ptapp.utils.FontUtil;
import com.ge.ptdevice.ptapp.utils.FormulaUtils;
import com.ge.ptdevice.ptapp.utils.LogUtils;
import com.ge.ptdevice.ptapp.utils.StringUtils;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import com.ge.ptdevice.ptapp.views.views.MySwitchView;
import com.ge.ptdevice.ptapp.widgets.dialog.DialogEditKFactorTable;
import com.ge.ptdevice.ptapp.widgets.dialog.DialogTransducer;
import com.ge.ptdevice.ptapp.widgets.dialog.DialogTransducerCalibrate;

import java.util.ArrayList;
import java.util.HashMap;

public class TransducersFragment extends BaseFragment {
    private final static String TAG = "TransducersFragment";
    RelativeLayout rl_layout3;
    MySwitchView sw_transducer_type;
    Button btn_transducers;
    MySwitchView sw_reynolds;
    Button btn_calibrate;
    ImageView iv_transducer_select;
    TextView tv_transducer_select;
    MySpinnerView sp_transducer_content;
    MySpinnerView sp_frequency;
    MyEditView ed_tw;
    MyEditView ed_wedge_angle;
    MyEditView ed_wedge_tmp;
    MyEditView ed_wedge_ss;
    TextView tv_unit_frequency;
    TextView tv_unit_tw;
    TextView tv_unit_wedge_angle;
    TextView tv_unit_wedge_tmp;
    TextView tv_unit_wedge_ss;
    RelativeLayout rl_wedge_temp;
    RelativeLayout rl_wedge_angle;
    RelativeLayout rl_wedge_ss;
    RelativeLayout rl_frequency;
    RelativeLayout rl_tw;
    /**
     * Mirrors the channel's transducer type: 0 for the left switch position and 1 for the right;
     * only type 1 cuts the transducer spinner down to its first entry.
     */
    int transducerType;
    int reynolds;
    /**
     * Key of the selected entry in IConstant.SPARSE_ARRAY_TRANSDUCER. Key 0 is the case where the
     * editable rows are shown and the per-channel cache is read and written.
     */
    int transducerNo;
    /**
     * Spinner position, not the key; UIUtils.getArrayKey and getArrayPosition convert between the
     * two.
     */
    int spIndexTransducer;
    /**
     * Frequency in Hz, used as a key of IConstant.SPARSE_ARRAY_FREQUENCY;
     * setTransducerDataBySelect converts the MHz table values into this unit.
     */
    int frequency;
    /**
     * Per-unit lists of wedge sound speed, keyed "m/s" and "ft/s". initData builds them once,
     * index-aligned with SPARSE_ARRAY_TRANSDUCER_DATA.
     */
    HashMap<String, ArrayList<String>> mapSoundValueArray;
    /**
     * Created lazily on the first tap of btn_transducers, so it can be null; the export methods
     * check for that.
     */
    DialogTransducer dialogTransducer;
    /**
     * Unlike dialogTransducer, this dialog and the K-factor dialog are created eagerly in
     * setupViews, so setupViewsClick can attach their listeners.
     */
    DialogTransducerCalibrate dialogTransducerCalibrate;
    DialogEditKFactorTable dialogEditKFactorTable;
    ArrayList<String> arrayTransducer;
    ArrayList<String> arrayMESoundSpeedValue;
    ArrayList<String> arrayENSoundSpeedValue;
    boolean isSpTransducerFirstInit;//首次选择后置为true，之后选中0号时才加载缓存值或默认值
    Bitmap bmpTransducer;//图
    /**
     * Image resource that should be shown. For type 0 it keeps its previous value when the
     * transducer number has no entry in MAP_TRANSDUCER_ICON_RES.
     */
    int currentImgRes = R.mipmap.ic_transducer_other;
    /**
     * Resource currently decoded into bmpTransducer. A value of 0 means nothing is decoded, so the
     * next setTransducerSelect loads an image.
     */
    int lastImgRes = 0;

    ArrayAdapter<String> adapterTransducer;
    ArrayAdapter<String> adapterFrequency;
    FragmentsProgramCallback callback;

    public TransducersFragment() {
        super(R.layout.fragment_program_channel_transducers);
    }

    /**
     * Also passes visibility to setVisible and latches isVisibleAndInit once the fragment has been
     * shown; this method never resets it to false.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setVisible(isVisibleToUser);
        if (isVisibleToUser) {
            isVisibleAndInit = true;
        }
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void doResume() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host activity implements FragmentsProgramCallback,
        // which receives input-check errors from the dialogs.
        callback = (FragmentsProgramCallback) context;
    }

    @Override
    protected void doDestroy() {
        // Recycles the bitmap and clears lastImgRes, so a re-created view decodes its image again
        // instead of assuming it is still shown.
        dismissMyProgressDialogUI();
        freeBitmap();
        lastImgRes = 0;
    }

    @Override
    protected void initData() {
        // getChannelData and initOtherValue run first, so the fields and the per-channel cache
        // exist before any view callback reads them.
        getChannelData();
        initOtherValue();
        mapSoundValueArray = new HashMap<String, ArrayList<String>>();
        arrayTransducer = new ArrayList<String>();
        arrayMESoundSpeedValue = new ArrayList<String>();
        arrayENSoundSpeedValue = new ArrayList<String>();
        String subContent;
        // Element 2 of each split data entry is taken as the metric sound speed, and the ft/s list
        // gets the same value converted by FormulaUtils. An element that is not a number throws
        // NumberFormatException out of initData.
        for (int i = 0; i < IConstant.SPARSE_ARRAY_TRANSDUCER_DATA.size(); i++) {
            subContent = IConstant.SPARSE_ARRAY_TRANSDUCER_DATA.valueAt(i);
            String meValueData = StringUtils.GetContentArray(subContent)[2];
            arrayMESoundSpeedValue.add(meValueData);
            float ftValue = FormulaUtils.transferVelocityValue(Float.parseFloat(meValueData), "ft/s");
            arrayENSoundSpeedValue.add(String.valueOf(ftValue));
        }
        //将两个数组添加到MAP
        mapSoundValueArray.put("ft/s", arrayENSoundSpeedValue);
        mapSoundValueArray.put("m/s", arrayMESoundSpeedValue);
    }

    @Override
    protected void setupViews() {
        rl_layout3 = (RelativeLayout) findViewById(R.id.rl_layout3);
        rl_layout3.setFocusable(true);//处理 意外获取EditText焦点问题
        rl_layout3.setFocusableInTouchMode(true);

        sw_transducer_type = (MySwitchView) findViewById(R.id.sw_transducer_type);
        btn_transducers = (Button) findViewById(R.id.btn_transducers);
        sw_reynolds = (MySwitchView) findViewById(R.id.sw_reynolds);
        btn_calibrate = (Button) findViewById(R.id.btn_calibrate);
        iv_transducer_select = (ImageView) findViewById(R.id.iv_transducer_select);
        tv_transducer_select = (TextView) findViewById(R.id.tv_transducer_select);
        sp_transducer_content = (MySpinnerView) findViewById(R.id.sp_transducer_content);
        sp_frequency = (MySpinnerView) findViewById(R.id.sp_frequency);
        ed_tw = (MyEditView) findViewById(R.id.ed_tw);
        ed_wedge_angle = (MyEditView) findViewById(R.id.ed_wedge_angle);
        ed_wedge_tmp = (MyEditView) findViewById(R.id.ed_wedge_tmp);
        ed_wedge_ss = (MyEditView) findViewById(R.id.ed_wedge_ss);
        tv_unit_frequency = (TextView) findViewById(R.id.tv_unit_frequency);
        tv_unit_tw = (TextView) findViewById(R.id.tv_unit_tw);
        tv_unit_wedge_angle = (TextView) findViewById(R.id.tv_unit_wedge_angle);
        tv_unit_wedge_tmp = (TextView) findViewById(R.id.tv_unit_wedge_tmp);
        tv_unit_wedge_ss = (TextView) findViewById(R.id.tv_unit_wedge_ss);

        rl_wedge_temp = (RelativeLayout) findViewById(R.id.rl_wedge_temp);
        rl_wedge_angle = (RelativeLayout) findViewById(R.id.rl_wedge_angle);
        rl_wedge_ss = (RelativeLayout) findViewById(R.id.rl_wedge_ss);
        rl_frequency = (RelativeLayout) findViewById(R.id.rl_frequency);
        rl_tw = (RelativeLayout) findViewById(R.id.rl_tw);

        // Both dialogs are built here, before setupViewsClick attaches their listeners; an
        // instance created later by the lazy setters gets no listeners.
        dialogTransducerCalibrate = new DialogTransducerCalibrate(context);
        dialogEditKFactorTable = new DialogEditKFactorTable(context);
    }

    @Override
    protected void setFontType() {
        FontUtil fontUtil = FontUtil.getInstance(context);
        fontUtil.changeFontsInspiraBold(btn_transducers);
        fontUtil.changeFontsInspiraBold(btn_calibrate);
    }

    @Override
    protected void setupViewsClick() {
        // The right position stores the external type and forces the channel's transducer number
        // to 0. If the local number was still nonzero, it is reset and the spinner is rebuilt,
        // which for type 1 leaves only the first entry, and the editable rows become visible.
        sw_transducer_type.setMySwitchCheckListener(new MySwitchView.MySwitchCheckListener() {
            @Override
            public void OnSwitchCheck(boolean leftCheck, boolean rightCheck) {
                if (leftCheck) {
                    transducerType = 0;//自带换能器
                } else if (rightCheck) {
                    transducerType = 1;//外部换能器
                    PtApplication.Pt_Current_Channel.getTransducer().setTransducerNo(0);
                }
                PtApplication.Pt_Current_Channel.getTransducer().setTransducerType(transducerType);
                if (transducerType == 1 && transducerNo != 0) {
                    transducerNo = 0;
                    setSp_transducer_no();
                    showOrHiddenOtherLayout();
                }
                // Reads the number back from the channel, so for type 1 the label stays the
                // generic Other text and the image switches to ic_transducer_other.
                setTransducerSelect();
            }
        });
        sw_reynolds.setMySwitchCheckListener(new MySwitchView.MySwitchCheckListener() {
            @Override
            public void OnSwitchCheck(boolean leftCheck, boolean rightCheck) {
                if (leftCheck) {
                    reynolds = 0;
                } else if (rightCheck) {
                    reynolds = 1;
                }
                PtApplication.Pt_Current_Channel.getTransducer().setReynolds_correction_factor(reynolds);
            }
        });
        btn_transducers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogTransducer();
            }
        });
        btn_calibrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogTransducerCalibrate();
            }
        });

        //dialog回调
        if (dialogTransducer != null) {
            setDialogTransducerListener();
        }

        dialogTransducerCalibrate.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setChannelTransducerData returns false when its input check fails; the dialog
                // then stays open and the host activity reports the error.
                boolean dialogFlag = dialogTransducerCalibrate.setChannelTransducerData();
                if (dialogFlag) {
                    dialogTransducerCalibrate.dismiss();
                } else {
                    callback.onDialogInputNumberCheckError();
                }
            }
        });
        dialogTransducerCalibrate.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTransducerCalibrate.dismiss();
            }
        });
        dialogTransducerCalibrate.setOnEditTable(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换Dialog
                showDialogEditKFactorTable();
            }
        });
        dialogEditKFactorTable.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success both the K-factor dialog and any progress dialog are closed; on
                // failure both stay up while the host reports the error.
                boolean dialogFlag = dialogEditKFactorTable.setEditKFactorTableDataSure();
                if (dialogFlag) {
                    dialogEditKFactorTable.dismiss();
                    dismissMyProgressDialogUI();
                } else {
                    callback.onDialogInputNumberCheckError();
                }
            }
        });
        dialogEditKFactorTable.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEditKFactorTable.dismiss();
                dismissMyProgressDialogUI();
            }
        });
        // Maps the position to a transducer key and writes it to the channel. For a nonzero key,
        // wedge angle, Tw and frequency come from the table entry, and the wedge sound speed is
        // recomputed from the wedge temperature text. For key 0, the first call only sets
        // isSpTransducerFirstInit and keeps the values already shown. Later calls restore the
        // per-channel cache, or defaults when the cache is empty.
        sp_transducer_content.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
            @Override
            public void onSpinnerItemSelected(int position) {
                spIndexTransducer = position;
                transducerNo = UIUtils.getArrayKey(IConstant.SPARSE_ARRAY_TRANSDUCER, position);
                PtApplication.Pt_Current_Channel.getTransducer().setTransducerNo(transducerNo);
                if (transducerNo != 0) {
                    String transducerContent = IConstant.SPARSE_ARRAY_TRANSDUCER_DATA.get(transducerNo);
                    String[] transducerContentArray = StringUtils.GetContentArray(transducerContent);
                    //设置楔角、Tw和频率的值
                    setTransducerDataBySelect(transducerContentArray);
                    //设置楔角温度 ,计算得到楔角ss（通过楔角温度计算得到楔角声速）
                    setEd_wedge_ssByTemp(ed_wedge_tmp.getEditContent());
                } else {
                    //如果点击的是0号，就应该赋值0号的缓冲值
                    if (isSpTransducerFirstInit) {
                        //如果是0号，就加载SP其他的值
                        boolean loadFlag = loadOtherValue();
                        if (!loadFlag) {
                            //没有保存的其他值就加载默认值
                            sp_frequency.setItemContent(2);
                            frequency = IConstant.SPARSE_ARRAY_FREQUENCY.keyAt(2);

                            float tempValueME = 25.0f;
                            if (PtApplication.MapVnameUname.get(R.string.Temperature).equals("\u00b0F")) {
                                tempValueME = FormulaUtils.transferTempValue(tempValueME, "\u00b0F");
                            }
                            float soundSpeedME = 1000.0f;
                            if (PtApplication.MapVnameUname.get(R.string.NM_Velocity).equals("ft/s")) {
                                soundSpeedME = FormulaUtils.transferVelocityValue(soundSpeedME, "ft/s");
                            }

                            //设置对应的值
                            ed_wedge_tmp.setEditContent(tempValueME);
                            ed_wedge_ss.setEditContent(soundSpeedME);
                            ed_tw.setEditContent(1);
                            ed_wedge_angle.setEditContent(1);

                            //保存这次创建的缓存值
                            saveOtherValue();
                        }
                    } else {
                        isSpTransducerFirstInit = true;
                    }
                }
                showOrHiddenOtherLayout();
                //显示选择的换能器信息
                setTransducerSelect();
            }

            @Override
            public void onSpinnerNothingSelected() {

            }
        });
        sp_frequency.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
            @Override
            public void onSpinnerItemSelected(int position) {
                // The sparse-array key at this position is the frequency stored in the channel and
                // in cache slot 0; saveOtherValue ignores the write unless transducer 0 is
                // selected.
                frequency = IConstant.SPARSE_ARRAY_FREQUENCY.keyAt(position);
                PtApplication.Pt_Current_Channel.getTransducer().setFrequency(frequency);
                saveOtherValue(0, String.valueOf(frequency));
            }

            @Override
            public void onSpinnerNothingSelected() {

            }
        });
        // With a table transducer the typed temperature drives the wedge sound speed. With
        // transducer 0 it is stored as typed and cached in slot 1. Text that does not parse as a
        // float is dropped silently, leaving the channel's previous value.
        ed_wedge_tmp.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String text) {
                if (transducerNo != 0) {
                    setEd_wedge_ssByTemp(text);
                } else {
                    try {
                        PtApplication.Pt_Current_Channel.getTransducer().setWedge_temp(Float.parseFloat(text));
                        saveOtherValue(1, text);
                    } catch (Exception e) {

                    }
                }
            }
        });
        // Same parse-or-ignore pattern for slots 2, 3 and 4 (angle, sound speed, Tw). The slot
        // numbers must match the order used by saveOtherValue() and loadOtherValue().
        ed_wedge_angle.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String text) {
                try {
                    PtApplication.Pt_Current_Channel.getTransducer().setWedge_angle(Float.parseFloat(text));
                    saveOtherValue(2, text);
                } catch (Exception e) {

                }
            }
        });
        ed_wedge_ss.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String text) {
                try {
                    PtApplication.Pt_Current_Channel.getTransducer().setWedge_sound_speed(Float.parseFloat(text));
                    saveOtherValue(3, text);
                } catch (Exception e) {

                }
            }
        });
        ed_tw.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String text) {
                try {
                    PtApplication.Pt_Current_Channel.getTransducer().setWedge_time(Float.parseFloat(text));
                    saveOtherValue(4, text);
                } catch (Exception e) {

                }
            }
        });

    }

    @Override
    protected void setupMyListener() {

    }

    @Override
    protected void bindAddress() {
        // Each tag is the device address looked up by a fixed key in Map_Address;
        // setArray_address_and_value_By_Object later casts these tags to short to use as write
        // addresses.
        sw_reynolds.setTag(PtApplication.Map_Address.get((short) 8));
        sw_transducer_type.setTag(PtApplication.Map_Address.get((short) 2));
        sp_transducer_content.setTag(PtApplication.Map_Address.get((short) 3));
        sp_frequency.setTag(PtApplication.Map_Address.get((short) 7));
        ed_tw.setTag(PtApplication.Map_Address.get((short) 6));
        ed_wedge_angle.setTag(PtApplication.Map_Address.get((short) 4));
        ed_wedge_tmp.setTag(PtApplication.Map_Address.get((short) 9));
        ed_wedge_ss.setTag(PtApplication.Map_Address.get((short) 5));
        //需要单位换算的控件设置其单位类型
        ed_wedge_ss.setTagUnit(R.string.NM_Velocity);
        ed_wedge_tmp.setTagUnit(R.string.Temperature);
    }

    /**
     * The dialog is created on first use, the only place its listeners are attached. Each call
     * then reloads channel data, fills the dialog's fields and applies its style and enabled
     * state, in that order.
     */
    private void setDialogTransducer() {
        if (dialogTransducer == null) {
            dialogTransducer = new DialogTransducer(context);
            setDialogTransducerListener();
            //初始化数据，获得通道对象
            dialogTransducer.getChannelData();
            //setDialogContentValues
            dialogTransducer.setTransducerDialogContent();
            //set style and enable ui
            dialogTransducer.setUIContent();
        } else {
            //初始化数据，获得通道对象
            dialogTransducer.getChannelData();
            //setDialogContentValues
            dialogTransducer.setTransducerDialogContent();
            //set style and enable ui
            dialogTransducer.setUIContent();
        }
    }

    private void setDialogTransducerListener() {
        dialogTransducer.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean dialogFlag = dialogTransducer.setChannelTransducerData();
                if (dialogFlag) {
                    dialogTransducer.dismiss();
                    setTransducerSelect();//显示当前选择的换能器信息
                } else {
                    callback.onDialogInputNumberCheckError();
                }
            }
        });
        dialogTransducer.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTransducer.dismiss();
            }
        });
    }

    /**
     * Creation here attaches no listeners, since setupViews normally creates the dialog first.
     * Either way, channel data must be read before setUIContent fills the fields.
     */
    private void setDialogTransducerCalibrate() {
        if (dialogTransducerCalibrate == null) {
            dialogTransducerCalibrate = new DialogTransducerCalibrate(context);
            //初始化数据，获得通道对象
            dialogTransducerCalibrate.getChannelData();
            //根据外部换能器的值赋予各组件对应的值
            dialogTransducerCalibrate.setUIContent();
        } else {
            //初始化数据，获得通道对象
            dialogTransducerCalibrate.getChannelData();
            //根据外部换能器的值赋予各组件对应的值
            dialogTransducerCalibrate.setUIContent();
        }
    }

    /**
     * Reads dialogTransducerCalibrate's data source type, so the calibration dialog must be
     * current first; refreshFragment calls setDialogTransducerCalibrate just before this.
     * setDialogWidthHeight runs only on first creation.
     */
    private void setDialogEditKFactorTable() {
        if (dialogEditKFactorTable == null) {
            dialogEditKFactorTable = new DialogEditKFactorTable(context);
            dialogEditKFactorTable.getChannelData(dialogTransducerCalibrate.getData_SourceType());
            dialogEditKFactorTable.bindAddress();
            dialogEditKFactorTable.setDialogWidthHeight(getActivity());
            dialogEditKFactorTable.setUIContent();
        } else {
            dialogEditKFactorTable.getChannelData(dialogTransducerCalibrate.getData_SourceType());
            dialogEditKFactorTable.bindAddress();
            //根据外部换能器的值赋予各组件对应的值
            dialogEditKFactorTable.setUIContent();
        }
    }

    private void showDialogTransducerCalibrate() {
        setDialogTransducerCalibrate();
        dialogTransducerCalibrate.show();
    }

    private void showDialogTransducer() {
        setDialogTransducer();
        dialogTransducer.show();
    }

    private void showDialogEditKFactorTable() {
        setDialogEditKFactorTable();
        dialogEditKFactorTable.show();
    }

    /**
     * 显示换能器类型
     */
    private void setSw_transducer_type() {
        if (transducerType == 1) {
            sw_transducer_type.setRightOn();
        } else {
            sw_transducer_type.setLeftOn();
        }
    }

    /**
     * 设置雷诺数
     */
    private void setSw_reynolds() {
        if (reynolds == 0) {
            sw_reynolds.setLeftOn();
        } else {
            sw_reynolds.setRightOn();
        }
    }

    /**
     * Unit labels are resolved from MapVnameUname on each refresh, so a changed unit setting
     * appears after refreshFragment.
     */
    private void setUIUnitContent() {
        tv_unit_wedge_ss.setText(PtApplication.MapVnameUname.get(ed_wedge_ss.getTagUnit()));
        tv_unit_wedge_tmp.setText(PtApplication.MapVnameUname.get(R.string.Temperature));
    }

    /**
     * get value from PtApplication.Pt_Current_Channel<br/>
     * set value to UI or bottom class object
     */
    @Override
    public void refreshFragment() {
        rl_layout3.setFocusable(true);//处理 意外获取EditText焦点问题
        rl_layout3.setFocusableInTouchMode(true);

        //set channel  data
        getChannelData();
        //set view's content
        setUIContent();
        //set dialog content
        setDialogTransducerCalibrate();
        //set dialog content
        setDialogEditKFactorTable();
        setRefreshFinish(true);

        if (transducerNo == 0) {
            saveOtherValue();
        }
    }

    /**
     * Copies only type, Reynolds flag, number and frequency; setTransducerContent reads the wedge
     * values straight from the channel.
     */
    private void getChannelData() {
        transducerType = PtApplication.Pt_Current_Channel.getTransducer().getTransducerType();
        reynolds = PtApplication.Pt_Current_Channel.getTransducer().getReynolds_correction_factor();
        transducerNo = PtApplication.Pt_Current_Channel.getTransducer().getTransducerNo();
        frequency = PtApplication.Pt_Current_Channel.getTransducer().getFrequency();
    }

    /**
     * get Channel Data, set content to UI
     */
    @Override
    protected void setUIContent() {
        //set unit and amplification
        setUIUnitContent();
        //set view's content
        setSw_transducer_type();
        setSw_reynolds();
        // Enabled state follows the channel's enable flag, applied before the field contents are
        // filled.
        setAllUIEnable_Disable();
        //set edit textview's value
        setTransducerContent();

    }

    /**
     * Recycles the old bitmap before dropping the reference so its pixel memory is released at
     * once; does nothing when no bitmap is loaded.
     */
    private void freeBitmap() {
        if (null != bmpTransducer) {
            bmpTransducer.recycle();
            bmpTransducer = null;
        }
    }

    /**
     * 设置Transducer选择信息
     */
    private void setTransducerSelect() {
        // Starts from the generic Other label. For type 0, the number is read from the channel
        // rather than from transducerNo, and the label comes from SPARSE_ARRAY_TRANSDUCER.
        String transducerStr = context.getResources().getString(R.string.Other);
        LogUtils.e(TAG, "transducerType = " + transducerType, false);
        if (transducerType == 0) {
            int tNo = PtApplication.Pt_Current_Channel.getTransducer().getTransducerNo();
            // 查看当前的换能器是否需要更改图片
            if (IConstant.MAP_TRANSDUCER_ICON_RES.indexOfKey(tNo) >= 0) {
                currentImgRes = IConstant.MAP_TRANSDUCER_ICON_RES.get(tNo);
            }
            transducerStr = UIUtils.getArrayValueString(context, IConstant.SPARSE_ARRAY_TRANSDUCER, tNo);
        } else {
            currentImgRes = R.mipmap.ic_transducer_other;
        }
        // A bitmap is decoded only when the resource differs from the one already shown, so
        // repeated refreshes do not reload the same image.
        if (currentImgRes != lastImgRes) {//设置新的图片
            //释放旧的图
            freeBitmap();
            //读取新的图
            bmpTransducer = UIUtils.readBitmap(context, currentImgRes);
            iv_transducer_select.setImageBitmap(bmpTransducer);
            lastImgRes = currentImgRes;
        }
        tv_transducer_select.setText(transducerStr);
    }

    /**
     * Stores this fragment's write objects under key 2 of mapFragmentObjectArray and returns
     * errorList. Switch and spinner values come from the channel object. The four edit fields are
     * passed as their current text with byte 1 and errorList. The calibration and K-factor dialogs
     * then append their own objects, sharing the same errorList.
     */
    public ArrayList<WriteChannelObject> setArray_address_and_value_By_Object(HashMap<Byte, ArrayList<WriteChannelObject>> mapFragmentObjectArray) {
        ArrayList<WriteChannelObject> arrayList = new ArrayList<WriteChannelObject>();
        ArrayList<WriteChannelObject> errorList = new ArrayList<WriteChannelObject>();
        UIUtils.addOneWriteObject((short) sw_reynolds.getTag(), PtApplication.Pt_Current_Channel.getTransducer().getReynolds_correction_factor(), sw_reynolds.getTitle(), arrayList);
        UIUtils.addOneWriteObject((short) sw_transducer_type.getTag(), PtApplication.Pt_Current_Channel.getTransducer().getTransducerType(), sw_transducer_type.getTitle(), arrayList);
        UIUtils.addOneWriteObject((short) sp_transducer_content.getTag(), PtApplication.Pt_Current_Channel.getTransducer().getTransducerNo(), sp_transducer_content.getTitle(), arrayList);
        UIUtils.addOneWriteObject((short) sp_frequency.getTag(), PtApplication.Pt_Current_Channel.getTransducer().getFrequency(), sp_frequency.getTitle(), arrayList);

        UIUtils.addOneWriteObject((short) ed_tw.getTag(), ed_tw.getEditContent(), (byte) 1, ed_tw.getTitle(), arrayList, errorList);
        UIUtils.addOneWriteObject((short) ed_wedge_angle.getTag(), ed_wedge_angle.getEditContent(), (byte) 1, ed_wedge_angle.getTitle(), arrayList, errorList);
        UIUtils.addOneWriteObject((short) ed_wedge_ss.getTag(), ed_wedge_ss.getEditContent(), (byte) 1, ed_wedge_ss.getTitle(), arrayList, errorList);
        UIUtils.addOneWriteObject((short) ed_wedge_tmp.getTag(), ed_wedge_tmp.getEditContent(), (byte) 1, ed_wedge_tmp.getTitle(), arrayList, errorList);

        if (dialogTransducerCalibrate != null) {
            arrayList.addAll(dialogTransducerCalibrate.getAddress_and_value_by_arrayObject(errorList));
        }
        if (dialogEditKFactorTable != null) {
            arrayList.addAll(dialogEditKFactorTable.getAddress_and_value_by_arrayObject(errorList));
        }
        //HasMap Put
        mapFragmentObjectArray.put((byte) 2, arrayList);

        return errorList;
    }

    /**
     * 容器获得 address and value数据
     *
     * @param mapFragmentArray
     */
    public void setArray_address_and_value(HashMap<Byte, ArrayList<String>> mapFragmentArray) {
        ArrayList<String> array_address_and_value = new ArrayList<String>();
        String reynoldsAddressAndValue = "";
        reynoldsAddressAndValue = sw_reynolds.getTag() + ":0:" + String.valueOf(reynolds);
        array_address_and_value.add(reynoldsAddressAndValue);

        if (dialogTransducer != null) {
            ArrayList<String> array_dialog_transducer = dialogTransducer.getAddress_and_Value();
            array_address_and_value.addAll(array_address_and_value.size(), array_dialog_transducer);
        }
        if (dialogTransducerCalibrate != null) {
            ArrayList<String> array_dialog_calibrate = dialogTransducerCalibrate.getAddress_and_Value();
            array_address_and_value.addAll(array_address_and_value.size(), array_dialog_calibrate);
        }
        //只有设置外部K 因子的时候，才保存K Factor Table的值
        if (dialogEditKFactorTable != null && dialogTransducerCalibrate != null&&
                dialogTransducerCalibrate.getCalibration_factor()==1 && dialogTransducerCalibrate.getType_k_factor()==1) {
            ArrayList<String> array_dialog_kfactor = dialogEditKFactorTable.getAddress_and_Value();
            array_address_and_value.addAll(array_dialog_kfactor);
        }
        mapFragmentArray.put((byte) 2, array_address_and_value);
    }

    /**
     * Controls are enabled only when the channel's enable flag is exactly 1; any other value
     * disables every control.
     */
    private void setAllUIEnable_Disable() {
        boolean enableUI = false;
        if (PtApplication.Pt_Current_Channel.getEnable() == 1) {
            enableUI = true;
        }
        setAllUIEnable_Disable(enableUI);
    }

    @Override
    public void setAllUIEnable_Disable(boolean enableUI) {
        sw_transducer_type.setEnable(enableUI);
        sw_reynolds.setEnable(enableUI);
        btn_transducers.setEnabled(enableUI);
        btn_calibrate.setEnabled(enableUI);
        sp_transducer_content.setEnable(enableUI);
        sp_frequency.setEnable(enableUI);
        ed_tw.setEnable(enableUI);
        ed_wedge_angle.setEnable(enableUI);
        ed_wedge_tmp.setEnable(enableUI);
        ed_wedge_ss.setEnable(enableUI);
    }

    @Override
    public void refreshValueTransfer() {

    }

    /**
     * Handler() binds to the looper of the thread that builds the fragment. Message 0, sent by
     * runnableShowEditTable after it opens the dialog, removes any still-pending copies of that
     * runnable.
     */
    Handler handlerShowEditTable = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    removeRunnableShowEditTable();
                    break;
                default:
                    break;
            }
        }
    };
    Runnable runnableShowEditTable = new Runnable() {
        @Override
        public void run() {
            //切换Dialog
            showDialogEditKFactorTable();
            Message msg = new Message();
            msg.what = 0;
            handlerShowEditTable.sendMessage(msg);
        }
    };

    /**
     * Opens the K-factor table dialog after a 1000 ms delay; the null check only recreates a plain
     * Handler.
     */
    public void postRunnableShowEditTable() {
        if (handlerShowEditTable == null) {
            handlerShowEditTable = new Handler();
        }
        handlerShowEditTable.postDelayed(runnableShowEditTable, 1000);
    }

    public void removeRunnableShowEditTable() {
        if (handlerShowEditTable != null) {
            handlerShowEditTable.removeCallbacks(runnableShowEditTable);
        }
    }

    /**
     * Fills the four edit fields from the channel, rebuilds the transducer spinner from the
     * channel's number, then selects the frequency read by getChannelData and finally shows or
     * hides the rows used for transducer 0.
     */
    private void setTransducerContent() {
        ed_wedge_angle.setEditContent(PtApplication.Pt_Current_Channel.getTransducer().getWedge_angle());
        ed_tw.setEditContent(PtApplication.Pt_Current_Channel.getTransducer().getWedge_time());
        ed_wedge_ss.setEditContent(PtApplication.Pt_Current_Channel.getTransducer().getWedge_sound_speed());
        ed_wedge_tmp.setEditContent(PtApplication.Pt_Current_Channel.getTransducer().getWedge_temp());
        //设置换能器类型和频率
        setSp_transducer_no();
        setSp_frequency(frequency);
        //show or hidden other Layout
        showOrHiddenOtherLayout();
    }

    /**
     * 设置换能器类型
     */
    private void setSp_transducer_no() {
        //set arrayTransducer
        UIUtils.setArrayString(context, IConstant.SPARSE_ARRAY_TRANSDUCER, arrayTransducer);
        // setArray_address_and_value_By_Object reads the type from the channel, not the local
        // field. For type 1, only the first entry is kept, so position 0 is the only choice.
        if(PtApplication.Pt_Current_Channel.getTransducer().getTransducerType()==1){
            String content = arrayTransducer.get(0);
            arrayTransducer.clear();
            arrayTransducer.add(content);
        }
        // One adapter wraps arrayTransducer for the fragment's lifetime. The list is refilled in
        // place, and notifyDataSetChanged publishes the change.
        if (adapterTransducer == null) {
            adapterTransducer = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, arrayTransducer);
            sp_transducer_content.setAdapter(adapterTransducer);
            //设置Spinner下拉弹出列表项样式
            setSpinnerDropDownStyle(adapterTransducer);
        }
        adapterTransducer.notifyDataSetChanged();
        //set Name
        sp_transducer_content.setItemContent(UIUtils.getArrayPosition(IConstant.SPARSE_ARRAY_TRANSDUCER, PtApplication.Pt_Current_Channel.getTransducer().getTransducerNo()));
        //set value
        spIndexTransducer = sp_transducer_content.getItemIndex();
    }

    /**
     * 设置频率
     *
     * @param frequencyValue
     */
    private void setSp_frequency(int frequencyValue) {
        // The frequency adapter is built once from SPARSE_ARRAY_FREQUENCY; later calls only move
        // the selection to the position UIUtils finds for the Hz value.
        if (adapterFrequency == null) {
            ArrayList<String> tempArray = new ArrayList<String>();
            UIUtils.setArrayStringForValueString(IConstant.SPARSE_ARRAY_FREQUENCY, tempArray);
            adapterFrequency = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, tempArray);
            sp_frequency.setAdapter(adapterFrequency);
            //设置Spinner下拉弹出列表项样式
            setSpinnerDropDownStyle(adapterFrequency);
        }
        int position = UIUtils.getArrayPositionByValueString(IConstant.SPARSE_ARRAY_FREQUENCY, frequencyValue);
        //set name
        sp_frequency.setItemContent(position);
    }

    /**
     * 根据是否选择的是其他换能器，去确定是否显示Frequency、Tw、楔角、楔角声速等View
     */
    private void showOrHiddenOtherLayout() {
        // Only the frequency, Tw, angle and sound speed rows are toggled. The wedge temperature
        // row stays visible, because for table transducers it still drives the computed sound
        // speed.
        if (transducerNo == 0) {
            rl_frequency.setVisibility(View.VISIBLE);
            rl_tw.setVisibility(View.VISIBLE);
            rl_wedge_angle.setVisibility(View.VISIBLE);
            rl_wedge_ss.setVisibility(View.VISIBLE);
        } else {
            rl_frequency.setVisibility(View.GONE);
            rl_tw.setVisibility(View.GONE);
            rl_wedge_angle.setVisibility(View.GONE);
            rl_wedge_ss.setVisibility(View.GONE);
        }
    }

    /**
     * Array layout as used here: element 0 is the wedge angle, element 1 is Tw shown rounded to 2
     * decimals, and element 3 is the frequency in MHz. For example, "0.5" becomes 500000 Hz before
     * the frequency spinner is matched.
     */
    private void setTransducerDataBySelect(String[] array) {
        ed_wedge_angle.setEditContent(array[0]);
        ed_tw.setEditContent(UIUtils.getFloatRemainNum(array[1], (byte) 2));
        //换能器的频率单位是MHZ，需要转化为Hz
        int frequencyValue = (int) (Float.parseFloat(array[3]) * 1000000f);
        setSp_frequency(frequencyValue);//选择频率
    }

    /**
     * The typed temperature is stored in the display unit. It is converted from °F for the wedge
     * formula, and the resulting speed is converted to ft/s when that is the velocity unit, then
     * shown and stored. A parse error is printed and leaves both channel values unchanged.
     */
    private void setEd_wedge_ssByTemp(String text) {
        try {
            float value = Float.parseFloat(text);
            PtApplication.Pt_Current_Channel.getTransducer().setWedge_temp(value);
            if (PtApplication.MapVnameUname.get(R.string.Temperature).equals("\u00b0F")) {
                value = FormulaUtils.transferTempToC(value);
            }
            float soundSpeed = FormulaUtils.transferWedgeTempWithSoundSpeed(value);
            if (PtApplication.MapVnameUname.get(R.string.NM_Velocity).equals("ft/s")) {
                soundSpeed = FormulaUtils.transferVelocityValue(soundSpeed, "ft/s");
            }
            ed_wedge_ss.setEditContent(soundSpeed);
            PtApplication.Pt_Current_Channel.getTransducer().setWedge_sound_speed(soundSpeed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 只有在换能器为0号的时候才将数据保存起来
     *
     * @param index
     * @param value
     */
    private void saveOtherValue(int index, String value) {
        // Writes one slot of the current channel's cache: 0 frequency, 1 wedge temperature, 2
        // wedge angle, 3 wedge sound speed, 4 Tw. It writes only while transducer 0 is selected,
        // so table values never overwrite it; set() requires the slot to exist.
        if (transducerNo == 0) {
            if (PtApplication.currentChannel == 0) {
                PtApplication.ArrayOtherValueCH1.set(index, value);
            } else {
                PtApplication.ArrayOtherValueCH2.set(index, value);
            }
        }
    }

    /**
     * Appends five defaults to the current channel's cache, creating the list if null. Slots 0, 2
     * and 4 get 1; slot 1 gets 25, converted when the temperature unit is °F; slot 3 gets 1000,
     * converted when the velocity unit is ft/s.
     */
    private void initOtherValue() {

        float tempValueME = 25.0f;
        if (PtApplication.MapVnameUname.get(R.string.Temperature).equals("\u00b0F")) {
            tempValueME = FormulaUtils.transferTempValue(tempValueME, "\u00b0F");
        }
        float soundSpeedME = 1000.0f;
        if (PtApplication.MapVnameUname.get(R.string.NM_Velocity).equals("ft/s")) {
            soundSpeedME = FormulaUtils.transferVelocityValue(soundSpeedME, "ft/s");
        }

        if (PtApplication.currentChannel == 0) {
            if (PtApplication.ArrayOtherValueCH1 == null) {
                PtApplication.ArrayOtherValueCH1 = new ArrayList<>();
            }
            PtApplication.ArrayOtherValueCH1.add(String.valueOf(1));
            PtApplication.ArrayOtherValueCH1.add(String.valueOf(tempValueME));
            PtApplication.ArrayOtherValueCH1.add(String.valueOf(1));
            PtApplication.ArrayOtherValueCH1.add(String.valueOf(soundSpeedME));
            PtApplication.ArrayOtherValueCH1.add(String.valueOf(1));
        } else {
            if (PtApplication.ArrayOtherValueCH2 == null) {
                PtApplication.ArrayOtherValueCH2 = new ArrayList<>();
            }
            PtApplication.ArrayOtherValueCH2.add(String.valueOf(1));
            PtApplication.ArrayOtherValueCH2.add(String.valueOf(tempValueME));
            PtApplication.ArrayOtherValueCH2.add(String.valueOf(1));
            PtApplication.ArrayOtherValueCH2.add(String.valueOf(soundSpeedME));
            PtApplication.ArrayOtherValueCH2.add(String.valueOf(1));
        }
    }

    /**
     * 保存外部换能器设置的频率、楔角温度、楔角角度、楔角声速、TWDUAN的值
     */
    private void saveOtherValue() {
        // Replaces the current channel's whole cache with the frequency field and the four edit
        // texts, in the slot order used by saveOtherValue(int, String); the list must already
        // exist from initOtherValue.
        if (PtApplication.currentChannel == 0) {
            PtApplication.ArrayOtherValueCH1.clear();
            PtApplication.ArrayOtherValueCH1.add(String.valueOf(frequency));
            PtApplication.ArrayOtherValueCH1.add(ed_wedge_tmp.getEditContent());
            PtApplication.ArrayOtherValueCH1.add(ed_wedge_angle.getEditContent());
            PtApplication.ArrayOtherValueCH1.add(ed_wedge_ss.getEditContent());
            PtApplication.ArrayOtherValueCH1.add(ed_tw.getEditContent());
        } else {
            PtApplication.ArrayOtherValueCH2.clear();
            PtApplication.ArrayOtherValueCH2.add(String.valueOf(frequency));
            PtApplication.ArrayOtherValueCH2.add(ed_wedge_tmp.getEditContent());
            PtApplication.ArrayOtherValueCH2.add(ed_wedge_angle.getEditContent());
            PtApplication.ArrayOtherValueCH2.add(ed_wedge_ss.getEditContent());
            PtApplication.ArrayOtherValueCH2.add(ed_tw.getEditContent());
        }
    }

    /**
     * 加载外部换能器设置的频率、楔角温度、楔角角度、楔角声速、TWDUAN的值
     * 换能器为0号时
     */
    private boolean loadOtherValue() {
        // Returns false when the cache is empty, so the caller falls back to defaults. Slot 0 is
        // parsed as an integer and slots 1 to 4 as floats, so stored text that is not a number
        // throws out of here.
        boolean loadFlag = false;
        if (PtApplication.currentChannel == 0) {
            if (PtApplication.ArrayOtherValueCH1.size() > 0) {
                loadFlag = true;
                frequency = Integer.parseInt(PtApplication.ArrayOtherValueCH1.get(0));
                setSp_frequency(frequency);
                ed_wedge_tmp.setEditContent(Float.parseFloat(PtApplication.ArrayOtherValueCH1.get(1)));
                ed_wedge_angle.setEditContent(Float.parseFloat(PtApplication.ArrayOtherValueCH1.get(2)));
                ed_wedge_ss.setEditContent(Float.parseFloat(PtApplication.ArrayOtherValueCH1.get(3)));
                ed_tw.setEditContent(Float.parseFloat(PtApplication.ArrayOtherValueCH1.get(4)));
            }
        } else {
            if (PtApplication.ArrayOtherValueCH2.size() > 0) {
                loadFlag = true;
                frequency = Integer.parseInt(PtApplication.ArrayOtherValueCH2.get(0));
                setSp_frequency(frequency);
                ed_wedge_tmp.setEditContent(Float.parseFloat(PtApplication.ArrayOtherValueCH2.get(1)));
                ed_wedge_angle.setEditContent(Float.parseFloat(PtApplication.ArrayOtherValueCH2.get(2)));
                ed_wedge_ss.setEditContent(Float.parseFloat(PtApplication.ArrayOtherValueCH2.get(3)));
                ed_tw.setEditContent(Float.parseFloat(PtApplication.ArrayOtherValueCH2.get(4)));
            }
        }
        return loadFlag;
    }
}
