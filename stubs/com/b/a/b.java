package com.b.a;

import android.content.Context;

/**
 * Stand-in for the analytics SDK that the app calls under these shortened names (not served by any
 * registry). It keeps what it is told.
 */
public class b {

    public enum a_2 {
        E_UM_NORMAL
    }

    public static boolean flag;
    public static Context context;
    public static a_2 type;

    public static void a(boolean value) {
        flag = value;
    }

    public static void a(Context ctx, a_2 type) {
        context = ctx;
        b.type = type;
    }
}
