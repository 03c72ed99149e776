/*
 * Declares three constants, IN, OUT and INOUT, with no state.
 */
package com.gl.app;

public enum Direction{IN,OUT,INOUT}
