package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.seltavio.dalnolor.activity.guide.conceive.AskConceiveVm;
import com.seltavio.dalnolor.view.GuideExpandableView;

public abstract class AskConceiveBinding extends ViewDataBinding {

    public final GuideExpandableView expandableFirst;

    public final GuideExpandableView expandableSecond;

    public final View divider;

    public final LinearLayout contentLayout;

    public final RelativeLayout containerLayout;

    public final ScrollView scrollView;

    public final TextView titleText;

    public final View bottomDivider;

    protected AskConceiveVm viewModel;

    protected AskConceiveBinding(Object bindingComponent, View root, int localFieldCount, GuideExpandableView expandableFirst, GuideExpandableView expandableSecond, View divider, LinearLayout contentLayout, RelativeLayout containerLayout, ScrollView scrollView, TextView titleText, View bottomDivider) {
        super(bindingComponent, root, localFieldCount);
        this.expandableFirst = expandableFirst;
        this.expandableSecond = expandableSecond;
        this.divider = divider;
        this.contentLayout = contentLayout;
        this.containerLayout = containerLayout;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.bottomDivider = bottomDivider;
    }

    public abstract void setVm(AskConceiveVm vm);
}
