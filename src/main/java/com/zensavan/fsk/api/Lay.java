/*
 * FsConsLay subclass whose constructors pass width and height through; the one-argument form uses
 * size for both.
 */
package com.zensavan.fsk.api;

import com.zensavan.fsk.lay.FsConsLay;

/**
 * 扩展ConstraintLayout
 */
public class Lay extends FsConsLay {

    public Lay() {
    }

    public Lay(int size) {
        super(size, size);
    }

    public Lay(int width, int height) {
        super(width, height);
    }

}
