/*
 * Supplies the pages of a ViewPager, one LibraryPageFragment per tab of the LibraryTabLoader. Each
 * page is created from its tab's priority and tag together with its index. The page count follows
 * the loader's tab list each time it is asked.
 */
package com.galvevex.incolor.etpadar;

import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.coloring.LibraryTabLoader;

import com.galvevex.incolor.page.LibraryPageFragment;

import model.ItemInfo;

public class LibraryPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Public and replaceable at any time; getCount reports zero while it is null, so the pager
     * does not request pages then.
     */
    public LibraryTabLoader dataSource;

    public LibraryPagerAdapter(@NonNull FragmentManager fragmentManager, int behavior, LibraryTabLoader dataSource) {
        super(fragmentManager, behavior);
        this.dataSource = dataSource;
    }

    @NonNull
    @Override
    public Fragment getItem(int pos) {
        // Calls getTabs() again on every request, so pos must be within the same list whose size
        // getCount reported.
        ItemInfo tab = dataSource.getTabs().get(pos);
        return LibraryPageFragment.newInstance(tab.getPriority(), tab.getTag(), pos);
    }

    @Override
    public int getCount() {
        return dataSource != null ? dataSource.getTabs().size() : 0;
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        // Any exception from restoring saved fragment state is logged under the "devlog" tag and
        // swallowed instead of reaching the caller.
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            String msg = "Error Restore State of Fragment : " + e.getMessage();
            Log.e("devlog", msg, e);
        }
    }
}
