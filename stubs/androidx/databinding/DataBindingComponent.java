// Stand-in for the data binding runtime (androidx.databinding, not served by Maven Central):
// the component interface the generated bindings pass around. No adapters are supplied through it.
package androidx.databinding;

public interface DataBindingComponent {
}
