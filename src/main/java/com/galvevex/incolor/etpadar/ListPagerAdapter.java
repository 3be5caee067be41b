/*
 * Supplies the pages of a ViewPager, each a MyWorkPageFragment built from the TutorialModel's
 * identity value for that page index. The page count is the size of the list returned by
 * buildTips, so the two calls must describe the same pages.
 */
package com.galvevex.incolor.etpadar;

import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.coloring.TutorialModel;

import com.galvevex.incolor.page.MyWorkPageFragment;

public class ListPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Public and replaceable; while it is null getCount returns zero and getItem is not reached.
     */
    public TutorialModel dataSource;

    public ListPagerAdapter(@NonNull FragmentManager fragmentManager, int behavior, TutorialModel dataSource) {
        super(fragmentManager, behavior);
        this.dataSource = dataSource;
    }

    @NonNull
    @Override
    public Fragment getItem(int pos) {
        // pos must be below the count taken from buildTips, since identity is indexed by the same
        // page position.
        return MyWorkPageFragment.newInstance(dataSource.identity(pos));
    }

    @Override
    public int getCount() {
        // buildTips is called again on every count query, so the result always reflects the
        // model's current contents.
        return dataSource != null ? dataSource.buildTips().size() : 0;
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        // Any exception from restoring saved fragment state is logged under the "devlog" tag and
        // swallowed.
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            String msg = "Error Restore State of Fragment : " + e.getMessage();
            Log.e("devlog", msg, e);
        }
    }
}
