// Stand-in for the data binding runtime (androidx.databinding, not served by Maven Central):
// the base of the generated bindings. It maps a layout's views to the binding's fields (the root,
// views tagged "binding_N", views whose id the binding lists, included layouts), observes the
// LiveData a binding registers while a lifecycle owner is set, and runs the bindings again after
// a change.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding {

    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final Map<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final View root;
    private final LiveData<?>[] liveData;
    private final Observer<Object>[] observers;
    private LifecycleOwner lifecycleOwner;
    private ViewDataBinding containingBinding;
    private boolean pendingRebind;
    private final Runnable rebind = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                pendingRebind = false;
            }
            executePendingBindings();
        }
    };

    @SuppressWarnings("unchecked")
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
        this.liveData = new LiveData<?>[localFieldCount];
        this.observers = new Observer[localFieldCount];
    }

    public View getRoot() {
        return root;
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    public void executePendingBindings() {
        if (containingBinding != null) {
            containingBinding.executePendingBindings();
            return;
        }
        executeBindingsInternal();
    }

    private void executeBindingsInternal() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    public void notifyPropertyChanged(int fieldId) {
    }

    public void notifyChange() {
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        if (lifecycleOwner == owner) {
            return;
        }
        lifecycleOwner = owner;
        for (int i = 0; i < liveData.length; i++) {
            LiveData<?> data = liveData[i];
            if (data != null) {
                if (observers[i] != null) {
                    data.removeObserver(observers[i]);
                }
                observe(i, data);
            }
        }
    }

    protected void setRootTag(View view) {
        BINDINGS.put(view, this);
    }

    protected void setRootTag(View[] views) {
        for (View view : views) {
            BINDINGS.put(view, this);
        }
    }

    static ViewDataBinding getBinding(View view) {
        return view == null ? null : BINDINGS.get(view);
    }

    protected void setContainedBinding(ViewDataBinding binding) {
        if (binding != null) {
            binding.containingBinding = this;
        }
    }

    protected void requestRebind() {
        if (containingBinding != null) {
            containingBinding.requestRebind();
            return;
        }
        synchronized (this) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        MAIN.post(rebind);
    }

    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
        LiveData<?> old = liveData[localFieldId];
        if (old == observable) {
            return false;
        }
        if (old != null && observers[localFieldId] != null) {
            old.removeObserver(observers[localFieldId]);
        }
        liveData[localFieldId] = observable;
        observers[localFieldId] = null;
        if (observable != null) {
            observe(localFieldId, observable);
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private void observe(final int localFieldId, final LiveData<?> data) {
        if (lifecycleOwner == null) {
            return;
        }
        Observer<Object> observer = new Observer<Object>() {
            @Override
            public void onChanged(Object value) {
                if (onFieldChange(localFieldId, data, 0)) {
                    requestRebind();
                }
            }
        };
        observers[localFieldId] = observer;
        ((LiveData<Object>) data).observe(lifecycleOwner, observer);
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    public static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    public static long safeUnbox(Long boxed) {
        return boxed == null ? 0L : boxed;
    }

    public static short safeUnbox(Short boxed) {
        return boxed == null ? 0 : boxed;
    }

    public static byte safeUnbox(Byte boxed) {
        return boxed == null ? 0 : boxed;
    }

    public static char safeUnbox(Character boxed) {
        return boxed == null ? '\u0000' : boxed;
    }

    public static double safeUnbox(Double boxed) {
        return boxed == null ? 0.0 : boxed;
    }

    public static float safeUnbox(Float boxed) {
        return boxed == null ? 0f : boxed;
    }

    public static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    /** Included layouts of a binding: for a parent index, the layout names, binding indexes and layout ids. */
    public static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
                                    IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        if (getBinding(view) != null) {
            return;
        }
        int index = -1;
        Object tag = view.getTag();
        if (isRoot) {
            index = 0;
        } else if (tag instanceof String && ((String) tag).startsWith(BINDING_TAG_PREFIX)) {
            index = parseIndex((String) tag);
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        int[] includeIndexes = null;
        String[] includeLayouts = null;
        int[] includeLayoutIds = null;
        if (includes != null && index >= 0 && index < includes.layouts.length && includes.layouts[index] != null) {
            includeLayouts = includes.layouts[index];
            includeIndexes = includes.indexes[index];
            includeLayoutIds = includes.layoutIds[index];
        }
        int nextInclude = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            boolean included = false;
            if (includeLayouts != null && nextInclude < includeLayouts.length) {
                Object childTag = child.getTag();
                String expected = includeLayouts[nextInclude];
                // A layout name hidden to "" leaves its included root tagged "" as well.
                if (childTag instanceof String && (((String) childTag).startsWith("layout/")
                        || (expected.length() > 0 && ((String) childTag).startsWith(expected))
                        || (expected.length() == 0 && ((String) childTag).isEmpty()))) {
                    int bindingIndex = includeIndexes[nextInclude];
                    if (bindingIndex < bindings.length && bindings[bindingIndex] == null) {
                        bindings[bindingIndex] = DataBindingUtil.bind(bindingComponent, child, includeLayoutIds[nextInclude]);
                    }
                    nextInclude++;
                    included = true;
                }
            }
            if (!included) {
                mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    private static int parseIndex(String tag) {
        try {
            return Integer.parseInt(tag.substring(BINDING_TAG_PREFIX.length()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
