/*
 * Stand-in (not the real library): the id supplier of the device's MSA OAID SDK (com.bun.miitmdid),
 * which no package registry serves. Only the member the project calls.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    /** The device's open anonymous device id (OAID). */
    String getOAID();
}
