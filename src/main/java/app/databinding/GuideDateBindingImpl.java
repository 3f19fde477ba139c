package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.seltavio.dalnolor.activity.guide.datesetting.GuideDateVm;
import com.seltavio.dalnolor.view.PCRecyclerView;
import com.seltavio.dalnolor.view.picker.CycleWheelView;
import dalnolor.pregnancy.ovulationtracker.R;

public class GuideDateBindingImpl extends GuideDateBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.divider, 8);
        sViewsWithIds.put(R.id.separator_sixth, 9);
        sViewsWithIds.put(R.id.layout_third, 10);
        sViewsWithIds.put(R.id.text_fourth, 11);
        sViewsWithIds.put(R.id.constraint_first, 12);
        sViewsWithIds.put(R.id.wheel_first, 13);
        sViewsWithIds.put(R.id.separator_second, 14);
        sViewsWithIds.put(R.id.layout_fourth, 15);
        sViewsWithIds.put(R.id.text_fifth, 16);
        sViewsWithIds.put(R.id.tab_layout, 17);
        sViewsWithIds.put(R.id.tab_second, 18);
        sViewsWithIds.put(R.id.tab_first, 19);
        sViewsWithIds.put(R.id.wheel_fourth, 20);
        sViewsWithIds.put(R.id.separator_third, 21);
        sViewsWithIds.put(R.id.wheel_second, 22);
        sViewsWithIds.put(R.id.separator_fourth, 23);
        sViewsWithIds.put(R.id.wheel_third, 24);
        sViewsWithIds.put(R.id.separator_fifth, 25);
        sViewsWithIds.put(R.id.divider_bottom, 26);
        sViewsWithIds.put(R.id.text_third, 27);
        sViewsWithIds.put(R.id.separator_first, 28);
        sViewsWithIds.put(R.id.recycler_view, 29);
        sViewsWithIds.put(R.id.divider_top, 30);
        sViewsWithIds.put(R.id.layout_first, 31);
        sViewsWithIds.put(R.id.title_text_6, 32);
        sViewsWithIds.put(R.id.subtitle_text_2, 33);
    }

    private long dirtyFlags = -1L;

    public GuideDateBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }

    private boolean onChangeViewModelTitle(LiveData<String> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCount(LiveData<Integer> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setVm(GuideDateVm Vm) {
        this.viewModel = Vm;
        synchronized(this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        GuideDateVm vm = this.viewModel;
        String title = null;
        int loadingVisibility = 0;
        int contentVisibility = 0;

        // COUNT LiveData
        if ((dirtyFlags & 13) != 0) {
            LiveData<Integer> count = vm != null ? vm.getCount() : null;
            updateLiveDataRegistration(0, count);

            boolean isLoading = ViewDataBinding.safeUnbox(count != null ? count.getValue() : null) == 0;

            if ((dirtyFlags & 15) != 0) {
                dirtyFlags |= isLoading ? 160L : 80L;
            }

            loadingVisibility = (isLoading ? 8 : 0);
            contentVisibility = (isLoading ? 0 : 8);
        }

        // TITLE LiveData
        if ((dirtyFlags & 14) != 0) {
            LiveData<String> titleLiveData = vm != null ? vm.getTitle() : null;
            updateLiveDataRegistration(1, titleLiveData);

            title = titleLiveData != null ? titleLiveData.getValue() : null;
        }

        if ((dirtyFlags & 13) != 0) {
            this.contentLayout.setVisibility(loadingVisibility);
            this.constraintSecond.setVisibility(contentVisibility);
        }

        if ((dirtyFlags & 14) != 0) {
            TextViewBindingAdapter.setText(this.titleLabel, title);
            TextViewBindingAdapter.setText(this.textSixth, title);
            TextViewBindingAdapter.setText(this.textSeventh, title);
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
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCount((LiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelTitle((LiveData<String>) object, fieldId);
        }
        return false;
    }

    private GuideDateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2, (PCRecyclerView) bindings[29], (View) bindings[8], (TabItem) bindings[19], (View) bindings[28], (RelativeLayout) bindings[31], (RelativeLayout) bindings[1], (View) bindings[14], (View) bindings[21], (View) bindings[23], (View) bindings[25], (TabItem) bindings[18], (ConstraintLayout) bindings[12], (ConstraintLayout) bindings[3], (RelativeLayout) bindings[10], (RelativeLayout) bindings[15], (RelativeLayout) bindings[7], (TabLayout) bindings[17], (TextView) bindings[32], (TextView) bindings[33], (TextView) bindings[27], (TextView) bindings[11], (TextView) bindings[16], (TextView) bindings[2], (TextView) bindings[4], (View) bindings[30], (View) bindings[26], (CycleWheelView) bindings[13], (CycleWheelView) bindings[22], (CycleWheelView) bindings[24], (CycleWheelView) bindings[20], (View) bindings[9]);
        this.layoutSecond.setTag(null);
        this.rootConstraint = (ConstraintLayout) bindings[0];
        this.rootConstraint.setTag(null);
        this.contentLayout = (LinearLayout) bindings[5];
        this.contentLayout.setTag(null);
        this.titleLabel = (TextView) bindings[6];
        this.titleLabel.setTag(null);
        this.constraintSecond.setTag(null);
        this.layoutFifth.setTag(null);
        this.textSixth.setTag(null);
        this.textSeventh.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    private final ConstraintLayout rootConstraint;

    private final LinearLayout contentLayout;

    private final TextView titleLabel;

}
