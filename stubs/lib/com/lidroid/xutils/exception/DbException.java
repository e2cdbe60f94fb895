// Stand-in for xUtils 2's DbException: the checked failure DbUtils throws when a database
// operation or the mapping between an entity class and its table fails.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	private static final long serialVersionUID = 1L;

	public DbException(String message) {
		super(message);
	}

	public DbException(String message, Throwable cause) {
		super(message, cause);
	}
}
