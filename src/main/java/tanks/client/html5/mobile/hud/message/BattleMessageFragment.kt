/*
 * Displays the current battle HUD message in one text view, driven by store state. The
 * constructor's mapper copies battleMessage.message from the store into State, and onChange reacts
 * to each new State. A null message hides the view and clears its text. Otherwise the view is
 * shown, the colour is picked from the message type, and the text is set either as given or from a
 * string resource formatted with the message's arguments. Formatting failures are logged and give
 * empty text instead of throwing.
 */
package tanks.client.html5.mobile.hud.message

import alternativa.AlternativaLogger

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minofen.redux.RState

import projects.tanks.battlefield.hud.R

import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.battle.hud.BattleMessage
import tanks.client.lobby.redux.battle.hud.BattleMessage.LocalizedMessage
import tanks.client.lobby.redux.battle.hud.BattleMessage.TextMessage
import tanks.client.lobby.redux.battle.hud.BattleMessageContent
import tanks.client.lobby.redux.battle.hud.BattleMessageType

class BattleMessageFragment : ConnectedFragment<BattleMessageFragment.State>({ store, _ ->
    State(
            message = store.state.battleMessage.message
    )
}) {
    // A null message means nothing is displayed.
    data class State(val message: BattleMessage? = null) : RState

    // Assigned in onCreateView; onChange reads it, so a change arriving before the view is created
    // would throw.
    private lateinit var messageTextView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_battle_message, container, false)
        messageTextView = view.findViewById(R.id.text)

        return view
    }

    override fun onChange(state: State, oldState: State?) {

        val message = state.message
        if (message == null) {
            view?.nonDisplay()
            // The text is cleared as well, so a hidden view keeps no old message.
            messageTextView.text = ""
        } else {
            view?.show()
            configColor(message)
            configContent(message)
        }
    }

    private fun configColor(message: BattleMessage) {
        // The colours are #AARRGGBB strings for Color.parseColor; NEGATIVE and RED share one, as
        // do YELLOW and ORANGE. This when has no else, so a new type constant fails to compile
        // until it is given a colour.
        val color = when (message.type) {
            BattleMessageType.NEGATIVE, BattleMessageType.RED -> "#ffff7673"
            BattleMessageType.POSITIVE -> "#ff72e633"
            BattleMessageType.YELLOW, BattleMessageType.ORANGE -> "#ffffbc09"
            BattleMessageType.BLUE -> "#ff5cb6f6"
            BattleMessageType.WHITE -> "#ffffffff"
        }
        messageTextView.setTextColor(Color.parseColor(color))
    }

    private fun configContent(message: BattleMessage) {
        // A TextMessage already carries its text; only a LocalizedMessage needs a resource lookup.
        val text: CharSequence = when (message) {
            is TextMessage -> message.text
            is LocalizedMessage -> getLocalizedMessageText(message)
        }
        messageTextView.text = text
    }

    private fun getLocalizedMessageText(message: LocalizedMessage): String {
        // Each content constant maps to one string resource id, and the exhaustive when makes
        // every new constant need an entry here.
        val messageId = when (message.content) {
            BattleMessageContent.BATTLE_GOLD_TAKEN -> R.string.battle_gold_taken
            BattleMessageContent.CTF_CAPTURED_FLAG_NEUTRAL -> R.string.ctf_captured_flag_neutral
            BattleMessageContent.CTF_RETURNED_FLAG_NEUTRAL -> R.string.ctf_returned_flag_neutral
            BattleMessageContent.AUTOCOMPLETION_BALANCE_DISTURBED_LOSERS_PART1 -> R.string.autocompletion_balance_disturbed_losers_part1
            BattleMessageContent.AUTOCOMPLETION_BALANCE_DISTURBED_WINNERS_PART1 -> R.string.autocompletion_balance_disturbed_winners_part1
            BattleMessageContent.AUTOCOMPLETION_ENEMY_TEAM_IS_EMPTY -> R.string.autocompletion_enemy_team_is_empty
            BattleMessageContent.AUTOCOMPLETION_ENEMY_IS_BACK -> R.string.autocompletion_enemy_is_back
            BattleMessageContent.AUTOCOMPLETION_BALANCE_RESTORED_PART1 -> R.string.autocompletion_balance_restored_part1
            BattleMessageContent.RUGBY_FACE_OFF -> R.string.rugby_face_off
            BattleMessageContent.RUGBY_GOAL_BLUE -> R.string.rugby_goal_blue
            BattleMessageContent.RUGBY_GOAL_RED -> R.string.rugby_goal_red
            BattleMessageContent.DOM_BLUE_LOST_POINT -> R.string.dom_blue_lost_point
            BattleMessageContent.DOM_RED_LOST_POINT -> R.string.dom_red_lost_point
            BattleMessageContent.DOM_BLUE_CAPTURED_POINT -> R.string.dom_blue_captured_point
            BattleMessageContent.DOM_RED_CAPTURED_POINT -> R.string.dom_red_captured_point
            BattleMessageContent.ASSAULT_DELIVER_FLAG -> R.string.assault_deliver_flag
            BattleMessageContent.JGR_NEW_BOSS -> R.string.jgr_new_boss
            BattleMessageContent.JGR_BOSS_KILLED -> R.string.jgr_boss_killed
            BattleMessageContent.JGR_YOU_ARE_THE_BOSS -> R.string.jgr_you_are_the_boss
            BattleMessageContent.TJR_NEW_RED_BOSS -> R.string.tjr_new_red_boss
            BattleMessageContent.TJR_NEW_BLUE_BOSS -> R.string.tjr_new_blue_boss
            BattleMessageContent.TJR_RED_BOSS_KILLED -> R.string.tjr_red_boss_killed
            BattleMessageContent.TJR_BLUE_BOSS_KILLED -> R.string.jr_blue_boss_killed
            BattleMessageContent.SGE_BLUE_CAPTURED_POINT -> R.string.sge_blue_captured_point
            BattleMessageContent.SGE_RED_CAPTURED_POINT -> R.string.sge_red_captured_point
            BattleMessageContent.SGE_NEW_POINT_TO_CAPTURE -> R.string.sge_new_point_to_capture
        }
        // The argument list is spread as format arguments. Too few arguments for the resource's
        // placeholders, a type mismatch or a missing resource throws, and the catch logs that and
        // returns an empty string.
        return try {
            resources.getString(messageId, *message.arguments.toTypedArray())
        } catch (error: Throwable) {
            logError(messageId, message, error)
            ""
        }
    }

    private fun logError(messageId: Int, message: LocalizedMessage, error: Throwable) {
        // Content, resolved id and arguments are logged together, so the failing combination can
        // be identified.
        AlternativaLogger.error(this, "type ${message.content}, id $messageId, args ${message.arguments}, message ${error.message}", error)

    }

}
