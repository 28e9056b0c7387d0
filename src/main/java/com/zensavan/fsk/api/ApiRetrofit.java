package com.zensavan.fsk.api;

import com.zensavan.fsk.net.FsRetrofit;

public final class ApiRetrofit extends FsRetrofit {
    public static volatile ApiRetrofit instance;

    /**
     * The app's server, a setting whose default is the code's address. Each new instance reads
     * the setting again, so a reset instance follows a changed server.
     */
    public static final String BASE_URL = System.getProperty("pyb.api", "https://api.backend.example/");

    public ApiRetrofit() {
        // The base URL ends with "/" so the relative paths in ApiService resolve under it, which
        // Retrofit requires.
        super(30000L, System.getProperty("pyb.api", BASE_URL), FsRetrofit.getServerClient(null));
    }
}
