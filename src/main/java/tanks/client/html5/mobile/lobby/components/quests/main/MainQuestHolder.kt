/*
 * Binds one main quest from MainQuestsFragment.State to a RecyclerView row and turns clicks on
 * that row into store dispatches. update stores the state, the quest and its position, then
 * redraws background, icon, texts, progress, rewards and the action label in that order. The
 * derived flags (needPremium, needBattlePass, locked, rewarded) read the lateinit quest and state,
 * so nothing may use them before the first update. Up to two countdown timers (quest end, reward
 * expiry) dispatch LoadQuests when they run out, and onViewDetached stops both.
 */
package tanks.client.html5.mobile.lobby.components.quests.main

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.locale.LocalizationService
import alternativa.types.TimeUnit
import alternativa.types.currentTimeMillis

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.Store
import com.pixplicity.htmlcompat.HtmlCompat

import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.panel.model.quest.main.ConditionType
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestInfo

import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.inflate
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.android.ui.spannable.insertImages
import tanks.client.android.ui.spannable.parseColorToSpannableString
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.matchmaking.MatchmakingActions
import tanks.client.lobby.redux.matchmaking.getMatchmakingMode
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.quests.MainQuestsAction
import tanks.client.lobby.redux.quests.formatDescription
import tanks.client.lobby.redux.quests.formatName
import tanks.client.lobby.redux.quests.hasConditions
import tanks.client.lobby.redux.quests.mainQuestAbsoluteProgress
import tanks.client.lobby.redux.quests.mainQuestPercentProgress
import tanks.client.lobby.redux.quests.isConditionCompleted
import tanks.client.lobby.redux.ranks.getRankName
import tanks.client.lobby.redux.settings.SettingsCategory
import tanks.client.lobby.redux.settings.SettingsChangeCategory
import tanks.client.lobby.redux.shop.ChooseItemForPurchaseConfirmation
import tanks.client.lobby.redux.shop.ProcessPurchaseForCoin

