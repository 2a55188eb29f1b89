/*
 * Gives an object a string id by which it can be found.
 */
package com.brivivel.android.app.data;

public interface Identifiable {
    String getId();
}
