package com.jh.app.util;

import android.os.Handler;
import android.os.Looper;

import com.jh.exception.JHException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's library: runs each task's doTask on a worker thread and reports back
 * on the main thread.
 */
public class ConcurrenceExcutor {
	private static final ConcurrenceExcutor INSTANCE = new ConcurrenceExcutor();
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Set<BaseTask> running = Collections.synchronizedSet(new HashSet<BaseTask>());
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static ConcurrenceExcutor getInstance() {
		return INSTANCE;
	}

	public void executeTaskIfNotExist(BaseTask task) {
		if (running.add(task)) {
			submit(task);
		}
	}

	public void appendTask(BaseTask task) {
		running.add(task);
		submit(task);
	}

	private void submit(final BaseTask task) {
		pool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					task.doTask();
				} catch (JHException e) {
					task.fail(e.getMessage());
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						running.remove(task);
						if (task.getFailMessage() == null) {
							task.success();
						} else {
							task.failed(task.getFailMessage());
						}
					}
				});
			}
		});
	}
}
