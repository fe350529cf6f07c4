/*
 * Exception for data source failures, extending AppRuntimeException2 with message,
 * message-and-cause and cause-only constructors.
 */
package com.prisalin.agentapp2;

public final class DataSourceException extends AppRuntimeException2 {

	private static final long serialVersionUID = 1L;

	public DataSourceException(String message) {
		super(message);
	}

	public DataSourceException(String message, Throwable cause) {
		super(message, cause);
	}

	public DataSourceException(Throwable cause) {
		super(cause);
	}
}
