/*
 * Draws one store row from a Store. The flag passed in by the adapter decides whether a row can
 * show an earliest-collection time or a distance, never both. The label that is not used stays
 * hidden from construction onward.
 */
package com.garrevio.whitelabel.activities.startactivity.fragments.stores

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.garrevio.threestar.R
import com.garrevio.whitelabel.utils.dpToPx
import com.garrevio.whitelabel.utils.hide
import com.garrevio.whitelabel.utils.show
import com.garrevio.whitelabel.models.appstyle.AppStyle
import com.garrevio.whitelabel.models.business.Store
import com.garrevio.whitelabel.views.TextViewStyled

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * One store row; colours are set once per holder, while bind fills the per-store text and shows
 * or hides the optional labels.
 */
internal class StoreViewHolder(
    private val v: View,
    private val appStyle: AppStyle,
    private val useGdkStyle: Boolean,
    private val onStoreClick: (Store) -> Unit
) : RecyclerView.ViewHolder(v) {

    private val tvStoreName = v.findViewById<TextViewStyled>(R.id.tvStoreName)
    private val tvStoreAddress = v.findViewById<TextViewStyled>(R.id.tvStoreAddress)
    private val tvDistance = v.findViewById<TextViewStyled>(R.id.tvDistance)
    private val tvEarliestCollection = v.findViewById<TextViewStyled>(R.id.tvEarliestCollection)
    private val imageView = v.findViewById<ImageView>(R.id.imageView4)

    /**
     * The distance and earliest-collection labels start hidden, and bind shows them only when it
     * has a value for the store.
     */
    init {
        tvDistance.hide()
        tvEarliestCollection.hide()

        applyColours()
    }

    companion object {
        @LayoutRes
        val layoutRes = R.layout.store_view_holder_item
    }

    fun bind(store: Store) {

        // earliest collection
        if (useGdkStyle) {
            val fmt = DateTimeFormat.forPattern("HH:mm")
            var colTime: String? = null
            val now = DateTime.now()

            // With no collection segments today, the time stays null and the label is hidden.
            // Without POS times, the first segment that strictly contains the current moment gives
            // now plus the build minutes; for example, 12:40 with 15 minutes prints 12:55.
            // Otherwise the POS ready time is shown as it is.
            store.timeTableToday.timeSegmentsCollection?.run {
                if (store.sssPosTimes == null) {
                    for (time in this) {
                        if (now.isAfter(time.startTime) && now.isBefore(time.endTime)) {
                            colTime = fmt.print(now.plusMinutes(store.collectionBuildTimeMins))
                            break
                        }
                    }
                } else {
                    colTime = store.sssPosTimes?.collectionReadyTime
                }
            }

            // The label is hidden again when no time is found, because a recycled row may still
            // show the previous store's time.
            if (colTime != null) {
                tvEarliestCollection.text = "Earliest collection: $colTime"
                tvEarliestCollection.show()
            } else {
                tvEarliestCollection.hide()
            }
        }

        // distance
        if (!useGdkStyle) {
            // A blank label hides the distance.
            store.getDistanceLabel(false).takeIf { it.isNotBlank() }?.let {
                tvDistance.show()
                tvDistance.text = it
            } ?: tvDistance.hide()
        }

        // This is set on each bind because a recycled row must report the store it now shows.
        v.setOnClickListener {
            onStoreClick(store)
        }

        tvStoreName.text = store.name
        tvStoreAddress.text = store.addressLine1

        applyColourOne()
    }

    private fun applyColours() {
        // Entry 5, when present, fills a background with 16 dp rounded corners, and entry 8, when
        // present, tints the image. A missing entry leaves the layout's own look.
        appStyle.colours[5]?.let {
            val root = GradientDrawable().apply {
                setColor(it.color)
            }
            root.cornerRadius = 16.dpToPx(v.context).toFloat()
            v.background = root
        }

        appStyle.colours[8]?.let {
            imageView.setColorFilter(it.color)
        }
    }

    private fun applyColourOne() {
        appStyle.colours[1]
    }
}
