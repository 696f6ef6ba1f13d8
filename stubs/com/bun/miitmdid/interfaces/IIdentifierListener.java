/*
 * Stand-in for the MSA OAID SDK's callback (the SDK is not served): receives the device ids.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
