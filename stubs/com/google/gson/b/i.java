package com.google.gson.b;

import java.lang.reflect.Type;

/** Stand-in for a JSON library's obfuscated core: tells primitive types apart. */
public final class i {
    public static boolean a(Type type) {
        return type instanceof Class && ((Class<?>) type).isPrimitive();
    }
}
