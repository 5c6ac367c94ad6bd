package tanks.client.html5.mobile.lobby.components.garage

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.minofen.redux.RState
import com.minofen.redux.Store
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageItem
import tanks.client.lobby.redux.garage.ItemPurchaseData
import tanks.client.lobby.redux.ranks.getRankName

/**
 * Shared base of the garage's item-info screens (tank parts, paints, supplies, resistances): the
 * "need rank" label that stands in for the mount and buy buttons of an item the user's rank can't
 * buy yet, and the strip of the item's modifications with its upgrade level.
 *
 * The optional views are looked up by id; a layout without them shows neither part.
 */
abstract class GarageItemInfoFragment<S : RState>(
    mapStore: (Store<TOState>, S?) -> S
) : ConnectedFragment<S>(mapStore) {

    private val localizationService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

    private val needRankLabel: View? by lazyViewNullable(R.id.garage_item_need_rank)
    private val needRankIcon: ImageView? by lazyViewNullable(R.id.garage_item_need_rank_icon)
    private val needRankText: TextView? by lazyViewNullable(R.id.garage_item_need_rank_text)
    private val modificationsScroll: HorizontalScrollView? by lazyViewNullable(R.id.garage_item_modifications_scroll)
    private val modifications: ViewGroup? by lazyViewNullable(R.id.garage_item_modifications)
    private val upgradeLevel: TextView? by lazyViewNullable(R.id.garage_item_upgrade_level)

    /**
     * Set by [scheduleScroll]; the next [scrollToCurrentModification] scrolls once, and clears it,
     * so that later state changes don't move a strip the user has scrolled.
     */
    private var scrollScheduled = false

    /**
     * Hides [mountView] and [buyView] and shows the rank the item needs when the item isn't owned
     * and the user's rank is outside the item's ranks; otherwise hides the label and leaves both
     * views as the caller set them.
     */
    protected fun showNeedRankLabelIfNeed(owned: Boolean, purchaseData: ItemPurchaseData, mountView: View, buyView: View) {
        val needRank = !owned && !purchaseData.isAvailableByRank
        needRankLabel?.visibleOrGone(needRank)
        if (!needRank) return
        mountView.nonDisplay()
        buyView.nonDisplay()
        needRankIcon?.setImageResource(RanksBitmaps.getBigRankResource(purchaseData.minRank))
        needRankText?.text = localizationService.getText(R.string.need_rank_nane, getRankName(purchaseData.minRank))
    }

    /**
     * Fills the strip with one label per modification of [item]'s composite item, the current one
     * highlighted, and shows the current upgrade level of an upgradeable item.
     */
    protected fun showUpgrades(item: GarageItem) {
        val upgradeable = item.upgradeableParams.properties.isNotEmpty()
        upgradeLevel?.let {
            it.visibleOrGone(upgradeable)
            it.text = "${item.upgradeableParams.currentLevel}/${item.upgradeableParams.getLevelsCount()}"
        }
        val container = modifications ?: return
        val items = store.state.garage.items.getCompositeItemById(item.id).items
        container.removeAllViews()
        modificationsScroll?.visibleOrGone(items.size > 1)
        items.forEach { modification ->
            val label = TextView(container.context)
            label.text = modification.getModificationName().trim()
            val color = if (modification.id == item.id) R.color.corner_icon_selected_color else R.color.corner_icon_color
            label.setTextColor(ContextCompat.getColor(container.context, color))
            label.setPadding(MODIFICATION_PADDING, 0, MODIFICATION_PADDING, 0)
            container.addView(label)
        }
        container.show()
    }

    /**
     * Makes the next [scrollToCurrentModification] scroll; called when the screen's views are made.
     */
    protected fun scheduleScroll() {
        scrollScheduled = true
    }

    /**
     * Once after [scheduleScroll], scrolls the strip so that [item]'s modification is in sight.
     */
    protected fun scrollToCurrentModification(item: GarageItem) {
        if (!scrollScheduled) return
        val scroll = modificationsScroll ?: return
        val container = modifications ?: return
        scrollScheduled = false
        val index = store.state.garage.items.getCompositeItemById(item.id).items.indexOfFirst { it.id == item.id }
        scroll.post {
            container.getChildAt(index)?.let { scroll.smoothScrollTo(it.left, 0) }
        }
    }

    /**
     * The number of modifications of the item the garage has selected (1 when none is selected).
     */
    protected fun getModificationsCount(): Int =
        store.state.garage.currentItemId?.let { store.state.garage.items.getCompositeItemById(it).items.size } ?: 1

    private companion object {
        const val MODIFICATION_PADDING = 12
    }
}
