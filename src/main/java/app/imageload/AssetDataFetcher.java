/*
 * Reads an encoded image bundled in the app's assets and gives Glide a stream of its decoded
 * bytes. loadData normalises the path, opens the asset, decodes all of it in memory through
 * EncodedAssetManager and keeps the stream in a field so cleanup can close it later.
 */
package app.imageload;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.weltaria.app.base.AppBaseApp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

import app.beautify.EncodedAssetManager;

public class AssetDataFetcher implements DataFetcher<InputStream>
{
    private String assetPath;
    /**
     * Set only when a load succeeds; cleanup closes it if present.
     */
    private InputStream stream;

    public AssetDataFetcher(String path)
    {
        assetPath = path;
    }
    @Override
    public void loadData(@NonNull @NotNull Priority priority, @NonNull @NotNull DataFetcher.DataCallback<? super InputStream> callback)
    {
        if(!TextUtils.isEmpty(assetPath) && assetPath.contains("android_asset"))
        {
            assetPath = assetPath.replace("file:///android_asset/", "");
        }

        try
        {
            InputStream s = AppBaseApp.cur().getAssets().open(assetPath);
            // decryptStream yields the whole decoded image as a byte array, so the stream handed
            // on is memory-backed.
            byte[] bytes = EncodedAssetManager.getInstance().decryptStream(s);
            stream = new ByteArrayInputStream(bytes);
            callback.onDataReady(stream);
        }
        catch (Exception e)
        {
            // Any exception, a missing asset included, goes to Glide through onLoadFailed instead
            // of propagating.
            e.printStackTrace();
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup()
    {
        if(stream != null)
        {
            try
            {
                stream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void cancel()
    {

    }

    @NonNull
    @NotNull
    @Override
    public Class<InputStream> getDataClass()
    {
        return InputStream.class;
    }

    @NonNull
    @NotNull
    @Override
    public DataSource getDataSource()
    {
        return DataSource.LOCAL;
    }
}
