/*
 * Adapts a list of card items to a RecyclerView, taking each row view from the controller's h()
 * and binding items by position. Recycling and failed recycling both release the holder first and
 * then defer to the base adapter, so a holder drops what it bound before it is reused or
 * discarded.
 */
package app.ads;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.my.target.F_2;
import com.my.target.p_2;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter {

    public final F_2 controller;
    /**
     * Each element is cast to p_2 on bind; an element of any other type throws ClassCastException.
     */
    public final List items;

    public CardAdapter(List items, F_2 controller) {
        this.items = items;
        this.controller = controller;
    }

    public void bindItem(CardViewHolder holder, int index) {
        holder.bind((p_2) items.get(index), index);
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Every holder gets a fresh view from the controller; the view type argument is ignored,
        // so all rows share one layout.
        com.my.target.P0_2 endCard = controller.h();
        // Rows fill the parent's width and take their height from their content.
        endCard.a().setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CardViewHolder(endCard);
    }

    public boolean failedToRecycle(CardViewHolder holder) {
        holder.release();
        // The base adapter returns false here, so RecyclerView does not reuse this holder.
        return super.onFailedToRecycleView(holder);
    }

    public void recycleHolder(CardViewHolder holder) {
        holder.release();
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((CardViewHolder) viewHolder, i);
    }


    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return failedToRecycle((CardViewHolder) holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((CardViewHolder) holder);
    }

}
