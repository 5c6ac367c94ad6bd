/*
 * Shows a garage tank part and lets the player buy, mount, upgrade or reskin it. The constructor
 * lambda builds a State snapshot from the store, and onChange renders that snapshot into the
 * views. Click handlers either dispatch store actions or navigate to other garage screens. The
 * mount button depends on ownership, on mount state and on a per-category delay deadline, which a
 * lazily created ProgressTimerController counts down. Subclasses supply only the mapping from each
 * relative property to a pentabar slot.
 */
package tanks.client.html5.mobile.lobby.components.garage

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.locale.LocalizationService

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.minofen.redux.RState

import projects.tanks.multiplatform.commons.models.androidlobbytutorial.AndroidLobbyTutorialStep
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativeProperties

import tanks.client.android.ui.components.BoldSmallCornerIconButton
import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.components.CornerIconButton
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.component.CornerPriceButton
import tanks.client.html5.mobile.lobby.components.garage.component.PentaBar
import tanks.client.lobby.redux.garage.GarageItem
import tanks.client.lobby.redux.garage.GarageItemBought
import tanks.client.lobby.redux.garage.GarageItemMounted
import tanks.client.lobby.redux.garage.GarageShotSkinMount
import tanks.client.lobby.redux.garage.GarageSkinMount
import tanks.client.lobby.redux.garage.ItemPurchaseData
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.specialoffer.SpecialOfferAction

/**
 * The mapper throws if the garage has no current item id. Purchase data is requested for a
 * quantity of 1, matching the single-unit GarageItemBought dispatched by purchase.
 */
