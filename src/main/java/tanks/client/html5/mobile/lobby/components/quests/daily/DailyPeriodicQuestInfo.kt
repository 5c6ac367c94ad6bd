/*
 * A lobby card that shows one daily quest, or a countdown to the next quest when the slot is
 * empty. Callers drive it only through update(). With a quest, update() fills the quest block:
 * image, description with colored progress, prize list, progress bar and a single action button.
 * Without one, it hides the block and starts a ProgressTimerController that counts down to
 * nextQuestTime. Button clicks never change quest state locally; they dispatch Redux actions
 * through the gateway, which includes configuring and then showing the shared text dialog. The
 * running timer is stopped when a quest is shown, when a new timer replaces it, or when the view
 * is detached.
 */
package tanks.client.html5.mobile.lobby.components.quests.daily

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.locale.LocalizationService
import alternativa.types.currentTimeMillis

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestInfo

import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.createLoadIndicatorAnimation
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.spannable.CenteredImageSpan
import tanks.client.android.ui.spannable.insertImages
import tanks.client.html5.mobile.lobby.components.GameObjectIcons
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.append
import tanks.client.html5.mobile.lobby.components.garage.ConfirmBuyDialogBuilder
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.dialog.TextDialogActions
import tanks.client.lobby.redux.mobilequest.MobileQuestCheckAvailablePrize
import tanks.client.lobby.redux.mobilequest.MobileQuestShowRewardIfWaiting
import tanks.client.lobby.redux.quests.DailyQuestAction

