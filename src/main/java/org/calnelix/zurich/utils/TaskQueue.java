package org.calnelix.zurich.utils;

import java.util.concurrent.LinkedBlockingQueue;

/** The work queue of the redirect executor: unbounded, first in first out. */
public class TaskQueue extends LinkedBlockingQueue<Runnable> {
}
