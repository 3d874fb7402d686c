/*
 * Carries one permission name and a boolean answer that a receiver sets. The answer reads false
 * until setResult is called.
 */
package net.zalsatia.tiffviewer.model;

public class ShouldProvideRationaleEvent {
    private final String permission;
    private boolean result;

    public ShouldProvideRationaleEvent(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public boolean getResult() {
        return result;
    }
}
