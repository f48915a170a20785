package app.menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ge.ptdevice.ptapp.fragments.measure.MeasureBigShowFragment;

import java.util.List;

/**
 * Pager of the measure screen: one MeasureBigShowFragment per measure item.
 */
public class MeasurePagerAdapter extends FragmentListPagerAdapter {

    public MeasurePagerAdapter(FragmentManager fm, List fragments) {
        super(fm, fragments);
    }

    public Fragment getFragment(int position) {
        return (Fragment) fragments.get(position);
    }

    /**
     * Redraws the page at position from the measure item it holds.
     */
    public void refreshPage(int position) {
        MeasureBigShowFragment page = (MeasureBigShowFragment) fragments.get(position);
        page.bindMeasureItem(page.getMeasureItem());
    }
}
