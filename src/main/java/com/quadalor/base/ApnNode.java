package com.quadalor.base;

/**
 * An access point (APN) entry of the mobile network; the service keeps a slot for one.
 */
public class ApnNode {
}
