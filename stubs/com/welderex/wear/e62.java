// Stand-in for the chart library's line data set interface under its shrunk name e62.
package com.welderex.wear;

public interface e62 extends x42 {
}
