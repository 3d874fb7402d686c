/*
 * An empty type with no fields, so only its type carries meaning.
 */
package net.zalsatia.tiffviewer.ui;

public class ReloadPageEvent {
}
