// Stand-in for the Baidu location SDK (com.baidu.location): the abstract form of a location listener.
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
}
