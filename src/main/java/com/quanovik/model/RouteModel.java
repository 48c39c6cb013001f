/*
 * Holds a route id, name and count as Strings, fixed at construction for code outside this
 * package.
 */
package com.quanovik.model;

public class RouteModel {
    String routeId;
    String routeName;
    /**
     * A String, not a number; any arithmetic needs the caller to parse it first.
     */
    String routeCount;

    public RouteModel(String routeId, String routeName, String routeCount) {
        this.routeId = routeId;
        this.routeName = routeName;
        this.routeCount = routeCount;
    }

    public String getRouteId() {
        return routeId;
    }

    public String getRouteName() {
        return routeName;
    }

    public String getRouteCount() {
        return routeCount;
    }
}
