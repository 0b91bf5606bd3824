package com.game.sdk.util.zip.net.lingala.zip4j.io.outputstream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base of the entry writers: passes the data through unchanged to the cipher stream; a
 * compressing method would deflate it here.
 */
abstract class CompressedOutputStream extends OutputStream {

   private final CipherOutputStream cipherOutputStream;

   CompressedOutputStream(CipherOutputStream cipherOutputStream) {
      this.cipherOutputStream = cipherOutputStream;
   }

   @Override
   public void write(int b) throws IOException {
      // The cast keeps only the low 8 bits of b, as OutputStream.write(int) requires.
      write(new byte[]{(byte) b}, 0, 1);
   }

   @Override
   public void write(byte[] b, int off, int len) throws IOException {
      // Nothing is deflated here: the same bytes reach the cipher stream.
      cipherOutputStream.write(b, off, len);
   }

   @Override
   public void close() throws IOException {
      // Closing this closes the cipher stream and, through it, the output under it.
      cipherOutputStream.close();
   }
}
