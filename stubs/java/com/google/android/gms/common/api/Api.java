package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' API key type: it names an API, nothing more.
 */
public final class Api<O extends Api.ApiOptions> {

    /**
     * Only the no-options kinds are here; Play services also defines option types that carry
     * values.
     */
    public interface ApiOptions {
        interface NotRequiredOptions extends ApiOptions {
        }

        final class NoOptions implements NotRequiredOptions {
        }
    }
}
