package com.lanrenia.minigame.utils.reflect;

import java.lang.reflect.Method;

/**
 * Calls public methods by name. A method matches when it has as many parameters as there are
 * args and each arg can be assigned to its parameter.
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
                match = args[i] == null || types[i].isInstance(args[i]);
            }
            if (match) {
                return method;
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + methodName);
    }
}
