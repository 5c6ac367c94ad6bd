/*
 * A card view that shows one weekly quest, or a countdown to the next quest when there is none.
 * `update` is the entry point: it shows the quest block and stops any running countdown, or it
 * hides the quest block and starts a `ProgressTimerController` that rewrites the timer text on
 * each tick. When the quest is complete, the button dispatches a prize action through the Redux
 * gateway and, after a delay, a second action on the "ui" handler. Detaching the view stops the
 * countdown so it does not keep ticking.
 */
package tanks.client.html5.mobile.lobby.components.quests.weekly

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.locale.TimeUnitService

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.quest.showing.QuestPrizeInfo
import projects.tanks.multiplatform.panel.model.quest.weekly.WeeklyQuestInfo

import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.spannable.CenteredImageSpan
import tanks.client.html5.mobile.lobby.components.GameObjectIcons
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.append
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.mobilequest.MobileQuestShowRewardIfWaiting
import tanks.client.lobby.redux.quests.WeeklyQuestAction

class WeeklyPeriodicQuestInfo : ConstraintLayout {
	private var countDownTimerController: ProgressTimerController? = null
	/**
	 * Delay in milliseconds between dispatching `TakePrize` and dispatching
	 * `MobileQuestShowRewardIfWaiting`.
	 */
	private val DELAY_SHOW_MOBILE_REWARDS = 1000L
	private val questTimerContainer: View
	private val questTimer: TextView
	private val questInfoContainer: View
	private val image: ImageView
	private val header: TextView
	private val reward: TextView
	private val takeRewardsButton: TextView
	private val progress: ProgressBar
	private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
	private val uiHandler: PlatformHandler by ServiceDelegate("ui")
	private val timeUnitService: TimeUnitService by ServiceDelegate()

