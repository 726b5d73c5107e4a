// Stand-in for androidx.databinding.DataBinderMapperImpl, which the data-binding compiler generates for the app: DataBindingUtil builds it to find the app's bindings, through the app's own mapper.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.evdevan.xun.DataBinderMapperImpl());
    }
}
