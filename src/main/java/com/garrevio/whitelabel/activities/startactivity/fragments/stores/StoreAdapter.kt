/*
 * Feeds a list of stores into a RecyclerView. setStores replaces the adapter's own copy of the
 * list and redraws every row. Each row is a StoreViewHolder built with the shared style, the
 * profile's useGdkStyle flag and the click callback.
 */
package com.garrevio.whitelabel.activities.startactivity.fragments.stores

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garrevio.whitelabel.models.appstyle.AppStyle
import com.garrevio.whitelabel.models.business.BusinessProfile
import com.garrevio.whitelabel.models.business.Store

class StoreAdapter(
    private val appStyle: AppStyle,
    private val businessProfile: BusinessProfile
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<Store>()
    private var onStoreClick: (Store) -> Unit = {}

    fun setStores(stores: List<Store>) {
        items.clear()
        items.addAll(stores)
        notifyDataSetChanged()
    }

    fun setOnStoreClickListener(onStoreClick: (Store) -> Unit) {
        this.onStoreClick = onStoreClick
    }

    /**
     * The callback is handed to each holder when the holder is created. setOnStoreClickListener
     * must therefore run before rows are first created, or existing holders keep the earlier empty
     * callback.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        StoreViewHolder(
            LayoutInflater.from(parent.context).inflate(StoreViewHolder.layoutRes, parent, false),
            appStyle,
            businessProfile.useGdkStyle,
            onStoreClick
        )

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? StoreViewHolder)?.run {
            bind(items[position])
        }
    }
}
