package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.seltavio.dalnolor.view.progress.magicprogresswidget.MagicProgressCircle;

public abstract class MagicProgressBinding extends ViewDataBinding {

    public final TextView titleText;

    public final LinearLayout headerLayout;

    public final ConstraintLayout rootConstraint;

    public final TextView percentText;

    public final TextView daysText;

    public final TextView countText;

    public final TextView labelText;

    public final TextView statusText;

    public final TextView descText;

    public final MagicProgressCircle progressCircle;

    public final View dividerTop;

    public final View dividerBottom;

    protected MagicProgressBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText, LinearLayout headerLayout, ConstraintLayout rootConstraint, TextView percentText, TextView daysText, TextView countText, TextView labelText, TextView statusText, TextView descText, MagicProgressCircle progressCircle, View dividerTop, View dividerBottom) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.headerLayout = headerLayout;
        this.rootConstraint = rootConstraint;
        this.percentText = percentText;
        this.daysText = daysText;
        this.countText = countText;
        this.labelText = labelText;
        this.statusText = statusText;
        this.descText = descText;
        this.progressCircle = progressCircle;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
    }
}
