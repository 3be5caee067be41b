/*
 * Gives a label and two drawable ids, the second returned by getSelectedIconResId.
 */
package app.spi;

import androidx.annotation.DrawableRes;

/**
 * 资源实体：一个文本标签和两个图标资源。
 */
public interface ResourceSpec {

    String getLabel();

    @DrawableRes
    int getIconResId();

    @DrawableRes
    int getSelectedIconResId();
}
