/*
 * Wraps a CipherOutputStream in CompressedOutputStream without adding any behaviour of its own, so
 * all writing comes from the superclass.
 */
package com.game.sdk.util.zip.net.lingala.zip4j.io.outputstream;

class StoreOutputStream extends CompressedOutputStream {
   public StoreOutputStream(CipherOutputStream cipherOutputStream) {
      super(cipherOutputStream);
   }
}
