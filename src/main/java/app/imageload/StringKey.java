/*
 * Cache key built from a string: equality and hash follow the string, and the disk-cache digest
 * receives its bytes, computed once in the constructor. EncryptedImageModelLoader reads getKey to
 * pick its fetcher and wraps the key in a SourceKey.
 */
package app.imageload;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import com.bumptech.glide.load.Key;

public class StringKey implements Key
{
    private String key;
    private byte[] keyBytes;
    public StringKey(String key)
    {
        this.key = key;
        // getBytes() with no argument uses the platform default charset; a null key throws
        // NullPointerException here.
        keyBytes = key.getBytes();
    }

    @Override
    public void updateDiskCacheKey(@NonNull @NotNull MessageDigest messageDigest)
    {
        messageDigest.update(keyBytes);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        // Exact class comparison, so an instance of a subclass never equals a StringKey.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        StringKey stringKey = (StringKey) o;
        return key.equals(stringKey.key);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(key);
    }

    public String getKey()
    {
        return key;
    }
}
