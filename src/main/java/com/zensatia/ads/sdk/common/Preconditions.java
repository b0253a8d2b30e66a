/*
 * Throws IllegalStateException or NullPointerException, with no message, when a state check or a
 * null check fails.
 */
package com.zensatia.ads.sdk.common;

public final class Preconditions {

    public static void checkState(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }

    public static void checkNotNull(Object reference) {
        if (reference == null) throw new NullPointerException();
    }
}
