/*
 * Abstract base for fragments. onCreateView inflates the layout id given to the constructor, binds
 * ButterKnife and takes the container's context. It then runs a fixed chain of abstract hooks,
 * which onLazyLoad can run as well. Subclasses also supply doResume and doDestroy, which run after
 * onResume and onDestroy. The class holds a lazily created progress dialog and a range check of
 * write records against PtApplication.MapMaxMinValue.
 */
package com.ge.ptdevice.ptapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import butterknife.ButterKnife;

import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.WriteChannelObject;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.widgets.dialog.MyProgressDialogUI;

import java.util.ArrayList;

public abstract class BaseFragment extends Fragment {

    /**
     * Must be set true from outside before onLazyLoad will run the hooks; nothing in this class
     * sets it.
     */
    public boolean isPrepared;
    public boolean isVisibleAndInit;
    /**
     * Evaluated when the fragment object is built, when getActivity() returns null because the
     * fragment is not yet attached. onCreateView replaces it with the container's context.
     */
    protected Context context = this.getActivity();

    protected LayoutInflater inflater;

    protected ViewGroup container;

    protected Bundle savedInstanceState;

    protected View view;

    protected int resource;

    protected boolean isVisible;

    /**
     * Set only by onLazyLoad, so that method runs the hook chain at most once. onCreateView
     * neither sets nor checks it.
     */
    protected boolean isCreateView;

    protected boolean isRefreshFinish;

    protected MyProgressDialogUI myProgressDialogUI;

    protected BaseFragment(int resource) {
        this.resource = resource;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化视图 要绑定控件id
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are saved first so onLazyLoad can later pass the same savedInstanceState to
        // doOnCreate.
        setViewModel(container, inflater, savedInstanceState);
        view = inflater.inflate(resource, container, false);
        ButterKnife.bind(this, view);
        // Set before the hooks, so they see the attached context rather than the value from
        // construction time.
        context = container.getContext();
        doOnCreate(savedInstanceState);
        initData();
        setupViews(); // 控件绑定，添加view，添加点击事件等看需要
        setFontType();
        bindAddress();
        setupViewsClick();
        setupMyListener();
        setUIContent();
        return view;
    }

    private void setViewModel(ViewGroup c, LayoutInflater i, Bundle bundle) {
        this.container = c;
        this.inflater = i;
        this.savedInstanceState = bundle;
    }

    public void setRefreshFinish(boolean refreshFinish) {
        this.isRefreshFinish = refreshFinish;
    }

    public boolean getRefreshFinish() {
        return isRefreshFinish;
    }

    /**
     * Runs the same hook chain as onCreateView, but does not inflate a layout or bind ButterKnife.
     */
    public void onLazyLoad() {
        if (!isCreateView && isPrepared) {
            doOnCreate(savedInstanceState);
            initData();
            setupViews(); // 控件绑定，添加view，添加点击事件等看需要
            setFontType();
            bindAddress();
            setupViewsClick();
            setupMyListener();
            setUIContent();
            isCreateView = true;
        }
    }

    /**
     * initData()之前调用此方法
     *
     * @param savedInstanceState
     */
    protected abstract void doOnCreate(Bundle savedInstanceState);

    protected abstract void initData();

    //子界面中绑定需要的地址
    protected abstract void bindAddress();

    /*设置字体*/
    protected abstract void setFontType();

    /**
     * 绑定控件，添加view，添加点击事件等
     */
    protected abstract void setupViews();//设置fragment所需的控件

    /**
     * 点击事件
     */
    protected abstract void setupViewsClick();

    /**
     * 设置监听器
     */
    protected abstract void setupMyListener();

    /**
     * 设置界面不同内容
     */
    protected abstract void setUIContent();

    /**
     * Searches the inflated layout. view is null until onCreateView runs, so an earlier call
     * throws NullPointerException.
     */
    public View findViewById(int id) {
        return view.findViewById(id);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        doResume();
    }

    protected abstract void doResume();

    @Override
    public void onDestroy() {
        super.onDestroy();
        doDestroy();
    }

    protected abstract void doDestroy();

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public void refreshFragment() {
    }

    public void setAllUIEnable_Disable(boolean isEnable) {

    }

    //-----------------showMyDialogUI
    public void showMyProgressDialogUI(int gifId, boolean isClearLastARG) {
        // The dialog is created on first use and then reused. A call while it is showing does
        // nothing, so a new gifId is ignored until the dialog is dismissed.
        if (myProgressDialogUI != null) {
            if (!myProgressDialogUI.isShowing()) {
                myProgressDialogUI.show(gifId, isClearLastARG);
            }
        } else {
            myProgressDialogUI = new MyProgressDialogUI(context);
            myProgressDialogUI.show(gifId, isClearLastARG);
        }
    }

    public void dismissMyProgressDialogUI() {
        if (myProgressDialogUI != null) {
            myProgressDialogUI.dismiss();
        }
    }

    /**
     * Checks only records whose address has an entry in MapMaxMinValue. That entry holds the
     * minimum at index 0 and the maximum at index 1, and both bounds are inclusive. Value type 1
     * compares the float value and type 0 the int value; other types are skipped. For example,
     * with minimum 0 and maximum 100, a float of 150.5 yields one error record carrying "150.5".
     */
    public ArrayList<WriteChannelObject> getErrorLimitArray(ArrayList<WriteChannelObject> array_write) {
        ArrayList<WriteChannelObject> array_error_Object = new ArrayList<WriteChannelObject>();
        for (WriteChannelObject item : array_write) {
            short addr = (short) item.getAddress();
            if (PtApplication.MapMaxMinValue.containsKey(addr)) {
                float[] arrayMaxMin = PtApplication.MapMaxMinValue.get(addr);
                float maxNum = arrayMaxMin[1];
                float minNum = arrayMaxMin[0];
                if (item.getValueType() == 1) {
                    float writeNum = item.getFloatValue();
                    if (writeNum > maxNum || writeNum < minNum) {
                        WriteChannelObject errorObject = UIUtils.getErrorLimitWriteObject(addr, String.valueOf(writeNum), item.getUiControlName(), maxNum, minNum, item.getUnitTag());
                        array_error_Object.add(errorObject);
                    }
                } else if (item.getValueType() == 0) {
                    int writeNum = item.getIntValue();
                    // The int is widened to float for this comparison.
                    if (writeNum > maxNum || writeNum < minNum) {
                        WriteChannelObject errorObject = UIUtils.getErrorLimitWriteObject(addr, String.valueOf(writeNum), item.getUiControlName(), maxNum, minNum, item.getUnitTag());
                        array_error_Object.add(errorObject);
                    }
                }
            }
        }
        return array_error_Object;
    }

    public void refreshValueTransfer() {
    }

    public void setSpinnerDropDownStyle(ArrayAdapter<String> stringArrayAdapter) {
        stringArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public void setSpinnerDropDownStyleInteger(ArrayAdapter<Integer> integerArrayAdapter) {
        integerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