abstract class GarageTankPartsInfoFragment : GarageItemInfoFragment<GarageTankPartsInfoFragment.State>({ store, state ->
            val currentItemId = store.state.garage.currentItemId ?: throw RuntimeException("currentItemId is null")
            val compositeItem = store.state.garage.items.getCompositeItemById(currentItemId)
            /**
             * Most fields come from the composite's current item, but isMounted uses anyMounted,
             * so any mounted member of the composite counts as mounted.
             */
            GarageTankPartsInfoFragment.State(
                currentCategory = store.state.garage.currentCategory,
                currentItem = compositeItem.current,
                purchaseData = store.state.garage.items.getPurchaseData(currentItemId, 1),
                isMounted = compositeItem.anyMounted,
                hasNextItem = compositeItem.nextItem != null,
                isFullUpgraded = compositeItem.current.upgradeableParams.isFullUpgraded,
                isUpgrading = compositeItem.current.upgradeableParams.isUpgrading,
                relativeProperties = compositeItem.current.relativeProperties,
                skins = store.state.garage.items.getSkins(compositeItem.current).filter { it.owned },
                shotSkins = store.state.garage.items.getShotSkins(compositeItem.current).filter { it.owned },
                skin = compositeItem.current.mountedSkin?.let { store.state.garage.items.getItemById(it) },
                shotSkin = compositeItem.current.mountedShotSkin?.let { store.state.garage.items.getItemById(it) },
                categoryToDelayMountTime = store.state.garage.categoryToDelayMountTime
            )
        }) {

    // Immutable snapshot that is passed to onChange together with the previous one. Only owned
    // skins and shot skins are kept in it.
    data class State(
        val currentCategory: ItemViewCategoryEnum,
        override val currentItem: GarageItem,
        val purchaseData: ItemPurchaseData,
        val isMounted: Boolean,
        val hasNextItem: Boolean,
        val isFullUpgraded: Boolean,
        val isUpgrading: Boolean,
        val relativeProperties: Map<RelativeProperties, Int>,
        val skins: List<GarageItem>,
        val shotSkins: List<GarageItem>,
        val skin: GarageItem?,
        val shotSkin: GarageItem?,
        val categoryToDelayMountTime: Map<ItemViewCategoryEnum, Long>
    ) : RState, CompositeState

    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)
    // Formats the remaining mount delay in milliseconds into the mount button text.
    val timeUnitService: TimeUnitService by ServiceDelegate(TimeUnitService::class, null)

    // Each view is looked up by id on first access, so these fields must not be read before the
    // view exists.
    private val itemNameTextView: TextView by lazyView(R.id.item_name)
    val mountButton: CornerButton by lazyView(R.id.mount_button)
    private val upgradeButton: CornerButton by lazyView(R.id.upgrade_button)
    private val buyButton: CornerPriceButton by lazyView(R.id.purchase_button)
    private val infoButton: View by lazyView(R.id.info_button)
    private val pentaBar: ImageView by lazyView(R.id.garage_pentabar)
    private val pentabarBox: ViewGroup by lazyView(R.id.pentabar_box)
    private val pentaBarLegend: ViewGroup by lazyView(R.id.pentabar_legend)
    private val detailInfo: ViewGroup by lazyView(R.id.detail_info_box)
    private val skinButton: BoldSmallCornerIconButton by lazyView(R.id.garage_item_skin_1)
    private val shotSkinButton: BoldSmallCornerIconButton by lazyView(R.id.garage_item_skin_2)

    // Returns the pentabar slot for a property. onChange writes each property's value minus one
    // into that slot.
    abstract fun getIndexPentabarToProperty(properties: RelativeProperties): Int

    // True while a touch is held on the pentabar box. While it is true, the legend replaces the
    // detail info.
    private var isPentabarPressed: Boolean = false

    // The first callback receives a millisecond count and writes it onto the mount button. The
    // second re-runs updateEnableMountButton, which stops the timer and restores the label once
    // the deadline has passed.
    private val restrictedTimerController by lazy {
        ProgressTimerController(
            { mountButton.text = timeUnitService.formatMSfromMillis(it) },
            { updateEnableMountButton() })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The item is read from the latest state at click time, not from the state at setup.
        mountButton.setOnClickListener { store.dispatch(GarageItemMounted(state.currentItem)) }
        upgradeButton.setOnClickListener {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage.CompositeItemUpgrades()))
        }
        // The confirm dialog shows the discounted price and currency and receives purchase as a
        // function reference to invoke.
        buyButton.setOnClickListener {
            ConfirmBuyDialogBuilder.openBuyConfirmDialog(
                requireActivity().applicationContext,
                localeService.getText(R.string.purchase_confirm),
                state.currentItem.fullName,
                state.purchaseData.priceWithDiscount,
                state.purchaseData.currency,
                ::purchase
            )
        }
        infoButton.setOnClickListener { store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage.ItemDescription())) }

        // Pressing shows the legend and releasing restores the detail info. Returning true
        // consumes every event so the box keeps receiving the gesture. Actions other than DOWN and
        // UP leave the flag unchanged.
        pentabarBox.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isPentabarPressed = true
                    updatePentabarLegend()
                }
                MotionEvent.ACTION_UP -> {
                    isPentabarPressed = false
                    updatePentabarLegend()
                }
            }
            true
        }

        // The Skins screen receives a selector of owned skins for the current item and a factory
        // that builds the mount action. Both lambdas read state only when that screen invokes
        // them.
        skinButton.setOnClickListener {
            store.dispatch(
                NavigationActions.GoTo(
                    NavigationRoot.Garage.Skins(
                        { itemsComposite -> itemsComposite.getSkins(state.currentItem).filter { it.owned } },
                        { skin, item -> GarageSkinMount(skin, item) })
                )
            )
        }
        shotSkinButton.setOnClickListener {
            store.dispatch(
                NavigationActions.GoTo(
                    NavigationRoot.Garage.Skins(
                        { itemsComposite -> itemsComposite.getShotSkins(state.currentItem).filter { it.owned } },
                        { skin, item -> GarageShotSkinMount(skin, item) })
                )
            )
        }
        // The tutorial replay runs last because its performClick calls need the listeners above to
        // be attached.
        scheduleScroll()
        reloadStateFromTutorialIfNeed()
    }

    // The legend and the detail info are never shown at the same time.
    private fun updatePentabarLegend() {
        pentaBarLegend.visible(isPentabarPressed)
        detailInfo.visible(!isPentabarPressed)
    }

    // Dispatches the purchase first, then returns to the item info screen for the item's view
    // category.
    fun purchase() {
        store.dispatch(GarageItemBought(state.currentItem, 1, state.purchaseData.priceWithDiscount))
        store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage.ItemInfo(state.currentItem.viewCategory)))
    }

    override fun onChange(state: State, oldState: State?) {
        val item = state.currentItem
        itemNameTextView.text = item.fullName

        // A new PentaBar is built on every change. A property value of 1 becomes level 0.
        val relativePropertiesPentaBar = PentaBar(pentaBar)
        state.relativeProperties.forEach { (properties, value) ->
            relativePropertiesPentaBar.setLevel(getIndexPentabarToProperty(properties), value - 1)
        }
        relativePropertiesPentaBar.draw()

        showUpgrades(item)

        updateEnableMountButton()

        // An item with no modification counts as index 0. The label switches to the upgrades text
        // only when the item is fully upgraded and at the last modification: for example, with a
        // count of 3, only index 2 qualifies.
        val modificationIndex = item.modification?.modificationIndex?.toInt() ?: 0
        if (state.isFullUpgraded && modificationIndex == getModificationsCount() - 1) {
            upgradeButton.text = localeService.getText(R.string.garage_item_upgrades_label)
        } else {
            upgradeButton.text = localeService.getText(R.string.garage_item_upgrade_button)
        }
        upgradeButton.visible(item.owned)

        // The first positive discount wins. Item discount applies only if a next item exists, then
        // upgrade discount while not fully upgraded, then speed-up discount while upgrading. For
        // example, discount 0 with upgradeDiscount 20 on an item that is not fully upgraded gives
        // 20. Otherwise null clears the badge.
        val sale = if (state.hasNextItem && item.discount.currentDiscount > 0) {
            item.discount.currentDiscount.toInt()
        } else if (!state.isFullUpgraded && item.upgradeableParams.upgradeDiscount > 0) {
            item.upgradeableParams.upgradeDiscount
        } else if (state.isUpgrading && item.upgradeableParams.speedUpDiscount > 0) {
            item.upgradeableParams.speedUpDiscount
        } else {
            null
        }
        upgradeButton.sale = sale

        buyButton.setPurchaseData(state.purchaseData)
        // Buy is visible only for unowned items, while upgrade is visible only for owned ones.
        buyButton.visible(!item.owned)

        initSkinsButton(skinButton, state.skins, state.skin)
        initSkinsButton(shotSkinButton, state.shotSkins, state.shotSkin)

        showNeedRankLabelIfNeed(item.owned, state.purchaseData, mountButton, buyButton)
        showPurchaseOfUpgradesOfferIfNeed(state, oldState)

        // The view is shown only after every field is filled, then scrolled to the current
        // modification.
        view?.show()
        scrollToCurrentModification(item)
    }

    // Replays a tutorial step only if the initial step has not changed. Purchase steps click buy,
    // upgrade steps click upgrade, and every other step does nothing.
    private fun reloadStateFromTutorialIfNeed() {
        if (!store.state.lobbyTutorialState.isInitStepChanged) {
            store.state.lobbyTutorialState.currentStep?.let {
                when (it) {
                    AndroidLobbyTutorialStep.CONFIRM_HULL_PURCHASE,
                    AndroidLobbyTutorialStep.CONFIRM_TURRET_PURCHASE,
                    AndroidLobbyTutorialStep.GO_TO_CRYSTALS_SHOP -> buyButton.performClick()
                    AndroidLobbyTutorialStep.UPGRADE_HULL,
                    AndroidLobbyTutorialStep.SPEED_UP_TURRET_UPGRADE,
                    AndroidLobbyTutorialStep.UPGRADE_TURRET_ADD_CRY,
                    AndroidLobbyTutorialStep.UPGRADE_TURRET -> upgradeButton.performClick()
                    else -> {}
                }
            }
        }
    }

    /**
     * Shows the upgrades offer when the displayed item has just become owned.
     */
    private fun showPurchaseOfUpgradesOfferIfNeed(state: State, oldState: State?) {
        val currentItemId = state.currentItem.id
        // True when the previous snapshot showed the same item id. A null oldState on the first
        // render makes it false.
        val itemHasChanged = oldState?.currentItem?.id == currentItemId
        // Together these fire the offer only when the same item flips from unowned to owned.
        // Switching to an item that is already owned does not trigger it.
        val itemHasOwned = state.currentItem.owned && oldState?.currentItem?.owned == false
        if (itemHasChanged && itemHasOwned) {
            store.dispatch(SpecialOfferAction.ShowPurchaseOfUpgradesOfferIfNeed())
        }
    }

    // Every call resets the button to disabled with the bold background. It becomes active with
    // the gear icon only if at least one owned skin exists.
    private fun initSkinsButton(skinButton: CornerIconButton, skins: List<GarageItem>, skin: GarageItem?) {
        val item = state.currentItem
        skinButton.state = CornerIconButton.State.DISABLED
        skinButton.setBackground(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.corner_button_small_bg_bold
            )
        )
        if (skins.isNotEmpty()) {
            skinButton.iconRes = R.drawable.ic_gear
            skinButton.state = CornerIconButton.State.ACTIVE
        }
        skinButton.update()
        // A mounted skin whose id differs from the item's own id has its preview loaded
        // asynchronously to replace the gear icon.
        if (skin != null && skin.id != item.id) {
            skin.preview.loadImageFromUIThread {
                // The item may have changed before the image arrives. Comparing against the id
                // captured at call time drops stale previews.
                if (state.currentItem.id == item.id) {
                    skinButton.setIconBitmap(it.data)
                    skinButton.state = CornerIconButton.State.ACTIVE
                    skinButton.update()
                }
            }
        }
    }

    fun updateEnableMountButton() {
        // The timer callback can run after detach, and getString needs the fragment to be
        // attached.
        if (!isAdded) return
        val item = state.currentItem
        // The stored value is an absolute timestamp, and a missing category means no delay. For
        // example, a deadline 5000 ms ahead starts a 5000 ms countdown and leaves the button
        // disabled.
        val delayMountTime = state.categoryToDelayMountTime[item.viewCategory] ?: 0L
        val isDelayed = delayMountTime >= System.currentTimeMillis()
        val isMountable =
            item.mountable && item.owned && !state.isMounted

        if (isMountable && isDelayed) {
            restrictedTimerController.startDown(delayMountTime - System.currentTimeMillis())
        } else {
            restrictedTimerController.stop()
            mountButton.text = getString(R.string.garage_item_mount_button)
        }
        // Mounting is allowed only for an owned, mountable, unmounted item with no pending delay.
        mountButton.enable = isMountable && !isDelayed
        mountButton.show()
    }
}
