/*
 * Gives pool tasks one common abstract type; subclasses supply run().
 */
package com.quadalor.base;

/**
 * Base of the request tasks that KcCoreService hands to its thread pool.
 */
public abstract class BaseRunable implements Runnable {

	public BaseRunable() {
	}
}
