/*
 * Base for entry streams: keeps read and available abstract and exposes the UnzipEngine used for
 * decryption, CRC and split parts.
 */
package app.zip.io;

import java.io.IOException;
import java.io.InputStream;

public abstract class ZipEntryInputStream extends InputStream {
  @Override
  public abstract int read() throws IOException;
  @Override
  public abstract int available() throws IOException;
  public abstract unzip.UnzipEngine getFileHeader();
}
