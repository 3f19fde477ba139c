package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.seltavio.dalnolor.activity.guide.conceive.AskConceiveVm;
import com.seltavio.dalnolor.view.GuideExpandableView;
import dalnolor.pregnancy.ovulationtracker.R;

public class AskConceiveBindingImpl extends AskConceiveBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.divider, 5);
        sViewsWithIds.put(R.id.scroll_view, 6);
        sViewsWithIds.put(R.id.bottom_divider, 7);
        sViewsWithIds.put(R.id.title_text_6, 8);
    }

    private long dirtyFlags = -1L;

    public AskConceiveBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private boolean onChangeViewModelStatus(MutableLiveData<Integer> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setVm(AskConceiveVm Vm) {
        this.viewModel = Vm;
        synchronized(this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (1 == variableId) {
            setVm((AskConceiveVm) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        AskConceiveVm vm = this.viewModel;
        Drawable drawable2 = null;
        Drawable drawable4 = null;
        Drawable drawable3 = null;

        if ((dirtyFlags & 7) != 0) {
            LiveData<Integer> status = vm != null ? vm.getStage() : null;
            updateLiveDataRegistration(0, status);

            int statusZero = ViewDataBinding.safeUnbox(status != null ? status.getValue() : null);
            boolean isFirst = statusZero == 2;
            boolean isSecond = statusZero == 0;
            boolean isThird = statusZero == 1;

            if ((dirtyFlags & 7) != 0) {
                dirtyFlags |= isFirst ? 64L : 32L;
            }
            if ((dirtyFlags & 7) != 0) {
                dirtyFlags |= isSecond ? 256L : 128L;
            }
            if ((dirtyFlags & 7) != 0) {
                dirtyFlags |= isThird ? 16L : 8L;
            }

            drawable2 = isFirst ?
                    AppCompatResources.getDrawable(expandableFirst.getContext(), R.drawable.ic_ask_conceive_binding_impl_4) :
                    AppCompatResources.getDrawable(expandableFirst.getContext(), R.drawable.ic_ask_conceive_binding_impl_3);

            drawable3 = AppCompatResources.getDrawable(containerLayout.getContext(), isSecond ?
                    R.drawable.ic_ask_conceive_binding_impl_2 :
                    R.drawable.ic_ask_conceive_binding_impl);


            drawable4 = isThird ?
                    AppCompatResources.getDrawable(expandableSecond.getContext(), R.drawable.ic_ask_conceive_binding_impl_4) :
                    AppCompatResources.getDrawable(expandableSecond.getContext(), R.drawable.ic_ask_conceive_binding_impl_3);
        }

        if ((dirtyFlags & 7) != 0) {
            ViewBindingAdapter.setBackground(this.expandableFirst, drawable2);
            ViewBindingAdapter.setBackground(this.expandableSecond, drawable4);
            ViewBindingAdapter.setBackground(this.containerLayout, drawable3);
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onChangeViewModelStatus((MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }

    private AskConceiveBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (GuideExpandableView) bindings[3], (GuideExpandableView) bindings[2], (View) bindings[5], (LinearLayout) bindings[1], (RelativeLayout) bindings[4], (ScrollView) bindings[6], (TextView) bindings[8], (View) bindings[7]);
        this.expandableFirst.setTag(null);
        this.expandableSecond.setTag(null);
        this.contentLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.containerLayout.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    private final RelativeLayout rootLayout;

}
