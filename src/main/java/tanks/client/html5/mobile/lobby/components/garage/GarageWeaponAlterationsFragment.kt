/*
 * Shows the alterations (devices) of the weapon currently open in the garage and lets the player
 * select, buy or mount one. The selector passed to ConnectedFragment reads the redux store and
 * builds State: the current item, its devices sorted by position, the selected id, the user and
 * the weapon mount-delay end time. Each onChange first works out selectedAlteration and then
 * rebuilds the device buttons and refreshes the standard button, texts, mount button, buy button
 * and scroll arrows, all of which read that cached value. Clicks only dispatch store actions, and
 * the new state comes back through onChange to redraw the screen.
 */
package tanks.client.html5.mobile.lobby.components.garage

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.locale.LocalizationService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.minofen.redux.RState

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

import tanks.client.android.ui.components.BoldCornerIconButton
import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.components.CornerIconButton
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.component.CornerPriceButton
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.garage.GarageItem
import tanks.client.lobby.redux.garage.GarageSelectAlteration
import tanks.client.lobby.redux.garage.ItemPurchaseData
import tanks.client.lobby.redux.garage.item.device.DeviceOwningType
import tanks.client.lobby.redux.garage.item.device.GarageBuyAndInsertDevice
import tanks.client.lobby.redux.garage.item.device.GarageDevice
import tanks.client.lobby.redux.garage.item.device.GarageInsertDevice
import tanks.client.lobby.redux.garage.item.device.GarageRemoveDevice
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.user.User

