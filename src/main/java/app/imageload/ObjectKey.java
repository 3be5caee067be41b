/*
 * Wraps any value as a cache key: two keys are equal and hash alike when their values are, and the
 * disk-cache digest receives the value's toString bytes in the Key interface's CHARSET. A null
 * value makes equals, hashCode and updateDiskCacheKey throw NullPointerException.
 */
package app.imageload;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import org.jetbrains.annotations.NotNull;

import com.bumptech.glide.load.Key;

public class ObjectKey implements Key
{
    private final Object value;

    public ObjectKey(Object value)
    {
        this.value = value;
    }

    @Override
    public void updateDiskCacheKey(@NonNull @NotNull MessageDigest messageDigest)
    {
        // Unequal values whose toString output matches produce the same disk-cache digest.
        messageDigest.update(value.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o)
    {
        // instanceof lets a subclass instance equal an ObjectKey when the wrapped values are
        // equal.
        if (o instanceof ObjectKey)
        {
            ObjectKey other = (ObjectKey) o;
            return value.equals(other.value);
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return value.hashCode();
    }
}
