package com.game.sdk.util.zip.net.lingala.zip4j.exception;

import java.io.IOException;

/**
 * Error while reading, writing, encrypting or decrypting zip data.
 */
public class ZipException extends IOException {

   /**
    * This extends IOException, so every catch of IOException also catches it.
    */
   public ZipException(String message) {
      super(message);
   }
}
