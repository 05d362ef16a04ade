/*
 * Holds two final references, either possibly null; the fields and getters give the same values.
 */
package com.m.channel.common;

public class Pair<A, B> {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
