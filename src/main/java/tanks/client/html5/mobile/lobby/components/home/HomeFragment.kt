/*
 * Drives the lobby home screen from a Redux-style store. Each onChange redraws the garage category
 * buttons, offer cards, play button and visibility flags from State, and opens at most one pending
 * dialog while this screen is current. A coroutine loop rotates an event banner between
 * beginner-quest, challenge and inactive panels every ten seconds, using a fade-out animator whose
 * end listener swaps the panel and fades it back in. Countdown controllers for upgrades, cards and
 * the banner are held in fields so they can be replaced or stopped in onDestroy. Back presses on
 * the home screen turn into a toast, then an exit prompt through the standard dialog or a China
 * SDK hook.
 */
package tanks.client.html5.mobile.lobby.components.home

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.locale.LocalizationService
import alternativa.resources.types.ImageResource
import android.animation.Animator
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.minofen.redux.RState
import java.util.LinkedList
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import projects.tanks.android.sdk.impl.ChinaSDKService
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import projects.tanks.multiplatform.commons.models.androidlobbytutorial.AndroidLobbyTutorialStep
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.commons.types.ShopAbonementBonusTypeEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier
import tanks.client.android.ui.animation.AnimatorHelper
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.inflate
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.dialog.TextDialogActions
import tanks.client.lobby.redux.dialog.TierRewardDialogActions
import tanks.client.lobby.redux.lobbyTutorial.LobbyTutorialActions
import tanks.client.lobby.redux.matchmaking.MatchmakingActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.quests.AddBattlePassBanner
import tanks.client.lobby.redux.quests.ChallengesActions
import tanks.client.lobby.redux.quests.QuestsCategory
import tanks.client.lobby.redux.rules.RulesUpdatedState
import tanks.client.lobby.redux.rules.UpdateRulesActions
import tanks.client.lobby.redux.section.NotificationType
import tanks.client.lobby.redux.section.UpdateGarageNewNotification
import tanks.client.lobby.redux.section.UpdateUpgradingCategory
import tanks.client.lobby.redux.system.ApplicationExitActions
import tanks.client.lobby.redux.user.Card

