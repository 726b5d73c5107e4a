// Stand-in for the AMap location SDK's bean of a scanned cell (com.amap.location.support.bean.cell): the type only; no location engine runs here.
package com.amap.location.support.bean.cell;

public class AmapCell {
}