class DailyPeriodicQuestInfo : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Holds the countdown only while the empty-slot timer is on screen; it stays null until the
     * first showTimerBlock call.
     */
    private var countDownTimerController: ProgressTimerController? = null

    private val localeService: LocalizationService by ServiceDelegate()
    private val timeUnitService: TimeUnitService by ServiceDelegate()

    /**
     * Milliseconds between taking a prize and asking for any waiting mobile reward to be shown.
     */
    private val DELAY_SHOW_MOBILE_REWARDS = 1000L

    private val changeButton by lazyView<View>(R.id.change_button)
    private val changeButtonAdsIcon by  lazyView<View>(R.id.change_button_video_ads_icon)

    private val loaderIcon by lazy {
        resources.getDrawable(R.drawable.ic_loader, null)
    }
    private val loaderIconAnimator by lazy {
        createLoadIndicatorAnimation(loaderIcon as LayerDrawable)
    }

    /**
     * These views are bound once in init, after the layout is inflated, so they are non-null for
     * the whole life of the view.
     */
    private val questTimerContainer: View
    private val questTimer: TextView

    private val questInfoContainer: View
    private val image: ImageView
    private val header: TextView
    private val reward: TextView
    private val changeButtonText: TextView
    private val takeRewardsButton: TextView
    private val progress: ProgressBar

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    private val uiHandler:  PlatformHandler by ServiceDelegate("ui")

    /**
     * FIRST is cancel and SECOND is confirm. Both change-confirmation dialogs share this map, and
     * their listeners act only on SECOND.
     */
    private val dialogButtons = mapOf(StandardDialogButton.FIRST to context.getString(R.string.quest_change_confirm_cancel),
        StandardDialogButton.SECOND to context.getString(R.string.quest_change_confirm_change))

    /**
     * Inflating with this as the root attaches the layout directly to this FrameLayout, so
     * findViewById on v finds the children.
     */
    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v = inflater.inflate(R.layout.daily_quest_periodical_item, this)
        questTimerContainer = v.findViewById(R.id.quest_timer)
        questTimer = v.findViewById(R.id.timer)

        questInfoContainer = v.findViewById(R.id.quest_info_content)
        image = v.findViewById(R.id.image)
        header = v.findViewById(R.id.header)
        reward = v.findViewById(R.id.reward_text)
        changeButtonText = v.findViewById(R.id.change_button_text)
        takeRewardsButton = v.findViewById(R.id.take_rewards_button)
        progress = v.findViewById(R.id.progress)
    }

    /**
     * A nextQuestTime of 0 (the default) with a null quest only hides the quest block and starts
     * no countdown.
     */
    fun update(questInfo: DailyQuestInfo?, userCrystal: Int, nextQuestTime: Long = 0L) {
        // The view is tagged with the quest id as text ("null" when there is no quest)
        tag = questInfo?.questId.toString()

        if (questInfo == null) {
            // GONE rather than INVISIBLE, so the empty quest block takes no space beside the
            // timer.
            questInfoContainer.visibility = View.GONE
            if (nextQuestTime > 0) {
                showTimerBlock(nextQuestTime)
            }
        } else {
            setupQuestBlock(questInfo, userCrystal)
            // Stops a countdown left from an earlier empty-slot state so it no longer writes into
            // questTimer while a quest is shown.
            countDownTimerController?.stop()
            questTimerContainer.hide()
        }
    }

    /**
     * Stops the ticking updater once the view leaves the window, so it no longer touches views
     * that are off screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countDownTimerController?.stop()
    }

    private fun showTimerBlock(nextQuestTime: Long) {
        // The previous controller is stopped before it is replaced, so two updaters never write to
        // questTimer at once.
        countDownTimerController?.stop()
        // Each tick recomputes the remaining time from the clock instead of decrementing a
        // counter. For example, with nextQuestTime 90 000 ms ahead, the timer starts at 90 000 and
        // each tick shows the true time left.
        countDownTimerController = ProgressTimerController(updater = {
            questTimer.text = timeUnitService.formatTimeFromMillis(nextQuestTime - currentTimeMillis())
        }).apply { startDown(nextQuestTime - currentTimeMillis()) }
        questTimerContainer.show()
    }

    private fun setupQuestBlock(quest: DailyQuestInfo, userCrystal: Int) {
        questInfoContainer.visibility = View.VISIBLE
        quest.image.loadImageFromUIThread {
            // The bitmap is set only when the object delivered to the callback equals this quest's
            // image.
            if (it == quest.image) image.setImageBitmap(quest.image.data)
        }
        configureMessage(quest)
        configureReward(quest)
        configureProgress(quest)
        configureButton(quest, userCrystal)
    }

    private fun configureProgress(quest: DailyQuestInfo) {
        // With finishCriteria 10 and progress 3, the bar is filled to 30%.
        progress.max = quest.finishCriteria
        progress.progress = quest.progress
    }

    private fun configureButton(quest: DailyQuestInfo, userCrystal: Int) {
        // This is evaluated now and captured by the click listener, so a later change in the
        // crystal balance needs another update() call.
        val enoughCrystalForSkip = userCrystal >= quest.skipCost
        val questCompleted = quest.progress >= quest.finishCriteria
        // Every button is reset first because update() can reuse the same view for another quest.
        // INVISIBLE keeps the layout space the button occupies.
        changeButton.visibility = View.INVISIBLE
        changeButton.isClickable = false
        changeButtonAdsIcon.visibility = View.GONE
        changeButtonText.setOnClickListener(null)
        changeButtonText.isClickable = false
        takeRewardsButton.visibility = View.INVISIBLE
        takeRewardsButton.isClickable = false

        // The cases are checked in order, so a completed quest always shows the take-rewards
        // button even if a free skip is available.
        if (questCompleted) {
            takeRewardsButton.visibility = View.VISIBLE
            takeRewardsButton.setOnClickListener {
                // The available-prize check is dispatched before TakePrize. The request to show
                // waiting rewards is posted to the ui handler DELAY_SHOW_MOBILE_REWARDS ms later.
                gateway.dispatch(MobileQuestCheckAvailablePrize())
                gateway.dispatch(DailyQuestAction.TakePrize(quest.questId))
                uiHandler.postDelayed(HandlerTask { gateway.dispatch(MobileQuestShowRewardIfWaiting()) }, DELAY_SHOW_MOBILE_REWARDS)
            }
        } else if (quest.canSkipForFree) {
            changeButton.visibility = View.VISIBLE
            changeButtonText.setText(R.string.quests_daily_change)


            changeButton.setOnClickListener {
                showFreeChangeConfirmDialog(quest.questId)
            }
        } else {
            changeButton.visibility = View.VISIBLE
            changeButtonText.visibility = View.VISIBLE
            // "<cry>" is replaced by the crystal icon
            val text = context.resources.getString(R.string.quests_daily_change) + " <cry>${quest.skipCost}"

            changeButtonText.text = text.insertImages(context, arrayOf("<cry>" to R.drawable.ic_icon_crystal), zoom = 1.6f)


            // Here the click is handled on the label, not on changeButton, which got no listener
            // in this branch.
            changeButtonText.setOnClickListener {
                // Players who can pay get the confirmation dialog; everyone else is sent to the
                // buy-crystals dialog for the same skipCost.
                if (enoughCrystalForSkip) {
                    showChargeableChangeConfirmDialog(quest.questId, quest.skipCost)
                } else {
                    ConfirmBuyDialogBuilder.openBuyCrystalsDialog(quest.skipCost, context)
                }
            }
        }
    }

    private fun configureMessage(quest: DailyQuestInfo) {
        val spannableString = SpannableStringBuilder()
        // %COUNT% is replaced ignoring case. "Destroy %count% tanks" with finishCriteria 10 and
        // progress 3 becomes "Destroy 10 tanks 3/10".
        spannableString.append(quest.description.replace("%COUNT%", quest.finishCriteria.toString(), true))

        spannableString.append(" ")

        // The color is given in ARGB form with full alpha. Only the "progress/finishCriteria" part
        // is colored, because start marks the end of the description and the following space.
        val colorSpan = ForegroundColorSpan(Color.parseColor("#ff78f73a"))
        var start = spannableString.length

        spannableString.append("${quest.progress}/${quest.finishCriteria}")

        // INCLUSIVE_EXCLUSIVE means text inserted at start takes the color, while text appended
        // after the span does not.
        spannableString.setSpan(colorSpan, start, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        header.text = spannableString
    }

    /**
     * Prizes are separated by three spaces, and each one renders as an icon, " x " and the count,
     * e.g. "[icon] x 5   [icon] x 2". When GameObjectIcons has no icon for a prize, only " x
     * count" is written.
     */
    private fun configureReward(quest: DailyQuestInfo) {
        val spannableString = SpannableStringBuilder()
        var rewardObjectIndex = 0
        quest.prizes.forEach {
            if (rewardObjectIndex > 0) {
                spannableString.append("   ")
            }
            GameObjectIcons.getIcon(it.prizeObject)?.let { icon ->
                spannableString.append(" ", CenteredImageSpan(ContextCompat.getDrawable(context, icon)!!, zoom = 1.6f))
            }
            spannableString.append(" x ")
            spannableString.append("${it.count}")
            rewardObjectIndex++
        }
        reward.text = spannableString
    }

    /**
     * The dialog text and buttons are configured before Show is dispatched, so the dialog opens
     * with this quest's content. Only SECOND requests the free skip.
     */
    private fun showFreeChangeConfirmDialog(questId: Long) {
        val dialogMessage = context.resources.getString(R.string.quest_change_confirm_title)


        gateway.dispatch(TextDialogActions.Configure(dialogMessage))

        gateway.dispatch(StandardDialogActions.Configure(textOnButtons = dialogButtons, onClickListener = { button, _ ->
            when (button) {
                StandardDialogButton.SECOND -> {
                    gateway.dispatch(DailyQuestAction.DoSkipQuestForFree(questId))
                }
                else -> {}
            }
        }))
        gateway.dispatch(DialogActions.Show(DialogType.TEXT))
    }

    /**
     * The message is the confirmation title, a blank line, then the "for" text with the crystal
     * icon and skipCost.
     */
    private fun showChargeableChangeConfirmDialog(questId: Long, skipCost: Int) {
        var dialogMessage = (context.resources.getString(R.string.quest_change_confirm_title) +
                "\n\n " + context.resources.getString(
                R.string.quest_change_confirm_for
        ) + " <cry>$skipCost").insertImages(
                context,
                arrayOf("<cry>" to R.drawable.ic_icon_crystal),
                zoom = 1.6f
        )




        gateway.dispatch(TextDialogActions.Configure(dialogMessage))

        // SECOND also plays the purchase sound. Every button first dispatches Hide, and only
        // SECOND then requests the skip for skipCost crystals.
        gateway.dispatch(StandardDialogActions.Configure(
                textOnButtons = dialogButtons,
                soundEffect = mapOf(StandardDialogButton.SECOND to R.raw.buy_garage_item),
                onClickListener = { button, _ ->
                    gateway.dispatch(DialogActions.Hide)
                    when (button) {
                        StandardDialogButton.SECOND -> {
                            gateway.dispatch(DailyQuestAction.DoSkipQuestForCrystals(questId, skipCost))
                        }
                        else -> {}
                    }
                })
        )
        gateway.dispatch(DialogActions.Show(DialogType.TEXT))
    }
}
