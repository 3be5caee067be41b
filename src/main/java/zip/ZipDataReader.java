/*
 * Abstraction for pulling bytes into a caller's buffer range, failing with zip4j's ZipException.
 */
package zip;

import net.lingala.zip4j.exception.ZipException;

public interface ZipDataReader {
    int read(byte[] buffer, int offset, int length) throws ZipException;
}
