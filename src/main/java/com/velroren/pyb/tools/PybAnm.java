/*
 * Gives the pyb package its own FsObjectAnimator subclass, adding nothing.
 */
package com.velroren.pyb.tools;

import com.zensavan.fsk.met.FsObjectAnimator;

public class PybAnm extends FsObjectAnimator {
}
