/*
 * Shows the player's loot boxes as a horizontally paged carousel and drives opening, buying and
 * the timed free mobile box from the redux store. The chooser lambda turns store state into State:
 * boxes in position order, pending rewards, the mobile box count and the deadline for the next
 * free box, whether any event box is on sale, and an opening-failure flag. onChange passes each
 * new State to the adapter, hands pending rewards to the current item, clears them and refreshes
 * the buttons. The adapter calls back when an opening starts, ends and closes. Those callbacks
 * lock and unlock scrolling and controls through showAnimation, which updateButtons checks before
 * anything else.
 */
package tanks.client.html5.mobile.lobby.components.lootboxes

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.types.currentTimeMillis

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.RState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum

import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.lootboxes.ContainerActions
import tanks.client.lobby.redux.lootboxes.LootBoxRewardWithMultiplier
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class LootBoxItemsFragment : ConnectedFragment<LootBoxItemsFragment.State>(chooser@{ s, _ ->
    val lootBoxes = s.state.lootBoxes
    /**
     * Pages appear in ascending position order; sortedBy is stable, so boxes with equal positions
     * keep the map's iteration order.
     */
    val lootBoxesData = lootBoxes.lootBoxes.values.sortedBy { it.position }.map { lootBox ->
        LootBoxData(
            id = lootBox.id,
            type = lootBox.type,
            amount = lootBox.amount,
            hasOpenAllButton = lootBox.hasOpenAllButton,
            openingButtons = lootBox.buttons,
            name = lootBox.name,
            openedImg = lootBox.openedImg,
            closedImg = lootBox.closedImg,
            isForSale = lootBox.isForSale,
            isNowForSale = lootBox.isNowForSale
        )
    }
    // id of the mobile loot box
    val mbox = lootBoxes.lootBoxes[920009596631L]
    /**
     * If that box is missing from the map, the count is 0, so onStart starts the countdown to the
     * next free box.
     */
    val mobileBoxAmount = mbox?.amount ?: 0
    val rewards = lootBoxes.rewards
    val timeToGiveBox = lootBoxes.timeToGiveLootBox
    /**
     * True when at least one event box can be bought right now; updateButtons uses it to show the
     * event box rates container.
     */
    val isEventBoxesInSale =
        lootBoxesData.any { it.type == ContainerTypeEnum.EVENT_BOX && it.isNowForSale }
    LootBoxItemsFragment.State(
        lootBoxes = lootBoxesData,
        rewards = rewards,
        timeToGiveLootBox = timeToGiveBox,
        mobileBoxesAmount = mobileBoxAmount,
        eventBoxesInSale = isEventBoxesInSale,
        openingFailed = s.state.lootBoxes.openingFailed
    )
}) {

    // Built only by the chooser above; openingFailed makes onChange release the controls that an
    // opening locked.
    data class State(
        val lootBoxes: List<LootBoxData>,
        val rewards: List<LootBoxRewardWithMultiplier>,
        val timeToGiveLootBox: Long,
        val mobileBoxesAmount: Int,
        val eventBoxesInSale: Boolean,
        val openingFailed: Boolean
    ) : RState

    // Horizontal list whose user scrolling can be switched off while a box is being opened.
    class LootBoxesLayoutManager(context: Context) :
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {

        var isScrollEnabled = true

        /**
         * While isScrollEnabled is false, this reports no horizontal scrolling, so the user cannot
         * drag to another page.
         */
        override fun canScrollHorizontally(): Boolean {
            return isScrollEnabled && super.canScrollHorizontally()
        }
    }

    internal val timeUnitService: TimeUnitService by ServiceDelegate<TimeUnitService>(TimeUnitService::class, null)

    // Created once, on first use. The first callback turns the value it gets from milliseconds
    // into whole seconds before formatting it onto the mobile button, so 65400 becomes 65. The
    // second callback dispatches AddMobileLootBox.
    private val timer by lazy {
        ProgressTimerController(
            { mobileLootBoxButton.text = timeUnitService.formatTime((it / 1000).toInt()) },
            { store.dispatch(ContainerActions.AddMobileLootBox) }
        )
    }

    private val header: View by lazyView(R.id.header)
    private val lootBoxName: TextView by lazyView(R.id.loot_box_name)
    private val infoButton: ImageView by lazyView(R.id.info_icon)
    private val recyclerView: RecyclerView by lazyView(R.id.recyclerView)
    private val nextButton: View by lazyView(R.id.next_button)
    private val nextButtonIcon: View by lazyView(R.id.next_button_icon)
    private val prevButton: View by lazyView(R.id.prev_button)
    private val prevButtonIcon: View by lazyView(R.id.prev_button_icon)
    internal val mobileLootBoxButton: LootBoxButton by lazyView(R.id.mobile_loot_box_button)
    private val openButtonsLayout: LinearLayout by lazyView(R.id.open_buttons)
    internal val openMoreButton: LootBoxButton by lazyView(R.id.open_more_button)
    private val buyButton: LootBoxButton by lazyView(R.id.buy_button)
    private val eventBoxRatesContainer: View by lazyView(R.id.event_box_rates_container)
    private val getEventBoxButton: View by lazyView(R.id.get_button)

    // Never reassigned, so the first page is always index 0.
    private var firstItemIndex: Int = 0
    // Reads from the adapter, so it must not be used before setupRecyclerView has set that
    // lateinit field.
    internal val currentItem get() = adapter.getDataAtPosition(currentItemIndex)
    private var currentItemIndex: Int = 0
    // Becomes -1 when the adapter is empty.
    private val lastItemIndex
        get() = adapter.itemCount - 1

    // Remembers the amount of the last numbered or mobile open; open-all leaves it unchanged.
    private var lastOpenAmount = 0

    // Opening more repeats the last numbered amount, capped by what is left. For example, if the
    // last open was 10 and 3 boxes remain, this gives 3. It starts at 0; the numbered open
    // buttons and the mobile box's open button (one box) set it.
    internal val nextOpenAmount
        get() = lastOpenAmount.coerceAtMost(currentItem.amount)

    private lateinit var adapter: LootBoxesAdapter
    private lateinit var layoutManager: LootBoxesLayoutManager

    private var showAnimation = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.loot_box_items_fragment, container, false)

    // The recycler view must be set up first, because the listeners and updateButtons reach the
    // current item through the adapter.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView(view)

        // Clamped to the list ends: at index 0, Prev scrolls to 0 again, and at the last index,
        // Next stays there.
        prevButton.setOnClickListener { recyclerView.smoothScrollToPosition((currentItemIndex - 1).coerceAtLeast(firstItemIndex)) }
        nextButton.setOnClickListener { recyclerView.smoothScrollToPosition((currentItemIndex + 1).coerceAtMost(lastItemIndex)) }

        infoButton.setOnClickListener {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.LootBoxes.LootBoxInfo(currentItem.id)))
        }

        // The button hides at once and the box is closed. The open action is dispatched on the
        // main thread 200 ms later, and nextOpenAmount is read only then.
        openMoreButton.setOnClickListener {
            openMoreButton.hide()
            currentItem.close(false)
            GlobalScope.launch(Dispatchers.Main) {
                delay(200)
                store.dispatch(
                    ContainerActions.OpenLootBox(
                        currentItem.id,
                        currentItem.type,
                        nextOpenAmount
                    )
                )
            }
        }

        buyButton.setOnClickListener {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(getShopCategory(currentItem))))
        }

        getEventBoxButton.setOnClickListener {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.EVENT_BOXES)))
        }

        updatePrevNext(currentItemIndex)

        updateButtons()
    }

    // The countdown is restarted only when no mobile box is waiting; otherwise the mobile button
    // offers an open instead.
    override fun onStart() {
        super.onStart()
        if (state.mobileBoxesAmount == 0)
            updateTimer()
    }

    // Closes the shown box before the fragment pauses.
    override fun onPause() {
        currentItem.close()
        super.onPause()
    }

    // Stops the countdown so it does not keep updating the button while the fragment is not
    // visible.
    override fun onStop() {
        timer.stop()
        super.onStop()
    }

    override fun onChange(value: State, oldValue: State?) {

        // The adapter is refreshed first, so currentItem below reflects the new list.
        adapter.updateItems(value.lootBoxes)
        // Skips the name when there are no boxes, since currentItem would have nothing to read.
        if (adapter.itemCount > 0)
            lootBoxName.text = currentItem.name

        // Rewards are handed to the shown box and then cleared in the store, so a later state
        // change does not replay them.
        if (value.rewards.any()) {
            currentItem.open(value.rewards)
            store.dispatch(ContainerActions.LootBoxClearRewards())
        }
        // When an opening fails, this runs the same release as a normal close, so the controls are
        // unlocked again.
        if (value.openingFailed) {
            onBoxClosed()
        }
        updateButtons()
    }

    private fun setupRecyclerView(view: View) {
        layoutManager =
            LootBoxesLayoutManager(requireContext())
        recyclerView.layoutManager = layoutManager

        // The adapter starts with the list from the current state and is given the start, end and
        // closed callbacks that lock and unlock the controls.
        adapter =
            LootBoxesAdapter(
                view,
                state.lootBoxes,
                this::onStartOpenBox,
                this::onEndOpenBox,
                this::onBoxClosed
            )

        recyclerView.adapter = adapter

        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // onScrolled fires many times during one swipe. The snapped page is compared with
                // currentItemIndex, so the header, arrows, buttons and NewLootBoxShowed change
                // only once per page.
                val view = snapHelper.findSnapView(layoutManager) ?: return
                val position = layoutManager.getPosition(view)

                if (position != currentItemIndex) {
                    currentItemIndex = position

                    switchHeader(currentItem.name)
                    updatePrevNext(position)
                    updateButtons()
                    store.dispatch(ContainerActions.NewLootBoxShowed(currentItem.type))
                }
            }
        })
    }

    // Chooses which shop section Buy leads to; any other type, MOBILE included, goes to
    // LOOT_BOXES.
    private fun getShopCategory(lootBox: LootBoxData): ShopCategoryEnum =
        when (lootBox.type) {
            ContainerTypeEnum.TANKCOIN_BOX -> ShopCategoryEnum.TANKCOIN_BOXES
            ContainerTypeEnum.SUPPLY_BOX -> ShopCategoryEnum.TEMPORARY
            ContainerTypeEnum.EVENT_BOX -> ShopCategoryEnum.EVENT_BOXES
            else -> ShopCategoryEnum.LOOT_BOXES
        }

    // Hides the open buttons at once, before the store answers, so the same box cannot be opened
    // twice.
    private fun onClickOpenButton() {
        openButtonsLayout.nonDisplay()
        showAnimation = true
    }

    private fun onStartOpenBox() {
        showAnimation = true
        disableControls()
    }

    // If boxes are left, Open More is offered with the amount from nextOpenAmount. If none are
    // left and the box is on sale now, Buy is offered instead. Otherwise neither button appears.
    private fun onEndOpenBox() {
        if (currentItem.amount > 0) {
            openMoreButton.text = resources.getString(R.string.open_more, nextOpenAmount)
            openMoreButton.show()
        } else if (currentItem.isNowForSale) {
            buyButton.state = LootBoxButton.State.BUY
            buyButton.show()
        }
    }

    // The flag must be cleared before enableControls, because enableControls calls updateButtons,
    // which hides everything while the flag is set.
    private fun onBoxClosed() {
        showAnimation = false
        enableControls()
    }

    private fun enableControls() {
        layoutManager.isScrollEnabled = true
        updateButtons()
        header.show()
        nextButtonIcon.show()
        prevButtonIcon.show()
        nextButton.isClickable = true
        prevButton.isClickable = true
    }

    // Scrolling, the header, the arrows and the open buttons are all locked or hidden until
    // onBoxClosed runs.
    private fun disableControls() {
        layoutManager.isScrollEnabled = false
        openButtonsLayout.nonDisplay()
        header.nonDisplay()
        nextButtonIcon.nonDisplay()
        prevButtonIcon.nonDisplay()
        nextButton.isClickable = false
        prevButton.isClickable = false
    }

    // Fades the header out over 100 ms, swaps the name only when the fade ends, then fades it back
    // in over 100 ms, so the text never changes while it can be seen.
    private fun switchHeader(text: String) {
        header
            .animate()
            .alpha(0f)
            .setDuration(100)
            .withEndAction {
                lootBoxName.text = text
                header.animate().alpha(1f).setDuration(100).start()
            }.start()
    }

    // Arrows at a list end are dimmed to 0.1 alpha and made unclickable. With a single box, both
    // arrows are dimmed.
    private fun updatePrevNext(position: Int) {
        prevButtonIcon.alpha = if (position <= firstItemIndex) 0.1f else 1f
        nextButtonIcon.alpha = if (position < lastItemIndex) 1f else 0.1f

        prevButton.isClickable = position > firstItemIndex
        nextButton.isClickable = position < lastItemIndex
    }

    private fun updateButtons() {
        // While an opening is showing, every action button is hidden and nothing else is updated.
        if (showAnimation) {
            mobileLootBoxButton.nonDisplay()
            openButtonsLayout.nonDisplay()
            buyButton.nonDisplay()
            eventBoxRatesContainer.nonDisplay()
            return
        }
        if (currentItem.type == ContainerTypeEnum.MOBILE) {
            openButtonsLayout.nonDisplay()
            buyButton.nonDisplay()
            updateMobileButtons()
        } else {
            mobileLootBoxButton.nonDisplay()
            updateNotMobileButtons()
        }
        // The event box rates link is shown when some event box is on sale, except while the shown
        // box is itself an event box on sale now.
        val hideEventBoxButton =
            currentItem.type == ContainerTypeEnum.EVENT_BOX && currentItem.isNowForSale
        eventBoxRatesContainer.visible(state.eventBoxesInSale && !hideEventBoxButton)
    }

    // If a mobile box is owned, the button opens exactly one and sets lastOpenAmount to 1, so Open
    // More also opens one. Otherwise the button is disabled and shows the countdown.
    private fun updateMobileButtons() {
        if (currentItem.amount > 0) {
            mobileLootBoxButton.show()
            mobileLootBoxButton.text = resources.getString(R.string.open_container)
            mobileLootBoxButton.state = LootBoxButton.State.OPEN
            mobileLootBoxButton.setOnClickListener {
                onClickOpenButton()
                lastOpenAmount = 1
                store.dispatch(
                    ContainerActions.OpenLootBox(
                        currentItem.id, ContainerTypeEnum.MOBILE, 1
                    )
                )
            }
        } else {
            mobileLootBoxButton.show()
            mobileLootBoxButton.state = LootBoxButton.State.DISABLED
            updateTimer()
        }
    }

    private fun updateTimer() {
        // Time left until the next free mobile box. If the deadline has already passed, the box is
        // requested at once instead of starting a countdown.
        val ms = state.timeToGiveLootBox - currentTimeMillis()
        if (ms > 0) {
            timer.startDown(ms)
        } else {
            timer.stop()
            store.dispatch(ContainerActions.AddMobileLootBox)
        }
    }

    private fun updateNotMobileButtons() {
        openMoreButton.nonDisplay()
        // Buy mode applies only to boxes sold in the shop that the player has none of. Buy is
        // active only when the box is on sale now.
        val buyMode = currentItem.isForSale && currentItem.amount == 0
        buyButton.visibleOrGone(buyMode)
        openButtonsLayout.visibleOrGone(!buyMode)
        if (buyMode)
            buyButton.state = if (currentItem.isNowForSale)
                LootBoxButton.State.BUY
            else
                LootBoxButton.State.DISABLED
        else {
            // The open buttons are rebuilt on every call, so old buttons and their listeners are
            // removed first.
            openButtonsLayout.removeAllViewsInLayout()

            // Amounts are sorted ascending, and only the smallest gets the open_x_container text.
            // For example, [10, 1, 5] gives buttons for 1, 5 and 10, with the 1 labelled as an
            // open.
            currentItem.openingButtons
                .sorted()
                .forEachIndexed { index, amount ->
                    val text =
                        if (index != 0) resources.getString(R.string.lootboxes_amount, amount)
                        else resources.getString(R.string.open_x_container, amount)
                    openButtonsLayout.addView(createOpenButton(text, amount))
                }

            if (currentItem.hasOpenAllButton) {
                val text = resources.getString(R.string.open_all_lootbox)
                val allButton = createOpenButton(text)

                openButtonsLayout.addView(allButton)

                // When open-all is the only button, it gets the standard button width.
                if (currentItem.openingButtons.isEmpty())
                    allButton.layoutParams.width =
                        resources.getDimension(R.dimen.loot_box_button_width).toInt()
            }
        }
    }

    // A null amount means open-all, which needs at least one box. If the player owns fewer boxes
    // than the amount, the button leads to the shop when the box is on sale now, and is disabled
    // otherwise. For example, amount 10 with 3 owned gives BUY or DISABLED.
    private fun createOpenButton(text: String, amount: Int? = null): LootBoxButton {
        val button = LootBoxButton(requireContext())
        button.text = text
        if (currentItem.amount >= (amount ?: 1)) {
            button.state = LootBoxButton.State.OPEN
            button.setOnClickListener {
                onClickOpenButton()
                store.dispatch(
                    if (amount == null) ContainerActions.OpenAllLootBox(currentItem.id)
                    else {
                        lastOpenAmount = amount
                        ContainerActions.OpenLootBox(
                            currentItem.id,
                            currentItem.type,
                            amount
                        )
                    }
                )
            }
        } else if (currentItem.isNowForSale) {
            button.state = LootBoxButton.State.BUY
            button.setOnClickListener {
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(getShopCategory(currentItem))))
            }
        } else
            button.state = LootBoxButton.State.DISABLED

        return button
    }
}
