package com.zensavan.small;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The folder a file's path names, to be made before the file is written.
 */
public class ShadowFileTest {

    @Test
    public void theFolderIsThePathBeforeTheFileName() {
        assertEquals("a/b", ShadowFile.toFileDirs("a/b/c.txt"));
        assertEquals("/data/com.velroren.pyb/files", ShadowFile.toFileDirs("/data/com.velroren.pyb/files/cache"));
        assertEquals("", ShadowFile.toFileDirs("c.txt"));
    }
}
