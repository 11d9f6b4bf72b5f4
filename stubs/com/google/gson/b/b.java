package com.google.gson.b;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Arrays;

/** Stand-in for a JSON library's obfuscated core: resolves a field's type against the type that declares it. */
public final class b {
    /** A type variable of rawType becomes the matching argument of context, where context gives one. */
    public static Type a(Type context, Class<?> rawType, Type toResolve) {
        if (toResolve instanceof TypeVariable && context instanceof ParameterizedType) {
            int index = Arrays.asList(rawType.getTypeParameters()).indexOf(toResolve);
            if (index >= 0) {
                return ((ParameterizedType) context).getActualTypeArguments()[index];
            }
        }
        return toResolve;
    }
}
