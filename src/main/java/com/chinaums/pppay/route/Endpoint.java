/*
 * An immutable endpoint with an int value, used by Router, which compares endpoints by value and
 * not by identity. Change records one move between two values together with the payload that
 * caused it.
 */
package com.chinaums.pppay.route;

public final class Endpoint {
    private final int value;

    public Endpoint(final int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static final class Change {
        public int from;
        public int to;
        public Object payload;

        public Change(int from, int to, Object payload) {
            this.from = from;
            this.to = to;
            this.payload = payload;
        }
    }
}
