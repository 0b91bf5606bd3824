package com.game.sdk.util.zip.net.lingala.zip4j.io.outputstream;

import com.game.sdk.util.zip.net.lingala.zip4j.crypto.Encrypter;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encrypts entry data with the encrypter (on a copy, the caller's buffer is left as it is) and
 * writes it out; a null encrypter writes the data as it is (an unencrypted entry).
 */
class CipherOutputStream extends OutputStream {

   private final OutputStream outputStream;
   private final Encrypter encrypter;

   CipherOutputStream(OutputStream outputStream, Encrypter encrypter) {
      this.outputStream = outputStream;
      this.encrypter = encrypter;
   }

   @Override
   public void write(int b) throws IOException {
      // One byte is written as a one-byte array so that it is encrypted like any block.
      write(new byte[]{(byte) b}, 0, 1);
   }

   @Override
   public void write(byte[] b, int off, int len) throws IOException {
      if (encrypter == null) {
         outputStream.write(b, off, len);
         return;
      }
      // Encrypting a copy leaves the caller's buffer plain. The cost is one new array of len bytes
      // per write.
      byte[] copy = new byte[len];
      System.arraycopy(b, off, copy, 0, len);
      encrypter.encryptData(copy);
      // The copy holds the encrypted data, and the same len bytes go out.
      outputStream.write(copy, 0, len);
   }

   @Override
   public void close() throws IOException {
      outputStream.close();
   }
}
