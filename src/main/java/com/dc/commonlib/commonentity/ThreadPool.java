/*
 * Hands every caller the same eagerly built cached thread pool, which starts threads on demand and
 * reuses idle ones.
 */
package com.dc.commonlib.commonentity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {

  private static ThreadPool threadPool = new ThreadPool();
  private ExecutorService executorService;

  private ThreadPool() {
    executorService = Executors.newCachedThreadPool();
  }

  public static ThreadPool getInstance() {
    return threadPool;
  }

  public ExecutorService getThreadPool() {
    return executorService;
  }
}