class MainQuestHolder(
		private val view: View,
		val store: Store<TOState>
) : RecyclerView.ViewHolder(view) {

	private val localeService by ServiceDelegate<LocalizationService>()
	private val GREEN_COLOR = ContextCompat.getColor(view.context, R.color.green)
	private val icon = view.findViewById<ImageView>(R.id.icon)
	private val name = view.findViewById<TextView>(R.id.name)
	private val description = view.findViewById<TextView>(R.id.description)
	private val timeDescription = view.findViewById<TextView>(R.id.time_description)
	private val rewardsContainer = view.findViewById<ViewGroup>(R.id.rewards)
	private val progressView = view.findViewById<ProgressBar>(R.id.progress)
	private val actionLabel = view.findViewById<TextView>(R.id.action_label)
	private val background = view.findViewById<ImageView>(R.id.main_background)
	private val rewardExpiredView: TextView = view.findViewById(R.id.reward_expire_timer)
	private val lockedByRankViewGroup: ViewGroup = view.findViewById(R.id.locked_by_rank)

	/**
	 * Holds the list position, not the quest id; rewarded looks this position up in
	 * state.rewardedIndexes.
	 */
	private var questIndex: Int = -1
	private lateinit var quest: MainQuestInfo
	private lateinit var state: MainQuestsFragment.State
	/**
	 * Each rebind stops the previous controller before replacing it, so a recycled row never keeps
	 * ticking for an old quest.
	 */
	private var questEndTimeController: ProgressTimerController? = null
	private var rewardExpireTimeController: ProgressTimerController? = null
	private val timeUnitService: TimeUnitService by ServiceDelegate<TimeUnitService>()

	private val needPremium: Boolean get() = quest.premium && !state.hasPremium

	private val needBattlePass: Boolean get() = quest.battlePass && !state.hasBattlePass

	private fun isAvailableByMinRank(): Boolean {
		val userRank = state.userRank
		return userRank >= quest.minRank
	}

	private val needExtra: Boolean get() = needPremium || needBattlePass

	/**
	 * A completed quest is never locked, even when premium or battle pass is missing, so its
	 * reward can still be claimed.
	 */
	private val locked: Boolean get() = needExtra && !quest.completed

	/**
	 * rewardButton's click handler adds to this set, so the row switches to the done look at once,
	 * without waiting for new state.
	 */
	private val rewarded: Boolean
		get() = state.rewardedIndexes.contains(questIndex)

	fun update(state: MainQuestsFragment.State, position: Int) {
		// These three assignments must come first because every set* step below reads them.
		this.state = state
		quest = state.quests[position]
		questIndex = position

		view.tag = quest.id.toString()

		setBackground()
		setIcon()
		setNameAndDescription()
		setProgress()
		setRewards()
		actionButton()
	}

	fun onViewDetached() {
		questEndTimeController?.stop()
		rewardExpireTimeController?.stop()
	}

	private fun setBackground() {
		when {
			// rewarded is checked before locked, so a claimed quest always shows the done
			// background.
			rewarded -> background.setImageResource(R.drawable.quest_item_done_background)
			locked -> background.setImageResource(R.drawable.quest_item_locked_background)
			else -> background.setImageResource(R.drawable.quest_item_background)
		}
	}

	private fun setIcon() {
		// Resets to the default icon first so a recycled row does not show the previous quest's
		// bitmap while the new one loads.
		icon.setImageResource(R.drawable.ic_main_quest)
		quest.icon?.loadImageFromUIThread {
			icon.setImageBitmap(it.data)
		}
	}

	/**
	 * Looked up once per holder and reused on every timer tick.
	 */
	private val remainingTimeString by lazy {
		localeService.getText(R.string.quest_main_remaining_time)
	}

	private fun setNameAndDescription() {
		name.text = quest.formatName()
		var baseDescription = HtmlCompat.fromHtml(view.context, quest.formatDescription(), 0)
		baseDescription.also { description.text = it }
		if (quest.hasConditions) {
			// Conditional quests get their absolute progress appended in green after the HTML
			// description.
			description.text = TextUtils.concat(baseDescription, " <color=$GREEN_COLOR>${quest.mainQuestAbsoluteProgress}</color>".parseColorToSpannableString())
		}
		// Makes links in the HTML description respond to taps.
		description.movementMethod = LinkMovementMethod.getInstance()
		if (!quest.completed) {
			setTimeDescription()
		} else {
			timeDescription.nonDisplay()
			questEndTimeController?.stop()
		}
	}

	private fun setTimeDescription() {
		// Hidden and stopped up front; it stays hidden unless the quest is one-time and has both a
		// start time and a duration.
		timeDescription.nonDisplay()
		questEndTimeController?.stop()
		if (!quest.oneTime) return
		// Example: start 1,000,000 ms, duration 10 min (600,000 ms), now 1,300,000 ms gives
		// 300,000 ms, shown as 300 seconds.
		val remainTime = (quest.startTime ?: return) + TimeUnit.MINUTES.toMillis((quest.durationInMinutes ?: return).toLong()) - currentTimeMillis()
		timeDescription.show()
		val timerHandler: (Long) -> Unit = {
			val time = (it / 1000L).toInt()
			timeDescription.text = "$remainingTimeString <color=$GREEN_COLOR>${timeUnitService.formatTime(time)}</color>".parseColorToSpannableString()
		}
		// When the countdown ends, the quest list is reloaded from the store.
		questEndTimeController = ProgressTimerController(timerHandler) { store.dispatch(MainQuestsAction.LoadQuests) }
		questEndTimeController?.startDown(remainTime)
		// Called once directly so the text is filled before the first tick.
		timerHandler(remainTime)
	}

	private fun setProgress() {
		val mainQuestPercentProgress = quest.mainQuestPercentProgress

		if (mainQuestPercentProgress == 0) {
			// INVISIBLE rather than gone, so the row keeps its layout when there is no progress.
			progressView.visibility = View.INVISIBLE
		} else {
			progressView.visibility = View.VISIBLE
			progressView.max = 100
			progressView.progress = mainQuestPercentProgress
		}
	}

	private fun setRewards() {
		rewardsContainer.run {
			// The holder is recycled, so reward views from the previous quest must be cleared
			// first.
			removeAllViews()
			for (reward in quest.rewards) {
				val itemView = inflate(R.layout.quest_main_reward_item)
				val rewardView = itemView.findViewById<TextView>(R.id.reward_item)
				// Shows the reward name until the preview loads, then the icon replaces the name
				// while the count stays.
				rewardView.text = "${reward.name} × ${reward.count}"
				reward.preview?.loadImageFromUIThread {
					val drawable = BitmapDrawable(itemView.resources, it.data)
					rewardView.text = "<icon> × ${reward.count}".insertImages(arrayOf("<icon>" to drawable), zoom = 2f)
				}
				itemView.setOnClickListener {
					showToast(it.context, "${reward.name} × ${reward.count}")
				}
			}
		}
	}

	private fun actionButton() {
		// Resets every action view first because a recycled row may still carry another mode's
		// text, listener or timer.
		actionLabel.text = ""
		actionLabel.hide()
		actionLabel.isClickable = false
		lockedByRankViewGroup.nonDisplay()
		rewardExpiredView.nonDisplay()
		rewardExpireTimeController?.stop()

		// Priority: rewarded, then completed (claim), then rank too low, then locked, then play. A
		// quest below its minimum rank that also needs premium shows the rank lock.
		when {
			rewarded -> taskCompletedButton()

			quest.completed -> rewardButton()

			!isAvailableByMinRank() -> needRank()

			locked -> unlockButton()

			else -> playButton()
		}
	}

	private fun rewardButton() {
		actionLabel.text = localeService.getText(R.string.quest_main_complete_button_label)
		actionLabel.setTextColor(ContextCompat.getColor(view.context, R.color.green))
		actionLabel.setOnClickListener {
			// Changes the shared rewardedIndexes, then redraws background and label right away.
			state.rewardedIndexes.add(questIndex)
			store.dispatch(MainQuestsAction.GetReward(quest))
			setBackground()
			taskCompletedButton()
		}
		actionLabel.show()

		val rewardExpireTime = quest.rewardExpireTime
		if (rewardExpireTime != null) {
			// Milliseconds until the reward expires; the timer reloads quests when this runs out.
			val interval = rewardExpireTime - currentTimeMillis()
			val handler = { remainingTime: Long ->
				val time = (remainingTime / 1000L).toInt()
				rewardExpiredView.text = timeUnitService.formatTime(time)
			}
			rewardExpireTimeController = ProgressTimerController(handler) {
				store.dispatch(MainQuestsAction.LoadQuests)
			}
			rewardExpireTimeController?.startDown(interval)
			handler(interval)
			rewardExpiredView.show()
		}
	}

	private fun needRank() {
		// Shows the big icon of the required rank; tapping it shows a toast naming that rank.
		val rankResource = RanksBitmaps.getBigRankResource(quest.minRank)
		lockedByRankViewGroup.findViewById<ImageView>(R.id.rank_icon).setImageResource(rankResource)
		lockedByRankViewGroup.show()

		lockedByRankViewGroup.setOnClickListener {
			showToast(it.context, localeService.getText(
					R.string.need_rank_nane, getRankName(quest.minRank)))
		}
	}

	private fun taskCompletedButton() {
		actionLabel.text = localeService.getText(R.string.quest_main_task_completed_button_label)
		actionLabel.setTextColor(ContextCompat.getColor(view.context, R.color.green))
		// The empty listener replaces any earlier one, so a tap does nothing once the reward is
		// taken.
		actionLabel.setOnClickListener {
			// Если уже получена награда.
		}
		actionLabel.show()
	}

	private fun unlockButton() {
		actionLabel.text = localeService.getText(R.string.quest_main_unlock_button_label)
		actionLabel.setTextColor(ContextCompat.getColor(view.context, R.color.yellow))
		actionLabel.setOnClickListener {
			goToBuy()
		}
		actionLabel.show()
	}

	private fun goToBuy() {
		// Premium comes first. A battle pass is bought only when it sells for coins; otherwise
		// nothing happens.
		if (needPremium) {
			store.dispatch(
					NavigationActions.GoTo(
							NavigationRoot.Shop(ShopCategoryEnum.PREMIUM)
					)
			)
		} else if (needBattlePass) {
			val battlePass = state.shopBattlePass
			if (battlePass != null && battlePass.isSellingForCoin) {
				// Equal coins suffice. With too few, the user is sent to the coins shop instead.
				if (store.state.user.coins >= battlePass.price) {
					// The confirmation item is chosen before the coin purchase is dispatched.
					store.dispatch(
							ChooseItemForPurchaseConfirmation(battlePass))
					store.dispatch(
							ProcessPurchaseForCoin(
									battlePass,
									sourceCategory = PurchaseSourceCategory.GARAGE
							))
				} else {
					store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.COINS)))
				}
			}
		}
	}

	private fun playButton() {
		val action = questPlayButtonAction()

		// With no action, the label stays hidden from the reset in actionButton.
		if (action != null) {
			actionLabel.show()
			actionLabel.text = localeService.getText(
					R.string.quest_main_play_button_label)

			// Only actions that start a battle are blocked when state says the user cannot play
			// (e.g. in a group); lobby actions still run.
			if (!state.isCanPlayBattle && !action.isLobbyAction) {
				actionLabel.setTextColor(ContextCompat.getColor(view.context, R.color.red))
				actionLabel.setOnClickListener {
					// Если в группе пытается нажать кнопку "Играть", и квест требует боя
					showToast(it.context, localeService.getText(
							R.string.quest_main_play_button_disabled_user_in_group_label))
				}
			} else {
				actionLabel.setTextColor(ContextCompat.getColor(view.context, R.color.white))
				actionLabel.setOnClickListener {
					action.action()
				}
			}
		}
	}

	/**
	 * isLobbyAction marks actions that stay in the lobby (garage, settings) rather than starting
	 * matchmaking.
	 */
	data class PlayButtonAction(
			val isLobbyAction: Boolean = false,
			val action: () -> Unit
	)

	private fun questPlayButtonAction(): PlayButtonAction? {
		/**
		 * Quests that require completing other quests get no play button at all.
		 */
		if (quest.conditions.any { it.type == ConditionType.COMPLETE_QUEST || it.type == ConditionType.COMPLETE_QUEST_N_TIMES }) {
			return null;
		}

		/**
		 * Only unfinished conditions decide the action; garage purchase wins over email, and email
		 * wins over battle.
		 */
		val uncompletedConditions = quest.conditions.filter { !quest.isConditionCompleted(it) }
		val types = uncompletedConditions.map { it.type }

		return when {
			types.any { it == ConditionType.BUY_GARAGE_ITEM } -> PlayButtonAction(true) {
				store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage()))
			}
			types.any { it == ConditionType.LINK_EMAIL || it == ConditionType.CONFIRM_EMAIL } -> PlayButtonAction(true) {
				store.dispatch(SettingsChangeCategory(SettingsCategory.ACCOUNT))
				store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Settings))
			}
			else -> {
				// Battle modes of the unfinished conditions, in condition order, without nulls.
				val conditionBattleModes = uncompletedConditions.mapNotNull { it.battleMode }

				PlayButtonAction {
					if (conditionBattleModes.isNotEmpty()) {
						// Uses the first unfinished condition's battle mode, e.g. conditions [no
						// mode, mode X] play X; with none, TEAM_MODE.
						store.dispatch(MatchmakingActions.Play(conditionBattleModes.first().getMatchmakingMode()))
					} else {
						store.dispatch(MatchmakingActions.Play(MatchmakingMode.TEAM_MODE))
					}
				}
			}
		}
	}

	private fun showToast(context: Context, text: String) {
		val toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
		// The message is centered only when the toast exposes its view; otherwise this step is
		// skipped.
		toast.view?.findViewById<TextView>(android.R.id.message)?.apply {
			gravity = Gravity.CENTER
		}
		val dp16 = context.resources.getDimensionPixelSize(R.dimen.dp16)
		// Places the toast at the bottom, lifted by the dp16 dimension.
		toast.setGravity(Gravity.BOTTOM, 0, dp16)
		toast.show()
	}
}
