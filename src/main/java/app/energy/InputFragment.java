/*
 * Binds two analog input channels, A and B, to the shared analog input setting in
 * PtApplication.Pt_Pro_Opt. Each channel has a function code, a label, a zero and a span.
 * getChannelData copies the codes and labels into fields. setFunctionInputs,
 * setInputASpanZero/setInputBSpanZero and the two enableOrDisable methods then push those values
 * into the views. The spinner and edit listeners write straight back to the model, so the model,
 * not the views, is the shared state. Each view carries a Short tag, and buildInputItems and
 * setArray_address_and_value use that tag as the key of every outgoing record.
 */
package app.energy;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import app.ui.base.BaseFragment;
import com.ge.ptdevice.ptapp.model.DataParam;
import com.ge.ptdevice.ptapp.model.DeviceLookupTables;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Inputs page for two analog inputs, A and B. Each has a function spinner, a label, a zero and a
 * span. Edits are written straight into PtApplication.Pt_Pro_Opt.getAnalogInputSetting().
 */
public class InputFragment extends BaseFragment {

    static final String TAG = "InputFragment";
    /**
     * Display strings for each spinner. The adapters are built around these same list objects, so
     * the lists have to be filled in place rather than replaced.
     */
    ArrayList<String> arrayFunctionA, arrayFunctionB;

    /**
     * Function codes of channels A and B, as last read by getChannelData or chosen in a spinner.
     * Code 0 disables the channel's label, zero and span. Code 1 shows the unit texts and takes
     * the label from the spinner text. Code 2 is the only code setLabelAStatus makes editable.
     */
    int functionA, functionB;
    ArrayAdapter<String> adapterFunctionA, adapterFunctionB;
    /**
     * functionALabel and functionBLabel are the stored labels copied by getChannelData. Label
     * edits go only to the model, so these fields keep the old text until the next getChannelData.
     */
    String strFunctionA, strFunctionB, functionALabel, functionBLabel;

    MySpinnerView sp_function_a, sp_function_b;

    TextView tv_content1, tv_content2;

    MyEditView ed_label_a, ed_label_b, ed_zero_a, ed_zero_b, ed_span_a, ed_span_b;

    TextView tv_unit_zero_a, tv_unit_zero_b, tv_unit_span_a, tv_unit_span_b;


    public InputFragment() {
        super(R.layout.fragment_program_opt_inputs);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setLoaded(isVisibleToUser);
        // Reloads from the shared model every time the page becomes visible. These calls touch
        // views, so they run only once initPresenter has found the views.
        if (isVisibleToUser && sp_function_a != null) {
            getChannelData();
            setFunctionInputs();
            enableOrDisableAOtherContent();
            enableOrDisableBOtherContent();
        }
    }

