/*
 * Holds one key and value, made through create, whose fields are read directly by getParamString
 * in this package.
 */
package com.jm.performance.zwx;

public class RecordPair {
    String key;
    Object value;

    private RecordPair(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public static RecordPair create(String key, Object value) {
        return new RecordPair(key, value);
    }
}
