/*
 * Three sending modes, normal, truncated and disabled, declared in that order.
 */
package app.location;

public enum SendMode {
    NORMAL,
    TRUNCATED,
    DISABLED
}
