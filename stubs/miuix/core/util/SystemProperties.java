// Stand-in for MIUI's system-property access (miuix): reads and writes the properties of this process (there is
// no MIUI system here), with the caller's default for a property that is not set.
package miuix.core.util;

public final class SystemProperties {
    private SystemProperties() {
    }

    public static String get(String key) {
        return get(key, "");
    }

    public static String get(String key, String def) {
        return System.getProperty(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        String value = System.getProperty(key);
        if (value == null || value.isEmpty()) {
            return def;
        }
        if ("1".equals(value) || "y".equals(value) || "yes".equals(value) || "on".equals(value) || "true".equals(value)) {
            return true;
        }
        if ("0".equals(value) || "n".equals(value) || "no".equals(value) || "off".equals(value) || "false".equals(value)) {
            return false;
        }
        return def;
    }

    public static int getInt(String key, int def) {
        try {
            return Integer.parseInt(System.getProperty(key, ""));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static void set(String key, String value) {
        System.setProperty(key, value);
    }

    public static void set(String key, boolean value) {
        set(key, value ? "true" : "false");
    }

    public static void set(String key, int value) {
        set(key, Integer.toString(value));
    }
}
