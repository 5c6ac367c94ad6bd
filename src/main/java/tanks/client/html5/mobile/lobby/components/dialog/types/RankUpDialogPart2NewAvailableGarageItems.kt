/*
 * Shows the newly unlocked garage items after a rank-up as one step of the rank-up dialog. The
 * state mapper turns the store's rank-up item list into GarageItem rows. Init then either
 * configures and shows the RANKUP standard dialog or finishes at once. onCreateView binds the
 * message and item container that onChange fills with one row per item. Finishing, by the button
 * or by tapping a row, marks the rank-up dialog as shown and hides it.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import alternativa.osgi.service.locale.LocalizationService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minofen.redux.RState

import tanks.client.android.ui.extension.inflate
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.DisplayedItemCategories
import tanks.client.html5.mobile.lobby.components.garage.items.GarageItem
import tanks.client.html5.mobile.lobby.components.garage.items.GarageItemViewDataHandler
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.RankUpDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.garage.GarageSelectItem
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class RankUpDialogPart2NewAvailableGarageItems :
        ConnectedFragment<RankUpDialogPart2NewAvailableGarageItems.State>({ store, _ ->
            val displayedCategories = DisplayedItemCategories.categories.map { it.category }.toList()

            State(
                    availableItems = store.state.rankUpDialogState.availableItems
                            .filter { displayedCategories.contains(it.item.itemViewCategory) }
                            .sortedBy { it.item.position }
                            .map {
                                // Each row takes the item's id, categories, preview, name,
                                // modification index, mounted flag and resistances; the other
                                // arguments are the same constants for every row.
                                GarageItem(
                                        it.item.garageItemId,
                                        it.item.category,
                                        it.item.itemViewCategory,
                                        it.item.preview,
                                        it.item.name,
                                        it.item.modificationIndex,
                                        true,
                                        it.item.mounted,
                                        false,
                                        false,
                                        0L,
                                        0,
                                        it.resistances,
                                        null,
                                        false,
                                        true,
                                        emptyList(),
                                        true
                                )
                            }
            )
        }) {

    // Resolved through ServiceDelegate; the sound service plays the tap click and the locale
    // service supplies the button and message texts.
    private val soundResources by ServiceDelegate<UiSoundResources>()
    private val localeService by ServiceDelegate<LocalizationService>()

    // Bound in onCreateView; reading them before that throws, since they are lateinit.
    private lateinit var itemList: ViewGroup
    private lateinit var message: TextView

    init {
        // With no rows to show, the step finishes immediately instead of opening an empty dialog.
        if (state.availableItems.isEmpty()) {
            rankUpDialogComplete()
            store.dispatch(DialogActions.Hide)
        } else {
            // Keeps the title already held by the standard dialog state and offers a single button
            // whose click finishes the step; background clicks cannot dismiss it.
            store.dispatch(StandardDialogActions.Configure(
                    title = store.state.standardDialogState.title,
                    textOnButtons = mapOf(
                            StandardDialogButton.FIRST to localeService.getText(R.string.rankup_dialog_accepted)
                    ),
                    textStyleOnButtons = mapOf(StandardDialogButton.FIRST to R.style.gold_text_corner_button),
                    onClickListener = { _, _ -> rankUpDialogComplete() },
                    closeDialogByBackgroundClick = false
            ))
            // Dispatched after Configure, so the button text, style and listener are already in
            // the store when the RANKUP dialog is shown.
            store.dispatch(DialogActions.ShowWithoutHistory(DialogType.RANKUP))
        }
    }

    // Marks the rank-up dialog as shown, then hides it; the empty-list path, the button and every
    // row tap all end here.
    private fun rankUpDialogComplete() {
        store.dispatch(RankUpDialogActions.RankUpDialogShown)
        store.dispatch(DialogActions.Hide)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?)  =
            inflater.inflate(
                    R.layout.rankup_dialog_part_3,
                    container,
                    false
            ).apply {
                message = findViewById(R.id.message)
                itemList = findViewById(R.id.items_block)
            }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        message.text = localeService.getText(R.string.rankup_dialog_unblocked_items_title)
    }

    override fun onChange(state: State, oldState: State?) {
        // Adds one inflated row per item to itemList; rows already in itemList are not removed
        // here.
        for (availableItem in state.availableItems) {

            val itemView = (itemList.inflate(
                    R.layout.garage_list_item
            ) as ViewGroup).apply {
                // Gives each row a start and end margin of the dp6 dimension; the cast requires
                // the inflated row's layout params to be margin params.
                with(layoutParams as ViewGroup.MarginLayoutParams) {
                    marginStart = this@RankUpDialogPart2NewAvailableGarageItems.resources.getDimensionPixelSize(R.dimen.dp6)
                    marginEnd = this@RankUpDialogPart2NewAvailableGarageItems.resources.getDimensionPixelSize(R.dimen.dp6)
                }
                // Turns off layout change animations for the row and hides its separator line.
                layoutTransition = null
                findViewById<View>(R.id.garage_item_horizontal_sep_line).visibility = View.GONE
            }

            // Fills the row's views from the GarageItem.
            GarageItemViewDataHandler(itemView).update(availableItem)

            // Rows get a click listener only when no lobby tutorial is in progress, and this is
            // checked once, when the row is built.
            if (!store.state.lobbyTutorialState.isTutorialInProgress) {
                // A tap selects the item in the garage, navigates to the garage at its view
                // category, plays the click sound and then finishes the rank-up step.
                itemView.setOnClickListener {
                    store.dispatch(GarageSelectItem(availableItem.itemId))
                    store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage(availableItem.viewCategory)))
                    with(soundResources) {
                        getOrCreate(R.raw.mouse_click).play()
                    }
                    rankUpDialogComplete()
                }
            }
        }
    }

    // Holds the filtered, sorted rows built by the state mapper.
    data class State(
            val availableItems: List<GarageItem>
    ) : RState
}
