/*
 * Shows the player's containers in a horizontal carousel that snaps one item to the centre, and
 * drives opening, buying, ad-reward and free-box timer controls for the centred item. The
 * constructor lambda builds a State from the store, and onChange pushes the sorted boxes into the
 * adapter. onChange also starts the open animation when rewards arrive. A scroll listener keeps
 * currentItemIndex on the snapped item, and updateButtons rebuilds the controls for that item.
 * While a box opens, showAnimation stays true: the adapter's start/end callbacks and
 * onClickOpenButton set it, and scroll syncing and control refresh wait until it clears.
 */
package tanks.client.html5.mobile.lobby.components.lootboxes

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import alternativa.locale.TimeUnitService
import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextSwitcher
import android.widget.TextView
import com.minofen.redux.Store
import com.minofen.redux.RState
import java.util.concurrent.TimeUnit
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.advertisement.FinishState
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.advertisement.UnityAdsPlacement
import tanks.client.html5.mobile.lobby.components.advertisement.UnityAdsWrapper
import tanks.client.html5.mobile.lobby.components.advertisement.VideoAdvertisementButton
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.advertisement.VideoAdvertisementActions
import tanks.client.lobby.redux.lootboxes.ContainerActions
import tanks.client.lobby.redux.lootboxes.LootBox
import tanks.client.lobby.redux.lootboxes.LootBoxRewardWithMultiplier
import tanks.client.lobby.redux.lootboxes.MOBILE_LOOTBOX
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

/**
 * Runs against the store to produce this fragment's State; the previous State argument is ignored.
 * When no MOBILE_LOOTBOX entry exists, mobileBoxAmount falls back to 0.
 */
