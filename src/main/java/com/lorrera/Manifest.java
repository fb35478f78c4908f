/*
 * Holds the name of the app's push message permission as a string constant.
 */
package com.lorrera;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.lorrera.permission.JPUSH_MESSAGE";

        public permission() {
        }
    }
}
