package com.ironsource.adqualitysdk.sdk.webview;

import java.lang.reflect.Field;

public final class FieldAccess extends Expression
{
    private Expression target;
    private String fieldName;

    public FieldAccess(Expression target, String fieldName, EvalContext loc)
    {
        super(loc);
        this.target = target;
        this.fieldName = fieldName;
    }
    private static int counterC = 0;
    private static int counterD = 1;
    private static char[] literalChars = {(char) (0x0017),};
    private static String decodeLiteral(final String str,final boolean z,final int[] iArr) {
        try {
            byte[] bArr = str != null ? str.getBytes("ISO-8859-1") : null;
            synchronized (DecodeState.LOCK) {
                final int i = iArr[0];
                final int i2 = iArr[1];
                final int i3 = iArr[2];
                final int i4 = iArr[3];
                char[] cArr = new char[i2];
                System.arraycopy(literalChars, i, cArr, 0, i2);
                if (bArr != null) {
                    final char[] cArr2 = new char[i2];
                    DecodeState.index = 0;
                    char c = '\u0000';
                    while (DecodeState.index < i2) {
                        int i14 = DecodeState.index;
                        if (bArr[i14] == 1) {
                            cArr2[i14] = (char)((cArr[i14] << 1) + 1 - c);
                        }
                        else {
                            cArr2[i14] = (char)((cArr[i14] << 1) - c);
                        }
                        c = cArr2[i14];
                        DecodeState.index = i14 + 1;
                    }
                    cArr = cArr2;
                }
                if (i4 > 0) {
                    final char[] cArr3 = new char[i2];
                    System.arraycopy(cArr, 0, cArr3, 0, i2);
                    System.arraycopy(cArr3, 0, cArr, i2 - i4, i4);
                    System.arraycopy(cArr3, i4, cArr, 0, i2 - i4);
                }
                if (z) {
                    final char[] cArr4 = new char[i2];
                    DecodeState.index = 0;
                    while (DecodeState.index < i2) {
                        int i20 = DecodeState.index;
                        cArr4[i20] = cArr[i2 - i20 - 1];
                        DecodeState.index = i20 + 1;
                    }
                    cArr = cArr4;
                }
                if (i3 > 0) {
                    DecodeState.index = 0;
                    while (DecodeState.index < i2) {
                        final int n3 = DecodeState.index;
                        cArr[n3] -= iArr[2];
                        DecodeState.index = n3 + 1;
                    }
                }
                return new String(cArr);
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }


    @Override
    public final boolean equals(final Object o) {
        int i = counterC + 77;
        counterD = i % 128;
        if (this == o) {
            return true;
        }
        if (o != null) {
            int i3 = counterC + 73;
            counterD = i3 % 128;
            if (FieldAccess.class == o.getClass()) {
                final FieldAccess fieldAccess = (FieldAccess)o;
                boolean b;
                if (this.target != null) {
                    int i5 = counterD + 47;
                    counterC = i5 % 128;
                    b = this.target.equals(fieldAccess.target);
                }
                else {
                    b = (fieldAccess.target == null);
                }
                if (b) {
                    if (this.fieldName != null) {
                        int i5 = counterD + 49;
                        counterC = i5 % 128;
                        final String name = fieldAccess.fieldName;
                        if (i5 % 2 == 0) {
                            return this.fieldName.equals(name);
                        }
                        this.fieldName.equals(name);
                        throw null;
                    }
                    if (fieldAccess.fieldName != null) {
                        return false;
                    }
                    int i5 = counterD + 81;
                    counterC = i5 % 128;
                    if (i5 % 2 != 0) {
                        final int i6 = 29 / 0;
                        return true;
                    }
                    return true;
                }
                int i5 = counterD + 15;
                counterC = i5 % 128;
                if (i5 % 2 == 0) {
                    return false;
                }
                throw null;
            }
        }
        return false;
    }
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }

    @Override
    public final int hashCode() {
        int n = counterC + 23;
        counterD = n % 128;
        if (n % 2 == 0) {
            throw null;
        }
        int hashCode;
        if (this.target != null) {
            int n2 = counterC + 13;
            counterD = n2 % 128;
            hashCode = this.target.hashCode();
            n = counterD + 45;
            counterC = n % 128;
        }
        else {
            hashCode = 0;
        }
        final int n3 = hashCode * 31;
        int hashCode2 = 0;
        if (this.fieldName != null) {
            n = counterC + 35;
            counterD = n % 128;
            if ((n % 2 == 0 ? 'U' : '#') != 'U') {
                hashCode2 = this.fieldName.hashCode();
            }
            else {
                hashCode2 = this.fieldName.hashCode();
                try {
                    final int n4 = 29 / 0;
                }
                catch (Throwable t) {
                    throw t;
                }
            }
        }
        return n3 + hashCode2;
    }

    @Override
    public final String toString()
    {
        String s = target.toString() + decodeLiteral("\u0000",false,new int[]{0,1,0,1}).intern() + fieldName;
        int n = counterC + 111;
        counterD = n % 128;
        if (n % 2 != 0) {
            return s;
        }
        try {
            final int i = 69 / 0;
            return s;
        } catch (Throwable t) {
            throw t;
        }
    }

    @Override
    public final EvalValue evaluate(Environment2 environment2, EvalScope evalScope)
    {
        int i = counterD + 53;
        counterC = i % 128;

        if (i % 2 != 0) {
            boolean isScope = target.evaluateChain(environment2, evalScope).getValue() instanceof EvalScope;
            throw null;
        }
        Object obj = target.evaluateChain(environment2, evalScope).getValue();
        if (!(obj instanceof EvalScope)) {
            EvalValue evalValue;
            try {
                Field field = obj.getClass().getDeclaredField(fieldName);
                evalValue = new EvalValue(field.get(obj));
            }
            catch (Exception e) {
                return new EvalValue(null);
            }

            int i1 = counterC + 33;
            counterD = i1 % 128;

            return evalValue;
        } else {
            return new EvalValue(((EvalScope)obj).getProperty(fieldName));
        }
    }
}
