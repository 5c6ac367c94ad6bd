/*
 * Shows a five-line battle feed of kills, suicides and equipment changes. The store lambda given
 * to the constructor builds a State from the action-log and battle-user slices, and onChange
 * receives each new State together with the previous one. When the log list changes, onChange
 * picks a line slot, builds a styled message from the newest entry and writes it into that slot.
 * Player names are colored by team, and weapon or action icons come from image spans that the
 * companion object caches per enum value.
 */
package tanks.client.html5.mobile.hud.message

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.minofen.redux.RState

import java.util.EnumMap

import projects.tanks.battlefield.hud.R
import projects.tanks.multiplatform.battlefield.types.DamageType
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

import tanks.client.android.ui.spannable.CenteredImageSpan
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.battle.hud.ActionLogType
import tanks.client.lobby.redux.battle.hud.TankActionLog
import tanks.client.lobby.redux.battle.hud.TankActionLogsState
import tanks.client.lobby.redux.battle.statistics.BattleUsers

class TankActionsLogsFragment : ConnectedFragment<TankActionsLogsFragment.State>(
    { store, _ ->
        State(
            store.state.tankActionLogsState,
            store.state.battleUsers
        )
    }
) {
    companion object {
        /**
         * Text colors for player names: red and blue teams use their own colors, and any other
         * team falls back to green.
         */
        val SPAN_COLOR_RED = Color.parseColor("#f95353")
        val SPAN_COLOR_BLUE = Color.parseColor("#5cb6f6")
        val SPAN_COLOR_GREEN = Color.parseColor("#96ff00")

        /**
         * Cache of one image span per damage type, filled lazily and shared by every instance of
         * this fragment.
         */
        private val damagesSpan = EnumMap<DamageType, CenteredImageSpan>(DamageType::class.java)

        /**
         * Returns the cached span when there is one; otherwise it builds the span and stores it
         * only if it is non-null. Callers pass the application context because the cached span
         * outlives this call.
         */
        fun getSpanForDamage(context: Context, damageType: DamageType):
                CenteredImageSpan? {
            damagesSpan[damageType]?.let { return it }
            return createCenteredImageSpan(
                context,
                getDamageImageResource(damageType)
            )
                ?.also {
                    damagesSpan[damageType] = it
                }
        }

        private fun createCenteredImageSpan(
            context: Context,
            @DrawableRes imageResource: Int
        ): CenteredImageSpan? {
            // A resource of -1 yields null, and getSpanForDamage then caches nothing.
            if (imageResource == -1) return null
            // The second argument, 2f, is passed to CenteredImageSpan together with the vector
            // drawable.
            return CenteredImageSpan(
                VectorDrawableCompat.create(
                    context.resources,
                    imageResource,
                    null
                )!!, 2f
            )
        }

        @DrawableRes
        private fun getDamageImageResource(damageType: DamageType) = when (damageType) {
            DamageType.SMOKY -> R.drawable.smoky_damage
            DamageType.SMOKY_CRITICAL -> R.drawable.smoky_damage
            DamageType.FIREBIRD -> R.drawable.firebird_damage
            DamageType.FIREBIRD_OVERHEAT -> R.drawable.firebird_damage
            DamageType.TWINS -> R.drawable.twins_damage
            DamageType.RAILGUN -> R.drawable.railgun_damage
            DamageType.ISIS -> R.drawable.isis_damage
            DamageType.MINE -> R.drawable.mine_damage
            DamageType.THUNDER -> R.drawable.thunder_damage
            DamageType.RICOCHET -> R.drawable.ricochet_damage
            DamageType.FREEZE -> R.drawable.freeze_damage
            DamageType.SHAFT -> R.drawable.shaft_damage
            DamageType.MACHINE_GUN -> R.drawable.vulcan_damage
            DamageType.SHOTGUN -> R.drawable.hammer_damage
            DamageType.ROCKET -> R.drawable.rocket_launcher_damage
            DamageType.SALVO_ROCKET -> R.drawable.rocket_launcher_damage
            DamageType.ARTILLERY -> R.drawable.artillery_damage
            DamageType.TERMINATOR -> R.drawable.terminator_damage
            DamageType.BOMB -> R.drawable.mine_damage
            DamageType.NUCLEAR -> R.drawable.ic_bomb_explotion_damage
            DamageType.AT_FIELD -> R.drawable.ic_at_field_damage
            DamageType.GAUSS -> R.drawable.gauss_damage
            DamageType.GAUSS_AIMING -> R.drawable.gauss_damage
            DamageType.ARES_PROJECTILE_HIT -> R.drawable.ic_bomb_explotion_damage
            DamageType.ARES_PROJECTILE_EXPLOSION -> R.drawable.ic_bomb_explotion_damage
        }

        /**
         * Per-action-type span cache, filled the same lazy way as damagesSpan.
         */
        private val userActionSpan = EnumMap<ActionLogType, CenteredImageSpan>(ActionLogType::class.java)

        fun getUserActionSpan(context: Context, actionType: ActionLogType):
                CenteredImageSpan? {
            userActionSpan[actionType]?.let { return it }
            return createCenteredImageSpan(
                context,
                getActionImageResource(actionType)
            )
                ?.also {
                    userActionSpan[actionType] = it
                }
        }

        @DrawableRes
        private fun getActionImageResource(actionType: ActionLogType) = when (actionType) {
            ActionLogType.CHANGE_EQUIPMENT -> R.drawable.rearmor_action
            ActionLogType.SUICIDE -> R.drawable.suicide_action
            else -> 0
        }
    }

    // The five feed lines, top to bottom; this is set in onCreateView, so onChange must not run
    // before it.
    private lateinit var logs: List<TextView>

    // Recomputed on every log change from the number of lines with empty text.
    var countEmptySlot = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_tank_destroy_logs_hud, container, false)
        logs = listOf(
            view.findViewById(R.id.log_1),
            view.findViewById(R.id.log_2),
            view.findViewById(R.id.log_3),
            view.findViewById(R.id.log_4),
            view.findViewById(R.id.log_5)
        )
        for (log in logs) {
            // A black shadow with radius 1 and zero offset draws an outline so the text stays
            // readable over the battle view.
            log.setShadowLayer(1.0f, 0.0f, 0.0f, Color.BLACK)
            log.text = ""
        }
        return view
    }

    override fun onChange(state: State, oldState: State?) {
        // Lines are rewritten only when the log slice changes, so a change that touches only
        // battle users leaves the feed alone.
        if (state.tankActionLogsState != oldState?.tankActionLogsState) {
            countEmptySlot = 0
            for (index in logs.indices) {
                if (logs[index].text.isEmpty()) countEmptySlot++
            }

            // Lines fill from the top, so the first empty slot sits at size minus the empty count.
            // Example: 2 of 5 empty gives index 3. When all 5 are full, each line takes the text
            // of the line below, the top text is dropped, and index 4 is reused.
            val indexLog = when {
                (countEmptySlot == 0) -> {
                    for (index in 1 until logs.size) {
                        logs[index - 1].text = logs[index].text
                    }
                    logs.size - 1
                }
                else -> logs.size - countEmptySlot
            }

            var message: SpannableStringBuilder? = null

            if (state.tankActionLogsState.logs.isEmpty()) return

            // Only the newest entry is rendered per change; older entries in the list are not
            // redrawn.
            val log = state.tankActionLogsState.logs.last()

            when (log.type) {
                ActionLogType.KILL -> {
                    // Kill lines need both the killer and the destroyed id.
                    message = killMessage(log.killer, log, log.destroyed)
                }
                ActionLogType.SUICIDE ->
                    message = userActionMessage(log.destroyed, log.type)
                ActionLogType.CHANGE_EQUIPMENT ->
                    message = userActionMessage(log.destroyed, log.type)
                else -> Unit
            }
            logs[indexLog].text = message
        }
    }

    private fun killMessage(
        killer: Long,
        tankActionLog: TankActionLog,
        destroyed: Long
    ): SpannableStringBuilder {
        val message = SpannableStringBuilder()
        // Appends the killer's name with a team-colored span; getValue throws if the id is missing
        // from uids or teams.
        message.append(
            state.battleUsers.uids.getValue(killer),
            getTeamColor(
                state.battleUsers.teams.getValue(killer)
            ),
            0
        )
        message.append("  ")
        // A kill entry without a damage type fails here instead of being drawn without an icon.
        val damageType = tankActionLog.damageType
            ?: throw RuntimeException("No damage type specified")
        val tempSpan: CenteredImageSpan? =
            getSpanForDamage(requireActivity().applicationContext, damageType)
        if (tempSpan != null) {
            // "s" is a one-character placeholder that the image span draws over, so the icon takes
            // the place of that letter.
            message.append("s", tempSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // When a player destroys their own tank, the line shows the name and icon only, with no
        // second name.
        if (killer != destroyed) {
            message.append("  ")
            message.append(
                state.battleUsers.uids.getValue(destroyed),
                getTeamColor(
                    state.battleUsers.teams.getValue(destroyed)
                ),
                0
            )
        }
        return message
    }

    // Builds "name  icon" for a single player, colored by that player's team.
    private fun userActionMessage(
        target: Long,
        actionType: ActionLogType
    ): SpannableStringBuilder {
        val name = state.battleUsers.uids.getValue(target)
        val team = state.battleUsers.teams.getValue(target)

        val message = SpannableStringBuilder()

        message.append(
            name,
            getTeamColor(team),
            0
        )
        message.append("  ")
        val tempSpan: CenteredImageSpan? =
            getUserActionSpan(requireActivity().applicationContext, actionType)
        message.append("s", tempSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return message
    }

    // A new ForegroundColorSpan is made for each call, because one span object can be attached to
    // only one range in a builder.
    private fun getTeamColor(team: BattleTeam): ForegroundColorSpan {
        return when (team) {
            BattleTeam.RED -> ForegroundColorSpan(SPAN_COLOR_RED)
            BattleTeam.BLUE -> ForegroundColorSpan(SPAN_COLOR_BLUE)
            else -> ForegroundColorSpan(SPAN_COLOR_GREEN)
        }
    }

    // Holds the two store slices this fragment reads; onChange compares the old and new
    // tankActionLogsState to decide whether to redraw.
    data class State(
        val tankActionLogsState: TankActionLogsState,
        val battleUsers: BattleUsers
    ) : RState
}
