package uriloader;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;

import java.io.InputStream;

import load.Options;
import signature.ObjectKey;

/**
 * A {@link ModelLoader} for loading local asset Uri's into {@link InputStream InputStreams}
 * and {@link ParcelFileDescriptor ParcelFileDescriptors}.
 *
 * @param <Data> The type of data that will be loaded from an asset Uri.
 */
public class AssetUriLoader<Data> implements ModelLoader<Uri, Data> {

  /**
   * Factory interface for building individual {@link DataFetcher DataFetchers} for
   * asset paths.
   *
   * @param <Data> The type of data the returned {@link DataFetcher DataFetcher}
   *               will return.
   */
  public interface AssetFetcherFactory<Data> {
    DataFetcher<Data> createFetcher(AssetManager assetManager, String assetPath);
  }

  private static final int ASSET_PATH_PREFIX_LENGTH = "file:///android_asset/".length();

  private final AssetManager assetManager;
  private final AssetFetcherFactory<Data> factory;

  public AssetUriLoader(AssetManager assetManager, AssetFetcherFactory<Data> factory) {
    this.assetManager = assetManager;
    this.factory = factory;
  }

  @Override
  public boolean handles(@NonNull Uri uri) {
    // Accepts only file Uris whose first path segment is android_asset. The isEmpty check stops
    // get(0) from throwing on a file Uri with no path.
    return ContentResolver.SCHEME_FILE.equals(uri.getScheme())
        && !uri.getPathSegments().isEmpty()
        && "android_asset".equals(uri.getPathSegments().get(0));
  }

  @Override
  public LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height,
      @NonNull Options options) {
    String assetPath = uri.toString().substring(ASSET_PATH_PREFIX_LENGTH);
    // The key is the whole Uri, so width, height and options do not change it.
    return new LoadData<>(new ObjectKey(uri),
        factory.createFetcher(assetManager, assetPath));
  }

  /**
   * Loads {@link InputStream}s from asset Uris.
   */
  public static class AssetStreamFactory implements AdmobAdManager<Uri, InputStream>,
      AssetFetcherFactory<InputStream> {
    private final AssetManager assetManager;

    public AssetStreamFactory(AssetManager assetManager) {
      this.assetManager = assetManager;
    }

    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(AdApiIdMapper multiFactory) {
      // Every call returns a new loader that shares this factory's AssetManager. multiFactory is
      // not used.
      return new AssetUriLoader<>(assetManager, this);
    }

    @Override
    public DataFetcher<InputStream> createFetcher(AssetManager asset, String path) {
      // Uses the manager the loader passes in. Since build hands the loader this factory's own
      // manager, both are the same instance.
      return new StreamAssetPathFetcher(asset, path);
    }
  }

  /**
   * Loads {@link ParcelFileDescriptor}s from asset Uris.
   */
  public static class AssetParcelFileDescriptorFactory implements AdmobAdManager<Uri, ParcelFileDescriptor>,
      AssetFetcherFactory<ParcelFileDescriptor> {
    private final AssetManager assetManager;

    public AssetParcelFileDescriptorFactory(AssetManager assetManager) {
      this.assetManager = assetManager;
    }

    @NonNull
    @Override
    public ModelLoader<Uri, ParcelFileDescriptor> build(AdApiIdMapper multiFactory) {
      return new AssetUriLoader<>(assetManager, this);
    }

    @Override
    public DataFetcher<ParcelFileDescriptor> createFetcher(AssetManager asset, String path) {
      return new FileDescriptorAssetPathFetcher(asset, path);
    }
  }
}
