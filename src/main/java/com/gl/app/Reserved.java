/*
 * Declares an empty public class with no members or behavior.
 */
package com.gl.app;

public class Reserved {
}
