package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.seltavio.dalnolor.activity.guide.canhelp.CanHelpDescVm;

import app.text.StringDecoder;
import dalnolor.pregnancy.ovulationtracker.R;

public class CanHelpDescBindingImpl extends CanHelpDescBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(2, new String[]{StringDecoder.decode("", "")}, new int[]{4}, new int[]{dalnolor.pregnancy.ovulationtracker.R.layout.can_help_guideline});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 3);
        sViewsWithIds.put(R.id.title_text_4, 5);
        sViewsWithIds.put(R.id.center_container, 6);
        sViewsWithIds.put(R.id.right_container, 7);
        sViewsWithIds.put(R.id.desc_text, 8);
    }

    private long dirtyFlags = -1L;

    public CanHelpDescBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.includedBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setVm(CanHelpDescVm Vm) {
        this.viewModel = Vm;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        CanHelpDescVm vm = this.viewModel;

        if ((dirtyFlags & 0x3L) != 0) {
            this.includedBinding.setVm(vm);
        }
        ViewDataBinding.executeBindingsOn(includedBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (includedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        includedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private CanHelpDescBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (View) bindings[3], (RelativeLayout) bindings[1], (RelativeLayout) bindings[6], (RelativeLayout) bindings[7], (TextView) bindings[5], (TextView) bindings[8]);
        this.leftContainer.setTag(null);
        this.rootContainer = (RelativeLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.contentLayout = (LinearLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.includedBinding = (app.databinding.CanHelpGuidelineBinding) bindings[4];
        setContainedBinding(this.includedBinding);
        this.setRootTag(root);
        invalidateAll();
    }

    private final RelativeLayout rootContainer;

    private final LinearLayout contentLayout;

    private final app.databinding.CanHelpGuidelineBinding includedBinding;
}
