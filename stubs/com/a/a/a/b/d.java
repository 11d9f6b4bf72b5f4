package com.a.a.a.b;

/**
 * Stand-in for the query builder of an outside object-store library that no registry serves:
 * a query for every stored object of one class.
 */
public class d<T> {
    public final Class<T> a;

    private d(Class<T> entityClass) {
        this.a = entityClass;
    }

    public static <T> d<T> a(Class<T> entityClass) {
        return new d<>(entityClass);
    }
}
