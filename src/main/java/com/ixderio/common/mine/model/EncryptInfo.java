package com.ixderio.common.mine.model;

import java.io.Serializable;

/**
 * The server's request-encryption settings: on or off, the RSA public key, the server time stamp and the debug switch.
 */
public class EncryptInfo implements Serializable {

    private boolean encryptedFlag;
    private String publicKey;
    private long timestamp;
    private boolean debugger;

    public boolean isEncryptedFlag() {
        return encryptedFlag;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isDebugger() {
        return debugger;
    }

}
