package com.game.sdk.util.zip.net.lingala.zip4j.io.inputstream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the entry readers: passes the (decrypted) data through unchanged; a compressing
 * method would inflate it here.
 */
abstract class DecompressedInputStream extends InputStream {

   private final CipherInputStream cipherInputStream;
   private final byte[] single = new byte[1];

   DecompressedInputStream(CipherInputStream cipherInputStream) {
      this.cipherInputStream = cipherInputStream;
   }

   @Override
   public int read() throws IOException {
      // The mask keeps a 0xFF byte at 255, so it is not taken for the -1 end of stream.
      int n = read(single, 0, 1);
      return n == -1 ? -1 : single[0] & 0xff;
   }

   @Override
   public int read(byte[] b, int off, int len) throws IOException {
      // Nothing is inflated here: the bytes and counts from the cipher stream pass straight
      // through, including -1 at the end.
      return cipherInputStream.read(b, off, len);
   }

   @Override
   public void close() throws IOException {
      // Closing this closes the cipher stream and, through it, the raw stream.
      cipherInputStream.close();
   }
}
