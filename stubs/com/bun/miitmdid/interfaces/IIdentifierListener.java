/*
 * Stand-in (not the real library): the result listener of the device's MSA OAID SDK
 * (com.bun.miitmdid), which no package registry serves. Only the member the project calls.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    /**
     * @param supported whether the device gives an OAID
     * @param supplier  the ids, or null when the device gives none
     */
    void OnSupport(boolean supported, IdSupplier supplier);
}
