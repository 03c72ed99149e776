/*
 * Sets a field by name through reflection, searching the object's class first and then its
 * superclasses.
 */
package com.gl.app;

import java.lang.reflect.Field;

/**
 * Sets fields a class keeps private, such as a ProgressBar's.
 */
public class ReflectUtil {

	/** Sets the first field of that name found from the object's class upward; a failure is only printed. */
	public static void setFieldValue(Object object, String fieldName, Object value) {
		// Only NoSuchFieldException moves the search up; any other failure, such as a value of the
		// wrong type, ends it. If no class declares the name, the loop stops at Object's null
		// superclass and nothing is set.
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(fieldName);
				field.setAccessible(true);
				field.set(object, value);
				return;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
	}
}
