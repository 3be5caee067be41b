/*
 * Supplies the two pages of a fragment pager: position 0 builds a daily task fragment and any
 * other position builds a sign-in fragment. getCount fixes the size at two. Restoring saved state
 * is wrapped so that an exception thrown by the base class is logged instead of propagated.
 */
package com.galvevex.incolor.adapter;

import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galvevex.incolor.page.BonusDailyTaskFragment;
import com.galvevex.incolor.page.BonusSignInFragment;

public class BonusPagerAdapter extends FragmentStatePagerAdapter {

    public BonusPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Every index other than 0 yields the sign-in page, including indices beyond getCount.
        if (position == 0) {
            return new BonusDailyTaskFragment();
        }

        return new BonusSignInFragment();
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            Log.e("xiaoming", "Error Restore State of Fragment : " + e.getMessage(), e);
        }
    }


    @Override
    public int getCount() {
        return 2;
    }
}
