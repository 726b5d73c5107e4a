// Stand-in for the Baidu map SDK (com.baidu.mapapi): whether rich views avoid each other.
package com.baidu.mapapi.map;

public enum CollisionBehavior {
    NOT_COLLIDE
}
