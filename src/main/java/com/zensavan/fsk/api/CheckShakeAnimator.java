/*
 * Declares nothing beyond FsObjectAnimator; AlertCheckButtonsLay builds its box shake from it.
 */
package com.zensavan.fsk.api;

import com.zensavan.fsk.met.FsObjectAnimator;

public final class CheckShakeAnimator extends FsObjectAnimator {

}
