package com.galvevex.incolor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Opens a destination of the home nav graph in the home activity (GameAct) and returns the fragment shown. */
public final class HomeScreens {

    private HomeScreens() {
    }

    public static Fragment open(int destinationId, Bundle args) {
        GameAct home = Robolectric.buildActivity(GameAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        host.getNavController().navigate(destinationId, args);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Brings the home up, runs the program's own navigation (e.g. a NavHelper navigate* call) and returns the fragment shown. */
    public static Fragment open(Runnable navigation) {
        GameAct home = Robolectric.buildActivity(GameAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        navigation.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
