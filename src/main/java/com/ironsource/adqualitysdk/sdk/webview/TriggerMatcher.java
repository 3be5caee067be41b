/*
 * Decides whether a Member triggers by running an optional type check first and then an optional
 * callback. The Builder fills a single TriggerMatcher in place and build returns that same object,
 * so later setter calls still change a matcher already built. Each type setter replaces the
 * previous check, so only the last one set applies.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import java.util.ArrayList;
import java.util.List;

public final class TriggerMatcher {
    private TypeMatcher typeMatcher;
    private Callback callback;

    static abstract class TypeMatcher {
        private Class targetType;

        TypeMatcher(Class cls) {
            this.targetType = cls;
        }

        final Class getTargetType() {
            return this.targetType;
        }

        abstract boolean accepts(Member member);
    }

    static final class ExactTypeMatcher extends TypeMatcher {
        ExactTypeMatcher(Class cls) {
            super(cls);
        }

        @Override
        public final boolean accepts(Member member) {
            // Requires the field's declared type to equal the target exactly, so a field declared
            // as ArrayList fails a List target.
            return getTargetType().equals(member.getField().getType());
        }
    }

    static final class AssignableTypeMatcher extends TypeMatcher {
        AssignableTypeMatcher(Class cls) {
            super(cls);
        }

        @Override
        public final boolean accepts(Member member) {
            // Accepts subtypes of the target, so a List target accepts a field declared as
            // ArrayList.
            return getTargetType().isAssignableFrom(member.getField().getType());
        }
    }

    static final class InstanceOfMatcher extends TypeMatcher {
        InstanceOfMatcher(Class cls) {
            super(cls);
        }

        @Override
        final boolean accepts(Member member) {
            // Tests the member's current value rather than its declared type, and a null value is
            // never an instance.
            return getTargetType().isInstance(member.getValue());
        }
    }

    // Fails when the type check rejects the member; otherwise the callback decides,
    // with the member prepended to the arguments.
    public final boolean matches(Member member, Environment2 environment, EvalScope evalScope, List<Object> list) {
        TypeMatcher typeMatcher = this.typeMatcher;
        if (typeMatcher != null && !typeMatcher.accepts(member)) {
            return false;
        }
        // With no callback the type check alone decides; with neither part set, every member
        // matches.
        if (this.callback == null) {
            return true;
        }
        // Copies the list so the caller's arguments are left unchanged, and the member becomes the
        // callback's first argument.
        ArrayList arrayList = new ArrayList(list);
        arrayList.add(0, member);
        return this.callback.invoke(environment, evalScope, arrayList).asBoolean();
    }

    public static final class Builder {
        private TriggerMatcher matcher = new TriggerMatcher();

        public final Builder setExactType(Class cls) {
            this.matcher.typeMatcher = new ExactTypeMatcher(cls);
            return this;
        }

        public final Builder setInstanceOf(Class cls) {
            this.matcher.typeMatcher = new InstanceOfMatcher(cls);
            return this;
        }

        public final Builder setAssignableType(Class cls) {
            this.matcher.typeMatcher = new AssignableTypeMatcher(cls);
            return this;
        }

        public final Builder setHandler(Callback callback) {
            this.matcher.callback = callback;
            return this;
        }

        public final TriggerMatcher build() {
            return this.matcher;
        }
    }
}
