/*
 * Default subclass that ReplaceManagerTemplate.getInstance loads by name through reflection. Its
 * lazily created singleton returns a new empty permission set on every call.
 */
package com.common.common.permission;

import androidx.annotation.Keep;

import java.util.HashSet;
import java.util.Set;

@Keep
public class ReplaceManager extends ReplaceManagerTemplate {


    private static ReplaceManager replacemanager = null;


    public static ReplaceManager getInstance() {
        if (replacemanager == null) {
            synchronized (ReplaceManager.class) {
                if (replacemanager == null) {
                    replacemanager = new ReplaceManager();
                }
            }
        }
        return replacemanager;
    }

    @Override
    public Set<String> getPermissions() {
        return new HashSet<>();
    }
}
