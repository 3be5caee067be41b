package com.vungle.ads;

/**
 * Stand-in for Vungle's initialisation callback.
 */
public interface InitializationListener {
    void onSuccess();

    void onError(VungleError vungleError);
}
