/*
 * Sent by BattleEntity when its possessed state changes to true.
 */
package alternativa.tanks.entity

object PossessedMessage : EntityMessage
