/*
 * Binds one garage item's state onto a reusable item view, looking up child views by id on first
 * use and switching their visibility. `update` drives everything. It cancels any pending timer
 * tick, records the item id and starts an async preview load. It then sets the grade bar, the
 * mount markers, either the upgrade countdown or the price and badge, the count, the protection
 * icons and the lock overlay. While an upgrade runs, a HandlerTask reposts itself on the "ui"
 * handler every second until the end time passes, then swaps the timer for the price. `onRemove`
 * cancels that task.
 */
package tanks.client.html5.mobile.lobby.components.garage.items

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.locale.Lang
import alternativa.osgi.service.locale.LocalizationService

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import java.util.Date
import java.util.concurrent.TimeUnit

import projects.tanks.multiplatform.commons.types.ItemGarageProperty

import tanks.client.android.ui.components.PriceComponent
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.ProtectionIcons

class GarageItemViewDataHandler(private val view: View) {
    private val uiHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")
    private val timeUnitService: TimeUnitService by ServiceDelegate(TimeUnitService::class, null)
    /**
     * Id of the item currently bound; the preview callback compares against it to drop loads for
     * an earlier binding, and it is null before the first `update`.
     */
    private var itemId: Long? = null
    /**
     * Assigned only when an upgrade is in progress, so every read is guarded by `isInitialized`.
     */
    private lateinit var updateTimerRunnable: HandlerTask

    private val gradesProgress: ImageView by lazy { view.findViewById<ImageView>(R.id.grades_progress) }
    private val protectionIconsContainer: ViewGroup by lazy { view.findViewById<ViewGroup>(R.id.item_resistance_icon_container) }
    private val itemIcon: ImageView by lazy { view.findViewById<ImageView>(R.id.item_icon) }
    private val itemTitle: TextView by lazy { view.findViewById<TextView>(R.id.item_title) }
    private val itemPrice: PriceComponent by lazy { view.findViewById<PriceComponent>(R.id.item_price) }
    private val itemCount: TextView by lazy { view.findViewById<TextView>(R.id.garage_item_count) }
    private val mountedImage: ImageView by lazy { view.findViewById<ImageView>(R.id.mounted) }
    private val mountedLabel: TextView by lazy { view.findViewById<TextView>(R.id.mounted_label) }
    private val itemUpgradeTimer: TextView by lazy { view.findViewById<TextView>(R.id.item_upgrade_timer) }
    private val itemUpgradeTimerIcon: ImageView by lazy { view.findViewById<ImageView>(R.id.garage_item_upgrade_timer_icon) }
    private val chosen: ImageView by lazy { view.findViewById<ImageView>(R.id.chosen) }
    private val locked: ImageView by lazy { view.findViewById<ImageView>(R.id.locked) }
    private val lockedIcon: ImageView by lazy { view.findViewById<ImageView>(R.id.locked_icon) }
    private val lockedByRank: ImageView by lazy { view.findViewById<ImageView>(R.id.locked_by_rank) }
    private val notification: TextView by lazy { view.findViewById<TextView>(R.id.notification) }

    fun update(state: GarageItem) {
        // Cancels a tick left from the previous binding; otherwise it would keep writing the old
        // item's timer into this reused view.
        onRemove()
        itemId = state.itemId
        view.tag = itemId.toString()
        itemTitle.text = state.name
        // Clears the previous item's picture so it does not show while the new preview loads.
        itemIcon.setImageBitmap(null)
        state.preview.loadImageFromUIThread { resource ->
            // the view may have been rebound to another item while the preview was loading
            val previewId = itemId
            // The loaded resource must also be this state's own preview, not just the same item
            // id.
            if (resource == state.preview && previewId != null && previewId == state.itemId) {
                itemIcon.setImageBitmap(resource.data)
            }
        }

        // The grade bar appears only for upgradeable items that are not new and have a
        // modification index.
        gradesProgress.visibleOrGone(state.isUpgradeable && !state.isNew && state.modificationIndex != null)
        state.modificationIndex?.also {
            val drawable = gradesProgress.drawable
            drawable.level = it
        }

        mountedImage.visible(state.isMounted)
        mountedLabel.visible(state.isMounted)

        // An end time in the future means an upgrade is still running, e.g. an end time 5 s from
        // now takes the timer branch.
        if (state.endUpgradeTime > System.currentTimeMillis()) {
            // The task captures this state, and each tick recomputes the remaining time from
            // `endUpgradeTime`.
            updateTimerRunnable = HandlerTask {
                updateTimer(state)
            }
            hidePrice()
            // A new item keeps its NEW badge during an upgrade.
            if (!state.isNew) {
                notification.hide()
            }
            // Runs the first tick at once; that call also posts the next one.
            updateTimer(state)
        } else {
            hideUpgradeTimer()
            updatePriceAndNotification(state)
        }

        // The count text is set even when the view is hidden, e.g. a count of 0 gives "x0" but
        // stays gone.
        itemCount.visibleOrGone(state.isCountable && state.count > 0)
        itemCount.text = "x${state.count}"
        updateProtectionProperty(state.protectionProperty)
        updateLocked(state)
        chosen.visibleOrGone(state.isSelected)
        // A selected item stops taking clicks.
        view.isClickable = !state.isSelected
        view.show()
    }

