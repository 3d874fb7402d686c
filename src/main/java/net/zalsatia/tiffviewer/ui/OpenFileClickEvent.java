package net.zalsatia.tiffviewer.ui;

/**
 * The click event on Open File button present on the Main page.
 */
public class OpenFileClickEvent {
}
