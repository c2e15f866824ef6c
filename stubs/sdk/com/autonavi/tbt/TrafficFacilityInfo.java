package com.autonavi.tbt;

/**
 * Stand-in for the AMap navigation SDK's TrafficFacilityInfo (gone from the served 10.x SDK): a
 * model type the listener names; this stand-in engine never fills one.
 */
public class TrafficFacilityInfo {
}
