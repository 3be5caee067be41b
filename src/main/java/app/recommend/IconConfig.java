/*
 * Holds an icon configuration: an id string, a configuration version string and a list of icon
 * items. The no-argument constructor starts with an empty id, version "0" and an empty
 * synchronized list. The full constructor stores whatever values it is given. Equality and the
 * hash code use only the version and the item list. As a result, two configurations that differ
 * only in pid compare equal and hash alike.
 */
package app.recommend;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class IconConfig {
    private String pid = "";
    private String cfgVer = "0";
    /**
     * Only this default list is synchronized. The full constructor and setIconItems keep whatever
     * list they are passed, synchronized or not.
     */
    private List<IconItem> iconItems = Collections.synchronizedList(new ArrayList<>());
    public IconConfig(){
    }
    public IconConfig(String Pid, String cfgVersion, List<IconItem> iconitems){
        pid = Pid;
        cfgVer = cfgVersion;
        iconItems = iconitems;
    }

    public String getCfgVer() {
        return cfgVer;
    }

    public List<IconItem> getIconItems() {
        return iconItems;
    }

    public String getPid() {
        return pid;
    }

    public void setCfgVer(String cfgVer) {
        this.cfgVer = cfgVer;
    }

    public void setIconItems(List<IconItem> iconItems) {
        this.iconItems = iconItems;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
    @NonNull
    @Override
    public String toString() {
        return String.format("pid: %s, cfgVer: %s, iconItems: %s",
                pid, cfgVer, iconItems);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IconConfig that = (IconConfig) o;
        return Objects.equals(cfgVer, that.cfgVer) && Objects.equals(iconItems, that.iconItems);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cfgVer, iconItems);
    }
}
