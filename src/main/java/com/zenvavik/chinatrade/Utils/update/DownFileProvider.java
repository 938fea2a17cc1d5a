/*
 * Subclasses FileProvider unchanged, giving the app its own provider class name.
 */
package com.zenvavik.chinatrade.Utils.update;

import android.support.v4.content.FileProvider;

public class DownFileProvider extends FileProvider {
}
