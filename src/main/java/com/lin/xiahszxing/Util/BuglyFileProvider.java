/*
 * Adds nothing to FileProvider; it behaves as the support-library FileProvider under its own class
 * name.
 */
package com.lin.xiahszxing.Util;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {

}
