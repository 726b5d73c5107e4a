// Stand-in for the chart library's candle data set interface under the name com.welderex.wear.IDataSet2.
package com.welderex.wear;

public interface IDataSet2 {
}
