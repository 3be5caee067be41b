package com.common.common.zipfile;

/**
 * An archive that could not be unpacked: unreadable, damaged, or with an entry that would land
 * outside the target folder.
 */
public class UnZipException extends Exception {
    public UnZipException(String message) {
        super(message);
    }

    public UnZipException(String message, Throwable cause) {
        super(message, cause);
    }
}
