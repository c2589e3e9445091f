package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Stand-in for Google Play services' client, which needs Google Play services on the device: the
 * builder takes the APIs it is given and builds a client that connects to nothing.
 */
public abstract class GoogleApiClient {

    public static final class Builder {
        public Builder(Context context) {
        }

        /**
         * Drops the API, while Play services records it for the client to connect.
         */
        public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient() {
            };
        }
    }
}
