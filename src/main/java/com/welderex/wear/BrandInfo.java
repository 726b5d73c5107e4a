package com.welderex.wear;

/**
 * A vehicle brand of the digital key table (BleConstants): the brand id, its name and its code.
 */
public class BrandInfo {
    public final String brandId;
    public final String name;
    public final String code;

    public BrandInfo(String brandId, String name, String code) {
        this.brandId = brandId;
        this.name = name;
        this.code = code;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
