/*
 * Reports whether the running build is debuggable by testing the FLAG_DEBUGGABLE bit in the
 * application's flags.
 */
package com.lin.xiahszxing.Util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtli {
    /**
     * True for a debuggable (debug) build.
     */
    public static boolean isDebugVersion(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
