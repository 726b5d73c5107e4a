// Stand-in for MPAndroidChart (renamed com.github.mikephil.newcharting): the legend, a colour box and label per data set.
package com.github.mikephil.newcharting.components;

import com.welderex.wear.ComponentBase;

public class Legend extends ComponentBase {
}
