/*
 * Lists the four encryption choices for zip data, ranging from NONE to AES.
 */
package com.game.sdk.util.zip.net.lingala.zip4j.model.enums;

public enum EncryptionMethod {
   NONE,
   ZIP_STANDARD,
   ZIP_STANDARD_VARIANT_STRONG,
   AES;
}
