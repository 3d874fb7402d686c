/*
 * Declares one method, dispose, with no arguments and no result.
 */
package net.zalsatia.tiffviewer.model;

public interface Disposable {
    void dispose();
}
