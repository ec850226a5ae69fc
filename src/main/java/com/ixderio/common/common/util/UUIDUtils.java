package com.ixderio.common.common.util;

import java.util.UUID;

/**
 * Random identifiers for records made on the device.
 */
public class UUIDUtils {

    /** A random id of digits only (from a UUID's 128 bits), e.g. for "local_" record ids. */
    public static String getNumUUID() {
        UUID uuid = UUID.randomUUID();
        return Long.toUnsignedString(uuid.getMostSignificantBits()) + Long.toUnsignedString(uuid.getLeastSignificantBits());
    }
}