class GarageWeaponAlterationsFragment :
    ConnectedFragment<GarageWeaponAlterationsFragment.State>({ store, _ ->
        if(store.state.garage.currentItemId == null){
            throw RuntimeException("currentItemId is null")
        }
        val itemsState = store.state.garage.items

        val currentItem =
            itemsState.getItemById(store.state.garage.currentItemId ?: throw NullPointerException())

        /**
         * The position order set here is the order in which the device buttons are added to the
         * container.
         */
        val devices = store.state.garage.devices.getDevicesForBaseItem(currentItem.baseId)
            .sortedBy { it.position }

        /**
         * With no explicit selection, the installed device is selected; e.g. devices id 5
         * (installed) and id 7 with no selection give 5, and with nothing installed the id stays
         * null.
         */
        var selectedId = store.state.garage.selectAlterationId
        if (selectedId == null) {
            selectedId = devices.firstOrNull {
                it.installed
            }?.id
        }
        /**
         * A null selection becomes -1, the sentinel for the standard setting that
         * isSelectedStandard tests. A missing weapon delay becomes 0, which makes the computed
         * heating time negative, so mounting is allowed.
         */
        State(
            item = currentItem,
            devices = devices,
            selectAlterationId = selectedId ?: -1,
            user = store.state.user,
            endDelayMountTime = store.state.garage.categoryToDelayMountTime[ItemViewCategoryEnum.WEAPON] ?: 0
        )
    }) {

    // Cached by onChange before any update method runs; null means the standard setting is
    // selected or the selected id matches none of the devices.
    private var selectedAlteration: GarageDevice? = null

    // Kept so the listener added by the previous onChange can be removed before a new one is
    // registered.
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null

    internal val localeService by ServiceDelegate<LocalizationService>()
    internal val timeUnitService by ServiceDelegate<TimeUnitService>()

    private val alterationsContainer by lazyView<LinearLayout>(R.id.garage_item_alterations_container)
    private val standardAlteration by lazyView<BoldCornerIconButton>(R.id.garage_item_alterations_standard)
    private val alterationName by lazyView<TextView>(R.id.alteration_name)
    private val alterationDescription by lazyView<TextView>(R.id.alteration_description)
    private val alterationProperty by lazyView<TextView>(R.id.alteration_details)
    private val alterationBuyButton by lazyView<CornerPriceButton>(R.id.alteration_buy_button)
    internal val alterationMountButton by lazyView<CornerButton>(R.id.alteration_mount_button)
    private val scrollView by lazyView<ScrollView>(R.id.garage_item_alterations_scrollview)
    private val arrowUp by lazyView<ImageView>(R.id.arrow_up)
    private val arrowDown by lazyView<ImageView>(R.id.arrow_down)

    // Built lazily on first use. The first callback writes the remaining time, formatted as
    // minutes and seconds, into the mount button on each tick. The second callback calls
    // updateMountButton, which redraws the button from the current state.
    private val restrictedTimerController: ProgressTimerController by lazy {
        ProgressTimerController(
            { restTime ->
                alterationMountButton.text = timeUnitService.formatMSfromMillis(restTime)
            },
            {
                updateMountButton()
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.garage_weapon_alterations, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Selecting the standard setting dispatches the same -1 sentinel that the selector falls
        // back to.
        standardAlteration.setOnClickListener {
            store.dispatch(GarageSelectAlteration(-1))
        }
        view.findViewById<ImageView>(R.id.close_button).setOnClickListener {
            store.dispatch(NavigationActions.GoBack)
        }

        view.findViewById<TextView>(R.id.item_name).text =
            resources.getText(R.string.garage_item_alterations)
    }

    override fun onChange(newState: State, oldState: State?) {

        // Only the first child is kept; every later child is a device button added by an earlier
        // onChange, so without this loop the buttons would pile up on each state change.
        while (alterationsContainer.childCount > 1) {
            alterationsContainer.removeViewAt(1)
        }

        // Has to come before the update calls below, because all of them read selectedAlteration
        // rather than State.
        selectedAlteration = getSelectedAlteration()

        updateAlterationsButton(newState)
        updateStandardAlterationButton()

        updateNameAndDescription()
        updateMountButton()
        updateBuyButton()
        updateScrollView()
    }

    private fun updateNameAndDescription() {

        // The standard setting has no device data, so localized fixed texts are shown and the
        // property line is cleared.
        if (selectedAlteration == null) {
            alterationName.text =
                localeService.getText(R.string.garage_alteration_standard_settings)
            alterationDescription.text =
                localeService.getText(R.string.garage_alteration_standard_settings_description)
            alterationProperty.text = ""
            return
        }

        selectedAlteration?.let {
            alterationName.text = it.name
            alterationDescription.text = it.description
            alterationProperty.text = it.property
        }
    }

    // Sets each button's state from two flags: selected and installed gives MOUNTED_SELECTED,
    // selected only gives SELECTED, installed only gives MOUNTED, and neither gives ACTIVE. This
    // replaces the initial state set in createAlterationButton.
    private fun updateAlterationsButton(state: State) {
        state.devices.forEach {
            val alterationButton = createAlterationButton(it)
            alterationsContainer.addView(alterationButton)

            if (it.id == state.selectAlterationId) {
                alterationButton.state = (
                    if (it.installed) {
                        CornerIconButton.State.MOUNTED_SELECTED
                    } else {
                        CornerIconButton.State.SELECTED
                    }
                )
            } else {
                alterationButton.state = (
                    if (it.installed) {
                        CornerIconButton.State.MOUNTED
                    } else {
                        CornerIconButton.State.ACTIVE
                    }
                )
            }

            alterationButton.update()
        }
    }

    private fun updateBuyButton() {

        //not selected item
        selectedAlteration ?: run {
            // INVISIBLE rather than GONE, so the button keeps its place in the layout.
            alterationBuyButton.visibility = View.INVISIBLE
            return
        }

        selectedAlteration?.let {
            when (it.deviceOwnType) {
                DeviceOwningType.NOT_OWNED -> {


                    val priceWithDiscount = it.priceWithDiscount
                    val priceWithoutDiscount = it.priceWithoutDiscount
                    val discountInPercent = it.discountInPercent
                    val sellingForCrystal = it.isSellingForCrystal
                    val sellingForCoin = it.isSellingForCoin
                    // Affordability uses the discounted price; e.g. a price of 500 with 400
                    // crystals makes canBuyWithCrystal false even when the item is sold for
                    // crystals.
                    val canBuyWithCrystal = it.isSellingForCrystal &&
                            it.priceWithDiscount <= state.user.crystals
                    val canBuyWithCoin = it.isSellingForCoin &&
                            it.priceWithDiscount <= state.user.coins
                    // Premium only restricts the purchase when the device itself is premium.
                    val premiumAllowed = !it.isPremium || state.user.hasPremium
                    val minRank = it.minRank
                    // Rank is compared against the user's normalizedRank, not a raw rank value.
                    val rankAllowed = it.minRank <= state.user.normalizedRank

                    // An alteration not owned is on sale (isAvailable, nextIsBuyable): with both
                    // false the price button hid itself.
                    val buyData = ItemPurchaseData(
                        true,
                        true,
                        null,
                        0,
                        priceWithoutDiscount,
                        priceWithDiscount,
                        discountInPercent,
                        sellingForCrystal,
                        sellingForCoin,
                        canBuyWithCrystal,
                        canBuyWithCoin,
                        rankAllowed,
                        minRank,
                        premiumAllowed
                    )



                    alterationBuyButton.show()

                    // The listener captures this device and buyData. On confirmation it dispatches
                    // removal of the currently mounted device, then buy-and-insert of this one
                    // with the purchase currency, then leaves the screen, in that order.
                    alterationBuyButton.setOnClickListener { _ ->


                        ConfirmBuyDialogBuilder.openBuyConfirmDialog(
                            requireActivity().applicationContext,
                            localeService.getText(R.string.purchase_confirm),
                            it.name,
                            buyData.priceWithDiscount,
                            buyData.currency,
                            {
                                getMountedAlteration()?.let { mountedAlteration ->
                                    store.dispatch(
                                        GarageRemoveDevice(
                                            mountedAlteration,
                                            state.item
                                        )
                                    )
                                }

                                store.dispatch(
                                    GarageBuyAndInsertDevice(
                                        it,
                                        buyData.currency,
                                        state.item.id
                                    )
                                )
                                store.dispatch(NavigationActions.GoBack)
                            }
                        )
                    }

                    // The price, discount, currency and allowance flags are handed to the button
                    // to display.
                    alterationBuyButton.setPurchaseData(buyData)
                }
                // Any owning type other than NOT_OWNED or BOUGHT leaves the buy button as it was.
                DeviceOwningType.BOUGHT -> {
                    alterationBuyButton.hide()
                }
                else -> {
                }
            }
        }
    }

    internal fun updateMountButton() {
        // Stops any countdown left over from an earlier state, so its ticks cannot overwrite the
        // text set below.
        restrictedTimerController.stop()

        //nothing mounted
        if(isSelectedStandard() && isMountStandard()){
            alterationMountButton.visibility = View.VISIBLE
            alterationMountButton.enable = false

            alterationMountButton.text = localeService.getText(R.string.mounted)
            return
        }

        // Milliseconds left until mounting is allowed; e.g. an end time of 10000 at a current time
        // of 7500 gives 2500, so the button is disabled and a 2500 ms countdown starts, while a
        // value of zero or less enables it at once.
        val heatingTime = state.endDelayMountTime - System.currentTimeMillis()
        val mounted = getMountedAlteration()

        // select and mount standard
        if (isSelectedStandard()) {

            alterationMountButton.visibility = View.VISIBLE
            alterationMountButton.enable = heatingTime <= 0

            alterationMountButton.text = localeService.getText(R.string.garage_item_mount_button)
            if (heatingTime > 0) {
                restrictedTimerController.startDown(heatingTime)
            }

            // Here a device is installed, since the standard case above has already returned.
            // Mounting the standard setting means removing that device.
            mounted?.let { mounted ->
                alterationMountButton.setOnClickListener {
                    store.dispatch(GarageRemoveDevice(mounted, state.item))
                }
            }
        }

        // other any alteration
        selectedAlteration ?: return

        // When the standard setting is selected, selectedAlteration is null and the return above
        // ends the method before this block.
        selectedAlteration?.let { alteration ->

            if (alteration.installed) {
                // The selected device is already the mounted one, so there is nothing to mount.
                alterationMountButton.visibility = View.VISIBLE
                alterationMountButton.enable = false

                alterationMountButton.text = localeService.getText(R.string.mounted)
                return
            }

            when (alteration.deviceOwnType) {

                DeviceOwningType.NOT_OWNED -> {
                    // A device that is not owned cannot be mounted; the buy button handles it
                    // instead.
                    alterationMountButton.visibility = View.INVISIBLE
                }
                DeviceOwningType.BOUGHT -> {
                    alterationMountButton.visibility = View.VISIBLE
                    alterationMountButton.enable = heatingTime <= 0
                    alterationMountButton.text = localeService.getText(R.string.garage_item_mount_button)

                    if (heatingTime > 0) {
                        restrictedTimerController.startDown(heatingTime)
                    }

                    // Swaps devices: the currently mounted one, if any, is removed before the
                    // selected one is inserted.
                    alterationMountButton.setOnClickListener {
                        mounted?.let { device ->
                            store.dispatch(
                                GarageRemoveDevice(device, state.item)
                            )
                        }
                        store.dispatch(
                            GarageInsertDevice(alteration, state.item)
                        )
                    }
                }
                else -> {
                }
            }
        }
    }

    private fun updateScrollView() {
        // Each onChange registers a fresh listener, so the previous one is removed first and only
        // one stays active.
        scrollChangedListener?.let { scrollView.viewTreeObserver.removeOnScrollChangedListener(it) }
        scrollView.viewTreeObserver.addOnScrollChangedListener(object :
            ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                // Should this listener run after the fragment's view is gone, its views are not read.
                if (view == null) return
                // A direction of 1 asks whether more content lies below, and -1 asks whether more
                // content lies above; each arrow is shown only while that direction can still
                // scroll.
                if (scrollView.canScrollVertically(1)) {
                    if (arrowDown.visibility == View.INVISIBLE) {
                        arrowDown.visibility = View.VISIBLE
                    }
                } else {
                    arrowDown.visibility = View.INVISIBLE
                }
                if (scrollView.canScrollVertically(-1)) {
                    if (arrowUp.visibility == View.INVISIBLE) {
                        arrowUp.visibility = View.VISIBLE
                    }
                } else {
                    arrowUp.visibility = View.INVISIBLE
                }
            }

        }.also { scrollChangedListener = it })

        // Sets the arrows for content that has not been scrolled yet, where the scroll listener
        // has not run.
        scrollView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {

                if (scrollView.canScrollVertically(-1)) {
                    arrowUp.visibility = View.VISIBLE
                } else {
                    arrowUp.visibility = View.INVISIBLE
                }

                if (scrollView.canScrollVertically(1)) {
                    arrowDown.visibility = View.VISIBLE
                } else {
                    arrowDown.visibility = View.INVISIBLE
                }
                // The listener is the scroll view's own, so it goes with the fragment's view, and is removed
                // after the scroll view's first layout pass: arrows are set once from the initial content
                // size. After that, the scroll listener keeps them current.
                scrollView.removeOnLayoutChangeListener(this)
            }
        })
    }

    //Nullable
    internal fun getMountedAlteration(): GarageDevice? {
        // Returns the first installed device in position order, or null when none is installed,
        // which means the standard setting is mounted.
        return state.devices.firstOrNull {
            it.installed
        }
    }

    //Nullable
    private fun getSelectedAlteration(): GarageDevice? {
        // The standard sentinel has no matching device, so no lookup is needed.
        if (isSelectedStandard()) {
            return null
        }

        // Gives null when the selected id is not among this weapon's devices, and the screen then
        // shows the standard texts and hides the buy button.
        return state.devices.firstOrNull {
            it.id == state.selectAlterationId
        }
    }

    private fun updateStandardAlterationButton() {
        standardAlteration.state = getStateStandardAlteration()
        standardAlteration.update()
    }

    // The combined case has to be tested first, otherwise MOUNTED or SELECTED alone would match
    // before MOUNTED_SELECTED.
    private fun getStateStandardAlteration(): CornerIconButton.State {
        if (isSelectedStandard() && isMountStandard()) {
            return CornerIconButton.State.MOUNTED_SELECTED
        }
        if (isMountStandard()) {
            return CornerIconButton.State.MOUNTED
        }

        if (isSelectedStandard()) {
            return CornerIconButton.State.SELECTED
        }
        return CornerIconButton.State.ACTIVE
    }

    // -1 is the sentinel written by the selector and by the standard button's click.
    private fun isSelectedStandard(): Boolean {
        return state.selectAlterationId == -1L
    }

    private fun createAlterationButton(alteration: GarageDevice): CornerIconButton {

        // Buttons are built in code with the small alteration style, so each onChange creates new
        // instances.
        val alterationButton =
            BoldCornerIconButton(requireContext(), null, R.style.corner_button_small_alteration)


        // Square, with both sides taken from the same dimension resource.
        alterationButton.layoutParams =
            ConstraintLayout.LayoutParams(
                getSizeAlterationButton(),
                getSizeAlterationButton()
            )
        alterationButton.background =
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.corner_button_small_bg_bold
            )

        // A click only records the selection; the redraw comes through onChange.
        alterationButton.setOnClickListener {
            store.dispatch(GarageSelectAlteration(alteration.id))
        }

        // Initial state only; updateAlterationsButton overwrites it right after the button is
        // added.
        if (alteration.installed) {
            alterationButton.state = CornerIconButton.State.SELECTED
        } else {
            alterationButton.state = CornerIconButton.State.ACTIVE
        }

        // A discount badge, e.g. 25 gives "-25%", is shown only for a positive discount on a
        // device that is not owned.
        val notification = "-${alteration.discountInPercent}%"

        val notificationOrNull =
            if (alteration.discountInPercent > 0 && alteration.deviceOwnType == DeviceOwningType.NOT_OWNED) {
                notification
            } else null

        alterationButton.notification = notificationOrNull

        alterationButton.update()

        // The preview loads asynchronously, and the callback sets the bitmap and redraws the
        // button when the image arrives.
        alteration.previewImage.loadImageFromUIThread {
            alterationButton.setIconBitmap(it.data)
            alterationButton.update()
        }

        // Any device that has not been bought is shown with a gray icon.
        if (alteration.deviceOwnType != DeviceOwningType.BOUGHT) {
            alterationButton.setGrayColorIcon()
        }

        return alterationButton
    }

    // The standard setting counts as mounted exactly when no device is installed; an empty device
    // list also gives true.
    private fun isMountStandard(): Boolean {
        return state.devices.none { it.installed }
    }

    // Reads the size in pixels for the current screen density.
    private fun getSizeAlterationButton(): Int {
        return resources
            .getDimensionPixelSize(R.dimen.garage_corner_button_small_alteration_size)
    }

    override fun onDestroyView() {
        // The view is off the window by now, so the listener is taken off the window's observer.
        scrollChangedListener?.let { requireActivity().window.decorView.viewTreeObserver.removeOnScrollChangedListener(it) }
        scrollChangedListener = null
        super.onDestroyView()
        // Stopped so that no tick or finish callback touches the mount button after the view is
        // gone.
        restrictedTimerController.stop()
        // Clears the stored selection, so that the next time the screen opens it falls back to the
        // installed device or to the standard setting.
        store.dispatch(GarageSelectAlteration(null))
    }

    // Holds the store values that this fragment reads. A selectAlterationId of -1 stands for the
    // standard setting, and endDelayMountTime is an epoch time in milliseconds, compared with
    // System.currentTimeMillis.
    data class State(
        val item: GarageItem,
        val devices: List<GarageDevice>,
        val selectAlterationId: Long,
        val user: User,
        val endDelayMountTime: Long,
    ) : RState

}
