/*
 * Plain holder for five animatable properties, plus JSON key sets for the ef key and for the nm
 * and v keys.
 */
package com.welderex.wear;

public class PropertyHolder {
    public static final JsonParser2.JsonNames effectKeys = JsonParser2.JsonNames.of("ef");
    public static final JsonParser2.JsonNames nameValueKeys = JsonParser2.JsonNames.of("nm", "v");
    public AnimatableProperty position;
    public AnimatableValue2 scale;
    public AnimatableValue2 shape;
    public AnimatableValue2 rotation;
    public AnimatableValue2 opacity;
}
