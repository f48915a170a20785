/*
 * Abstract base for the app's dialogs. The constructor stores the context, runs the stored-locale
 * step, then calls five abstract setup hooks in a fixed order, so a subclass only fills in those
 * steps. It also provides shared helpers for hiding the soft keyboard and styling spinner
 * drop-downs, plus static label, code and view-id tables that subclasses index by row.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.LanguageSetting;

public abstract class BaseDialog extends Dialog {

    /**
     * Kept so hideKeyboard can reach the input method service after construction.
     */
    protected Context context;// 上下文
    /**
     * Nothing here assigns these, so each stays 0 until a subclass sets it.
     */
    protected int valueIndex, rowIndex, columnIndex;// rowIndex行、columnIndex列

    /**
     * Index i gives "i+1" here but "i" in numbers0To10, which has eleven entries because it adds
     * 0; for example, index 3 yields "4" and "3".
     */
    public static final String[] numbers1To10 = {"1", "2", "3", "4", "5",
            "6", "7", "8", "9", "10"};
    public static final String[] numbers0To10 = {"0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "10"};
    /**
     * Each table has two rows of six; graphCodes2 starts where graphCodes1 ends, so together they
     * cover 14 to 37 with no gaps or repeats.
     */
    public static final short[][] graphCodes1 = {{14, 15, 16, 17, 18, 19},
            {20, 21, 22, 23, 24, 25}};
    public static final short[][] graphCodes2 = {{26, 27, 28, 29, 30, 31},
            {32, 33, 34, 35, 36, 37}};
    /**
     * All six id arrays hold ten ids in the same order, so one index from 0 to 9 picks matching
     * widgets across them; index 2 gives ed_data_source3, ed_k_factor3 and tv_table_row3.
     */
    public static final int[] edDataSourceIds = {R.id.ed_data_source1,
            R.id.ed_data_source2, R.id.ed_data_source3, R.id.ed_data_source4,
            R.id.ed_data_source5, R.id.ed_data_source6, R.id.ed_data_source7,
            R.id.ed_data_source8, R.id.ed_data_source9, R.id.ed_data_source10};
    public static final int[] edKFactorIds = {R.id.ed_k_factor1,
            R.id.ed_k_factor2, R.id.ed_k_factor3, R.id.ed_k_factor4,
            R.id.ed_k_factor5, R.id.ed_k_factor6, R.id.ed_k_factor7,
            R.id.ed_k_factor8, R.id.ed_k_factor9, R.id.ed_k_factor10};
    public static final int[] tvTableRowIds = {R.id.tv_table_row1,
            R.id.tv_table_row2, R.id.tv_table_row3, R.id.tv_table_row4,
            R.id.tv_table_row5, R.id.tv_table_row6, R.id.tv_table_row7,
            R.id.tv_table_row8, R.id.tv_table_row9, R.id.tv_table_row10};
    public static final int[] tvDataSourceUnitIds = {R.id.tv_data_source_unit1,
            R.id.tv_data_source_unit2, R.id.tv_data_source_unit3,
            R.id.tv_data_source_unit4, R.id.tv_data_source_unit5,
            R.id.tv_data_source_unit6, R.id.tv_data_source_unit7,
            R.id.tv_data_source_unit8, R.id.tv_data_source_unit9,
            R.id.tv_data_source_unit10};
    public static final int[] tvKFactorUnitIds = {R.id.tv_k_factor_unit1,
            R.id.tv_k_factor_unit2, R.id.tv_k_factor_unit3,
            R.id.tv_k_factor_unit4, R.id.tv_k_factor_unit5,
            R.id.tv_k_factor_unit6, R.id.tv_k_factor_unit7,
            R.id.tv_k_factor_unit8, R.id.tv_k_factor_unit9,
            R.id.tv_k_factor_unit10};
    public static final int[] rlKeyBoardDataSourceIds = {
            R.id.rl_keyBoard_data_source1, R.id.rl_keyBoard_data_source2,
            R.id.rl_keyBoard_data_source3, R.id.rl_keyBoard_data_source4,
            R.id.rl_keyBoard_data_source5, R.id.rl_keyBoard_data_source6,
            R.id.rl_keyBoard_data_source7, R.id.rl_keyBoard_data_source8,
            R.id.rl_keyBoard_data_source9, R.id.rl_keyBoard_data_source10};
    public static final int[] rlKeyBoardKFactorIds = {
            R.id.rl_keyBoard_k_factor1, R.id.rl_keyBoard_k_factor2,
            R.id.rl_keyBoard_k_factor3, R.id.rl_keyBoard_k_factor4,
            R.id.rl_keyBoard_k_factor5, R.id.rl_keyBoard_k_factor6,
            R.id.rl_keyBoard_k_factor7, R.id.rl_keyBoard_k_factor8,
            R.id.rl_keyBoard_k_factor9, R.id.rl_keyBoard_k_factor10};

    /**
     * Java runs subclass field initializers only after this constructor returns, so the hooks
     * below must not depend on them.
     */
    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        LanguageSetting.applyStoredLocale(context);
        // The hooks run once, in this order; initData runs before initViews, so it cannot use
        // views that initViews looks up.
        initParams();
        initData();// 初始化数据
        initViews();// 初始化视图
        initListeners();// 初始化监听;
        initUi();// 初始化UI
    }

    /**
     * Uses the view's window token to find the window; flags 0 hides the keyboard even if it was
     * opened explicitly.
     */
    public void hideKeyboard(View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 初始化参数
     */
    public abstract void initParams();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化视图
     */
    public abstract void initViews();

    /**
     * 初始化监听
     */
    public abstract void initListeners();

    /**
     * 初始化UI
     */
    public abstract void initUi();

    /**
     * Changes only the layout of the drop-down rows; the closed spinner keeps the adapter's own
     * item layout.
     */
    public void setSpinnerDropDown(ArrayAdapter adapter){
        adapter.setDropDownViewResource(R.layout.item_spin_dropdown);
    }
}
