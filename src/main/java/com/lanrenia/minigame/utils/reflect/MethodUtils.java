package com.lanrenia.minigame.utils.reflect;

import java.lang.reflect.Method;

/**
 * Calls public methods by name. A method matches when it has as many parameters as there are
 * args and each arg can be assigned to its parameter (primitive parameters take their boxed
 * values; null fits any object parameter).
 */
public class MethodUtils {

    public static Object invokeStaticMethod(Class<?> cls, String methodName, Object... args) throws Exception {
        return getMatchingMethod(cls, methodName, args).invoke(null, args);
    }

    public static Object invokeMethod(Object object, String methodName, Object... args) throws Exception {
        return getMatchingMethod(object.getClass(), methodName, args).invoke(object, args);
    }

    private static Method getMatchingMethod(Class<?> cls, String methodName, Object[] args) throws NoSuchMethodException {
        int count = args == null ? 0 : args.length;
        for (Method method : cls.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(methodName) || types.length != count) {
                continue;
            }
            boolean match = true;
            for (int i = 0; i < count && match; i++) {
                if (args[i] == null) {
                    match = !types[i].isPrimitive();
                } else {
                    match = wrap(types[i]).isInstance(args[i]);
                }
            }
            if (match) {
                return method;
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + methodName);
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        } else if (type == char.class) {
            return Character.class;
        }
        return Void.class;
    }
}
