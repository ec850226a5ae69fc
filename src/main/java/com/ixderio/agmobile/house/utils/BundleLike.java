/*
 * Stores typed values under string keys in one in-memory map and reads them back with a default,
 * in the manner of an Android Bundle. Each putExtra overload boxes its argument into the shared
 * map and returns the same instance so calls can be chained. Each getter checks for the key and
 * casts the boxed value back, falling back to its default when the key is absent or the stored
 * type does not match.
 */
package com.ixderio.agmobile.house.utils;

import java.io.Serializable;
import java.util.HashMap;

public class BundleLike {

    /**
     * Holds boxed values of mixed types. The key alone decides the entry, so putting a second
     * value under the same key replaces the first, whatever its type.
     */
    private HashMap<String, Object> extras;

    public BundleLike() {
        // The field of a new instance is always null at this point, so the map is always created
        // here and is never null afterwards.
        if (extras == null) {
            extras = new HashMap<>();
        }
    }

    public BundleLike clear() {
        // Empties the map in place and returns this instance, so a chain such as
        // clear().putExtra(...) can reuse it.
        extras.clear();
        return this;
    }

    public BundleLike putExtra(String key, boolean value) {
        extras.put(key, value);
        return this;
    }

    public BundleLike putExtra(String key, byte value) {
        extras.put(key, value);
        return this;
    }

    public BundleLike putExtra(String key, char value) {
        extras.put(key, value);
        return this;
    }

    public BundleLike putExtra(String key, short value) {
        extras.put(key, value);
        return this;
    }

    public BundleLike putExtra(String key, int value) {
        extras.put(key, value);
        return this;
    }

    public BundleLike putExtra(String key, long value) {
        extras.put(key, value);
        return this;
    }

    public BundleLike putExtra(String key, float value) {
        extras.put(key, value);
        return this;
    }

    public BundleLike putExtra(String key, double value) {
        extras.put(key, value);
        return this;
    }

    public BundleLike putExtra(String key, String value) {
        extras.put(key, value);
        return this;
    }

    /**
     * A String argument binds to the String overload as the more specific type; other Serializable
     * objects are stored here.
     */
    public BundleLike putExtra(String key, Serializable value) {
        extras.put(key, value);
        return this;
    }

    public boolean getBooleanExtra(String key, boolean defaultValue) {
        try {
            if (extras.containsKey(key)) {
                return (boolean) extras.get(key);
            } else {
                return defaultValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public byte getByteExtra(String key, byte defaultValue) {
        try {
            if (extras.containsKey(key)) {
                return (byte) extras.get(key);
            } else {
                return defaultValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public short getShortExtra(String key, short defaultValue) {
        try {
            if (extras.containsKey(key)) {
                return (short) extras.get(key);
            } else {
                return defaultValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public char getCharExtra(String key, char defaultValue) {
        try {
            if (extras.containsKey(key)) {
                return (char) extras.get(key);
            } else {
                return defaultValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public int getIntExtra(String key, int defaultValue) {
        try {
            if (extras.containsKey(key)) {
                // The cast goes through the exact wrapper type, so a value stored with another
                // overload does not convert: after putExtra("n", (short) 5), getIntExtra("n", 0)
                // returns 0 because a Short cannot be cast to Integer, and the ClassCastException
                // is printed.
                return (int) extras.get(key);
            } else {
                return defaultValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public long getLongExtra(String key, long defaultValue) {
        try {
            if (extras.containsKey(key)) {
                // A key stored with a null value, which only the String or Serializable overloads
                // allow, passes containsKey; unboxing null then throws NullPointerException, which
                // is caught and gives the default.
                return (long) extras.get(key);
            } else {
                return defaultValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public float getFloatExtra(String key, float defaultValue) {
        try {
            if (extras.containsKey(key)) {
                return (float) extras.get(key);
            } else {
                return defaultValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public double getDoubleExtra(String key, double defaultValue) {
        try {
            if (extras.containsKey(key)) {
                return (double) extras.get(key);
            } else {
                return defaultValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public String getStringExtra(String key) {
        // The one-argument form uses the empty string as its default.
        return getStringExtra(key, "");
    }

    public String getStringExtra(String key, String defaultValue) {
        try {
            if (extras.containsKey(key)) {
                // Unlike the primitive getters, a key stored with a null value returns null here
                // rather than the default, because casting null to String does not throw.
                return (String) extras.get(key);
            } else {
                return defaultValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public Serializable getSerializableExtra(String key) {
        try {
            if (extras.containsKey(key)) {
                // Every value stored through the putExtra overloads is a String, a boxed primitive
                // or a Serializable, and all of these pass this cast. Any present key therefore
                // returns its value, and an absent key gives null.
                return (Serializable) extras.get(key);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
