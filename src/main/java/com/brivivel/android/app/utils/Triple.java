package com.brivivel.android.app.utils;

/**
 * An immutable group of three values, the three-value counterpart of Pair.
 */
public final class Triple<A, B, C> {
    public final A first;
    public final B second;
    public final C third;

    private Triple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public static <A, B, C> Triple<A, B, C> create(A first, B second, C third) {
        return new Triple<>(first, second, third);
    }
}
