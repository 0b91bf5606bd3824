/*
 * Wraps a CipherInputStream in DecompressedInputStream without adding any behaviour of its own, so
 * all reading comes from the superclass.
 */
package com.game.sdk.util.zip.net.lingala.zip4j.io.inputstream;

class StoreInputStream extends DecompressedInputStream {
   public StoreInputStream(CipherInputStream cipherInputStream) {
      super(cipherInputStream);
   }
}
