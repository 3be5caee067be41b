/*
 * Hosts a two-page bonus screen: a CustomViewPager filled by BonusPagerAdapter, with a
 * SlidingTabLayout showing titles built in onCreate. onCreate builds those titles and reads the
 * starting page from the "selectIndex" argument. onViewCreated looks up the views and records
 * every page change into selectedIndex. lazyInit then creates the adapter, links the tabs, jumps
 * to selectedIndex and listens for the second page. onLazyLoad reports the screen opening to
 * analytics.
 */
package com.galvevex.incolor.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.beautify.SkinManager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galvevex.incolor.R;
import com.galvevex.incolor.eivw.CustomViewPager;
import com.galvevex.incolor.adapter.BonusPagerAdapter;

import model.ItemInfo;

import java.util.ArrayList;

import app.zalrador.Analytics;

import app.util2.Logger2;

/**
 * Bonus page with a titled tab per page. selectedIndex outlives the view, so a recreated view can
 * reopen the last selected page.
 */
public class BonusFragment extends BaseLazyFragment {
    private CustomViewPager bonusPager;
    private SlidingTabLayout tabLayout;
    private ArrayList<ItemInfo> tabFragments;
    /**
     * The default of 0 is overwritten in onCreate and on every page change.
     */
    private int selectedIndex = 0;

    public static BonusFragment newInstance() {
        return new BonusFragment();
    }

    /**
     * Stores i and returns it unchanged.
     */
    public static int setSelectedIndex(BonusFragment fragment, int i) {
        fragment.selectedIndex = i;
        return i;
    }

    /**
     * Static bridge that lets the anonymous listener reach the private handler.
     */
    public static void onSecondTabSelected(BonusFragment fragment) {
        fragment.onSecondTabShown();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        Analytics.reportUiOpen(null, "bonus", "");
    }

    private void loadTabs(){

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One title per page of BonusPagerAdapter: daily tasks, then sign-in.
        String titleBonus = getString(R.string.tuse_text_356);
        tabFragments = new ArrayList();
        tabFragments.add(new ItemInfo( titleBonus));
        tabFragments.add(new ItemInfo(getString(R.string.bonus_tab_sign_in)));
        // Resetting on each onCreate makes a recreated fragment start from its arguments, not from
        // an earlier value; Bundle.getInt returns 0 when "selectIndex" is absent.
        this.selectedIndex = 0;
        if (getArguments() != null) {
            this.selectedIndex = getArguments().getInt("selectIndex");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger2.logDebug("onCreateView:" + getClass().getSimpleName());
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.qw1780460357, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SkinManager.getInstance().applyBackground(view);
        this.tabLayout = (SlidingTabLayout) view.findViewById(R.id.bonus_tab_layout);
        this.bonusPager = (CustomViewPager) view.findViewById(R.id.bonus_pager);
        // Keeps selectedIndex current, so if lazyInit runs again for a rebuilt view,
        // setCurrentItem reopens the page the user last chose.
        this.bonusPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                BonusFragment.setSelectedIndex(BonusFragment.this,position);
            }
        });
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        // The child fragment manager keeps the pages nested inside this fragment, so they follow
        // its lifecycle.
        BonusPagerAdapter adapter=new BonusPagerAdapter(getChildFragmentManager(), 1);
        bonusPager.setAdapter(adapter);
        tabLayout.ZF(bonusPager, tabFragments);
        // This must follow setAdapter, because the pager has no pages to select before that.
        bonusPager.setCurrentItem(selectedIndex);
        // This listener is added after setCurrentItem, so starting on page 1 from the argument
        // does not trigger it; only a later selection of index 1, the second title, does.
        this.bonusPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position == 1) {
                    BonusFragment.onSecondTabSelected(BonusFragment.this);
                }
            }
        });
        loadTabs();
    }

    private void onSecondTabShown() {
    }
}
