package uriloader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import load.Options;
import signature.ObjectKey;

/**
 * A generic class for loading Uris into various data types.
 *
 * <p>
 *   Handles Uris with the file, android.resource and content schemes and creates the
 *   fetchers through a {@link UriLoader.DataFetcherFactory}.
 *   See {@link StreamFactory} for an example.
 * </p>
 *
 * @param <Data> The type of data that will be loaded from a {@link android.net.Uri}.
 */
public class UriLoader<Data> implements ModelLoader<Uri, Data> {

  /**
   * Scheme matching is exact and case-sensitive. A Uri with no scheme gives null, which is not in
   * the set, so handles rejects it.
   */
  private static final Set<String> SCHEMES = Collections.unmodifiableSet(
      new HashSet<>(Arrays.asList(
          ContentResolver.SCHEME_FILE,
          ContentResolver.SCHEME_ANDROID_RESOURCE,
          ContentResolver.SCHEME_CONTENT
      )));
  /**
   * A factory interface for creating {@link DataFetcher DataFetchers} for {@link Uri} models of a
   * specific type.
   *
   * @param <Data> The type of data that will be returned.
   */
  public interface DataFetcherFactory<Data> {
    /**
     * Called once per buildLoadData call, so every load gets a new fetcher for that Uri.
     */
    DataFetcher<Data> createFetcher(Uri uri);
  }

  private final DataFetcherFactory<Data> factory;

  public UriLoader(DataFetcherFactory<Data> factory) {
    this.factory = factory;
  }

  /**
   * 判断uri的Schemes是否合适
   */
  @Override
  public boolean handles(@NonNull Uri uri) {
    // Only file, android.resource and content Uris pass. http, https and any other scheme are left
    // to other loaders.
    return SCHEMES.contains(uri.getScheme());
  }

  @Override
  public LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height,
      @NonNull Options options) {
    // The key is built from the Uri alone. Width, height and options are ignored here, so one Uri
    // loaded at two sizes gets equal keys.
    return new LoadData<>(new ObjectKey(uri), factory.createFetcher(uri));
  }

  /**
   * Factory for loading {@link InputStream}s from {@link android.net.Uri}s.
   */
  public static class StreamFactory implements AdmobAdManager<Uri, InputStream>,
      DataFetcherFactory<InputStream> {
    private final ContentResolver resolver;

    public StreamFactory(ContentResolver resolver) {
      this.resolver = resolver;
    }

    /**
     * Every call returns a new loader bound to this factory. multiFactory is not used.
     */
    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(AdApiIdMapper multiFactory) {
      return new UriLoader<>(this);
    }

    @Override
    public DataFetcher<InputStream> createFetcher(Uri uri) {
      // Each fetcher gets this factory's resolver, so all loaders built here share one
      // ContentResolver.
      return new StreamLocalUriFetcher(resolver, uri);
    }
  }

  /**
   * Factory for loading {@link ParcelFileDescriptor}s from {@link android.net.Uri}s.
   */
  public static class FileDescriptorFactory implements AdmobAdManager<Uri, ParcelFileDescriptor>,
      DataFetcherFactory<ParcelFileDescriptor> {
    private final ContentResolver resolver;

    public FileDescriptorFactory(ContentResolver resolver) {
      this.resolver = resolver;
    }

    @NonNull
    @Override
    public ModelLoader<Uri, ParcelFileDescriptor> build(
        AdApiIdMapper multiFactory) {
      return new UriLoader<>(this);
    }

    @Override
    public DataFetcher<ParcelFileDescriptor> createFetcher(Uri uri) {
      return new FileDescriptorLocalUriFetcher(resolver, uri);
    }
  }

  /**
   * Factory for loading {@link AssetFileDescriptor}s from {@link android.net.Uri}s.
   */
  public static final class AssetFileDescriptorFactory
      implements AdmobAdManager<Uri, AssetFileDescriptor>,
      DataFetcherFactory<AssetFileDescriptor> {
    private final ContentResolver resolver;

    public AssetFileDescriptorFactory(ContentResolver resolver) {
      this.resolver = resolver;
    }

    @Override
    public ModelLoader<Uri, AssetFileDescriptor> build(AdApiIdMapper multiFactory) {
      return new UriLoader<>(this);
    }

    @Override
    public DataFetcher<AssetFileDescriptor> createFetcher(Uri uri) {
      return new AssetFileDescriptorLocalUriFetcher(resolver, uri);
    }
  }
}
