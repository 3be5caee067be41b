/*
 * Mutable description of one icon entry: an id, an icon image URL, a title, an integer priority, a
 * store URL and a package name. Instances are either built all at once or created empty and filled
 * through setters. The empty constructor leaves every string null and the priority at 0. Equality
 * compares all six fields, and the hash code uses the same six. Equal items therefore hash alike
 * and compare correctly inside an IconConfig item list.
 */
package app.recommend;

import androidx.annotation.NonNull;

import java.util.Objects;

public class IconItem {
    private String id;
    private String iconUrl;
    private String title;
    private int priority;
    private String storeUrl;

    private String packageName;

    public IconItem(String id, String iconUrl, String title, int priority, String storeUrl, String packageName) {
        this.id = id;
        this.iconUrl = iconUrl;
        this.title = title;
        this.priority = priority;
        this.storeUrl = storeUrl;
        this.packageName = packageName;
    }
    public IconItem(){
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPriority() {
        return priority;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @NonNull
    @Override
    public String toString() {
        // The icon URL is printed under the label "url". Every field is included, and a null
        // string prints as "null".
        return String.format("id: %s, title: %s, priority: %s, packageName: %s, url: %s, storeUrl: %s",
                id, title, priority, packageName, iconUrl, storeUrl);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IconItem iconItem = (IconItem) o;
        // Priority is a primitive and is compared with ==. The strings go through Objects.equals,
        // so two null values count as equal and a null never throws.
        return priority == iconItem.priority && Objects.equals(id, iconItem.id) && Objects.equals(iconUrl, iconItem.iconUrl) && Objects.equals(title, iconItem.title) && Objects.equals(storeUrl, iconItem.storeUrl) && Objects.equals(packageName, iconItem.packageName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, iconUrl, title, priority, storeUrl, packageName);
    }
}
