package com.zensavan.fsk.call;

/**
 * The print callbacks under the name PrintLauncher's callers use; the same as OnPrintCallback.
 */
public interface PrintCallback extends OnPrintCallback {
}
