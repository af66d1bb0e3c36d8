package b.k.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Bridge: androidx FragmentPagerAdapter under the name the app code uses; a() is getItem().
 */
public abstract class m extends FragmentPagerAdapter {
    public m(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    public abstract d_2 a(int position);
}
