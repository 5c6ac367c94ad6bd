/*
 * These are the events that drive the artillery weapon's state machine. Reload and
 * ReloadTimeChanged carry a duration in milliseconds, and the companion object is itself an
 * ArtilleryEvent value.
 */
package alternativa.tanks.battle.weapons.types.artillery.fsm

interface ArtilleryEvent {
    object Charge : ArtilleryEvent

    class Reload(val reloadDurationMs: Int, val playReloadSound: Boolean) : ArtilleryEvent

    object Complete : ArtilleryEvent

    object Stunned : ArtilleryEvent

    object StunExpired : ArtilleryEvent

    object Buffed : ArtilleryEvent

    object BuffExpired : ArtilleryEvent

    class ReloadTimeChanged(val reloadDurationMs: Int) : ArtilleryEvent

    companion object : ArtilleryEvent
}
