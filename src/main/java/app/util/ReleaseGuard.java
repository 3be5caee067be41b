package app.util;

import androidx.annotation.NonNull;

public abstract class ReleaseGuard {
    /**
     * Private constructor: only the nested implementation can extend this.
     */
    private ReleaseGuard() {
    }

    abstract void setReleased(boolean released);

    public abstract void checkNotReleased();

    @NonNull
    public static ReleaseGuard create() {
        return new ReleaseGuardImpl();
    }

    private static class ReleaseGuardImpl extends ReleaseGuard {
        /**
         * Volatile so a release set on one thread is seen by checkNotReleased on another.
         */
        private volatile boolean released;

        ReleaseGuardImpl() {
        }

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }

        @Override
        public void checkNotReleased() {
            // Throws only while released; setReleased(false) clears it.
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }
    }

}
