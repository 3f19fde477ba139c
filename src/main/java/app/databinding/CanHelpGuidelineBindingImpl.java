package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.seltavio.dalnolor.activity.guide.canhelp.CanHelpDescVm;

import java.util.List;

import dalnolor.pregnancy.ovulationtracker.R;

/** The tips of the "can help" screen: the three lines of the view model's tips, one a text. */
public class CanHelpGuidelineBindingImpl extends CanHelpGuidelineBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.guideline_top, 4);
        sViewsWithIds.put(R.id.guideline_bottom, 5);
        sViewsWithIds.put(R.id.guideline_start, 6);
        sViewsWithIds.put(R.id.guideline_end, 7);
    }

    private long dirtyFlags = -1L;

    public CanHelpGuidelineBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private CanHelpGuidelineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (Guideline) bindings[4], (Guideline) bindings[5], (Guideline) bindings[6], (Guideline) bindings[7]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tipFirst = (TextView) bindings[1];
        this.tipFirst.setTag(null);
        this.tipSecond = (TextView) bindings[2];
        this.tipSecond.setTag(null);
        this.tipThird = (TextView) bindings[3];
        this.tipThird.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    private final ConstraintLayout rootLayout;

    private final TextView tipFirst;

    private final TextView tipSecond;

    private final TextView tipThird;

    @Override
    public void setVm(CanHelpDescVm Vm) {
        this.viewModel = Vm;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    private boolean onChangeViewModelTips(MutableLiveData<List<String>> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CanHelpDescVm vm = this.viewModel;
        String first = null;
        String second = null;
        String third = null;

        if ((dirtyFlags & 7L) != 0) {
            LiveData<List<String>> tips = vm != null ? vm.getTips() : null;
            updateLiveDataRegistration(0, tips);
            List<String> list = tips != null ? tips.getValue() : null;
            if (list != null) {
                first = list.size() > 0 ? list.get(0) : null;
                second = list.size() > 1 ? list.get(1) : null;
                third = list.size() > 2 ? list.get(2) : null;
            }
            TextViewBindingAdapter.setText(this.tipFirst, first);
            TextViewBindingAdapter.setText(this.tipSecond, second);
            TextViewBindingAdapter.setText(this.tipThird, third);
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
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onChangeViewModelTips((MutableLiveData<List<String>>) object, fieldId);
        }
        return false;
    }
}
