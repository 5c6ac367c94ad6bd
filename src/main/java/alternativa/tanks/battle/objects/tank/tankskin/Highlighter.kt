/*
 * Tracks which highlight kinds are requested for a tank and turns them into show or hide messages
 * on the same entity. SetHighlight messages set or clear a per-kind flag, while
 * ClientTankStateMessage decides whether anything may be shown: only the ACTIVE state allows it.
 * Whenever something may be shown, the active kind with the lowest ordinal wins, so with Ally and
 * Radar both on, the Ally color is sent. Flags are still recorded while showing is blocked and
 * take effect once the tank becomes active.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.changeNotifier

class Highlighter : EntityComponent() {
    private var tankComponent: TankComponent? = null
    /**
     * onCanShowHighlight is handed to changeNotifier as the reaction to this flag; it starts
     * false, so nothing is shown before an ACTIVE state arrives.
     */
    private var canShowHighlight: Boolean by changeNotifier(false, ::onCanShowHighlight)
    // Флаги активных типов подсветки, индекс соответствует ordinal типа.
    private val activeHighlights = BooleanArray(highlightTypeValues.size)
    /**
     * One message instance serves every send; highlight overwrites its color just before sending
     * it.
     */
    private val showHighlight = ShowHighlight(0)

    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        entity.on(ClientTankStateMessage::class, 0, false) { m -> onClientTankState(m) }
        entity.on(SetHighlight::class, 0, false) { m -> setHiglightState(m) }
    }

    private fun onClientTankState(m: ClientTankStateMessage) {
        canShowHighlight = m.state === ClientTankState.ACTIVE
    }

    private fun onCanShowHighlight(value: Boolean) {
        if (value) {
            val type = activeHighlighType
            if (type != null) {
                highlight(type.color)
            }
        } else {
            entity.send(HideHighlight)
        }
    }

    private fun setHiglightState(m: SetHighlight) {
        if (m.isEnabled) {
            enableHighlight(m.type)
        } else {
            disableHighlight(m.type)
        }
    }

    private fun enableHighlight(type: HighlightType) {
        activeHighlights[type.ordinal] = true
        if (canShowHighlight) {
            val highlightType = activeHighlighType
            if (highlightType != null) {
                highlight(highlightType.color)
            }
        }
    }

    private fun disableHighlight(type: HighlightType) {
        activeHighlights[type.ordinal] = false
        if (canShowHighlight) {
            val highlightType = activeHighlighType
            if (highlightType == null) {
                // The last active kind was just cleared, so nothing remains to show.
                entity.send(HideHighlight)
            } else {
                highlight(highlightType.color)
            }
        }
    }

    private fun highlight(color: Int) {
        showHighlight.color = color
        entity.send(showHighlight)
    }

    private val activeHighlighType: HighlightType?
        get() {
            val index = activeHighlights.indexOf(true)
            return if (index >= 0) highlightTypeValues[index] else null
        }

    companion object {
        private val highlightTypeValues = HighlightType.values()
    }
}
