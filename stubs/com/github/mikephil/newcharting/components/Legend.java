// Stand-in for MPAndroidChart (renamed com.github.mikephil.newcharting; its shrunk one-letter names kept as the callers use them): the legend, a colour box and label per data set.
package com.github.mikephil.newcharting.components;

import com.welderex.wear.ComponentBase;

public class Legend extends ComponentBase {
}
