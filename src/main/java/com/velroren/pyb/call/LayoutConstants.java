package com.velroren.pyb.call;

/**
 * Layout constants of the older screens, one home for what their imports call layout.LayoutConstants.
 */
public interface LayoutConstants {
}
