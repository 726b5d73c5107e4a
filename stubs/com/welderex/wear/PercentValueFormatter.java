// Stand-in for the chart library's PercentFormatter under the name com.welderex.wear.PercentValueFormatter.
package com.welderex.wear;

public class PercentValueFormatter extends q64 {
}
