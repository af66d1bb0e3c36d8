/*
 * Supplies three tab fragments and their titles to a view pager. getItem builds a new fragment on
 * every call.
 */
package evberio.free.myyify.ui.tabs;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import evberio.free.myyify.ui.tabs.latest.LatestFragment;
import evberio.free.myyify.ui.tabs.saved.SavedFragment;
import evberio.free.myyify.ui.tabs.toprated.TopRatedFragment;

/**
 * Three fixed tabs. The order of titles must match the positions handled in getItem(), since
 * getPageTitle reads the title at the same index.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private String titles[] = new String[]{"Latest", "Top Rated", "Saved"};
    /**
     * The tab count follows the titles array, so a title without a matching case makes getItem
     * return null.
     */
    final int count = titles.length;

    public MainPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new LatestFragment();
            case 1:
                return new TopRatedFragment();
            case 2:
                return new SavedFragment();
        }
        // Positions outside 0 to 2 reach here and get null.
        return null;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Reads by index, so an out-of-range position throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
