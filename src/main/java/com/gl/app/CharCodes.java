/*
 * Index i maps to digit '2' + i, the rule ContactLoadTask.toT9 uses to turn letters into keys.
 */
package com.gl.app;

/**
 * 数字键对应的字母组: letterGroups[0] is key 2, letterGroups[7] is key 9 (both cases, for use in a
 * character class).
 */
public class CharCodes {
	public static final String[] letterGroups = { "abcABC", "defDEF", "ghiGHI", "jklJKL", "mnoMNO", "pqrsPQRS",
			"tuvTUV", "wxyzWXYZ" };
}
