package uriloader;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import load.Options;

/**
 * A {@link ModelLoader} to convert {@link Uri} schemes that
 * represent simple urls such as http and https into {@link java.io.InputStream InputStreams}
 * using a wrapped loader for {@link DeviceInfo2 Urls}.
 *
 * @param <Data> The type of data that will be retrieved for the given {@link Uri} scheme.
 */
public class UrlUriLoader<Data> implements ModelLoader<Uri, Data> {

  /**
   * Only lowercase http and https match. The check is case-sensitive, and a null scheme is
   * rejected.
   */
  private static final Set<String> SCHEMES = Collections.unmodifiableSet(
      new HashSet<>(Arrays.asList("http", "https")));

  private final ModelLoader<DeviceInfo2, Data> urlLoader;

  public UrlUriLoader(ModelLoader<DeviceInfo2, Data> urlLoader) {
    this.urlLoader = urlLoader;
  }

  /**
   * Returns true if {@code uri}'s scheme is one of the network Url schemes supported
   * by this loader.
   */
  @Override
  public boolean handles(@NonNull Uri uri) {
    return SCHEMES.contains(uri.getScheme());
  }

  /**
   * The whole Uri string is wrapped and width, height and options are passed through unchanged.
   * The key and fetcher therefore come entirely from the wrapped loader.
   */
  @Override
  public LoadData<Data> buildLoadData(@NonNull Uri uri, int w, int h,
      @NonNull Options options) {
    // Pass the URI as a string to the wrapped loader.
    return urlLoader.buildLoadData(new DeviceInfo2(uri.toString()), w, h, options);
  }

  /**
   * A factory for loading {@link InputStream} for simple urls generated from an
   * {@link Uri}.
   */
  public static class UrlUriLoaderFactory implements AdmobAdManager<Uri, InputStream> {

    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(AdApiIdMapper multiFactory) {
      // Network loading is delegated to whatever loader multiFactory builds from DeviceInfo2 to
      // InputStream.
      return new UrlUriLoader<>(multiFactory.build(DeviceInfo2.class, InputStream.class));
    }
  }
}
