package feedback.model

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.seltavio.dalnolor.R

/**
 * Adapter for displaying a list of photos that can be added, removed, or clicked.
 *
 * The adapter has three sections:
 * 1. Display list of photos that are passed in as a parameter.
 * 2. If there are still not enough photos for the list of parameters, draw another add
 *   photo cell.
 * 3. Don't draw the add photo cell if max photo size has been reached.
 */
class PhotoAdapter(private val context: Context,
                   private val canAdd: Boolean,
                   private val useLargeLayout: Boolean,
                   private val uris: ArrayList<Uri>,
                   private val maxPhotos: Int,
                   private val feedbackPageConfigAdapter: FeedbackPageHelper,
                   private val listener: PhotoActionListener):
  RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder>() {
  interface PhotoActionListener {
    fun onPhotoClick(position: Int)
    fun onRemoveClick(position: Int)
    fun onAddClick()
  }

  override fun onCreateViewHolder(parent: ViewGroup,
                                  viewType: Int): PhotoViewHolder {
    val itemView = LayoutInflater.from(context)
      .inflate(if (useLargeLayout) R.layout.photo_item_large else R.layout.photo_item,
        parent,
        false)
    return PhotoViewHolder(itemView)
  }

  override fun onBindViewHolder(holder: PhotoViewHolder,
                                position: Int) {
    // Positions past the last photo can only be the add cell, because getItemCount adds at most
    // one extra cell.
    if (position >= uris.size) {
      holder.removeButton.visibility = View.GONE
      holder.photoIv.setImageResource(
        if (canAdd) R.drawable.add_photo_enabled
        else R.drawable.add_photo_disabled
      )
      // The add cell always gets a click listener; canAdd only changes its image, so onAddClick
      // fires even when adding is shown as disabled.
      holder.itemView.setOnClickListener {
        listener.onAddClick()
      }
    } else {
      holder.itemView.setOnClickListener {
        // The position is captured at bind time, so after a removal the listeners stay stale until
        // the list is rebound, as setPhotoUris does by notifying a full change.
        listener.onPhotoClick(position)
      }
      val photoUri = uris[position]
      feedbackPageConfigAdapter.loadPhoto(context, photoUri,
        R.drawable.default_photo,
        holder.photoIv)
      holder.removeButton.visibility = View.VISIBLE
      holder.removeButton.setOnClickListener {
        listener.onRemoveClick(position)
      }
    }
  }

  /**
   * @return amount of item in the adapter.
   *
   * If not reached max photo count, add an additional view to let user add
   * photos
   */
  override fun getItemCount(): Int {
    // With maxPhotos 6, five photos give six cells including add, and six photos give six cells
    // with no add cell.
    return if (uris.size < maxPhotos) uris.size + 1
    else uris.size
  }

  /**
   * The list given in the constructor is cleared and refilled in place, so the caller that passed
   * it sees the change too. Passing that same list here would empty it before the copy.
   */
  fun setPhotoUris(uris: ArrayList<Uri>) {
    this.uris.clear()
    this.uris.addAll(uris)
    notifyDataSetChanged()
  }

  class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val photoIv by lazy {
      itemView.findViewById<ImageView>(R.id.photo_image)!!
    }
    val removeButton by lazy {
      itemView.findViewById<ImageView>(R.id.remove_image)!!
    }
    private val cardView by lazy {
      itemView.findViewById<MaterialCardView>(R.id.photo_card)
    }
  }
}
