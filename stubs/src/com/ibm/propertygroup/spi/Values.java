/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.spi), written from this plug-in's calls. */
package com.ibm.propertygroup.spi;

import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/** Turns values and text into values of a property type's class. */
final class Values {
	static final String PLUGIN_ID = "com.ibm.propertygroup.stubs";

	private Values() {
	}

	static CoreException error(String message) {
		return new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, message));
	}

	/** A value of the class (primitives as their wrapper), a String parsed into it, or null. */
	static Object toTyped(Object value, Class<?> type, String label) throws CoreException {
		Class<?> c = wrap(type);
		if (value == null || c.isInstance(value)) {
			return value;
		}
		if (value instanceof String) {
			return parse((String) value, type, label);
		}
		throw error(label + " takes a " + c.getSimpleName() + ", not a " + value.getClass().getSimpleName());
	}

	/** null or empty text gives null; Booleans take only "true"/"false"; other classes use valueOf(String) or a String constructor. */
	static Object parse(String text, Class<?> type, String label) throws CoreException {
		if (text == null || text.isEmpty()) {
			return null;
		}
		Class<?> c = wrap(type);
		if (c.isAssignableFrom(String.class)) {
			return text;
		}
		String invalid = "\"" + text + "\" is not a valid " + c.getSimpleName() + " value for " + label;
		if (c == Boolean.class) {
			if ("true".equalsIgnoreCase(text)) {
				return Boolean.TRUE;
			}
			if ("false".equalsIgnoreCase(text)) {
				return Boolean.FALSE;
			}
			throw error(invalid + " (use true or false)");
		}
		if (c == Character.class) {
			if (text.length() != 1) {
				throw error(invalid + " (give one character)");
			}
			return Character.valueOf(text.charAt(0));
		}
		try {
			return fromString(c, text);
		} catch (InvocationTargetException e) {
			String reason = e.getCause() == null ? null : e.getCause().getMessage();
			throw error(reason == null ? invalid : invalid + ": " + reason);
		} catch (ReflectiveOperationException e) {
			throw error(label + ": a " + c.getName() + " value cannot be given as text");
		}
	}

	private static Object fromString(Class<?> c, String text) throws ReflectiveOperationException {
		try {
			Method valueOf = c.getMethod("valueOf", String.class);
			if (Modifier.isStatic(valueOf.getModifiers()) && c.isAssignableFrom(valueOf.getReturnType())) {
				return valueOf.invoke(null, text);
			}
		} catch (NoSuchMethodException e) {
			// no valueOf(String): try a String constructor
		}
		return c.getConstructor(String.class).newInstance(text);
	}

	private static Class<?> wrap(Class<?> type) {
		return MethodType.methodType(type).wrap().returnType();
	}
}
