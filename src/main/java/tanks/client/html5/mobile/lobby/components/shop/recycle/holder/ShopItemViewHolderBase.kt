/*
 * Declares the contract for shop row holders: update binds one data item of type T, and each
 * subclass must supply the onAttached and onDetached hooks.
 */
package tanks.client.html5.mobile.lobby.components.shop.recycle.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import tanks.client.html5.mobile.lobby.components.shop.recycle.data.ShopItemAdapterDataBase

abstract class ShopItemViewHolderBase<T : ShopItemAdapterDataBase>(view: View)
    : RecyclerView.ViewHolder(view) {

    abstract fun update(data: T)

    abstract fun onAttached()
    abstract fun onDetached()
}
