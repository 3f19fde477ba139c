package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seltavio.dalnolor.view.progress.magicprogresswidget.MagicProgressCircle;
import dalnolor.pregnancy.ovulationtracker.R;

public class MagicProgressBindingImpl extends MagicProgressBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.root_constraint, 1);
        sViewsWithIds.put(R.id.divider_bottom_2, 2);
        sViewsWithIds.put(R.id.status_text_3, 3);
        sViewsWithIds.put(R.id.progress_circle, 4);
        sViewsWithIds.put(R.id.desc_text_2, 5);
        sViewsWithIds.put(R.id.divider_top_2, 6);
        sViewsWithIds.put(R.id.header_layout, 7);
        sViewsWithIds.put(R.id.count_text_2, 8);
        sViewsWithIds.put(R.id.label_text_3, 9);
        sViewsWithIds.put(R.id.percent_text, 10);
        sViewsWithIds.put(R.id.title_text, 11);
        sViewsWithIds.put(R.id.days_text, 12);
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
