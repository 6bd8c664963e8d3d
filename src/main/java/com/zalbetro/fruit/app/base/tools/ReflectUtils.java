/*
 * Calls a method by name and exact parameter types on an object. It looks in the object's class
 * and then each superclass, so private, protected and inherited methods can be reached. The public
 * overloads pack zero, one or two arguments and their types into arrays for the shared invoke.
 */
package com.zalbetro.fruit.app.base.tools;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 类说明 按名称调用方法（含protected及继承的方法）
 */
public class ReflectUtils {

	private ReflectUtils() {
	}

	public static Object invokeMethod(Object target, String name) {
		return invoke(target, name, new Class<?>[0], new Object[0]);
	}

	/**
	 * argType must be the declared parameter type, not the argument's runtime class. A method
	 * taking Object isn't found with String.class.
	 */
	public static Object invokeMethod(Object target, String name, Object arg, Class<?> argType) {
		return invoke(target, name, new Class<?>[] { argType }, new Object[] { arg });
	}

	public static Object invokeMethod(Object target, String name, Object arg1, Object arg2, Class<?> argType1,
			Class<?> argType2) {
		return invoke(target, name, new Class<?>[] { argType1, argType2 }, new Object[] { arg1, arg2 });
	}

	private static Object invoke(Object target, String name, Class<?>[] types, Object[] args) {
		// getDeclaredMethod sees only a class's own methods, so the loop climbs toward Object and
		// the most derived match wins.
		for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
			Method method;
			try {
				method = cls.getDeclaredMethod(name, types);
			} catch (NoSuchMethodException e) {
				continue;
			}
			// Opens private and protected methods to this call.
			method.setAccessible(true);
			try {
				return method.invoke(target, args);
			} catch (InvocationTargetException e) {
				// Unwraps the target's exception. Unchecked exceptions and Errors are rethrown as
				// they are, and checked ones are wrapped in RuntimeException, so callers never see
				// InvocationTargetException.
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		// Reached only when no class in the chain declares that name with those parameter types.
		throw new IllegalArgumentException("No method " + name + " in " + target.getClass().getName());
	}
}
