package com.google.android.exoplayer2.upstream;

public final class mUA_2 {
    /**
     * Creates a new {@link HttpDataSource} instance.
     * 
     * @return A new {@link HttpDataSource} instance.
     */
    public static DataSource s(HttpDataSource.Factory httpFactory) {
        // Each call asks the factory for a fresh source; a null factory throws
        // NullPointerException.
        return httpFactory.createDataSource();
    }
}
