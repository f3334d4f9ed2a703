/*
 * Pairs a key with a boolean default in an immutable value; instances come only from of, since the
 * constructor is private.
 */
package ads.internal;

/**
 * A named setting with its default value.
 */
public final class Flag {
    public final String key;
    public final boolean defaultValue;

    private Flag(String key, boolean defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public static Flag of(String key, boolean defaultValue) {
        return new Flag(key, defaultValue);
    }
}
