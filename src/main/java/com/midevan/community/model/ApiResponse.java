package com.midevan.community.model;

/**
 * A server answer: whether it succeeded, the server's error message, and the parsed object.
 */
public class ApiResponse {
	private boolean success;
	private String errorMessage;
	private Object object;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
