package alternativa.tanks.battle.events

import alternativa.tanks.entity.EntityMessage

/**
 * Singleton EntityMessage with no fields, the counterpart of PauseActivationEvent.
 */
object PauseDeactivationEvent : EntityMessage
