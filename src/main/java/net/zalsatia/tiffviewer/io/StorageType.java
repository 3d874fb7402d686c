/*
 * Names the two storage kinds. Each has a text label returned by toString and a fixed integer code
 * from toInteger that does not depend on declaration order.
 */
package net.zalsatia.tiffviewer.io;

import android.support.annotation.NonNull;

public enum StorageType {
    INTERNAL("internal", 0),
    EXTERNAL("external", 1);

    private final String description;
    private final int value;

    StorageType(String description, int value) {
        this.description = description;
        this.value = value;
    }

    @Override
    @NonNull
    public String toString() {
        return description;
    }

    public int toInteger() {
        return value;
    }
}
