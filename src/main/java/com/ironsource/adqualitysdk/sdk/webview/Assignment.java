package com.ironsource.adqualitysdk.sdk.webview;

public final class Assignment extends Expression {

    private Identifier target;
    private Expression value;

    public Assignment(Identifier target, Expression value, EvalContext loc) {
        super(loc);
        this.target = target;
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        int h = counterA + 99;
        counterB = h % 128;

        if (this == o)
            return true;

        if (o == null)
            return false;

        if (Assignment.class != o.getClass())
            return false;

        Assignment that = (Assignment) o;

        if (target != null) {
            int h2 = counterA + 119;
            counterB = h2 % 128;
            if (!target.equals(that.target)) {
                int h3 = counterB + 107;
                counterA = h3 % 128;
                return false;
            }
        } else if (that.target != null) {
            return false;
        }

        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public final int hashCode() {
        int result;
        if (target != null) {
            result = target.hashCode();
            int h = counterA + 53;
            counterB = h % 128;
        } else {
            result = 0;
        }
        result = 31 * result;
        int valueHash = 0;
        if (value != null) {
            int h = counterA + 65;
            counterB = h % 128;
            valueHash = value.hashCode();
        }
        return result + valueHash;
    }

    @Override
    public final String toString() {
        String s = target + decodeString("\0\u0001\u0001", true, new int[]{0, 3, 52, 0}).intern() + value;
        int h = counterA + 63;
        counterB = h % 128;
        return s;
    }

    @Override
    public final EvalValue evaluate(Environment2 env, EvalScope scope) {
        int h = counterA + 71;
        counterB = h % 128;
        final EvalValue loc = value.evaluateChain(env, scope);
        final String name = target.getName();
        env.setVariable(name, loc.getValue());
        if (h % 2 != 0) {
            int zero = 94 / 0;
        }
        int h2 = counterB + 95;
        counterA = h2 % 128;
        if (h2 % 2 != 0) {
            return loc;
        }
        throw null;
    }

    public final Identifier getTarget() {
        int h = counterA + 25;
        counterB = h % 128;
        Identifier result = target;
        int h2 = counterB + 67;
        counterA = h2 % 128;
        if (h2 % 2 != 0) {
            return result;
        }
        throw null;
    }
    private static int counterA = 1;
    private static int counterB = 0;
    private static char[] keyChars = {(char) (0x002a),(char) (0x0062),(char) (0x0062),};
    private static String decodeString(String str, boolean internStr,int[] args) {
        try {
            byte[] bytesNibbles = str != null ? str.getBytes("ISO-8859-1") : null;
            synchronized (DecodeState.LOCK) {
                int j = args[0];
                int klen = args[1];
                int limit = args[2];
                int key = args[3];
                char[] k = new char[klen];
                System.arraycopy(keyChars, j, k, 0, klen);
                if (bytesNibbles != null) {
                    char[] nibbles1 = new char[klen];
                    DecodeState.index = 0;
                    char nibble0 = (char) 0;
                    while (DecodeState.index < klen) {
                        int i = DecodeState.index;
                        if (bytesNibbles[i] == (byte) 1) {
                            nibbles1[i] = (char) (((k[i] << 1) + 1) - nibble0);
                        } else {
                            nibbles1[i] = (char) ((k[i] << 1) - nibble0);
                        }
                        nibble0 = nibbles1[i];
                        DecodeState.index = i + 1;
                    }
                    k = nibbles1;
                }
                if (key > 0) {
                    char[] tempArray = new char[klen];
                    System.arraycopy(k, 0, tempArray, 0, klen);
                    System.arraycopy(tempArray, 0, k, klen - key, key);
                    System.arraycopy(tempArray, key, k, 0, klen - key);
                }
                if (internStr) {
                    char[] c = new char[klen];
                    DecodeState.index = 0;
                    while (DecodeState.index < klen) {
                        int i = DecodeState.index;
                        c[i] = k[klen - i - 1];
                        DecodeState.index = i + 1;
                    }
                    k = c;
                }
                if (limit > 0) {
                    DecodeState.index = 0;
                    while (DecodeState.index < klen) {
                        int i = DecodeState.index;
                        k[i] -= args[2];
                        DecodeState.index = i + 1;
                    }
                }
                return new String(k);
            }

        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }
}
