/*
 * Stand-in for the MSA OAID SDK's id holder (the SDK is not served).
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
