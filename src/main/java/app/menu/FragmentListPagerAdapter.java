package app.menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.r_2;

import java.util.List;

/**
 * Pages come from the list passed in, which is stored as given. Every element must be a Fragment,
 * or the cast in m throws.
 */
public class FragmentListPagerAdapter extends r_2 {
    List fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int c() {
        return fragments.size();
    }

    @Override
    public Fragment m(int position) {
        return (Fragment) fragments.get(position);
    }

}
