/*
 * Builds the four main tabs of a fragment pager: library, explorer, bonus and my work, in that
 * order, with every index above 2 falling back to the my-work page. Failures while restoring saved
 * fragment state are logged and swallowed rather than thrown.
 */
package com.galvevex.incolor.adapter;

import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galvevex.incolor.page.BonusFragment;
import com.galvevex.incolor.page.ExplorerFragment;
import com.galvevex.incolor.page.LibraryFragment;
import com.galvevex.incolor.page.MyWorkFragment;

/**
 * 主界面 pager adapter
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {

    public MainPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return LibraryFragment.newInstance();
        } else if (position == 1) {
            // The explorer fragment receives a string made of a fixed prefix and its index, which
            // is always 1 in this branch, plus an empty second argument.
            return ExplorerFragment.newInstance("Nemgarferolpxet:" + position, "");
        } else if (position == 2) {
            return BonusFragment.newInstance();
        }else {
            return MyWorkFragment.newInstance();
        }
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
        return 4;
    }
}