class Lootboxes : ConnectedFragment<Lootboxes.State>({ store: Store<TOState>, _: State? ->
    val lootBoxes = store.state.lootBoxes
    val mobileBox = lootBoxes.lootBoxes[MOBILE_LOOTBOX]
    val mobileBoxAmount = mobileBox?.amount ?: 0

    /**
     * Video ads count as available only when the store flag is on and UnityAdsWrapper reports
     * availability; both must hold.
     */
    val videoAdsEnabled = store.state.videoAdvertisement.isEnabled && UnityAdsWrapper.isAvailable()
    /**
     * isFreeVideoContainerAvailable also needs lootBoxes.adsAvailable and no mobile boxes left.
     * With one mobile box in stock it is false, so the ad button stays hidden for that item.
     */
    State(
        lootBoxes = lootBoxes.lootBoxes.values,
        rewards = lootBoxes.rewards,
        timeToGiveLootBox = lootBoxes.timeToGiveLootBox,
        isVideoAdsAvailable = videoAdsEnabled,
        isFreeVideoContainerAvailable = videoAdsEnabled && lootBoxes.adsAvailable && mobileBoxAmount == 0,
        mobileBoxesAmount = mobileBoxAmount,
        openingFailed = store.state.lootBoxes.openingFailed
    )
}) {
    // Immutable snapshot the fragment renders from; lootBoxes is unordered here and is sorted by
    // position in lootboxes() before reaching the adapter.
    data class State(val lootBoxes: Collection<LootBox>, val rewards: List<LootBoxRewardWithMultiplier>, val timeToGiveLootBox: Long,
                val isVideoAdsAvailable: Boolean, val isFreeVideoContainerAvailable: Boolean,
                val mobileBoxesAmount: Int, val openingFailed: Boolean) : RState
    private lateinit var viewManager: SmoothScrollLayoutManager
    private lateinit var viewAdapter: LootboxesAdapter
    private val timeUnitService: TimeUnitService by ServiceDelegate()
    private val videoAdvertisement by lazy { UnityAdsWrapper(activity, UnityAdsPlacement.FREE_CONTAINER) }
    // True from the moment an open is requested until endOpenBox runs. While set, scroll events
    // are ignored and updateButtons keeps the opening, buy, ad and timer controls hidden.
    var showAnimation = false
    // Adapter position of the snapped item. currentItem, the open buttons and the info button all
    // read it, so it must match what the user sees.
    private var currentItemIndex = 0
    private val soundResources: UiSoundResources by ServiceDelegate()

    private val buttonTimerView by lazy {
        view.findViewById<FrameLayout>(R.id.mobile_loot_box_timer_button)
    }

    private val timerView
            by lazy { view.findViewById<TextView>(R.id.mobile_loot_box_timer) }

    // Created on first use. onTick turns the remaining milliseconds into whole seconds before
    // formatting, so 90500 ms shows as 90 seconds. onFinish asks the store to grant the mobile
    // box.
    private val timer: ProgressTimerController by lazy {
        ProgressTimerController(onTick = {
            timerView.text = timeUnitService.formatTime(TimeUnit.MILLISECONDS.toSeconds(it).toInt())
        }, onFinish = {
            store.dispatch(ContainerActions.AddMobileLootBox)
        })
    }

    // These lookups resolve on first access and must only be touched after onCreateView; with no
    // view the cast of null throws.
    private val recyclerView: RecyclerView by lazy { view?.findViewById<View>(R.id.containers) as RecyclerView }
    private val lootboxName: TextSwitcher by lazy { view?.findViewById<View>(R.id.lootbox_name) as TextSwitcher }
    private val infoButton: ImageView by lazy { view?.findViewById<View>(R.id.info_icon) as ImageView }
    private val nextButton: View by lazy { view?.findViewById<View>(R.id.next_button) as View }
    private val prevButton: View by lazy { view?.findViewById<View>(R.id.prev_button) as View }
    private val boxBuyButton: LinearLayout by lazy { view?.findViewById<View>(R.id.get_loot_box_button) as LinearLayout }
    private val openAllButton: ContainerOpenButton by lazy {
        view?.findViewById<View>(R.id.open_all_container_button) as ContainerOpenButton
    }
    private val openingXButtonsLayout: ConstraintLayout by lazy {
        view?.findViewById<View>(R.id.opening_x_buttons) as ConstraintLayout
    }
    internal val adsButton: VideoAdvertisementButton by lazyView(R.id.advertisement_button)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.lootboxes, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Horizontal manager whose scrolling can be switched off by disableControls and back on by
        // enableControls.
        viewManager = SmoothScrollLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false)
        // Handed to the adapter so it can report when an open animation starts and ends.
        val startAction = fun() { startOpenBox() }
        val endAction = fun() { endOpenBox() }

        viewAdapter = LootboxesAdapter(startAction, endAction, lootboxes(state))

        recyclerView.layoutManager = viewManager
        recyclerView.adapter = viewAdapter
        recyclerView.addItemDecoration(CornerItemsToCenterItemDecorator())
        createHeader()

        // Snaps the carousel to a single centred item; updateLootBoxesView later asks it which
        // view is snapped.
        val pagerSnapHelper = PagerSnapHelper().apply {
            attachToRecyclerView(recyclerView)
        }

        nextButton.setOnClickListener {
            // Clamped to the last position, so with 3 items and index 2 the target stays 2 and no
            // out-of-range scroll is requested.
            recycleViewScrollByIndex(Math.min(viewAdapter.itemCount - 1, currentItemIndex + 1))
            soundResources.getOrCreate(R.raw.mouse_click).play()
        }
        prevButton.setOnClickListener {
            recycleViewScrollByIndex(Math.max(0, currentItemIndex - 1))
            soundResources.getOrCreate(R.raw.mouse_click).play()
        }

        // Starts on the first item, and updateButtons runs once so the controls match it before
        // any scroll happens.
        currentItemIndex = 0
        updateButtons()

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                // Ignoring scrolls mid-animation keeps currentItemIndex fixed on the box being
                // opened.
                if (showAnimation) return
                super.onScrolled(recyclerView, dx, dy)
                updateLootBoxesView(pagerSnapHelper, recyclerView) {
                    updateButtons()
                }
            }
        })

        openAllButton.setOnClickListener {
            // Made unclickable at once so a second tap cannot dispatch another open;
            // createOpeningButtons restores clickability from the amount on the next refresh.
            openAllButton.isClickable = false
            openAll(currentItemIndex)
        }

        infoButton.setOnClickListener {
            // The info screen is addressed by the box id, not its display name.
            val lootboxName = viewAdapter.getDataAtPosition(currentItemIndex).id
            store.dispatch(
                    NavigationActions.GoTo(NavigationRoot.Lobby.Lootboxes.LootBoxInfo(lootboxName))
            )
        }

        adsButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Controls stay disabled while the ad runs. The first callback grants the reward
                // only on COMPLETED, then always restores the PLAY state and the controls. The
                // second callback hides the button.
                adsButton.state = VideoAdvertisementButton.State.WAITING
                disableControls()

                videoAdvertisement.show({ state ->
                    if (state == FinishState.COMPLETED) {
                        store.dispatch(ContainerActions.ShowedAdsForMobileContainers)
                        store.dispatch(ContainerActions.SetAdsStatus(false))
                    }
                    adsButton.state = VideoAdvertisementButton.State.PLAY
                    enableControls()
                }, {
                    adsButton.hide()
                })

                // Reports the tap with the placement id right after show is requested.
                store.dispatch(VideoAdvertisementActions.ClickShow(videoAdvertisement.placement.placementId))
            }
        })
    }

    // Opens every box of the item at itemIndex; onClickOpenButton marks the animation and plays
    // the click before dispatching.
    private fun openAll(itemIndex: Int) {
        val data = onClickOpenButton(itemIndex)
        store.dispatch(ContainerActions.OpenAllLootBox(data.id))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The ad wrapper is only initialized when ads were available as the activity was created.
        if (state.isVideoAdsAvailable) {
            videoAdvertisement.initialize()
        }
    }

    override fun onStart() {
        // Milliseconds until the next free mobile box. The timer is handled here only when no
        // mobile boxes remain: a past deadline grants the box at once, and a future one, such as
        // now plus 5000, starts a 5000 ms countdown.
        val timeToTimer = state.timeToGiveLootBox - System.currentTimeMillis()
        if (state.mobileBoxesAmount == 0) {
            if (timeToTimer < 0) {
                store.dispatch(ContainerActions.AddMobileLootBox)
            } else {
                timer.startDown(timeToTimer)
            }
        }
        super.onStart()
    }

    override fun onStop() {
        // Stopping here keeps onFinish from dispatching while the fragment is not started; onStart
        // sets the countdown up again.
        timer.stop()
        super.onStop()
    }

    override fun onDestroy() {
        // Cancels any pending ad before the fragment goes away.
        videoAdvertisement.cancel()
        super.onDestroy()
    }

    /**
     * Соотносим индекс из адаптера с текущим видимым элементом
     */
    internal fun updateLootBoxesView(pagerSnapHelper: PagerSnapHelper,
                                     recyclerView: RecyclerView?,
                                     updateContainer: () -> Unit
    ) {
        // Position -1 means the snapped view has no adapter position, so nothing is updated. Arrow
        // dimming is refreshed on every scroll. The title and updateContainer run only when the
        // snapped position changes.
        val snapView = pagerSnapHelper.findSnapView(viewManager)
        val itemPosition = recyclerView!!.getChildAdapterPosition(snapView)
        if (itemPosition == -1) return

        updatePrevNext(prevButton, nextButton, itemPosition, viewAdapter.itemCount)
        if (itemPosition != currentItemIndex) {
            currentItemIndex = itemPosition
            val lootboxName = viewAdapter.getDataAtPosition(itemPosition).name
            this.lootboxName.setText(lootboxName)
            updateContainer()
        }
    }

    private fun recycleViewScrollByIndex(index: Int) {
        // Goes through SmoothScrollLayoutManager, so its slower scroller sets the speed.
        recyclerView.smoothScrollToPosition(index)
    }

    private fun startOpenBox() {
        // Called by the adapter when the open animation begins.
        showAnimation = true
        disableControls()
    }

    internal fun disableControls() {
        // Locks the carousel and hides every control so the box being opened cannot change.
        viewManager.isScrollEnabled = false
        hideAllOpeningButtons()
        buttonTimerView.hide()
        lootboxName.hide()
        infoButton.hide()
        boxBuyButton.hide()
        nextButton.hide()
        prevButton.hide()
        nextButton.isClickable = false
        prevButton.isClickable = false
    }

    private fun hideAllOpeningButtons() {
        openAllButton.hide()
        // The x-buttons are created at runtime, so they are hidden by walking the layout's
        // children.
        for (i in 0 until openingXButtonsLayout.childCount) {
            val openButton = openingXButtonsLayout.getChildAt(i)
            openButton.hide()
        }
    }

    private fun endOpenBox() {
        // Runs when the adapter finishes the animation, and from onChange when opening failed, so
        // controls always come back.
        showAnimation = false
        enableControls()
    }

    internal fun enableControls() {
        lootboxName.show()
        infoButton.show()
        nextButton.show()
        prevButton.show()
        nextButton.isClickable = true
        prevButton.isClickable = true
        viewManager.isScrollEnabled = true
        // Recomputes the open, buy, ad and timer controls that disableControls hid, which depend
        // on the current item.
        updateButtons()
    }

    override fun onChange(state: State, oldState: State?) {
        // The adapter gets a freshly sorted list on every store change, and the title is set only
        // when there is at least one item.
        viewAdapter.updateItems(lootboxes(state))

        if (viewAdapter.itemCount > 0) {
            lootboxName.setText(currentItem.name)
        }

        // Rewards start the open animation on the current item. They are then cleared in the store
        // so the next change does not replay them.
        if (state.rewards.isNotEmpty()) {
            currentItem.rewards = state.rewards
            currentItem.open()
            store.dispatch(ContainerActions.LootBoxClearRewards())
        }
        // A failed open ends the animation state and brings the controls back.
        if (state.openingFailed) {
            endOpenBox()
        }
        updateButtons()
    }

    // Looked up on every access, so it always follows currentItemIndex and the latest adapter
    // data.
    private val currentItem
        get() = viewAdapter.getDataAtPosition(currentItemIndex)

    override fun onPause() {
        super.onPause()
        // While an ad video is playing, pausing leaves the current item as it is; otherwise it is
        // closed.
        if (!videoAdvertisement.videoShowing) {
            currentItem.close()
        }
    }

    // Sorted by position, so the carousel order follows the server-given position rather than map
    // order.
    private fun lootboxes(state: State) =
            state.lootBoxes.sortedBy { it.position }.map { box ->
                LootboxData(
                        id = box.id,
                        type = box.type,
                        amount = box.amount,
                        name = box.name,
                        hasOpenAllButton = box.hasOpenAllButton,
                        openingButtons = box.buttons,
                        openedImg = box.openedImg,
                        closedImg = box.closedImg
                )
            }.toList()

    /**
     * Задаёт отображение названия лутбокса и анимацию его смены
     */
    private fun createHeader() {
        // Each TextView the switcher makes uses the lootboxName style and is centred.
        lootboxName.setFactory {
            val textView = TextView(ContextThemeWrapper(activity, R.style.lootboxName), null, 0)
            textView.layoutParams = FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                textView.gravity = Gravity.CENTER
            }
            return@setFactory textView
        }
        // Title changes cross-fade over 200 ms each way.
        val inAnim = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in)
        val outAnim = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out)
        inAnim.duration = 200L
        outAnim.duration = 200L
        lootboxName.inAnimation = inAnim
        lootboxName.outAnimation = outAnim
    }

    /**
     * Обновляем кнопки в зависимости от типа тары
     */
    internal fun updateButtons() {
        // Only LOOT_BOX, TANKCOIN_BOX and SUPPLY_BOX items get the buy button, wired to the shop
        // category for that type.
        if (isLootbox()) {
            setOnClickForBuyBoxButton(currentItem.type)
            boxBuyButton.show()
        } else {
            boxBuyButton.hide()
        }

        // Buttons are rebuilt even during an animation and then hidden just below, so the layout
        // already matches the item when controls return.
        createOpeningButtons()

        if (showAnimation) {
            hideOpenButtons()
            buttonTimerView.hide()
            return
        }

        // проверить, включена ли кнопка видеопросмотра
        if (currentItem.type != ContainerTypeEnum.MOBILE || currentItem.amount != 0) {
            adsButton.hide()
            updateTimerView()
            updateTimer()
        } else {
            hideOpenButtons()
            if (state.isFreeVideoContainerAvailable) {
                buttonTimerView.hide()
                adsButton.show()
            } else {
                adsButton.hide()
                updateTimerView()
                updateTimer()
            }
        }
    }

    // Types that can be bought in the shop; MOBILE is not among them.
    private fun isLootbox() = currentItem.type == ContainerTypeEnum.LOOT_BOX ||
            currentItem.type == ContainerTypeEnum.TANKCOIN_BOX ||
            currentItem.type == ContainerTypeEnum.SUPPLY_BOX

    private fun createOpeningButtons() {
        // Old buttons are dropped first so repeated calls do not stack duplicates.
        openingXButtonsLayout.removeAllViewsInLayout()
        val viewsIds = mutableListOf<Int>()
        // Sorted ascending. Only the first button gets the full formatted label; later ones get a
        // compact fixed-size "x" label with a left margin. For [10, 1, 5] the full label carries
        // 1, followed by x5 and x10.
        currentItem.openingButtons.sorted().forEachIndexed { i, num ->
            if (i == 0) {
                val text = String.format(resources.getString(R.string.open_x_container), num)
                val xButton = createContainerOpenButton(text, num)
                openingXButtonsLayout.addView(xButton)
                viewsIds += xButton.id
            } else {
                val xButton = createContainerOpenButton("x$num", num)
                openingXButtonsLayout.addView(xButton)
                xButton.layoutParams.also { params ->
                    params.width = resources.getDimension(R.dimen.dp52).toInt()
                    params.height = resources.getDimension(R.dimen.dp42).toInt()
                    if (params is ConstraintLayout.LayoutParams) {
                        params.leftMargin = resources.getDimension(R.dimen.dp10).toInt()
                    }
                }
                viewsIds += xButton.id
            }
        }

        // createHorizontalChain работает только для двух и больше кнопок
        if (currentItem.openingButtons.isNullOrEmpty()) {
            openingXButtonsLayout.nonDisplay()
        } else {
            if (openingXButtonsLayout.visibility == View.GONE) {
                openingXButtonsLayout.show()
            }

            if (currentItem.openingButtons.size > 1) {
                ConstraintSet().also { set ->
                    set.clone(openingXButtonsLayout)
                    // Id 0 stands for the parent here, so the buttons are packed together and
                    // centred between its left and right edges.
                    set.createHorizontalChain(
                            0,
                            ConstraintSet.LEFT,
                            0,
                            ConstraintSet.RIGHT,
                            viewsIds.toIntArray(),
                            null,
                            ConstraintSet.CHAIN_PACKED
                    )
                    set.applyTo(openingXButtonsLayout)
                }
            }
        }

        openAllButton.visibleOrGone(currentItem.hasOpenAllButton)

        // Open-all is greyed and unclickable when the item has no boxes, including a negative
        // amount.
        val containerAmountIsZero = currentItem.amount <= 0
        openAllButton.isDisabled = containerAmountIsZero
        openAllButton.isClickable = !containerAmountIsZero
    }

    private fun createContainerOpenButton(amountText: String, value: Int): ContainerOpenButton {
        // Each button needs a real view id, or it could not be placed in the constraint chain.
        return ContainerOpenButton(view?.context).also { button ->
            // генерируем id для кнопки чтобы использовать в createHorizontalChain
            button.id = View.generateViewId()

            button.text = amountText

            // A button asking for more boxes than are owned is disabled and gets no listener. With
            // 3 boxes, x5 is disabled and x1 works.
            val containerAmountIsLess = currentItem.amount < value
            button.isDisabled = containerAmountIsLess
            button.isClickable = !containerAmountIsLess

            if (!containerAmountIsLess) {
                button.setOnClickListener { containerButton ->
                    containerButton.isClickable = false
                    (containerButton as ContainerOpenButton).isDisabled = true
                    open(currentItemIndex, value)
                }
            }
        }
    }

    private fun setOnClickForBuyBoxButton(containerType: ContainerTypeEnum) {
        boxBuyButton.setOnClickListener {
            store.dispatch(
                    NavigationActions.GoTo(NavigationRoot.Shop(getBoxShopCategory(containerType)))
            )
        }
    }

    // Maps a container type to its shop tab; any type not listed, LOOT_BOX included, opens the
    // loot-box tab.
    private fun getBoxShopCategory(containerType: ContainerTypeEnum) =
            when (containerType) {
                ContainerTypeEnum.TANKCOIN_BOX -> ShopCategoryEnum.TANKCOIN_BOXES
                ContainerTypeEnum.SUPPLY_BOX -> ShopCategoryEnum.TEMPORARY
                else -> ShopCategoryEnum.LOOT_BOXES
            }

    // Requests opening value boxes of the item at itemIndex, sending its id and type.
    private fun open(itemIndex: Int, value: Int) {
        val data = onClickOpenButton(itemIndex)
        store.dispatch(ContainerActions.OpenLootBox(
                name = data.id,
                containerType = data.type,
                amount = value
        ))
    }

    // Shared first step of open and openAll. Because showAnimation is set before the dispatch, the
    // following onChange refresh keeps the buttons hidden.
    private fun onClickOpenButton(itemIndex: Int): LootboxData {
        val data = viewAdapter.getDataAtPosition(itemIndex)
        hideOpenButtons()
        showAnimation = true
        soundResources.getOrCreate(R.raw.mouse_click).play()
        return data
    }

    private fun hideOpenButtons() {
        // Hides every control that can start a purchase, ad or open.
        adsButton.hide()
        hideAllOpeningButtons()
        boxBuyButton.hide()
    }

    // An end of the list dims the arrow to 0.1 alpha and makes it unclickable. With 3 items, index
    // 0 disables previous and index 2 disables next.
    private fun updatePrevNext(previous: View, next: View, currentItem: Int, totalCount: Int) {
        previous.alpha = if (currentItem <= 0) 0.1f else 1.0f
        previous.isClickable = currentItem > 0

        next.alpha = if (currentItem < totalCount - 1) 1.0f else 0.1f
        next.isClickable = currentItem < totalCount - 1
    }

    // The countdown shows only for an empty MOBILE item with no free video offer, and only while
    // nothing is opening.
    private fun updateTimerView() {
        if (currentItem.type != ContainerTypeEnum.MOBILE) buttonTimerView.hide() else {
            if (state.isFreeVideoContainerAvailable) {
                buttonTimerView.hide()
            } else {
                if (currentItem.amount == 0) {
                    buttonTimerView.visible(!showAnimation)
                } else {
                    buttonTimerView.hide()
                }
            }
        }
    }

    // A deadline in the future starts the countdown; one now or past stops it, so no stale tick
    // remains.
    private fun updateTimer() {
        val timeToTimer = state.timeToGiveLootBox - System.currentTimeMillis()
        if (timeToTimer > 0) {
            timer.startDown(timeToTimer)
        } else {
            timer.stop()
        }
    }

    /**
     * Позволяем управлять скроллом
     */
    class SmoothScrollLayoutManager : LinearLayoutManager {
        /**
         * When false, canScrollHorizontally reports no horizontal scrolling, so the carousel stays
         * put.
         */
        var isScrollEnabled: Boolean = true

        constructor(context: Context) : super(context)

        constructor(context: Context, orientation: Int, reverseLayout: Boolean)
                : super(context, orientation, reverseLayout)

        constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
                : super(context, attrs, defStyleAttr, defStyleRes)

        override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
            val smoothScroller = object : LinearSmoothScroller(recyclerView.context) {
                // Time per pixel in milliseconds shrinks as screen density grows. At 160 dpi a
                // pixel takes 0.3125 ms, so a 1000 px move lasts about 312 ms.
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    return 50f / displayMetrics.densityDpi
                }
            }
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        }

        override fun canScrollHorizontally(): Boolean {
            // Scrolling needs both the lock to be off and the base manager to allow horizontal
            // scrolling.
            return isScrollEnabled && super.canScrollHorizontally()
        }
    }
}
