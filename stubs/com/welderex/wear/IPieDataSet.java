// Stand-in for the chart library's pie data set interface under the name com.welderex.wear.IPieDataSet.
package com.welderex.wear;

public interface IPieDataSet {
}
