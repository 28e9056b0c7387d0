package com.zensavan.fsk.met;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

/**
 * A file's full path from its folder and name.
 */
public class AppPathTest {

    @Test
    public void theNameIsAddedUnlessThePathEndsWithIt() {
        String dir = "files" + File.separator + "pdf";
        assertEquals(dir + File.separator + "p", new AppPath(dir, "p").getAllPath());
        assertEquals(dir, new AppPath(dir, "pdf").getAllPath());
    }
}
