// Stand-in for androidx.databinding.DataBindingComponent, the interface the data-binding compiler generates per app; the app's bindings use only static adapters, so it declares no getters.
package androidx.databinding;

public interface DataBindingComponent {
}
