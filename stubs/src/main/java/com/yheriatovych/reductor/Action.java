/* Replacement for the reductor library (not served): an action, a type with its values. */
package com.yheriatovych.reductor;

import java.util.Arrays;

public class Action {
    public final String type;
    public final Object[] values;

    public Action(String type, Object[] values) {
        this.type = type;
        this.values = values;
    }

    public static Action create(String type, Object... values) {
        return new Action(type, values);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(int index) {
        return (T) values[index];
    }

    @Override
    public String toString() {
        return "Action{" + type + ", " + Arrays.toString(values) + '}';
    }
}
