package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.seltavio.dalnolor.activity.guide.datesetting.GuideDateVm;
import com.seltavio.dalnolor.view.PCRecyclerView;
import com.seltavio.dalnolor.view.picker.CycleWheelView;

public abstract class GuideDateBinding extends ViewDataBinding {

    public final PCRecyclerView recyclerView;

    public final View headerDivider;

    public final TabItem tabFirst;

    public final View separatorFirst;

    public final RelativeLayout layoutFirst;

    public final RelativeLayout layoutSecond;

    public final View separatorSecond;

    public final View separatorThird;

    public final View separatorFourth;

    public final View separatorFifth;

    public final TabItem tabSecond;

    public final ConstraintLayout constraintFirst;

    public final ConstraintLayout constraintSecond;

    public final RelativeLayout layoutThird;

    public final RelativeLayout layoutFourth;

    public final RelativeLayout layoutFifth;

    public final TabLayout tabLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView textThird;

    public final TextView textFourth;

    public final TextView textFifth;

    public final TextView textSixth;

    public final TextView textSeventh;

    public final View dividerTop;

    public final View dividerBottom;

    public final CycleWheelView wheelFirst;

    public final CycleWheelView wheelSecond;

    public final CycleWheelView wheelThird;

    public final CycleWheelView wheelFourth;

    public final View separatorSixth;

    protected GuideDateVm viewModel;

    protected GuideDateBinding(Object bindingComponent, View root, int localFieldCount, PCRecyclerView recyclerView, View headerDivider, TabItem tabFirst, View separatorFirst, RelativeLayout layoutFirst, RelativeLayout layoutSecond, View separatorSecond, View separatorThird, View separatorFourth, View separatorFifth, TabItem tabSecond, ConstraintLayout constraintFirst, ConstraintLayout constraintSecond, RelativeLayout layoutThird, RelativeLayout layoutFourth, RelativeLayout layoutFifth, TabLayout tabLayout, TextView titleText, TextView subtitleText, TextView textThird, TextView textFourth, TextView textFifth, TextView textSixth, TextView textSeventh, View dividerTop, View dividerBottom, CycleWheelView wheelFirst, CycleWheelView wheelSecond, CycleWheelView wheelThird, CycleWheelView wheelFourth, View separatorSixth) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.headerDivider = headerDivider;
        this.tabFirst = tabFirst;
        this.separatorFirst = separatorFirst;
        this.layoutFirst = layoutFirst;
        this.layoutSecond = layoutSecond;
        this.separatorSecond = separatorSecond;
        this.separatorThird = separatorThird;
        this.separatorFourth = separatorFourth;
        this.separatorFifth = separatorFifth;
        this.tabSecond = tabSecond;
        this.constraintFirst = constraintFirst;
        this.constraintSecond = constraintSecond;
        this.layoutThird = layoutThird;
        this.layoutFourth = layoutFourth;
        this.layoutFifth = layoutFifth;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.textThird = textThird;
        this.textFourth = textFourth;
        this.textFifth = textFifth;
        this.textSixth = textSixth;
        this.textSeventh = textSeventh;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.wheelFirst = wheelFirst;
        this.wheelSecond = wheelSecond;
        this.wheelThird = wheelThird;
        this.wheelFourth = wheelFourth;
        this.separatorSixth = separatorSixth;
    }

    public abstract void setVm(GuideDateVm vm);
}
