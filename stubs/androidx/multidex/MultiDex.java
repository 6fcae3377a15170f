/*
 * Stand-in for androidx MultiDex: install does nothing, since the platform loads every dex file
 * itself from API 21 on.
 */
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
