/*
 * Chooses how a StringKey becomes an InputStream for Glide: keys containing android_asset go to
 * AssetDataFetcher, and all others go to an anonymous RippleState. That RippleState runs its
 * superclass's loadDataWithRedirects and passes the returned bytes through
 * EncodedAssetManager.encryptWithKey1. On both paths the whole image sits in memory before a
 * stream is handed back. The result is keyed by a SourceKey wrapping the StringKey.
 */
package app.imageload;

import app.device.Logger2;
import uriloader.ModelLoader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import app.beautify.EncodedAssetManager;
import keys.SourceKey;
import load.Options;

public class EncryptedImageModelLoader implements ModelLoader<StringKey, InputStream>
{
    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull @NotNull StringKey stringKey, int width, int height, @NonNull @NotNull Options options)
    {
        DataFetcher<InputStream> fetcher;
        // The test is a substring match, so the asset branch is taken wherever android_asset
        // appears in the key, not only at its start.
        if(stringKey.getKey().contains("android_asset"))
            fetcher = new AssetDataFetcher(stringKey.getKey());
        else {
            fetcher = new RippleState(stringKey.getKey(), 10000) {
                @Override
                public InputStream loadDataWithRedirects(URL url, int redirects, URL lastUrl, Map<String, String> headers) throws IOException {
                    Logger2.log("encode", "解密图片开始：" + Thread.currentThread().getName());
                    long start = System.currentTimeMillis();

                    // start is taken before this call, so the logged time covers both the
                    // superclass fetch and the byte transform.
                    InputStream inputStream = super.loadDataWithRedirects(url, redirects, lastUrl, headers);
                    // A null stream from the superclass is returned as is, with no transform and
                    // no timing log.
                    if (inputStream != null) {
                        byte[] bytes = EncodedAssetManager.getInstance().readBytes(inputStream);
                        bytes = EncodedAssetManager.getInstance().encryptWithKey1(bytes);
                        inputStream = new ByteArrayInputStream(bytes);
                        Logger2.log("encode", "解密图片花费时间：" + (System.currentTimeMillis() - start));
                    }
                    return inputStream;
                }

                @Override
                public void loadData(@NonNull @NotNull Priority priority, @NonNull @NotNull DataFetcher.DataCallback<? super InputStream> callback) {
                    // Only delegates to RippleState.loadData.
                    super.loadData(priority, callback);
                }
            };
        }
        return new ModelLoader.LoadData<>(new SourceKey(stringKey), fetcher);
    }

    @Override
    public boolean handles(@NonNull @NotNull StringKey stringKey)
    {
        // Every key is accepted, so the android_asset check in buildLoadData is the only place
        // where keys are told apart.
        return true;
    }
}
