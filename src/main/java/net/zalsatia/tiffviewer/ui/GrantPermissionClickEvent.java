package net.zalsatia.tiffviewer.ui;

/**
 * The click event for Grant Permission button of the GrantPermissionFragment.
 */
public class GrantPermissionClickEvent {
}