    @Override
    protected void initFromBundle(Bundle savedInstanceState) {
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void onViewDestroyed() {
    }


    @Override
    protected void initRecyclerView() {
        arrayFunctionA = new ArrayList<String>();
        arrayFunctionB = new ArrayList<String>();
        // The function codes and labels are read here, before initPresenter, so initListeners can use
        // them. The lists start empty and are filled in setFunctionArray.
        getChannelData();
    }

    @Override
    protected void initPresenter() {
        sp_function_a = (MySpinnerView) findView(R.id.sp_function_a);
        sp_function_b = (MySpinnerView) findView(R.id.sp_function_b);

        ed_label_a = (MyEditView) findView(R.id.ed_label_a);
        ed_label_b = (MyEditView) findView(R.id.ed_label_b);
        ed_zero_a = (MyEditView) findView(R.id.ed_zero_a);
        ed_zero_b = (MyEditView) findView(R.id.ed_zero_b);
        ed_span_a = (MyEditView) findView(R.id.ed_span_a);
        ed_span_b = (MyEditView) findView(R.id.ed_span_b);

        tv_content1 = (TextView) findView(R.id.tv_content1);
        tv_content2 = (TextView) findView(R.id.tv_content2);

        tv_unit_zero_a = (TextView) findView(R.id.tv_unit_zero_a);
        tv_unit_zero_b = (TextView) findView(R.id.tv_unit_zero_b);
        tv_unit_span_a = (TextView) findView(R.id.tv_unit_span_a);
        tv_unit_span_b = (TextView) findView(R.id.tv_unit_span_b);

        // On the first pass the adapters are still null here, because only setFunctionArray,
        // called below, creates them and attaches them to the spinners.
        sp_function_a.setAdapter(adapterFunctionA);
        sp_function_b.setAdapter(adapterFunctionB);

        // Labels are capped at 16 characters.
        ed_label_a.setEditMaxLength(16);
        ed_label_b.setEditMaxLength(16);

        ed_label_a.setIsAddressString(true);
        ed_label_b.setIsAddressString(true);

        ed_zero_a.setUnitContent("°C");
        ed_span_a.setUnitContent("°C");
        ed_zero_b.setUnitContent("°C");
        ed_span_b.setUnitContent("°C");
        setFunctionArray();
    }

    @Override
    protected void initAdapters() {

        FontManager.getInstance(context).applyBoldToTextView(tv_content1);
        FontManager.getInstance(context).applyBoldToTextView(tv_content2);

    }

    @Override
    protected void initToolbar() {
        sp_function_a.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onItemSelected2(int position) {
                // The position indexes arrayFunctionA, so the spinner's items must stay in the
                // same order as that list.
                String content = arrayFunctionA.get(position);
                /*设置下发的值*/
                functionA = UIUtils.findKeyByResourceString(context, DeviceLookupTables.inputModeNames, content);
                // The item text is turned back into its code through inputModeNames, the same
                // table that filled the list, and the code goes to the model at once. The label
                // and the enable state are then refreshed for the new code. setLabelAStatus is not
                // called here, so the label's enable state comes from enableOrDisableAOtherContent
                // alone.
                PtApplication.Pt_Pro_Opt.getAnalogInputSetting().setAnalogInputA(functionA);
                /*设置label*/
                setEd_label_a();
                enableOrDisableAOtherContent();

            }

            @Override
            public void onNothingSelected2() {

            }
        });

        sp_function_b.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onItemSelected2(int position) {
                String content = arrayFunctionB.get(position);
                /*设置下发的值*/
                functionB = UIUtils.findKeyByResourceString(context, DeviceLookupTables.inputModeNames, content);
                // Same flow as channel A: the text maps back to a code through inputModeNames,
                // then the model, the label and the enable state are updated.
                PtApplication.Pt_Pro_Opt.getAnalogInputSetting().setAnalogInputB(functionB);
                /*设置label*/
                setEd_label_b();
                enableOrDisableBOtherContent();
            }