	/**
	 * All three constructors inflate the same layout into this view and bind the same children;
	 * without a primary constructor, each one must assign every `val` itself.
	 */
	constructor(context: Context) : super(context) {
		val v = (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
			.inflate(R.layout.weekly_quest_periodical_item, this)
		questTimerContainer = v.findViewById(R.id.quest_timer)
		questTimer = v.findViewById(R.id.timer)

		questInfoContainer = v.findViewById(R.id.quest_info_content)
		image = v.findViewById(R.id.image)
		header = v.findViewById(R.id.header)
		reward = v.findViewById(R.id.reward_text)
		takeRewardsButton = v.findViewById(R.id.take_rewards_button)
		progress = v.findViewById(R.id.progress)
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		val v = (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
			.inflate(R.layout.weekly_quest_periodical_item, this)
		questTimerContainer = v.findViewById(R.id.quest_timer)
		questTimer = v.findViewById(R.id.timer)

		questInfoContainer = v.findViewById(R.id.quest_info_content)
		image = v.findViewById(R.id.image)
		header = v.findViewById(R.id.header)
		reward = v.findViewById(R.id.reward_text)
		takeRewardsButton = v.findViewById(R.id.take_rewards_button)
		progress = v.findViewById(R.id.progress)
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
		context,
		attrs,
		defStyleAttr
	) {
		val v = (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
			.inflate(R.layout.weekly_quest_periodical_item, this)
		questTimerContainer = v.findViewById(R.id.quest_timer)
		questTimer = v.findViewById(R.id.timer)

		questInfoContainer = v.findViewById(R.id.quest_info_content)
		image = v.findViewById(R.id.image)
		header = v.findViewById(R.id.header)
		reward = v.findViewById(R.id.reward_text)
		takeRewardsButton = v.findViewById(R.id.take_rewards_button)
		progress = v.findViewById(R.id.progress)
	}

	/**
	 * A null quest hides the quest block. The countdown starts only for a positive
	 * `nextQuestTime`; with zero, the timer container keeps whatever visibility it had.
	 */
	fun update(questInfo: WeeklyQuestInfo?, nextQuestTime: Long = 0L) {
		if (questInfo == null) {
			questInfoContainer.visibility = View.GONE
			if (nextQuestTime > 0L) {
				showTimerBlock(nextQuestTime)
			}
		} else {
			setupQuestBlock(questInfo)
			countDownTimerController?.stop()
		}
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		countDownTimerController?.stop()
	}

	/**
	 * Stops the old controller first so only one countdown updates `questTimer`. The tick callback
	 * recomputes the remaining time from the current clock, so the text follows real time. For
	 * example, a `nextQuestTime` 60000 ms ahead starts the countdown at 60000.
	 */
	private fun showTimerBlock(nextQuestTime: Long) {
		countDownTimerController?.stop()
		countDownTimerController = ProgressTimerController {
			questTimer.text = timeUnitService.formatTimeFromMillis(nextQuestTime - System.currentTimeMillis())
		}
		countDownTimerController?.startDown(nextQuestTime - System.currentTimeMillis())
		questTimerContainer.visibility = View.VISIBLE
	}

	private fun setupQuestBlock(quest: WeeklyQuestInfo) {
		questInfoContainer.visibility = View.VISIBLE

		// The bitmap is set only when the callback reports this quest's own image object.
		quest.image.loadImageFromUIThread {
			if (it == quest.image) {
				image.setImageBitmap(quest.image.data)
			}
		}

		configureMessage(quest)
		configureReward(quest)
		configureProgress(quest)
		configureButton(quest)
	}

	private fun configureProgress(quest: WeeklyQuestInfo) {
		progress.max = quest.finishCriteria
		progress.progress = quest.progress
	}

	private fun configureButton(quest: WeeklyQuestInfo) {
		// `>=` also treats overshoot as complete, so both 5 of 5 and 6 of 5 enable the prize
		// button.
		val completed = quest.progress >= quest.finishCriteria
		takeRewardsButton.visibility = View.VISIBLE
		if (completed) {
			// The hex literal is larger than `Int.MAX_VALUE`, so Kotlin types it as `Long`, and
			// `toInt()` reinterprets it as the ARGB int `setTextColor` expects.
			takeRewardsButton.setTextColor(0xff_78_f7_3a.toInt())
			// Setting a click listener also makes the view clickable again after an earlier
			// incomplete state turned that off.
			takeRewardsButton.setOnClickListener {
				gateway.dispatch(WeeklyQuestAction.TakePrize(quest.questId))
				uiHandler.postDelayed(HandlerTask {
					gateway.dispatch(MobileQuestShowRewardIfWaiting())
				}, DELAY_SHOW_MOBILE_REWARDS)
			}
		} else {
			takeRewardsButton.setTextColor(0x55_ff_ff_ff)
			takeRewardsButton.isClickable = false
		}
	}

	private fun configureMessage(quest: WeeklyQuestInfo) {
		header.text = SpannableStringBuilder().apply {
			// Replaces `%COUNT%` case-insensitively with the target, then adds the count. For
			// example, "Win %COUNT% battles" with progress 3 of 10 becomes "Win 10 battles 3/10".
			append(quest.description.replace("%COUNT%", quest.finishCriteria.toString(), true))
			append(" ")
			val color = ForegroundColorSpan(Color.parseColor("#ff78f73a"))
			// `start` is taken before the count is appended, so the colour span covers only the
			// "3/10" part.
			val start = length
			append("${quest.progress}/${quest.finishCriteria}")
			setSpan(color, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
		}
	}

	private fun configureReward(quest: WeeklyQuestInfo) {
		reward.text = SpannableStringBuilder().apply {
			quest.prizes.forEachIndexed { index: Int, item: QuestPrizeInfo ->
				if (index > 0) append("   ")
				GameObjectIcons.getIcon(item.prizeObject)?.let {
					append(" ", CenteredImageSpan(ContextCompat.getDrawable(context, it)!!, 1.6f))
				}
				append(" x ")
				append(item.count.toString())
			}
		}
	}
}
