/*
 * Declares a keyed function: init takes a key, doFinal maps a message to bytes, and getHLen
 * reports an int length.
 */
package com.game.sdk.util.zip.net.lingala.zip4j.crypto.PBKDF2;

interface PRF {
   void init(byte[] key);

   byte[] doFinal(byte[] message);

   int getHLen();
}