class HomeFragment : ConnectedFragment<HomeFragment.State>(
    HomeFragmentStateFactory
) {
    /**
     * Resolved through ServiceDelegate. It supplies the exit-dialog and rank-up texts, while the
     * EULA dialog reads its strings from resources instead.
     */
    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)
    val timeUnitService: TimeUnitService by ServiceDelegate(TimeUnitService::class, null)

    /**
     * Holds one countdown per category button while that category is upgrading. A key being
     * present is what stops initUpgradeTimer from starting a second timer on every onChange.
     */
    private val upgradeTimerControllers = HashMap<HomeScreenButton, ProgressTimerController>()

    // play button
    private val playButtonContainer: View by lazyView(R.id.play_button_container)
    private val playButton: ImageView by lazyView(R.id.playButton)
    private val playHolidayButton: ImageView by lazyView(R.id.playHolidayButton)
    private val playButtonText: TextView by lazyView(R.id.play_button_text)

    // category buttons
    private val turretsButton: HomeScreenButton by lazyView(R.id.turretsButton)
    private val hullsButton: HomeScreenButton by lazyView(R.id.hullsButton)
    private val protectionButton: HomeScreenButton by lazyView(R.id.protectionButton)
    private val dronesButton: HomeScreenButton by lazyView(R.id.dronesButton)
    private val suppliesButton: HomeScreenButton by lazyView(R.id.suppliesButton)
    private val shopButton: HomeScreenButton by lazyView(R.id.shopButton)

    // events
    private val eventBanner: View by lazyView(R.id.eventBanner)
    private val eventChallengeContainer: View by lazyView(R.id.eventChallengeContainer)
    private val eventChallengeButton: View by lazyView(R.id.event_challenge_bg)
    private val eventChallengeCountdown: TextView by lazyView(R.id.event_challenge_countdown)
    private val eventChallengeBattlePassButton: ImageView by lazyView(R.id.event_challenge_icon)
    private val eventChallengeExclamationMark: ImageView by lazyView(R.id.event_challenge_exclamation_mark)

    private val eventBeginnerQuestContainer: View by lazyView(R.id.eventBeginnerQuestContainer)
    private val eventBeginnerQuestButton: View by lazyView(R.id.event_beginner_quest_bg)
    private val eventBeginnerQuestCountdown: TextView by lazyView(R.id.event_beginner_quest_countdown)

    private val eventInactiveContainer: View by lazyView(R.id.eventInactiveContainer)

    /**
     * Holds the pending iteration of the ten-second banner loop. GlobalScope is not tied to the
     * fragment, so onDestroy must cancel this job.
     */
    private var bannerSwitchJob: Job? = null
    /**
     * Rebuilt by updateEventBanner from the current end times. It lists, in fixed order, only the
     * banners whose events have not ended.
     */
    private var bannerStates: MutableList<BannerState> = LinkedList()
    private var currentBannerState: BannerState = BannerState.INACTIVE
    private var nextBannerState: BannerState = BannerState.INACTIVE
    /**
     * Starts at -1, so the first getNextBannerState call advances it to index 0.
     */
    private var currentBannerStateIndex = -1

    /**
     * A single countdown shared by both banner panels. restartEventTimer stops the old one before
     * replacing it.
     */
    private var eventTimerController: ProgressTimerController? = null

    /**
     * Assigned in onActivityCreated before the banner loop starts; the loop and onDestroy both use
     * these animators.
     */
    private lateinit var hideBannerAnimator: Animator
    private lateinit var showBannerAnimator: Animator

    // cards
    private val cardsContainer: ViewGroup by lazyView(R.id.cards_container)
    /**
     * Rebuilt wholesale on every updateOfferCards; the old timers are stopped first so no stale
     * countdown keeps writing to removed views.
     */
    private val cardsTimers: ArrayList<ProgressTimerController> = ArrayList()

    /**
     * Built lazily on first use, when the fragment is attached to an activity. toast.view can be
     * null, in which case the text centring is skipped; the toast is placed at the bottom, offset
     * by dp16.
     */
    private val applicationExitToast: Toast by lazy {
        val toast = Toast.makeText(activity, R.string.close_app_hint, Toast.LENGTH_SHORT)
        toast.view?.findViewById<TextView>(android.R.id.message)?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        toast.setGravity(Gravity.BOTTOM, 0, resources.getDimensionPixelSize(R.dimen.dp16))
        toast
    }

    /**
     * Only inflates the layout, without attaching it to the container; listeners and state wiring
     * wait for onActivityCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.home_layout, container, false)

        return view
    }

    /**
     * Wires every click listener, dispatches the home-screen entry actions, builds the banner
     * animators, shows the first banner without animation, then starts the rotation loop.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        turretsButton.setOnClickListener {
            navigateTo(NavigationRoot.Garage(ItemViewCategoryEnum.WEAPON))
        }
        hullsButton.setOnClickListener {
            navigateTo(NavigationRoot.Garage(ItemViewCategoryEnum.ARMOR))
        }
        protectionButton.setOnClickListener {
            navigateTo(NavigationRoot.Garage(ItemViewCategoryEnum.RESISTANCE))
        }
        dronesButton.setOnClickListener {
            navigateTo(NavigationRoot.Garage(ItemViewCategoryEnum.DRONE))
        }
        suppliesButton.setOnClickListener {
            navigateTo(NavigationRoot.Garage(ItemViewCategoryEnum.INVENTORY))
        }
        shopButton.setOnClickListener {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop()))
        }
        playButton.setOnClickListener {
            // The mode is selected before Play is dispatched, so Play runs with TEAM_MODE already
            // chosen.
            store.dispatch(MatchmakingActions.SelectMatchmakingMode(MatchmakingMode.TEAM_MODE))
            store.dispatch(MatchmakingActions.Play(MatchmakingMode.TEAM_MODE))
        }
        playHolidayButton.setOnClickListener {
            // Repeats the visibility rule from updatePlayButton at click time. A click that
            // arrives while the player is in a group, or while the holiday is disabled, does
            // nothing.
            if (!state.isInGroup && state.isHolidayEnabled) {
                store.dispatch(MatchmakingActions.SelectMatchmakingMode(MatchmakingMode.HOLIDAY))
                store.dispatch(MatchmakingActions.Play(MatchmakingMode.HOLIDAY))
            }
        }

        eventBeginnerQuestButton.setOnClickListener {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.BeginnerQuest))
        }
        eventChallengeButton.setOnClickListener {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Quests(QuestsCategory.CHALLENGE)))
        }

        // Entering home refreshes the garage notifications, clears the navigation back stack and
        // reports arrival, in that order.
        store.dispatch(UpdateGarageNewNotification())
        store.dispatch(NavigationActions.ResetBackStack)
        store.dispatch(NavigationActions.WentToHomeScreen)

        // The banner fades out over 600 ms. The end-only listener then calls showNextBanner, so
        // the panel swap happens while the banner is fully transparent.
        hideBannerAnimator = AnimatorHelper.createAlphaAnimator(eventBanner, 600, 1f, 0f)
        hideBannerAnimator.addListener(AnimatorHelper.AnimatorEndOnlyListener(::showNextBanner))

        showBannerAnimator = AnimatorHelper.createAlphaAnimator(eventBanner, 600, 0f, 1f)

        // Fills the list, picks its first entry (the index moves from -1 to 0) and shows it at
        // once. The loop then takes over, first acting after ten seconds.
        updateEventBanner()
        switchBanner(getNextBannerState())
        periodicSwitchBanner()

        store.dispatch(AddBattlePassBanner)
    }

    /**
     * Called on every state change. Shop gets only its notification, and supplies is not passed to
     * updateHomeScreenButton, so it shows neither a notification nor a timer.
     */
    override fun onChange(state: State, oldState: State?) {
        skipTutorialStepsIfNeed()

        updateHomeScreenButton(turretsButton, ItemViewCategoryEnum.WEAPON)
        updateHomeScreenButton(hullsButton, ItemViewCategoryEnum.ARMOR)
        updateHomeScreenButton(protectionButton, ItemViewCategoryEnum.RESISTANCE)
        updateHomeScreenButton(dronesButton, ItemViewCategoryEnum.DRONE)

        shopButton.notification = state.shopNotification

        updateOfferCards()
        updatePlayButton()
        updateButtonsVisibility()

        // Opens at most one dialog per change, in priority order: EULA, rank-up, rating, tier
        // reward. If both rulesUpdated.visible and showAppRatingDialog are true, only the EULA
        // opens; the rating waits for a later change with no dialog showing.
        if (store.state.screen.current == NavigationRoot.Lobby.Home && !state.isDialogShowed) {
            if (state.rulesUpdated.visible) {
                showEulaDialog()
            } else if (state.showRankUpDialogAfterReturningToLobby) {
                showRankUpDialog()
            } else if (state.showAppRatingDialog) {
                showAppRatingDialog()
            } else if (state.tierRewardInChallenge != null) {
                showRewardForTierDialog()
            }
        } else if (state.showRankUpDialogAfterReturningToLobby) {
            AlternativaLogger.error(this, "ShowRankUpDialog when HomeFragment not showing")
        }

        // isBattlePass is non-null, so the first test is true only when there is no oldState. The
        // icon is therefore set up on the first change and again on each flip.
        if (oldState?.isBattlePass == null || state.isBattlePass != oldState.isBattlePass) {
            updateBattlePassState()
        }

        handleApplicationExit(state, oldState)
    }

    /**
     * Replaces the click listener on each call. An active pass opens the premium shop; an inactive
     * one shows the exclamation mark and opens the info dialog.
     */
    private fun updateBattlePassState() {
        if (state.isBattlePass) {
            eventChallengeExclamationMark.nonDisplay()
            eventChallengeBattlePassButton.setImageResource(R.drawable.challenge_icon_battlepass_active)
            eventChallengeBattlePassButton.setOnClickListener {
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.PREMIUM)))
            }
        } else {
            eventChallengeExclamationMark.show()
            eventChallengeBattlePassButton.setImageResource(R.drawable.challenge_icon_battlepass_inactive)
            eventChallengeBattlePassButton.setOnClickListener {
                store.dispatch(DialogActions.Show(DialogType.BATTLEPASS_INFO))
            }
        }
    }

    /**
     * Reads the tutorial step from the global store, not from the fragment State. The three
     * exit-from-battle steps are marked passed once home is reached, unless a battle is still
     * loading.
     */
    private fun skipTutorialStepsIfNeed() {
        if(state.isLoadingBattleInProgress){
            return
        }
        val tutorialStep = store.state.lobbyTutorialState.currentStep ?: return
        when (tutorialStep) {
            AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_1,
            AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_2,
            AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_3 -> store.dispatch(LobbyTutorialActions.PassStep(tutorialStep))
            else -> {
            }
        }
    }

    private fun <T : NavigationRoot> navigateTo(direction: T) {
        store.dispatch(NavigationActions.GoTo(direction))
    }

    /**
     * Edge-triggered, and does nothing on the first change because there is no oldState. The exit
     * prompt opens only when isRequestApplicationExit flips from false to true. The toast shows
     * when the flag is false and lastTimeGoBackOnHomeScreen has changed.
     */
    private fun handleApplicationExit(state: State, oldState: State?) {
        if (oldState == null) return

        if (state.isRequestApplicationExit && !oldState.isRequestApplicationExit) {
            // Hides the back-press hint before the prompt appears.
            applicationExitToast.cancel()
            // The SDK path is taken only when the service is active and its hook is set; otherwise
            // the standard dialog is used.
            if(ChinaSDKService.isActive() && ChinaSDKService.onRequestApplicationExit != null){
                // The SDK's confirm ends the app, as the standard dialog's Yes does; its cancel
                // clears the request flag, so a later back press can raise the prompt again.
                ChinaSDKService.onUserConfirmLogout = { exitProcess(0) }
                ChinaSDKService.onRequestApplicationExit?.invoke {
                    store.dispatch(ApplicationExitActions.RequestExitApplication(false))
                }
            }else{
                showDialogApplicationExit()
            }
        } else if (!state.isRequestApplicationExit && state.lastTimeGoBackOnHomeScreen != oldState.lastTimeGoBackOnHomeScreen) {
            applicationExitToast.show()
        }
    }

    /**
     * The text dialog is configured before the standard dialog and before Show. Cancel clears the
     * request flag, so a later back press can prompt again; Yes ends the process with code 0.
     */
    private fun showDialogApplicationExit() {
        store.dispatch(TextDialogActions.Configure(localeService.getText(R.string.close_app)))
        store.dispatch(StandardDialogActions.Configure(
            textOnButtons = mapOf(
                StandardDialogButton.FIRST to localeService.getText(R.string.cancel),
                StandardDialogButton.SECOND to localeService.getText(R.string.yes)
            ),
            onClickListener = { button, _ ->
                when(button){
                    StandardDialogButton.FIRST -> store.dispatch(ApplicationExitActions.RequestExitApplication(false))
                    StandardDialogButton.SECOND -> exitProcess(0)
                    else -> {}
                }

            }
        ))
        store.dispatch(DialogActions.Show(DialogType.CLOSE_APP))
    }

    /**
     * An inactive play button is dimmed to 30% opacity and made unclickable. The holiday icon is
     * reloaded on every change and set once its bitmap arrives on the UI thread.
     */
    private fun updatePlayButton() {
        playButton.alpha = if (state.playButtonActive) 1f else 0.3f
        playButtonText.alpha = if (state.playButtonActive) 1f else 0.3f
        playButton.isClickable = state.playButtonActive
        state.holidayIcon?.loadImageFromUIThread {
            playHolidayButton.setImageBitmap(it.data)
        }
        playHolidayButton.visible(!state.isInGroup && state.isHolidayEnabled)
    }

    /**
     * Each area is shown or collapsed straight from its availability flag in State.
     */
    private fun updateButtonsVisibility() {
        eventBanner.visibleOrGone(state.isBannerAvailable)
        cardsContainer.visibleOrGone(state.isCardsAvailable)
        playButtonContainer.visibleOrGone(state.isPlayButtonAvailable)
        playHolidayButton.visibleOrGone(!state.isInGroup && state.isHolidayEnabled)
        protectionButton.visibleOrGone(state.isProtectionAvailable)
        dronesButton.visibleOrGone(state.isDroneAvailable)
        suppliesButton.visibleOrGone(state.isSuppliesAvailable)
        shopButton.visibleOrGone(state.isShopAvailable)
    }

    /**
     * The notification may be null when the category has no entry in the map. With an upgrade end
     * time a timer is started; without one, any running timer is stopped and removed and the timer
     * text is cleared.
     */
    private fun updateHomeScreenButton(button: HomeScreenButton, category: ItemViewCategoryEnum) {
        button.notification = state.garageNotification[category]

        val upgradeEndTime = state.upgradingCategories[category]
        if (upgradeEndTime != null) {
            initUpgradeTimer(button, category, upgradeEndTime)
        } else {
            upgradeTimerControllers.remove(button)?.stop()
            button.timerText = null
        }
    }

    /**
     * Idempotent per button: if a timer already runs, a changed endTime does not restart it. The
     * updater turns milliseconds into whole seconds, so 90500 ms is shown as 90 s. On completion
     * the controller removes itself, clears the text and asks the store to refresh that category.
     */
    private fun initUpgradeTimer(button: HomeScreenButton, category: ItemViewCategoryEnum, endTime: Long) {
        if (this.upgradeTimerControllers.containsKey(button)) {
            return
        }
        val controller = ProgressTimerController(
            updater = {
                button.timerText = timeUnitService.shortFormatTime((it / 1000).toInt())
            },
            onComplete = {
                upgradeTimerControllers[button]?.let {
                    it.stop()
                    upgradeTimerControllers.remove(button)
                }

                button.timerText = null
                store.dispatch(UpdateUpgradingCategory(category))
            }
        )
        // The remaining time is endTime minus now; for an endTime of now + 90000 the timer counts
        // down from 90000 ms.
        controller.startDown(endTime - System.currentTimeMillis())
        upgradeTimerControllers[button] = controller
    }

    /**
     * Runs on the main dispatcher, so it can touch views. Each iteration waits 10000 ms, refreshes
     * the list and picks the next state, then starts the fade only if the state changed. Its last
     * step launches the next iteration. The cancel at the top stops a second call from leaving two
     * loops running.
     */
    private fun periodicSwitchBanner() {
        bannerSwitchJob?.cancel()
        bannerSwitchJob = GlobalScope.launch(Dispatchers.Main) {
            delay(10000)
            updateEventBanner()
            nextBannerState = getNextBannerState()

            if (nextBannerState != currentBannerState) {
                hideBannerAnimator.start()
            }
            periodicSwitchBanner()
        }
    }

    /**
     * Compares both end times with the current clock, so expired events drop out. When the banner
     * timer completes it also calls this, but the visible panel only changes at the next loop
     * tick.
     */
    private fun updateEventBanner() {
        bannerStates.clear()
        if (state.beginnerQuestEndTime > System.currentTimeMillis())
            bannerStates.add(BannerState.BEGINNER)
        if (state.challengeEndTime > System.currentTimeMillis())
            bannerStates.add(BannerState.CHALLENGE)
    }

    /**
     * Runs when the fade-out ends: it switches to the state chosen by the loop, then fades back
     * in.
     */
    private fun showNextBanner() {
        switchBanner(nextBannerState)
        showBannerAnimator.start()
    }

    /**
     * Round-robin over bannerStates. With [BEGINNER, CHALLENGE] and index 0, the next call returns
     * CHALLENGE at index 1 and the one after wraps to BEGINNER. If the list shrinks to one entry
     * while the index is 1, the index becomes 2, which is out of range, and resets to 0. An empty
     * list returns INACTIVE without touching the index.
     */
    private fun getNextBannerState(): BannerState {
        if (bannerStates.isEmpty()) {
            return BannerState.INACTIVE
        }
        currentBannerStateIndex++
        if (currentBannerStateIndex >= bannerStates.size) {
            currentBannerStateIndex = 0
        }
        return bannerStates[currentBannerStateIndex]
    }

    /**
     * Records the state, restarts the countdown for that event (or stops it for INACTIVE), and
     * shows exactly one of the three containers.
     */
    private fun switchBanner(bannerState: BannerState) {
        currentBannerState = bannerState

        when (bannerState) {
            BannerState.BEGINNER -> restartEventTimer(eventBeginnerQuestCountdown, state.beginnerQuestEndTime)
            BannerState.CHALLENGE -> restartEventTimer(eventChallengeCountdown, state.challengeEndTime)
            BannerState.INACTIVE -> eventTimerController?.stop()
        }

        eventBeginnerQuestContainer.visibleOrGone(bannerState == BannerState.BEGINNER)
        eventChallengeContainer.visibleOrGone(bannerState == BannerState.CHALLENGE)
        eventInactiveContainer.visibleOrGone(bannerState == BannerState.INACTIVE)
    }

    /**
     * Passes the remaining milliseconds to formatTimeThreeValues unconverted, unlike the upgrade
     * updater, which divides by 1000 first.
     */
    private fun restartEventTimer(textView: TextView, endTime: Long) {
        eventTimerController?.stop()
        eventTimerController = ProgressTimerController(
            updater = {
                textView.text = timeUnitService.formatTimeThreeValues(it)
            },
            onComplete = {
                updateEventBanner()
            }
        )
        eventTimerController?.startDown(endTime - System.currentTimeMillis())
    }

    /**
     * Picks the drawable by bonus type, then by shop category. Throws for combinations without
     * art, such as a BONUS card for PAINTS or KITS.
     */
    private fun getCardImageResource(type: ShopAbonementBonusTypeEnum, category: ShopCategoryEnum) = when (type) {
        ShopAbonementBonusTypeEnum.DISCOUNT -> getDiscountCardImageResource(category)
        ShopAbonementBonusTypeEnum.BONUS -> getBonusCardImageResource(category)
    }

    private fun getDiscountCardImageResource(category: ShopCategoryEnum) = when (category) {
        ShopCategoryEnum.CRYSTALS -> R.drawable.discount_crystal_card
        ShopCategoryEnum.GOLD_BOXES -> R.drawable.discount_gold_card
        ShopCategoryEnum.PREMIUM -> R.drawable.discount_premium_card
        ShopCategoryEnum.PAINTS -> R.drawable.discount_paint_card
        ShopCategoryEnum.KITS -> R.drawable.discount_inventory_card
        else -> throw RuntimeException("Can't find DiscountCardImageResource for category=${category}")
    }

    private fun getBonusCardImageResource(category: ShopCategoryEnum) = when (category) {
        ShopCategoryEnum.CRYSTALS -> R.drawable.bonus_crystal_card
        ShopCategoryEnum.GOLD_BOXES -> R.drawable.bonus_gold_card
        ShopCategoryEnum.PREMIUM -> R.drawable.bonus_premium_card
        else -> throw RuntimeException("Can't find DiscountCardImageResource for category=${category}")
    }

    /**
     * Removes every card view and stops every card timer, then rebuilds. Cards whose endTime is
     * not after a single snapshot of now are skipped. Each timer's completion reruns this whole
     * method, so a card that expires drops out and the others restart from fresh remaining times.
     */
    private fun updateOfferCards() {
        cardsContainer.removeAllViews()
        cardsTimers.forEach { it.stop() }
        cardsTimers.clear()
        val currentTime = System.currentTimeMillis();
        state.cards.filter { it.endTime > currentTime }.forEach { card ->
            val view = cardsContainer.inflate(R.layout.home_screen_offer_card)
            view.findViewById<ImageView>(R.id.card_icon).setImageResource(getCardImageResource(card.type, card.category))
            val timer = ProgressTimerController(
                updater = { time: Long ->
                    view.findViewById<TextView>(R.id.card_countdown).text = timeUnitService.formatTimeThreeValues(time)
                },
                onComplete = {
                    updateOfferCards()
                }
            )
            timer.startDown(card.endTime - System.currentTimeMillis())
            cardsTimers.add(timer)
        }
    }

    /**
     * Background clicks are disabled, so only the OK button closes the dialog. It accepts the new
     * rules and then hides the dialog.
     */
    private fun showEulaDialog() {
        store.dispatch(StandardDialogActions.Configure(
            title = resources.getString(R.string.news),
            textOnButtons = mapOf(StandardDialogButton.FIRST to resources.getString(R.string.ok)),
            onClickListener = { _, _ ->
                store.dispatch(UpdateRulesActions.AcceptRules)
                store.dispatch(DialogActions.Hide)
            },
            closeDialogByBackgroundClick = false
        ))
        store.dispatch(DialogActions.Show(DialogType.EULA_UPDATED))
    }

    /**
     * Shows the rank-up dialog with its localized title and no close button.
     */
    private fun showRankUpDialog() {
        store.dispatch(StandardDialogActions.Configure(
            title = localeService.getText(R.string.rankup_dialog_title),
            isCloseButtonShow = false
        ))
        store.dispatch(DialogActions.Show(DialogType.RANKUP))
    }

    private fun showAppRatingDialog() {
        store.dispatch(StandardDialogActions.Configure(isCloseButtonShow = true))
        store.dispatch(DialogActions.Show(DialogType.APP_RATING))
    }

    /**
     * Does nothing if the reward is null. The reset is dispatched after Show, because onChange
     * reopens this dialog whenever tierRewardInChallenge is non-null.
     */
    private fun showRewardForTierDialog() {
        state.tierRewardInChallenge?.let {
            store.dispatch(TierRewardDialogActions.Configure(it))
            store.dispatch(DialogActions.Show(DialogType.TIER_REWARD))
            store.dispatch(ChallengesActions.ResetRewardForDialog)
        }
    }

    /**
     * Stops every countdown, the banner loop and both animators before the fragment is torn down,
     * so none of them writes to views that are gone.
     */
    override fun onDestroy() {
        eventTimerController?.stop()
        upgradeTimerControllers.values.forEach { it.stop() }
        cardsTimers.forEach { it.stop() }
        bannerSwitchJob?.cancel()
        hideBannerAnimator.cancel()
        showBannerAnimator.cancel()
        super.onDestroy()
    }

    enum class BannerState {
        INACTIVE, BEGINNER, CHALLENGE
    }

    /**
     * Snapshot built by HomeFragmentStateFactory. End times, including the values in
     * upgradingCategories, are compared with System.currentTimeMillis, so they are epoch
     * milliseconds.
     */
    data class State(
        val garageNotification: Map<ItemViewCategoryEnum, NotificationType>,
        val shopNotification: NotificationType?,

        val upgradingCategories: Map<ItemViewCategoryEnum, Long>,

        val beginnerQuestEndTime: Long,
        val challengeEndTime: Long,

        val cards: Set<Card>,

        val showRankUpDialogAfterReturningToLobby: Boolean,
        val showAppRatingDialog: Boolean,
        val tierRewardInChallenge: Tier?,
        val isBattlePass: Boolean,
        val playButtonActive: Boolean,
        val isInGroup: Boolean,
        val isDialogShowed: Boolean,
        val lastTimeGoBackOnHomeScreen: Long,
        val isRequestApplicationExit: Boolean,
        val isHolidayEnabled: Boolean,
        val rulesUpdated: RulesUpdatedState,
        val holidayIcon: ImageResource?,
        val isProtectionAvailable: Boolean,
        val isDroneAvailable: Boolean,
        val isSuppliesAvailable: Boolean,
        val isShopAvailable: Boolean,
        val isBannerAvailable: Boolean,
        val isCardsAvailable: Boolean,
        val isPlayButtonAvailable: Boolean,
        val isGameModesAvailable: Boolean,
        val isLoadingBattleInProgress: Boolean,
    ) : RState
}
