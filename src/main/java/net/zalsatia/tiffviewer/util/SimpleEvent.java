/*
 * A single-method callback that receives one piece of event data.
 */
package net.zalsatia.tiffviewer.util;

@FunctionalInterface
public interface SimpleEvent<T> {
    void onEvent(T eventData);
}