    private fun updatePriceAndNotification(state: GarageItem) {
        if (state.isBuyable) {
            setPrice(state)
        } else {
            hidePrice()
        }
        // Missing purchase data counts as no discount.
        val discount = state.purchaseData?.discountInPercent ?: 0
        val localizationService: LocalizationService by ServiceDelegate(LocalizationService::class, null)
        if (state.isNew) {
            // These two labels are the same strings `hidePrice` checks to keep the NEW badge.
            notification.text = if (localizationService.language == Lang.ZH) "新" else "NEW"
            notification.show()
        } else if (state.isBuyable && discount > 0) {
            // For example, a discount of 15 shows "-15%".
            notification.text = "-$discount%"
            notification.show()
        } else {
            notification.hide()
        }
    }

    private fun setPrice(garageItem: GarageItem) {
        // Without purchase data nothing is changed.
        garageItem.purchaseData?.also { purchaseData ->
            val itemPrice = purchaseData.priceWithDiscount
            this.itemPrice.show()
            when {
                // Coins win if both flags are set; if neither is set, no price setter is called.
                garageItem.isSellingForCoin -> this.itemPrice.setCoins(itemPrice.toString())
                garageItem.isSellingForCrystal -> this.itemPrice.setCrystal(itemPrice.toString())
            }
        }

    }

    private fun hidePrice() {
        itemPrice.hide()
        // Keeps the NEW badge but drops a discount badge, since no price is shown.
        if (notification.text != "NEW" && notification.text != "新") {
            notification.hide()
        }
    }

    private fun updateTimer(state: GarageItem) {
        val remainedTime = state.endUpgradeTime - Date().time
        // The conversion truncates: 1999 ms gives 1 s and 999 ms gives 0, so the timer ends during
        // its last second.
        val remainedSeconds = TimeUnit.MILLISECONDS.toSeconds(remainedTime).toInt()
        itemUpgradeTimer.text = timeUnitService.formatTime(remainedSeconds)

        if (remainedSeconds > 0) {
            showUpgradeTimer()
            if (::updateTimerRunnable.isInitialized) {
                // Reposting the same task makes this method rerun every 1000 ms until the
                // remaining seconds reach 0 or `onRemove` cancels it.
                uiHandler.postDelayed(updateTimerRunnable, 1000)
            }
        } else {
            hideUpgradeTimer()
            // When the countdown ends, the price and badge return without a new `update` call.
            updatePriceAndNotification(state)
        }
    }

    private fun showUpgradeTimer() {
        itemUpgradeTimer.show()
        itemUpgradeTimerIcon.show()
    }

    private fun hideUpgradeTimer() {
        itemUpgradeTimer.hide()
        itemUpgradeTimerIcon.hide()
    }

    private fun updateProtectionProperty(protectionProperty: List<ItemGarageProperty>?) {
        // A null list hides the container; an empty list leaves it visible with no icons.
        protectionIconsContainer.visible(protectionProperty != null)
        with(protectionIconsContainer) {
            // Old icons are removed because the view is reused across items.
            removeAllViews()
            protectionProperty?.forEach {
                addView(createProtectionIcon(it))
            }
        }
    }

    private fun createProtectionIcon(it: ItemGarageProperty): ImageView {
        return ImageView(view.context).also { icon ->
            val iconId = ProtectionIcons.garagePropertyToIconRes[it] ?: 0
            icon.setImageDrawable(VectorDrawableCompat.create(view.resources, iconId, null))
            val iconSize = view.resources.getDimensionPixelSize(R.dimen.garage_resistance_icon_size)
            icon.layoutParams = ViewGroup.LayoutParams(iconSize, iconSize)
            val iconPadding = view.resources.getDimensionPixelSize(R.dimen.garage_resistance_icon_padding)
            icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        }
    }

    private fun updateLocked(state: GarageItem) {
        // Not owned and no purchase data means the item is treated as locked.
        val available = state.isOwned || state.purchaseData?.isAvailableByRank == true
        locked.visibleOrGone(!available)
        lockedIcon.visibleOrGone(!available)
        lockedByRank.visibleOrGone(!available)

        if (!available) {
            // This overrides the price and grade bar set earlier, so it must run after them in
            // `update`.
            hidePrice()
            gradesProgress.nonDisplay()
            // A missing minimum rank uses rank 0.
            lockedByRank.setImageResource(RanksBitmaps.getBigRankResource(state.purchaseData?.minRank ?: 0))
        }
    }

    /**
     * Also called at the start of `update`, so rebinding stops the old countdown.
     */
    fun onRemove() {
        if (::updateTimerRunnable.isInitialized) {
            uiHandler.removeTask(updateTimerRunnable)
        }
    }
}
