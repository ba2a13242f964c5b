/*
 * Subclasses implement call(); PermissionHelper discards its boolean result.
 */
package com.valvavio.FeelMyLoveMarathi.permissions;

/**
 * Runs when a permission asked through PermissionHelper is granted or denied.
 */
public abstract class PermissionCallback {
    protected abstract boolean call();
}
