package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Google Play services' App Indexing API, which is not served: only the API key that
 * the app hands to GoogleApiClient.Builder.
 */
public final class AppIndex {
    /**
     * Built with no name or client builder, both of which a Play services Api is given.
     */
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<Api.ApiOptions.NoOptions>();

    private AppIndex() {
    }
}
