/*
 * Serves a list of survey page fragments, built by the caller, to a pager: page i is the i-th
 * fragment and the page count is the list size.
 */
package songa.tz.naamini.finca.androidsurvey.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** Pages the survey fragments in list order. */
public class AdapterFragmentQ extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;

    public AdapterFragmentQ(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        // The list is held as passed, not copied.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
