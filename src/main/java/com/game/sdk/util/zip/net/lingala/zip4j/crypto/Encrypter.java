/*
 * Declares encryption of either a range of a byte buffer or a whole buffer, each returning an int
 * and signalling failure with ZipException.
 */
package com.game.sdk.util.zip.net.lingala.zip4j.crypto;

import com.game.sdk.util.zip.net.lingala.zip4j.exception.ZipException;

public interface Encrypter {
   int encryptData(byte[] buff, int start, int len) throws ZipException;

   int encryptData(byte[] buff) throws ZipException;
}
