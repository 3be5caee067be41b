/*
 * Builds a t_2 for a type whose raw class carries the b_2 annotation. The factory method reads the
 * annotation and hands it to the static helper. The helper creates an instance of the class named
 * by the annotation's a() through the stored c_2, then turns that instance into a t_2: a t_2 is
 * used as is, a u_2 is asked for one, a q or j_2 is wrapped in l_2, and anything else throws.
 */
package com.bykv.vk.openvk.preload.a.b.a;

import com.bykv.vk.openvk.preload.a.q;
import com.bykv.vk.openvk.preload.a.t_2;
import com.bykv.vk.openvk.preload.a.u_2;

public final class d_2 implements u_2 {

    private final com.bykv.vk.openvk.preload.a.b.c_2 a;

    public d_2(com.bykv.vk.openvk.preload.a.b.c_2 constructorConstructor) {
        this.a = constructorConstructor;
    }

    static t_2<?> a(
            com.bykv.vk.openvk.preload.a.b.c_2 constructorConstructor,
            com.bykv.vk.openvk.preload.a.f_2 gson,
            com.bykv.vk.openvk.preload.a.c.a_2<?> type,
            com.bykv.vk.openvk.preload.a.a.b_2 jsonAdapter) {

        Object instance = constructorConstructor.a(com.bykv.vk.openvk.preload.a.c.a_2.a(jsonAdapter.a())).a();
        t_2<?> typeAdapter;

        if (instance instanceof t_2) {
            typeAdapter = (t_2<?>) instance;
        } else if (instance instanceof u_2) {
            typeAdapter = ((u_2) instance).a(gson, type);
        } else if (instance instanceof q || instance instanceof com.bykv.vk.openvk.preload.a.j_2) {
            q serializer = instance instanceof q ? (q) instance : null;
            com.bykv.vk.openvk.preload.a.j_2 deserializer = instance instanceof com.bykv.vk.openvk.preload.a.j_2
                    ? (com.bykv.vk.openvk.preload.a.j_2) instance : null;
            typeAdapter = new l_2(serializer, deserializer, gson, type);

        } else {
            throw new IllegalArgumentException("Invalid attempt to bind an instance of "
                    + instance.getClass().getName() + " as a @JsonAdapter for " + type.toString() + "." +
                    " @JsonAdapter value must be a TypeAdapter, TypeAdapterFactory,"
                    + " JsonSerializer or JsonDeserializer.");
        }

        // The a() replacement applies only when the annotation's b() is true, and the null check
        // lets a null result from a u_2 pass through unchanged.
        if (typeAdapter != null && jsonAdapter.b()) {
            typeAdapter = typeAdapter.a();
        }

        return typeAdapter;
    }

    @Override
    public final <T> t_2<T> a(com.bykv.vk.openvk.preload.a.f_2 gson, com.bykv.vk.openvk.preload.a.c.a_2<T> type) {
        com.bykv.vk.openvk.preload.a.a.b_2 annotation = type.b.getAnnotation(com.bykv.vk.openvk.preload.a.a.b_2.class);
        // Without the annotation this factory returns null instead of an adapter.
        if (annotation == null) {
            return null;
        }

        return (t_2<T>) a(a, gson, type, annotation);
    }

}
