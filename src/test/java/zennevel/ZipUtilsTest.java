package zennevel;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unpacksAnEntryWhoseFolderHasNoEntryOfItsOwn() throws Exception {
        File zip = tmp.newFile("pack.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            zos.putNextEntry(new ZipEntry("sub/b.txt"));
            zos.write("two".getBytes(StandardCharsets.UTF_8));
            zos.closeEntry();
        }

        String root = ZipUtils.unzipFromFile(zip.getPath(), tmp.getRoot().getPath());

        assertEquals("two", new String(Files.readAllBytes(new File(root, "sub/b.txt").toPath()), StandardCharsets.UTF_8));
    }
}
