/*
 * Maps an optional alias and extras bundle to a possibly-null value.
 */
package app.resolver;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 获取别名值的接口
 */
public interface ValueResolver {

    @Nullable
    String resolve(@Nullable String alias, @Nullable Bundle extras);

}
