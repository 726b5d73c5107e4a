// Stand-in for the chart library's axis value formatter under the name com.welderex.wear.AxisValueFormatter (see g42).
package com.welderex.wear;

public interface AxisValueFormatter extends g42 {
}
