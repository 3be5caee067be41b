package app.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.common.common.zipfile.UnZipException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipExtractorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File zipOf(String... namesAndTexts) throws Exception {
        File zip = tmp.newFile("pack.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zos.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zos.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                zos.closeEntry();
            }
        }
        return zip;
    }

    @Test
    public void unpacksEntriesWithTheirFolders() throws Exception {
        File zip = zipOf("a.txt", "one", "sub/b.txt", "two");
        File dest = new File(tmp.getRoot(), "out");

        ZipExtractor.instance.unZip(zip.getPath(), dest.getPath());

        assertEquals("one", new String(Files.readAllBytes(new File(dest, "a.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("two", new String(Files.readAllBytes(new File(dest, "sub/b.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void refusesAnEntryThatLeavesTheFolder() throws Exception {
        File zip = zipOf("../evil.txt", "x");
        File dest = new File(tmp.getRoot(), "out");

        try {
            ZipExtractor.instance.unZip(zip.getPath(), dest.getPath());
            fail("expected UnZipException");
        } catch (UnZipException expected) {
            assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        }
    }
}
