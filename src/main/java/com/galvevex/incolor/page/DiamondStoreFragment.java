/*
 * Store page that hands all of its screen logic to DiamondStorePresenter. A new presenter is
 * created, bound to the view and started in onViewCreated, resumed on each onVisible, and released
 * in onDestroyView. On the first visible call only, it logs a "diamond_store" analytics event and
 * asks StoreManager to load products.
 */
package com.galvevex.incolor.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltaria.app.util.AppLogger;
import com.galvevex.incolor.R;
import com.galvevex.incolor.manager.StoreManager;
import app.zalrador.Analytics;
import com.galvevex.incolor.presenter.DiamondStorePresenter;

public class DiamondStoreFragment extends BaseFragment {

    private DiamondStorePresenter presenter;

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        Analytics.trackEvent(null, "diamond_store", "");
        StoreManager.getInstance().loadProducts();
    }

    @Override
    public void onVisible() {
        super.onVisible();

        // presenter stays null until onViewCreated, so a visible call before that does nothing.
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.log("onCreateView:" + DiamondStoreFragment.class.getSimpleName());
        return inflater.inflate(R.layout.fragment_diamond_store_cn, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the start in onViewCreated; a rebuilt view gets a fresh presenter there.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new DiamondStorePresenter();
        presenter.bind(view);
        presenter.start();
    }
}
