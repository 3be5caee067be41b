package com.common.route.age;

/**
 * Result of the age option request; isVip tells whether the user counts as an adult.
 */
public interface AgeOptionListener {
    void onResult(boolean isVip);
}
