/*
 * Holds the app's custom maps-receive permission name as a constant.
 */
package com.tordaria.s24p;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.tordaria.s24p.permission.MAPS_RECEIVE";
    }
}
