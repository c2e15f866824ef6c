package com.amap.api.navi.model;

/**
 * Stand-in for the AMap navigation SDK's AMapLaneInfo (the served 10.x SDK no longer fits
 * AMapNavActivity): a model type the listener names; this stand-in engine never fills one.
 */
public class AMapLaneInfo {
}
