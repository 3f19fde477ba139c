package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseToolbarRecyclerBinding extends ViewDataBinding {

    public final FrameLayout frame;

    public final RecyclerView recycler;

    public final Toolbar toolbar;

    protected BaseToolbarRecyclerBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout frame, RecyclerView recycler, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.frame = frame;
        this.recycler = recycler;
        this.toolbar = toolbar;
    }
}
