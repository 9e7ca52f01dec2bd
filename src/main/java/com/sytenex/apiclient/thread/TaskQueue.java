/*
 * A single process-wide instance, reached through getSharedInstance, holds tasks with their URLs
 * until start launches them on AsyncTask's thread pool. Every instance method locks the queue.
 */
package com.sytenex.apiclient.thread;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Cola compartida de descargas: cada tarea se lanza con su recurso (la URL) al arrancar la cola.
 * stop deja sin lanzar las pendientes hasta el siguiente start; cancelTasks cancela las lanzadas
 * y descarta las pendientes.
 */
public class TaskQueue {

	private static TaskQueue sharedInstance;

	/**
	 * pending and resources run in parallel: the URL at index i belongs to the task at index i, so
	 * the two are always added and removed together.
	 */
	private final List<AsyncTask<String, ?, ?>> pending = new ArrayList<AsyncTask<String, ?, ?>>();
	private final List<String> resources = new ArrayList<String>();
	private final List<AsyncTask<String, ?, ?>> launched = new ArrayList<AsyncTask<String, ?, ?>>();
	private boolean stopped;

	public static synchronized TaskQueue getSharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new TaskQueue();
		}
		return sharedInstance;
	}

	@SuppressWarnings("unchecked")
	public synchronized void addTask(AsyncTask task, String resource) {
		pending.add(task);
		resources.add(resource);
	}

	public synchronized void start() {
		stopped = false;
		while (!stopped && !pending.isEmpty()) {
			AsyncTask<String, ?, ?> task = pending.remove(0);
			launched.add(task);
			// Tasks go to the thread pool and may run at the same time. A task object must be
			// added only once, because an AsyncTask can execute only once.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, resources.remove(0));
		}
		// Finished tasks are pruned only here, after launching, so launched may still hold
		// finished tasks until the next start.
		for (int i = launched.size() - 1; i >= 0; i--) {
			if (launched.get(i).getStatus() == AsyncTask.Status.FINISHED) {
				launched.remove(i);
			}
		}
	}

	public synchronized void stop() {
		stopped = true;
	}

	public synchronized void cancelTasks() {
		for (AsyncTask<String, ?, ?> task : launched) {
			task.cancel(true);
		}
		launched.clear();
		pending.clear();
		resources.clear();
	}
}
