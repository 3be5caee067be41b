/*
 * Reads one zip entry's data from a RandomAccessFile, counting consumed bytes in position and
 * stopping at limit. Every chunk read is passed in place through the engine's decrypter. An entry
 * that is encrypted with method code 99 is treated as AES: single-byte reads come from a 16-byte
 * block buffer, and bulk reads are trimmed to whole blocks until the last chunk. Once limit is
 * reached, the 10 authentication bytes that follow the data are read and stored on the
 * ConfigCrypto. In split archives a short read closes the current file and continues in the file
 * returned by startNextSplitFile.
 */
package app.zip.io;

import java.io.IOException;
import java.io.RandomAccessFile;

import net.lingala.zip4j.exception.ZipException;

public class AesZipInputStream extends ZipEntryInputStream {

  private RandomAccessFile file;
  private long position;
  private long limit;
  private unzip.UnzipEngine fileHeader;
  private zip.ZipDataReader decrypter;

  private byte[] singleByte = new byte[1];
  private byte[] aesBlockByte = new byte[16];
  private int aesBytesReturned = 0;
  private boolean isAESEncryptedFile = false;
  /**
   * Byte count of the latest bulk read, -1 before any read; read() uses it to keep draining a
   * buffered AES block after position has reached limit.
   */
  private int lastReadActualDataBytes = -1;

  public AesZipInputStream(RandomAccessFile file, long offset, long limit,
      unzip.UnzipEngine fileHeader) {
    this.file = file;
    this.fileHeader = fileHeader;
    this.decrypter = fileHeader.getDecrypter();
    this.position = 0;
    this.isAESEncryptedFile =
        fileHeader.getLocalFileHeader().isEncrypted() && fileHeader.getLocalFileHeader().getEncryptionMethod() == 99;
    this.limit = limit;
  }

  /**
   * Reads the 10 stored authentication bytes only while no MAC is stored yet, so repeated calls at
   * the end of data read nothing more. In a split archive a short read is finished from the next
   * part: 4 bytes here means 6 are read there; an end-of-file -1 counts as 0, so all 10 come from
   * the next part.
   */
  protected void verifyAuthentication() throws IOException {
    if (isAESEncryptedFile && decrypter != null &&
            decrypter instanceof zip.ConfigCrypto) {
      if (((zip.ConfigCrypto) decrypter).getStoredMac() == null) {
        byte[] storedMac = new byte[10];
        int bytesRead = file.read(storedMac);
        if (bytesRead != 10) {
          if (fileHeader.getZipModel().isSplitArchive()) {
            file.close();
            file = fileHeader.startNextSplitFile();
            if (bytesRead < 0) {
              bytesRead = 0;
            }
            int newlyRead = file.read(storedMac, bytesRead, (10 - bytesRead));
            if (newlyRead != 10 - bytesRead) {
              throw new IOException("Error occured while reading stored AES authentication bytes");
            }
          } else {
            throw new IOException("Error occured while reading stored AES authentication bytes");
          }
        }
        ((zip.ConfigCrypto) fileHeader.getDecrypter()).setStoredMac(storedMac);
      }
    }
  }

  @Override
  public int available() {
    // Clamped because remaining bytes are a long; an entry with more than Integer.MAX_VALUE bytes
    // left reports Integer.MAX_VALUE.
    long amount = limit - position;
    if ( amount > Integer.MAX_VALUE ) {
      return Integer.MAX_VALUE;
    } else {
      return (int) amount;
    }
  }

  @Override
  public unzip.UnzipEngine getFileHeader() {
    return fileHeader;
  }

  @Override
  public int read() throws IOException {
    // Ends only when the limit is reached and no decrypted AES bytes are left unreturned: if the
    // final bulk read gave 5 bytes and 2 were served, bytes 3 to 5 still come back.
    if ( (position >= limit) && !(isAESEncryptedFile && aesBytesReturned > 0 && aesBytesReturned < lastReadActualDataBytes) ) {
      return -1;
    }

    if ( isAESEncryptedFile ) {
      // 0 means nothing has been buffered yet and 16 means the block is used up; either way a
      // fresh block is read, decrypted and counted in position by the bulk read.
      if ( aesBytesReturned == 0 || aesBytesReturned == 16 ) {
        if ( read(aesBlockByte) == -1 ) {
          return -1;
        }
        aesBytesReturned = 0;
      }
      return aesBlockByte[aesBytesReturned++] & 0xff;
    } else {
      // Goes through the bulk read so the decrypter and position see this byte too.
      return read(singleByte, 0, 1) == -1 ? -1 : singleByte[0] & 0xff;
    }
  }

  @Override
  public long skip(long n) throws IOException {
    if (n < 0) {
      throw new IllegalArgumentException();
    }
    // Reads and discards bytes so the file and decrypter stay in step; it never goes past limit.
    if (n > limit - position) {
      n = limit - position;
    }

    long skipped = 0;
    while (skipped < n && read() != -1) {
      skipped++;
    }
    return skipped;
  }

  @Override
  public int read(byte[] buff) throws IOException {
    return read(buff, 0, buff.length);
  }

  @Override
  public int read(byte[] buff, int off, int len) throws IOException {
    // Trims the request to what is left of the entry; when nothing is left, the stored MAC is read
    // before signalling end of data.
    if (len > limit - position) {
      len = (int)(limit - position);
      if (len == 0) {
        verifyAuthentication();
        return -1;
      }
    }

    // AES data is decrypted in whole 16-byte blocks except for the last chunk
    if (fileHeader.getDecrypter() instanceof zip.ConfigCrypto &&
        (position + len) < limit) {
      // For example, len 100 with more data beyond it becomes 96, so the decrypter gets whole
      // blocks; this test checks the decrypter's type, not isAESEncryptedFile.
      if (len % 16 != 0) {
        len = len - (len % 16);
      }
    }

    synchronized (file) {
      lastReadActualDataBytes = file.read(buff, off, len);
      // A short read in a split archive resumes in the next part: with len 64 and 40 read, the
      // next part is asked for 24 bytes at off + 40.
      if (lastReadActualDataBytes < len && fileHeader.getZipModel().isSplitArchive()) {
        file.close();

        file = fileHeader.startNextSplitFile();
        if(lastReadActualDataBytes < 0) {
          lastReadActualDataBytes = 0;
        }

        int newlyRead = file.read(buff, off + lastReadActualDataBytes, len - lastReadActualDataBytes);
        if (newlyRead > 0) {
          lastReadActualDataBytes += newlyRead;
        }
      }
    }
    // Only bytes actually read are decrypted and counted; a ZipException is rethrown as an
    // IOException carrying only its message.
    if (lastReadActualDataBytes > 0) {
      if (this.decrypter != null) {
        try {
          this.decrypter.read(buff, off, lastReadActualDataBytes);
        } catch (ZipException e) {
          throw new IOException(e.getMessage());
        }
      }
      position += lastReadActualDataBytes;
    }
    // Reaching the limit here, rather than on the next call, reads the MAC while the file pointer
    // sits right after the entry data.
    if (position >= limit ) {
      verifyAuthentication();
    }
    return lastReadActualDataBytes;
  }

  @Override
  public void close() throws IOException {
    // Closes whichever file is current, which after a split switch is a later part, not the one
    // passed in.
    file.close();
  }
}
