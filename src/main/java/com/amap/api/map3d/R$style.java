/*
 * Maps the two theme style names to ids: AppBaseTheme at 2131099648 and AppTheme one above it.
 */
package com.amap.api.map3d;

public final class R$style {
    public static final int amap_map3d_AppBaseTheme = 2131099648;
    public static final int amap_map3d_AppTheme = 2131099649;
}
