/*
 * Unchecked exception whose only constructor wraps a given throwable as its cause.
 */
package com.prisalin.agentapp2;

public class RuntimeWrapperException extends RuntimeException {

  public RuntimeWrapperException(Throwable cause) {
    super(cause);
  }
}
