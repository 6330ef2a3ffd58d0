/*
 * Checks the FileUtils path and file helpers against a temporary folder created for each test. It
 * covers the ".db" name suffix, copying into a folder that doesn't exist yet, writing and reading
 * text in the app folder, and counting and listing a folder's files. Counts come back as strings,
 * not ints.
 */
package com.simple.stylish.quick.digit.calculator.utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void addDbSuffixKeepsTheFileNameAndAppendsDb() {
        // Only the last path segment is kept, and its existing extension stays in front of ".db".
        assertEquals("cat.jpg.db", FileUtils.addDbSuffix("/sdcard/DCIM/cat.jpg"));
        assertEquals("cat.db", FileUtils.addDbSuffix("cat"));
    }

    @Test
    public void copyFileMakesAMissingFolderAndRefusesAMissingSource() throws Exception {
        File source = tmp.newFile("cat.jpg");
        Files.write(source.toPath(), new byte[]{1, 2, 3});
        String album = new File(tmp.getRoot(), "sd/calculator").getPath();
        // The sd/calculator folder doesn't exist yet, so copyFile has to create it, return true,
        // and produce a copy equal to the three source bytes.
        assertTrue(FileUtils.copyFile(source.getPath(), album, "cat.jpg.db"));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(album, "cat.jpg.db").toPath()));
        // A source that doesn't exist gives false rather than an exception.
        assertFalse(FileUtils.copyFile(new File(tmp.getRoot(), "gone.jpg").getPath(), album, "gone.jpg.db"));
    }

    @Test
    public void writeStringToFileWritesIntoTheAppFolder() {
        // mkdirs has to return true, so the app folder must not exist when the test starts;
        // writeStringToFile then writes into it.
        assertTrue(new File(FileUtils.getAppFolderPath()).mkdirs());
        FileUtils.writeStringToFile("hello", "notes.txt");
        // The text read back has a trailing newline that "hello" didn't have when it was written.
        assertEquals("hello\n", FileUtils.readFileAsString(FileUtils.getAppFolderPath() + "/notes.txt"));
    }

    @Test
    public void countAndListAFolderOrAMissingPath() throws Exception {
        String missing = new File(tmp.getRoot(), "missing").getPath();
        // A missing path counts as "0" but lists as null, while an empty folder lists as an empty
        // list. Two files then give "2" and a two-element list.
        assertEquals("0", FileUtils.countFilesInDir(missing));
        assertNull(FileUtils.listFilePaths(missing));
        File album = tmp.newFolder("album");
        assertEquals(Collections.emptyList(), FileUtils.listFilePaths(album.getPath()));
        assertTrue(new File(album, "a.db").createNewFile() && new File(album, "b.db").createNewFile());
        assertEquals("2", FileUtils.countFilesInDir(album.getPath()));
        assertEquals(2, FileUtils.listFilePaths(album.getPath()).size());
    }
}
