/*
 * Closed set of singleton events that drive the Shaft state machine; each state passes one to
 * fsm.handleEvent, and the enter and exit hooks branch on the event that caused the transition.
 */
package alternativa.tanks.battle.weapons.types.shaft.fsm

sealed class ShaftEvent {
    object SelectShotMode : ShaftEvent()
    object Activation : ShaftEvent()
    object Deactivation : ShaftEvent()
    object QuickShot : ShaftEvent()
    object SniperShot : ShaftEvent()
    object Reload : ShaftEvent()
    object StateComplete : ShaftEvent()
    object StateInterrupted : ShaftEvent()
    object Stunned : ShaftEvent()
    object StunExpired : ShaftEvent()
    object OverdriveEnabled : ShaftEvent()
}
