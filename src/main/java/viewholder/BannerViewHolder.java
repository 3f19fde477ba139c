package viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Holds one page of a banner pager; the adapter finds the page's views through it. */
public class BannerViewHolder<T> extends RecyclerView.ViewHolder {

    public BannerViewHolder(View itemView) {
        super(itemView);
    }

    public View findView(int id) {
        return itemView.findViewById(id);
    }
}
