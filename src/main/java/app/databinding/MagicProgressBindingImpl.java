package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seltavio.dalnolor.view.progress.magicprogresswidget.MagicProgressCircle;

public class MagicProgressBindingImpl extends MagicProgressBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(2131363018, 1);
        sViewsWithIds.put(2131364655, 2);
        sViewsWithIds.put(2131364510, 3);
        sViewsWithIds.put(2131364638, 4);
        sViewsWithIds.put(2131364544, 5);
        sViewsWithIds.put(2131364646, 6);
        sViewsWithIds.put(2131362941, 7);
        sViewsWithIds.put(2131364409, 8);
        sViewsWithIds.put(2131364411, 9);
        sViewsWithIds.put(2131364299, 10);
        sViewsWithIds.put(2131362004, 11);
        sViewsWithIds.put(2131364300, 12);
    }

    private long dirtyFlags = -1L;

    public MagicProgressBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private MagicProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[11], (LinearLayout) bindings[7], (ConstraintLayout) bindings[1], (TextView) bindings[10], (TextView) bindings[12], (TextView) bindings[8], (TextView) bindings[9], (TextView) bindings[3], (TextView) bindings[5], (MagicProgressCircle) bindings[4], (View) bindings[6], (View) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    private final ConstraintLayout rootLayout;

}
