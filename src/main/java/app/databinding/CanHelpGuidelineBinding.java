package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.seltavio.dalnolor.activity.guide.canhelp.CanHelpDescVm;

public abstract class CanHelpGuidelineBinding extends ViewDataBinding {

    public final Guideline guidelineTop;

    public final Guideline guidelineBottom;

    public final Guideline guidelineStart;

    public final Guideline guidelineEnd;

    protected CanHelpDescVm viewModel;

    protected CanHelpGuidelineBinding(Object bindingComponent, View root, int localFieldCount, Guideline guidelineTop, Guideline guidelineBottom, Guideline guidelineStart, Guideline guidelineEnd) {
        super(bindingComponent, root, localFieldCount);
        this.guidelineTop = guidelineTop;
        this.guidelineBottom = guidelineBottom;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
    }

    public abstract void setVm(CanHelpDescVm vm);
}
