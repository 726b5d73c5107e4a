// Stand-in for androidx.databinding.DataBinderMapperImpl, which the data-binding compiler generates for the app: DataBindingUtil builds it to find the app's bindings. The app's mapper is named, so it is loaded when first needed.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.evdevan.xun.DataBinderMapperImpl");
    }
}
