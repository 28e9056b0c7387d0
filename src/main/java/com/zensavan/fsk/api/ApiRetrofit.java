package com.zensavan.fsk.api;

import com.zensavan.fsk.net.FsRetrofit;

public final class ApiRetrofit extends FsRetrofit {
    public static ApiRetrofit instance;

    public ApiRetrofit() {
        // The base URL ends with "/" so the relative paths in ApiService resolve under it, which
        // Retrofit requires.
        super(30000L, "https://api.backend.example/", FsRetrofit.getServerClient(null));
    }
}
