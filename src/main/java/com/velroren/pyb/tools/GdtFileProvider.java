/*
 * Subclass of FileProvider that adds nothing and inherits all behavior.
 */
package com.velroren.pyb.tools;

import androidx.core.content.FileProvider;

public class GdtFileProvider extends FileProvider {
}
