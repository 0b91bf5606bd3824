/*
 * Base class for zip task parameter objects; it holds the charset given at construction in a
 * protected field that subclasses can read.
 */
package com.game.sdk.util.zip.net.lingala.zip4j.tasks;

import java.nio.charset.Charset;

public abstract class AbstractZipTaskParameters {
   protected Charset charset;

   protected AbstractZipTaskParameters(Charset charset) {
      this.charset = charset;
   }
}
