/*
 * Lets an object write its data into an Android Bundle.
 */
package com.miui.tsmclient.sesdk;

import android.os.Bundle;

public interface IBundleBuilder {
    /**
     * 提供数据序列化接口，返回Bundle对象
     * @return Bundle
     */
    Bundle toBundle();
}
