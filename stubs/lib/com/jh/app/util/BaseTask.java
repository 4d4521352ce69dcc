package com.jh.app.util;

import com.jh.exception.JHException;

/**
 * Stand-in for the maker's library: a unit of work that ConcurrenceExcutor runs off the main
 * thread. doTask does the work; fail marks the task failed; success or failed is then called on
 * the main thread.
 */
public abstract class BaseTask {
	private String failMessage;

	public abstract void doTask() throws JHException;

	public void fail(String message) {
		failMessage = message == null ? "" : message;
	}

	public void success() {
	}

	public void failed(String message) {
	}

	String getFailMessage() {
		return failMessage;
	}
}
