/*
 * Small file helpers: write a byte array to a path, read a text file as one string, read a whole
 * file into bytes, and unpack a zip archive with zip4j. Each method opens and closes its own
 * streams and keeps no state.
 */
package app.zalrador;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.lingala.zip4j.exception.ZipException;

public class FileUtil {

    /**
     * Creates or overwrites the file at path, copying the array in 1024-byte chunks.
     */
    public static void writeBytes(byte[] bodyAsByte, String path) throws IOException {
        File file = new File(path);
        OutputStream output = new FileOutputStream(file);
        InputStream input = new ByteArrayInputStream(bodyAsByte);
        byte[] buffer = new byte[1024];
        int len;
        while ((len = input.read(buffer)) != -1) {
            output.write(buffer, 0, len);
        }
        input.close();
        output.close();
    }

    public static String readText(String path) {
        File f = new File(path);
        StringBuffer content = new StringBuffer();
        BufferedReader br = null;
        String str;
        try {
            br = new BufferedReader(new FileReader(f));
            while ((str = br.readLine()) != null) {
                // readLine drops line endings and nothing adds them back, so a file holding "a\nb"
                // gives "ab".
                content = content.append(str);
            }
            br.close();
            return content.toString();
        } catch ( IOException e) {
            // On a read error the text gathered so far, possibly empty, is returned instead of
            // throwing.
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return content.toString();
    }
    public static void unzipToDir(File zip_file, String des_dir) throws ZipException {
        net.lingala.zip4j.ZipFile extractor = new net.lingala.zip4j.ZipFile(zip_file);
        extractor.extractAll(des_dir);
        // After extraction, a line.png at the top of des_dir is renamed to svg2png.png in the same
        // folder.
        File rawPng = new File(des_dir + "/line.png");
        if (rawPng.exists()) {
            rawPng.renameTo(new File(des_dir + "/svg2png.png"));
        }
    }

    public static byte[] readBytes(String filePath) throws IOException {
        byte[] buffer = null;
        File file = new File(filePath);
        long contentLength = file.length();
        // An array holds at most Integer.MAX_VALUE bytes, so a larger file gives null.
        if (contentLength > Integer.MAX_VALUE) {
            return null;
        }
        // A missing file has length 0, and opening it here throws FileNotFoundException.
        FileInputStream fi = new FileInputStream(file);
        int size = (int) contentLength;
        buffer = new byte[size];
        int offset = 0;
        int numRead = 0;
        // read may return fewer bytes than asked, so the loop repeats until the buffer is full or
        // read returns -1 at end of file.
        while (offset < buffer.length
                && (numRead = fi.read(buffer, offset, buffer.length - offset)) >= 0) {
            offset += numRead;
        }
        fi.close();
        return buffer;
    }
}