            @Override
            public void onNothingSelected2() {

            }
        });

        ed_label_a.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String content) {
                try {
                    // The label is stored as typed; any exception from the setter is caught and
                    // ignored.
                    PtApplication.Pt_Pro_Opt.getAnalogInputSetting().setAnalogInputLabelA(content);
                } catch (Exception e) {

                }
            }
        });

        ed_label_b.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String content) {
                try {
                    PtApplication.Pt_Pro_Opt.getAnalogInputSetting().setAnalogInputLabelB(content);
                } catch (Exception e) {

                }
            }
        });

        ed_zero_a.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String content) {
                try {
                    // Text that Float.parseFloat rejects, such as "abc", throws
                    // NumberFormatException before the setter runs, so the model keeps its
                    // previous zero. "12.5" stores 12.5f.
                    PtApplication.Pt_Pro_Opt.getAnalogInputSetting().setAnalogInputZeroA (Float.parseFloat(content));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ed_zero_b.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String content) {
                try {
                    // Same parsing rule as zero A, but a failure is ignored without printing a
                    // stack trace.
                    PtApplication.Pt_Pro_Opt.getAnalogInputSetting().setAnalogInputZeroB(Float.parseFloat(content));
                } catch (Exception e) {

                }
            }
        });

        ed_span_a.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String content) {
                try {
                    // Unparsable text leaves the stored span unchanged, as for zero.
                    PtApplication.Pt_Pro_Opt.getAnalogInputSetting().setAnalogInputSpanA(Float.parseFloat(content));
                } catch (Exception e) {

                }
            }
        });

        ed_span_b.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String content) {
                try {
                    // Unparsable text leaves the stored span unchanged, as for zero.
                    PtApplication.Pt_Pro_Opt.getAnalogInputSetting().setAnalogInputSpanB(Float.parseFloat(content));
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    protected void initObservers() {

    }

    /**
     * The tags are device register addresses and must stay Short.
     * buildInputItems casts them back to Short.
     */
    @Override
    protected void initWidgets() {
        // device register addresses for each control

        sp_function_a.setTag(Short.valueOf((short) 12558));
        sp_function_b.setTag(Short.valueOf((short) 12562));

        ed_zero_a.setTag(Short.valueOf((short) 12296));
        ed_zero_b.setTag(Short.valueOf((short) 12300));
        ed_span_a.setTag(Short.valueOf((short) 12298));
        ed_span_b.setTag(Short.valueOf((short) 12302));

        ed_label_a.setTag(Short.valueOf((short) 280));
        ed_label_b.setTag(Short.valueOf((short) 288));

        // initListeners uses this unit tag to look up the displayed unit name in MapVnameUname.
        ed_zero_a.setTagUnit(R.string.Temperature);
        ed_zero_b.setTagUnit(R.string.Temperature);
        ed_span_a.setTagUnit(R.string.Temperature);
        ed_span_b.setTagUnit(R.string.Temperature);
    }

    @Override
    protected void initListeners() {
        // Fills every view from the fields and the model. Function selection and labels go in
        // first, then span and zero, then the enable and visibility rules. Those rules must run
        // after setFunctionInputs, because they set the label's enabled state again for every
        // code.
        setFunctionInputs();
        setInputASpanZero();
        setInputBSpanZero();
        enableOrDisableAOtherContent();
        enableOrDisableBOtherContent();

        // Each unit text is the MapVnameUname entry for the R.string.Temperature tag set in
        // initWidgets.
        tv_unit_zero_a.setText(PtApplication.MapVnameUname.get(ed_zero_a.getTagUnit()));
        tv_unit_zero_b.setText(PtApplication.MapVnameUname.get(ed_zero_b.getTagUnit()));
        tv_unit_span_a.setText(PtApplication.MapVnameUname.get(ed_span_a.getTagUnit()));
        tv_unit_span_b.setText(PtApplication.MapVnameUname.get(ed_span_b.getTagUnit()));
    }

    /**
     * Sets the selection and label text, then the label enable state from setLabelAStatus. Callers
     * that run the enableOrDisable methods afterwards override that enable state.
     */
    public void setFunctionInputs() {

        setFunctionASelect();
        setFunctionBSelect();
        setEd_label_a();
        setEd_label_b();
        setLabelAStatus();
        setLabelBStatus();
    }

    /**
     * Both lists are filled from the same inputModeNames table. Each adapter is created once;
     * later calls only notify it of changed data.
     */
    public void setFunctionArray() {
        // Filled in place because the adapters wrap these same list objects.
        UIUtils.fillStringsFromValueResIds(context, DeviceLookupTables.inputModeNames, arrayFunctionA);
        UIUtils.fillStringsFromValueResIds(context, DeviceLookupTables.inputModeNames, arrayFunctionB);
        if (adapterFunctionA == null) {

            adapterFunctionA = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_item, arrayFunctionA);
            // Drop down layout style - list view with radio button
            setSpinnerDropdownStyle(adapterFunctionA);
            // attaching data adapter to spinner
            sp_function_a.setAdapter(adapterFunctionA);
        } else {
            adapterFunctionA.notifyDataSetChanged();
        }
        if (adapterFunctionB == null) {

            adapterFunctionB = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_item, arrayFunctionB);
            // Drop down layout style - list view with radio button
            setSpinnerDropdownStyle(adapterFunctionB);
            // attaching data adapter to spinner
            sp_function_b.setAdapter(adapterFunctionB);
        } else {
            adapterFunctionB.notifyDataSetChanged();
        }

    }

    public void setFunctionASelect() {

        // Passes the function code itself, not a list position, to the spinner.
        sp_function_a.setItemContent(functionA);

    }

    public void setFunctionBSelect() {
        sp_function_b.setItemContent(functionB);

    }

    public void setEd_label_a() {
        // Code 1 uses the selected spinner text as the label. Any other code shows functionALabel
        // from the last getChannelData, not text typed since then.
        if (functionA == 1) {
            ed_label_a.setEditContent(sp_function_a.getItemContent());
        } else {
            ed_label_a.setEditContent(functionALabel);
        }
    }

    public void setEd_label_b() {
        if (functionB == 1) {
            ed_label_b.setEditContent(sp_function_b.getItemContent());
        } else {
            ed_label_b.setEditContent(functionBLabel);
        }
    }

    public void setLabelAStatus() {
        // Only code 2 makes the label editable here.
        if (functionA == 2) {
            ed_label_a.setEnable(true);
        } else {
            ed_label_a.setEnable(false);
        }
    }
    public void setInputASpanZero(){
        // Span and zero are read from the model rather than from fields, so they show every value
        // a listener has stored.
        ed_span_a.setEditContent(PtApplication.Pt_Pro_Opt.getAnalogInputSetting().getAnalogInputSpanA());
        ed_zero_a.setEditContent(PtApplication.Pt_Pro_Opt.getAnalogInputSetting().getAnalogInputZeroA());
    }
    public void setInputBSpanZero(){
        ed_span_b.setEditContent(PtApplication.Pt_Pro_Opt.getAnalogInputSetting().getAnalogInputSpanB());
        ed_zero_b.setEditContent(PtApplication.Pt_Pro_Opt.getAnalogInputSetting().getAnalogInputZeroB());
    }

    public void setLabelBStatus() {
        if (functionB == 2) {
            ed_label_b.setEnable(true);
        } else {
            ed_label_b.setEnable(false);
        }
    }

    public void enableOrDisableAOtherContent() {
        // Code 0 disables label, zero and span together. Any other code enables all three,
        // including the label for codes other than 2.
        if (functionA == 0) {
            ed_label_a.setEnable(false);
            ed_zero_a.setEnable(false);
            ed_span_a.setEnable(false);

        } else {
            ed_label_a.setEnable(true);
            ed_zero_a.setEnable(true);
            ed_span_a.setEnable(true);
        }

        // Unit texts are visible only for code 1. INVISIBLE keeps their layout space, so the row
        // does not shift.
        if (functionA == 1) {

            tv_unit_zero_a.setVisibility(View.VISIBLE);
            tv_unit_span_a.setVisibility(View.VISIBLE);

        } else {
            tv_unit_zero_a.setVisibility(View.INVISIBLE);
            tv_unit_span_a.setVisibility(View.INVISIBLE);
        }
        PtApplication.refreshUnitNames();
    }

    public void enableOrDisableBOtherContent() {
        // Same rules as channel A: code 0 disables all three fields, and code 1 alone shows the
        // unit texts.
        if (functionB == 0) {
            ed_label_b.setEnable(false);
            ed_zero_b.setEnable(false);
            ed_span_b.setEnable(false);

        } else {
            ed_label_b.setEnable(true);
            ed_zero_b.setEnable(true);
            ed_span_b.setEnable(true);
        }
        if (functionB == 1) {

            tv_unit_zero_b.setVisibility(View.VISIBLE);
            tv_unit_span_b.setVisibility(View.VISIBLE);

        } else {
            tv_unit_zero_b.setVisibility(View.INVISIBLE);
            tv_unit_span_b.setVisibility(View.INVISIBLE);
        }
        PtApplication.refreshUnitNames();
    }


    private void getChannelData() {
        // Copies codes and labels from the model into fields. initRecyclerView, setUserVisibleHint
        // and onShow each call this before views are filled. Each call logs both codes at error
        // level.
        functionA = PtApplication.Pt_Pro_Opt.getAnalogInputSetting().getAnalogInputA();
        functionB = PtApplication.Pt_Pro_Opt.getAnalogInputSetting().getAnalogInputB();
        Log.e(TAG,"getChannelData functionA = " + functionA);
        Log.e(TAG,"getChannelData functionB = " + functionB);
        functionALabel = PtApplication.Pt_Pro_Opt.getAnalogInputSetting().getAnalogInputLabelA();
        functionBLabel = PtApplication.Pt_Pro_Opt.getAnalogInputSetting().getAnalogInputLabelB();
    }

    @Override
    public void onShow() {
        // Rereads the model and reruns initListeners. Unlike the setUserVisibleHint refresh, this
        // also refills span, zero and the unit texts.
        getChannelData();
        initListeners();
    }

    public ArrayList<DataParam> buildInputItems(HashMap<Byte, ArrayList<DataParam>> mapFragmentObjectArray) {
        ArrayList<DataParam> writeChannelObjectArrayList = new ArrayList<DataParam>();
        ArrayList<DataParam> errorList = new ArrayList<DataParam>();
        // Function codes come from the model and go in as int records. Span and zero come from the
        // edit text and pass through validateAndAddValue with type 1, which also receives
        // errorList. Labels are not included. Only errorList is returned; the write list comes
        // back through the map.
        UIUtils.addIntRecord(((Short)sp_function_a.getTag()).shortValue(), (PtApplication.Pt_Pro_Opt.getAnalogInputSetting().getAnalogInputA()), sp_function_a.getTitle(), writeChannelObjectArrayList);
        UIUtils.addIntRecord(((Short)sp_function_b.getTag()).shortValue(), (PtApplication.Pt_Pro_Opt.getAnalogInputSetting().getAnalogInputB()),sp_function_b.getTitle(), writeChannelObjectArrayList);
        UIUtils.validateAndAddValue(((Short)ed_span_a.getTag()).shortValue(), ed_span_a.getEditContent(), (byte) 1, ed_span_a.getTitle(), writeChannelObjectArrayList,errorList);
        UIUtils.validateAndAddValue(((Short)ed_span_b.getTag()).shortValue(), ed_span_b.getEditContent(), (byte) 1, ed_span_b.getTitle(), writeChannelObjectArrayList,errorList);
        UIUtils.validateAndAddValue(((Short)ed_zero_a.getTag()).shortValue(), ed_zero_a.getEditContent(), (byte) 1, ed_zero_a.getTitle(), writeChannelObjectArrayList,errorList);
        UIUtils.validateAndAddValue(((Short)ed_zero_b.getTag()).shortValue(), ed_zero_b.getEditContent(), (byte) 1, ed_zero_b.getTitle(), writeChannelObjectArrayList,errorList);
        // Stores the list under key 1, replacing any earlier entry for that key.
        mapFragmentObjectArray.put((byte) 1, writeChannelObjectArrayList);
        return errorList;
    }

    public void setArray_address_and_value(HashMap<Byte, ArrayList<String>> mapFragmentArray) {
        ArrayList<String> array_address_and_value = new ArrayList<String>();

        // Each entry is "tag:type:value", with the Short tag printed in decimal. For example,
        // function code 3 on spinner A gives "12558:0:3". Type 0 marks function codes, 1 span and
        // zero, and 2 labels, which carry a fourth field with the maximum input length.
        String av1 = sp_function_a.getTag() + ":0:" + PtApplication.Pt_Pro_Opt.getAnalogInputSetting().getAnalogInputA();
        String av2 = sp_function_b.getTag() + ":0:" + PtApplication.Pt_Pro_Opt.getAnalogInputSetting().getAnalogInputB();

        String av3 = ed_span_a.getTag() + ":1:" + ed_span_a.getEditContent();
        String av4 = ed_span_b.getTag() + ":1:" + ed_span_b.getEditContent();
        String av5 = ed_zero_a.getTag() + ":1:" + ed_zero_a.getEditContent();
        String av6 = ed_zero_b.getTag() + ":1:" + ed_zero_b.getEditContent();

        String av7 = ed_label_a.getTag() + ":2:" + ed_label_a.getEditContent() + ":" + ed_label_a.getMaxInputLength();
        String av8 = ed_label_b.getTag() + ":2:" + ed_label_b.getEditContent() + ":" + ed_label_b.getMaxInputLength();


        array_address_and_value.add(av1);
        array_address_and_value.add(av2);
        array_address_and_value.add(av3);
        array_address_and_value.add(av4);
        array_address_and_value.add(av5);
        array_address_and_value.add(av6);
        array_address_and_value.add(av7);
        array_address_and_value.add(av8);
        // Stored under key 1, as in buildInputItems but in the string map. The order is fixed:
        // function A, B, span A, B, zero A, B, label A, B.
        mapFragmentArray.put((byte) 1, array_address_and_value);
    }

}
