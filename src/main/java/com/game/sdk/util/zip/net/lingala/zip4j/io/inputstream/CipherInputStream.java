package com.game.sdk.util.zip.net.lingala.zip4j.io.inputstream;

import com.game.sdk.util.zip.net.lingala.zip4j.crypto.Decrypter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads raw entry data and decrypts it in place with the decrypter; a null decrypter reads the
 * data as it is (an unencrypted entry).
 */
class CipherInputStream extends InputStream {

   private final InputStream inputStream;
   private final Decrypter decrypter;
   private final byte[] single = new byte[1];

   CipherInputStream(InputStream inputStream, Decrypter decrypter) {
      this.inputStream = inputStream;
      this.decrypter = decrypter;
   }

   @Override
   public int read() throws IOException {
      // A single byte goes through the block read so that it is decrypted too. The mask keeps a
      // 0xFF byte at 255, so it is not taken for the -1 end of stream.
      int n = read(single, 0, 1);
      return n == -1 ? -1 : single[0] & 0xff;
   }

   @Override
   public int read(byte[] b, int off, int len) throws IOException {
      int n = inputStream.read(b, off, len);
      // Only the n bytes actually read are decrypted. A count of 0 or -1 leaves the buffer
      // untouched.
      if (n > 0 && decrypter != null) {
         decrypter.decryptData(b, off, n);
      }
      return n;
   }

   @Override
   public void close() throws IOException {
      inputStream.close();
   }
}
