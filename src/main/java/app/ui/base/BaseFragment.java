/*
 * Abstract fragment base that inflates the layout passed to its constructor, binds views with
 * ButterKnife and runs a fixed sequence of abstract init hooks before returning the root view.
 * Subclasses fill in those hooks; refreshData runs on every resume and onViewDestroyed when the
 * fragment is destroyed. It also holds state subclasses share, such as a progress dialog and
 * load/change flags, plus a helper that collects range-error records for parameters outside the
 * min/max bounds kept in an application-wide map.
 */
package app.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.DataParam;
import com.ge.ptdevice.ptapp.utils.UIUtils;

import com.ge.ptdevice.ptapp.widgets.dialog.MyProgressDialogUI;

import java.util.ArrayList;

public abstract class BaseFragment extends Fragment {

    /**
     * Public flag that this class neither reads nor sets.
     */
    public boolean visible;

    protected View rootView;

    protected Context context;

    protected MyProgressDialogUI dialog;

    protected int layoutResId;

    protected Bundle savedState;

    protected ViewGroup container;

    protected LayoutInflater inflater;

    /**
     * Flags exposed through the setters below; this class never reads loaded itself.
     */
    protected boolean loaded, changed;

    protected abstract void initWidgets();

    protected abstract void initToolbar();

    protected abstract void initAdapters();

    protected abstract void refreshData();

    protected abstract void initListeners();

    protected abstract void onViewDestroyed();

    protected abstract void initFromBundle(Bundle savedState);

    protected abstract void initPresenter();

    protected abstract void initObservers();

    protected abstract void initRecyclerView();


    /**
     * The fragment is not attached yet, so getActivity() returns null here; context only gets a
     * real value in onCreateView.
     */
    protected BaseFragment(int layoutResId) {
        context = getActivity();
        this.layoutResId = layoutResId;
    }

    private void saveViewArgs(ViewGroup container, LayoutInflater inflater, Bundle savedState) {
        this.container = container;
        this.inflater = inflater;
        this.savedState = savedState;
    }


    /**
     * The return type is inferred from the caller, so a mismatched id type fails with
     * ClassCastException at the call site; rootView is null until onCreateView has run.
     */
    public <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void onVisibilityChanged(boolean visible) {
        // to be overridden
    }

    public void onShow() {
        // to be overridden
    }

    /**
     * Does nothing when no dialog has been assigned.
     */
    public void dismissDialog() {
        if (dialog != null) dialog.dismiss();
    }

    public void setSpinnerDropdown(ArrayAdapter adapter) {
        adapter.setDropDownViewResource(R.layout.item_spin_dropdown);
    }

    /**
     * Applies the same dropdown item layout as setSpinnerDropdown.
     */
    public void setSpinnerDropdownStyle(ArrayAdapter adapter) {
        adapter.setDropDownViewResource(R.layout.item_spin_dropdown);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Keeps the inflater, container and saved state so subclasses can reach them after this
        // call.
        saveViewArgs(container, inflater, savedInstanceState);

        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(layoutResId, container, false);

        ButterKnife.bind(this, rootView);

        context = container.getContext();

        // Runs before the other hooks so they can use restored state; savedInstanceState is null
        // on first creation.
        initFromBundle(savedInstanceState);

        // Hooks run in this fixed order, with observers and listeners registered last, after the
        // widgets and adapters they act on are set up.
        initRecyclerView();
        initPresenter();
        initAdapters();
        initWidgets();
        initToolbar();
        initObservers();
        initListeners();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so data is reloaded each time the fragment comes back to the
        // foreground.
        refreshData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called from onDestroy, not onDestroyView, so it runs once per fragment instance rather
        // than per view.
        onViewDestroyed();
    }

    /**
     * Returns range-error records for parameters whose value lies outside the bounds stored for
     * their id; parameters with no stored bounds or a value type other than 0 (int) or 1 (float)
     * are skipped. Example: bounds {0, 100} and a float 120.5 yield one record carrying "120.5".
     */
    public ArrayList filterByRange(ArrayList<DataParam> params) {
        ArrayList filtParams = new ArrayList<>();
        for (DataParam dp : params) {
            // Map keys are shorts, so the id is narrowed; ids outside the short range wrap, e.g.
            // 65537 becomes 1.
            short wID = (short) dp.getId();
            if (PtApplication.MapMaxMinValue.containsKey(wID)) {
                float[] fValue;
                fValue = PtApplication.MapMaxMinValue.get(wID);

                // Stored arrays hold the minimum at index 0 and the maximum at index 1.
                float fMax = fValue[1];
                float fMin = fValue[0];

                if (dp.getValueType() == 1) {
                    float value = dp.getFloatValue();
                    if ((value > fMax) || (value < fMin))
                        filtParams.add(UIUtils.newRangeErrorRecord(wID, String.valueOf(value),
                                dp.getLabel(), fMax, fMin, dp.getCount()));
                } else if (dp.getValueType() == 0) {
                    int value = dp.getIntValue();
                    // The int is widened to float for the comparison against the bounds.
                    if ((value > fMax) || (value < fMin))
                        filtParams.add(UIUtils.newRangeErrorRecord(wID, String.valueOf(value),
                                dp.getLabel(), fMax, fMin, dp.getCount()));
                }
            }
        }
        return filtParams;
    }

}
