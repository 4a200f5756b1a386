/*
 * Checked exception carrying only a message string, with no cause.
 */
package com.zallario;

public class ExtUploadException extends Exception {
  
  /**
   * Package-private constructor, so only com.zallario classes can throw it.
   */
  ExtUploadException (String message) {
    super(message);
  }
   
}
