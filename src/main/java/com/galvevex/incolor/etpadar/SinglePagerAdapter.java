/*
 * A ViewPager adapter with exactly one page, a ResourcePageFragment, and with the same logged,
 * swallowed handling of state-restore failures as the other pager adapters.
 */
package com.galvevex.incolor.etpadar;

import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galvevex.incolor.page.ResourcePageFragment;

public class SinglePagerAdapter extends FragmentStatePagerAdapter {
    public SinglePagerAdapter(@NonNull FragmentManager fragmentManager, int behavior) {
        super(fragmentManager, behavior);
    }

    @NonNull
    @Override
    public Fragment getItem(int pos) {
        // A new fragment is built on each call; FragmentStatePagerAdapter asks for one only when
        // the page has no fragment already.
        return new ResourcePageFragment();
    }

    @Override
    public int getCount() {
        return 1;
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
