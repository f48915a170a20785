/*
 * Lets the user choose how a measurement is shown: a number format out of two choices and a
 * decimal count from 0 to 4, each in its own spinner. The owner calls setSortData and then
 * updateSpinners to preselect both spinners from a MeasureItem, and setListener so that OK can
 * report the choice. The spinner callbacks write the positions into numFormatIndex and
 * decimalIndex, which onClick passes to onConfirm unchanged.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;

import java.util.ArrayList;

import measure.MeasureItem;

/**
 * MEASURE SORT SETTING
 * Numerical Format -> FIXED DECIMAL / SCIENTIFIC
 * Decimal Control -> 0-4
 */
public class DialogMeasureSortSet extends BaseDialog {
    /**
     * String resource ids resolved in initParams; position 0 is fixed decimal and 1 is scientific,
     * which is what numFormatIndex reports.
     */
    private static final int[] NUM_FORMAT_LABELS = {R.string.FORMAT_FIX_DECIMAL, R.string.FORMAT_SCIENTIFIC};
    /**
     * The label at each position is the position itself, so decimalIndex is also the digit count:
     * position 3 shows "3".
     */
    private static final String[] DECIMAL_LABELS = {String.valueOf(0), String.valueOf(1), String.valueOf(2), String.valueOf(3), String.valueOf(4)};
    private ViewGroup contentView;
    private SortSetListener listener;
    /**
     * Both start at 0 and are assigned only in the spinner callbacks in initUi.
     */
    private int numFormatIndex;
    private int decimalIndex;
    private MeasureItem sortData;
    @BindView(R.id.sp_num_format)
    MySpinnerView spNumFormat;
    @BindView(R.id.sp_decimal)
    MySpinnerView spDecimal;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_ok)
    Button btnOk;
    ArrayAdapter numFormatAdapter;
    ArrayAdapter decimalAdapter;

    public DialogMeasureSortSet(Context context) {
        super(context);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initParams() {
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_measure_sort_set, null);
        ButterKnife.bind(this, contentView);
        FontManager.getInstance(context).applyTypefaceToChildren(contentView);
        setCanceledOnTouchOutside(false);
        setTitle(R.string.GRAPH_SETTING);

        ArrayList<String> l = new ArrayList<>();
        // Resolves the resource ids into strings in array order, keeping positions aligned with
        // NUM_FORMAT_LABELS.
        UIUtils.fillStringsFromResIds(context, l, NUM_FORMAT_LABELS);
        numFormatAdapter = new ArrayAdapter(context, R.layout.item_spin_text_view, l);
        if (spNumFormat != null) {
            spNumFormat.setAdapter(numFormatAdapter);
            setSpinnerDropDown(numFormatAdapter);
        }
        decimalAdapter = new ArrayAdapter(context, R.layout.item_spin_text_view, DECIMAL_LABELS);
        if (spDecimal != null) {
            spDecimal.setAdapter(decimalAdapter);
            setSpinnerDropDown(decimalAdapter);
        }
        super.setContentView(contentView);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initUi() {
        spNumFormat.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int position) {
                numFormatIndex = position;
            }
        });
        spDecimal.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int position) {
                decimalIndex = position;
            }
        });
    }

    public void setSortData(MeasureItem sortData) {
        this.sortData = sortData;
    }

    public void setListener(SortSetListener listener) {
        this.listener = listener;
    }

    public void updateSpinners() {
        // MeasureItem values are used directly as spinner positions, matching the label order
        // above; setSortData must have been called first.
        spNumFormat.setItemContent(sortData.getDisplayStyle());
        spDecimal.setItemContent(sortData.getPrecision());
    }


    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // Cancel hides the soft keyboard and closes without telling the listener.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                dismiss();
                break;
            case R.id.btn_ok:
                // OK does not close the dialog; closing is left to the listener.
                listener.onConfirm(numFormatIndex, decimalIndex);
                break;
            default:
                break;

        }
    }

    public interface SortSetListener {
        void onConfirm(int numFormatIndex, int decimalIndex);
    }
}
