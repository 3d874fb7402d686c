/*
 * Carries an array of permission names to request. The array reference is stored and returned as
 * given, not copied.
 */
package net.zalsatia.tiffviewer.model;

public class RequestPermissionsEvent {
    private final String[] permissions;

    public RequestPermissionsEvent(String[] permissions) {
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return permissions;
    }
}
