/*
 * Declares decryption of a given range of a byte buffer, returning an int and signalling failure
 * with ZipException.
 */
package com.game.sdk.util.zip.net.lingala.zip4j.crypto;

import com.game.sdk.util.zip.net.lingala.zip4j.exception.ZipException;

public interface Decrypter {
   int decryptData(byte[] buff, int start, int len) throws ZipException;
}
