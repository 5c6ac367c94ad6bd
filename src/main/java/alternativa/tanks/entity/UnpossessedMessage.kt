/*
 * Sent by BattleEntity when its possessed state changes to false.
 */
package alternativa.tanks.entity

object UnpossessedMessage : EntityMessage
