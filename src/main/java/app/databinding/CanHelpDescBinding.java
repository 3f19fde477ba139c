package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.seltavio.dalnolor.activity.guide.canhelp.CanHelpDescVm;

public abstract class CanHelpDescBinding extends ViewDataBinding {

    public final View divider;

    public final RelativeLayout leftContainer;

    public final RelativeLayout centerContainer;

    public final RelativeLayout rightContainer;

    public final TextView titleText;

    public final TextView descText;

    protected CanHelpDescVm viewModel;

    protected CanHelpDescBinding(Object bindingComponent, View root, int localFieldCount, View divider, RelativeLayout leftContainer, RelativeLayout centerContainer, RelativeLayout rightContainer, TextView titleText, TextView descText) {
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.leftContainer = leftContainer;
        this.centerContainer = centerContainer;
        this.rightContainer = rightContainer;
        this.titleText = titleText;
        this.descText = descText;
    }

    public abstract void setVm(CanHelpDescVm vm);
}
