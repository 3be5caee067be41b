package app.zip;

/**
 * Both values are read once, when the interface is initialized.
 */
public interface SystemConstants {
  /** Platform default file encoding. */
  String fileEncoding = System.getProperty("file.encoding");
  /** Default platform path separator. */
  String fileSeparator = System.getProperty("file.separator");
}
