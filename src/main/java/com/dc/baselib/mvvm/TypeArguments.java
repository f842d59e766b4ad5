package com.dc.baselib.mvvm;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Finds the class a subclass gives as the type argument of its generic base class.
 */
final class TypeArguments {

    private TypeArguments() {
    }

    /** The first type argument, up the class chain of obj, that is a subclass of bound. */
    @SuppressWarnings("unchecked")
    static <C> Class<? extends C> find(Object obj, Class<C> bound) {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && bound.isAssignableFrom((Class<?>) arg)) {
                        return (Class<? extends C>) arg;
                    }
                }
            }
        }
        throw new IllegalStateException(obj.getClass() + " gives no " + bound.getSimpleName() + " type argument");
    }
}
