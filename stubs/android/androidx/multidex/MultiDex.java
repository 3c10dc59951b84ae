/* Stand-in for AndroidX, which is not served here. The runtime loads every dex file itself from
 * API 21 on, which is all this app runs on, so there is nothing to install. */
package androidx.multidex;

import android.content.Context;

public class MultiDex {

    public static void install(Context context) {
    }
}
