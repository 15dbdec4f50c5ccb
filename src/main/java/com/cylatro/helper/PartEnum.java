/*
 * Two constants, PARTONE and PARTTWO, carrying the ints 1 and 2 through value or getValue().
 */
package com.cylatro.helper;

public enum PartEnum {
    PARTONE(1),
    PARTTWO(2);

    public final int value;

    PartEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
