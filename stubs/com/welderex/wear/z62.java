// Stand-in for the chart library's pie data set interface under its shrunk name z62.
package com.welderex.wear;

public interface z62 {
}
