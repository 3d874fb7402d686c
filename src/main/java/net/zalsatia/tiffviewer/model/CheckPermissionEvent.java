/*
 * Carries a permission name to be checked and a result slot that a handler fills in. The result
 * reads -100 until setResult is called.
 */
package net.zalsatia.tiffviewer.model;

public class CheckPermissionEvent {
    private final String permission;
    private int result = -100;

    public CheckPermissionEvent(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
