/*
 * Wraps a ZipEntryInputStream and feeds every byte it returns into the engine's CRC through
 * updateCrc. Closing runs checkCrc on the engine unless closeEntry is called with true. A
 * ZipException from closing or checking is rethrown as an IOException with the same message.
 */
package app.zip.io;

import java.io.IOException;
import java.io.InputStream;

import net.lingala.zip4j.exception.ZipException;

public class ChecksumInputStream extends InputStream {
  private ZipEntryInputStream source;

  public ChecksumInputStream(ZipEntryInputStream source) {
    this.source = source;
  }

  @Override
  public int read() throws IOException {
    int read = source.read();
    // The end-of-data value -1 is not fed into the CRC.
    if (read != -1) {
      source.getFileHeader().updateCrc(read);
    }
    return read;
  }

  public void closeEntry(boolean skipCheckCrc) throws IOException {
    try {
      source.close();
      // With no engine there is nothing to check, so closing still succeeds.
      if (!skipCheckCrc && source.getFileHeader() != null) {
        source.getFileHeader().checkCrc();
      }
    } catch (ZipException e) {
      throw new IOException(e.getMessage());
    }
  }

  @Override
  public int available() throws IOException {
    return source.available();
  }

  @Override
  public long skip(long n) throws IOException {
    // Skipped bytes are read by the source but never passed to updateCrc.
    return source.skip(n);
  }

  @Override
  public void close() throws IOException {
    this.closeEntry(false);
  }

  @Override
  public int read(byte[] buff) throws IOException {
    return this.read(buff, 0, buff.length);
  }

  @Override
  public int read(byte[] buff, int off, int len) throws IOException {
    int readLen = source.read(buff, off, len);
    // Zero or -1 results add nothing, and a null engine disables CRC updates.
    if (readLen > 0) {
      if (source.getFileHeader() != null) {
        source.getFileHeader().updateCrc(buff, off, readLen);
      }
    }
    return readLen;
  }
}
