/*
 * Adapts an optional q serializer and an optional j_2 deserializer to t_2. Whichever side is
 * absent falls back to a delegate t_2, which is fetched from the f_2 instance on first use and
 * cached.
 */
package com.bykv.vk.openvk.preload.a.b.a;

import com.bykv.vk.openvk.preload.a.q;
import com.bykv.vk.openvk.preload.a.t_2;
import com.bykv.vk.openvk.preload.a.u_2;

import java.io.IOException;

public final class l_2<T> extends t_2<T> {

    private final q<T> b;
    private final com.bykv.vk.openvk.preload.a.j_2<T> c;
    final com.bykv.vk.openvk.preload.a.f_2 a;
    private final com.bykv.vk.openvk.preload.a.c.a_2<T> d;
    private final u_2 e;
    private final l_2<T>.a_2 f = new a_2();
    /**
     * The cached delegate stays null until b() first needs it.
     */
    private t_2<T> g;

    public l_2(q<T> serializer, com.bykv.vk.openvk.preload.a.j_2<T> deserializer,
            com.bykv.vk.openvk.preload.a.f_2 gson, com.bykv.vk.openvk.preload.a.c.a_2<T> typeToken) {
        this.b = serializer;
        this.c = deserializer;
        this.a = gson;
        this.d = typeToken;
        this.e = null;
    }

    private t_2<T> b() {
        t_2<T> delegate = g;
        // The lookup passes e, which the constructor sets to null, together with the type token d.
        return delegate != null ? delegate : (g = a.a(e, d));
    }

    @Override
    public final T a(com.bykv.vk.openvk.preload.a.d.a_2 in) throws IOException {
        if (c == null) {
            return b().a(in);
        }

        Object value = com.bykv.vk.openvk.preload.a.b.k_2.a(in);
        // A parsed value that is an m_2 instance yields null without consulting the deserializer.
        if (value instanceof com.bykv.vk.openvk.preload.a.m_2) {
            return null;
        }
        return c.a();

    }

    @Override
    public final void a(com.bykv.vk.openvk.preload.a.d.c_2 out, T value) throws IOException {
        if (b == null) {
            b().a(out, value);
        } else if (value == null) {
            out.e();
        } else {
            com.bykv.vk.openvk.preload.a.b.k_2.a(b.a(), out);
        }
    }

    final class a_2 {
        private a_2() {
        }
    }
}
