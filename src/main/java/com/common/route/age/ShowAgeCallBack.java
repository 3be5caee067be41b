package com.common.route.age;

/**
 * Called once when the age dialog closes: the chosen age type and whether the user widened it.
 */
public interface ShowAgeCallBack {
    void ageFinish(String typeId, Boolean isExpansionCraft);
}
