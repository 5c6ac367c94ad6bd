/*
 * Shows the current garage item's owned skins next to a standard-skin button, shows the name and
 * description of the selected skin, and lets the user mount it. The selector passed to
 * ConnectedFragment builds State from the store, and onViewCreated builds one button per skin
 * once. Each onChange then restyles those buttons, rewrites the text, re-hooks the scroll arrows
 * and rebinds the mount button. Skin clicks dispatch GarageSelectSkin, which changes the selection
 * in the store, and onDestroyView clears it with GarageSelectSkin(null).
 */
package tanks.client.html5.mobile.lobby.components.garage

import alternativa.ServiceDelegate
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

import com.minofen.redux.Dispatchable
import com.minofen.redux.RState
import com.minofen.redux.Store

import tanks.client.android.ui.components.BoldCornerIconButton
import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.components.CornerIconButton
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageItem
import tanks.client.lobby.redux.garage.GarageItemsState
import tanks.client.lobby.redux.garage.GarageSelectSkin
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.user.User

/**
 * ownedSkins picks this panel's skins out of the whole items state, and skinMountAction gets the
 * selected skin first and the item second. The selector throws when the garage has no
 * currentItemId, so this panel can only be shown while an item is current.
 */
class GarageSkinsFragment(
    ownedSkins: (GarageItemsState) -> List<GarageItem>,
    private val skinMountAction: (GarageItem, GarageItem) -> Dispatchable<*>
) : ConnectedFragment<GarageSkinsFragment.State>({ store: Store<TOState>, _ ->
    val currentItemId = store.state.garage.currentItemId ?: throw RuntimeException("currentItemId is null")
    val item = store.state.garage.items.getItemById(currentItemId)
    val skins = ownedSkins(store.state.garage.items)
    // Without an explicit selection the mounted skin is selected, otherwise the standard one
    val selectedSkinId = store.state.garage.selectedSkinId ?: skins.firstOrNull { it.isMountedSkin(item) }?.id
    /**
     * The item itself stands for the standard skin: with no explicit selection and no mounted
     * skin, selectedSkinId is null and the lookup falls back to currentItemId, which
     * isStandardSkin then recognises by id.
     */
    State(
        item,
        skins,
        store.state.garage.items.getItemById(selectedSkinId ?: currentItemId),
        store.state.user
    )
}) {
    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

    private val skinsContainer: LinearLayout by lazyView(R.id.garage_item_skins_container)
    private val standardSkinButton: BoldCornerIconButton by lazyView(R.id.garage_item_skins_standard)
    private val skinName: TextView by lazyView(R.id.skin_name)
    private val skinDescription: TextView by lazyView(R.id.skin_description)
    // Keys are the items from the state at view creation, plus the item itself mapped to the
    // standard button, so updateSkinButtonsState treats the standard button as one more skin;
    // skins that appear in later states get no button.
    private var skinButtons: MutableMap<GarageItem, CornerIconButton> = HashMap()
    private val skinMountButton: CornerButton by lazyView(R.id.skin_mount_button)
    private val scrollView: ScrollView by lazyView(R.id.garage_item_skins_scrollview)
    private val arrowUp: ImageView by lazyView(R.id.arrow_up)
    private val arrowDown: ImageView by lazyView(R.id.arrow_down)
    // Kept so that updateScrollView can take the previous listener off before adding a new one;
    // without it every onChange would stack one more listener.
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.garage_skins, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.close_button).setOnClickListener {
            store.dispatch(NavigationActions.GoBack)
        }
        view.findViewById<TextView>(R.id.item_name).setText(resources.getText(R.string.garage_item_skin))
        standardSkinButton.setOnClickListener {
            store.dispatch(GarageSelectSkin(state.item.id))
        }
        standardSkinButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.corner_button_small_bg_bold)
        // The standard button is keyed by the item, matching the fallback selection in the
        // selector.
        skinButtons[state.item] = standardSkinButton
        state.skins.forEach {
            val button = createSkinButton(it)
            skinsContainer.addView(button)
            skinButtons[it] = button
        }
    }

    // Buttons, text and arrows are refreshed first, then the mount button is recomputed from the
    // same selected skin.
    override fun onChange(state: State, oldState: State?) {
        updateSkinButtonsState(state)
        updateNameAndDescription()
        updateScrollView()

        skinMountButton.enable = !isSkinMounted()
        skinMountButton.text = localeService.getText(if (isSkinMounted()) R.string.mounted else R.string.garage_item_mount_button)
        // Rebound on every change because the lambda captures this call's state, so a click mounts
        // the skin selected now rather than an earlier one.
        skinMountButton.setOnClickListener {
            store.dispatch(skinMountAction(state.selectedSkin, state.item))
        }
    }

    // The standard skin counts as mounted when no owned skin is mounted on the item. Example: with
    // skins A and B, neither mounted, the standard skin is mounted; once B is mounted, only B is.
    private fun isSkinMounted(item: GarageItem = state.selectedSkin): Boolean {
        if (isStandardSkin(item)) {
            return state.skins.none { it.isMountedSkin(state.item) }
        }
        return item.isMountedSkin(state.item)
    }

    private fun isStandardSkin(item: GarageItem = state.selectedSkin) = item.id == state.item.id

    private fun updateNameAndDescription() {
        if (isStandardSkin(state.selectedSkin)) {
            skinName.setText(localeService.getText(R.string.garage_skin_standard_settings))
            skinDescription.setText(localeService.getText(R.string.garage_skin_standard_settings_description))
            return
        }

        skinName.setText(state.selectedSkin.name)
        skinDescription.setText(state.selectedSkin.description)
    }

    // The selected entry is compared with the state parameter, while isSkinMounted reads the
    // fragment's current state. A selected and mounted skin gets MOUNTED_SELECTED, selected only
    // gets SELECTED, mounted only gets MOUNTED, and any other skin gets ACTIVE.
    private fun updateSkinButtonsState(state: State) {
        skinButtons.forEach { (item, button) ->
            val mounted = isSkinMounted(item)
            when {
                item == state.selectedSkin -> {
                    button.state = if (mounted) CornerIconButton.State.MOUNTED_SELECTED else
                        CornerIconButton.State.SELECTED
                }
                mounted -> {
                    button.state = CornerIconButton.State.MOUNTED
                }
                else -> {
                    button.state = CornerIconButton.State.ACTIVE
                }
            }
            button.update()
        }
    }

    // canScrollVertically(1) asks whether the view can still scroll down, and -1 whether it can
    // scroll up. The scroll listener keeps the arrows in step while the user scrolls. The one-shot
    // layout listener sets them once the content has its size, and it removes itself after the
    // first layout.
    private fun updateScrollView() {
        scrollChangedListener?.let { scrollView.viewTreeObserver.removeOnScrollChangedListener(it) }
        val listener = ViewTreeObserver.OnScrollChangedListener {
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
        scrollChangedListener = listener
        scrollView.viewTreeObserver.addOnScrollChangedListener(listener)

        scrollView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The panel may be gone by this layout (the garage made it anew), and its views with it.
                if (view == null) return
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
                scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    // The state set here only matters until the next onChange, which overwrites it from the store.
    // The preview loads asynchronously, and its callback sets the icon and redraws the button.
    private fun createSkinButton(skin: GarageItem): CornerIconButton {
        return BoldCornerIconButton(
            requireContext(),
            null,
            R.style.corner_button_small_alteration
        ).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                sizeAlterationButton,
                sizeAlterationButton
            )
            background = ContextCompat.getDrawable(requireContext(), R.drawable.corner_button_small_bg_bold)
            setOnClickListener {
                store.dispatch(GarageSelectSkin(skin.id))
            }
            state = if (skin.mounted) CornerIconButton.State.SELECTED else CornerIconButton.State.ACTIVE
            val discount = "-${skin.discountPercent}%"
            // The discount badge is shown only for a skin that has a current discount and is not
            // owned; otherwise the notification is cleared.
            notification = if (skin.discount.currentDiscount > 0 && !skin.owned) discount else null
            update()
            skin.preview.loadImageFromUIThread {
                setIconBitmap(it.data)
                update()
            }
        }
    }

    // Read from resources on each access, so the button size follows the current configuration's
    // dimension.
    private val sizeAlterationButton: Int
        get() = resources.getDimensionPixelSize(R.dimen.garage_corner_button_small_alteration_size)

    // Being a data class, State compares by value, which ConnectedFragment can use when deciding
    // whether anything changed.
    data class State(
        val item: GarageItem,
        val skins: List<GarageItem>,
        val selectedSkin: GarageItem,
        val user: User
    ) : RState

    override fun onDestroyView() {
        // The view is off the window by now, so the listener is taken off the window's observer.
        scrollChangedListener?.let { requireActivity().window.decorView.viewTreeObserver.removeOnScrollChangedListener(it) }
        super.onDestroyView()
        // Clearing the selection makes the next opening of the panel start again from the mounted
        // skin, or from the standard skin if none is mounted.
        store.dispatch(GarageSelectSkin(null))
    }
}
