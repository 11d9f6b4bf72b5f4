package com.google.gson.b;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Stand-in for a JSON library's obfuscated core: leaves out static and transient fields, and anonymous or local classes. */
public final class d {
    public boolean a(Class<?> type, boolean serialize) {
        return type.isAnonymousClass() || type.isLocalClass();
    }

    public boolean a(Field f, boolean serialize) {
        return (f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || a(f.getType(), serialize);
    }
}
