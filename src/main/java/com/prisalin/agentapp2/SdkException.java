/*
 * Checked exception that carries only a message.
 */
package com.prisalin.agentapp2;

public final class SdkException extends Exception {

  public SdkException(String message) {
    super(message);
  }
}
