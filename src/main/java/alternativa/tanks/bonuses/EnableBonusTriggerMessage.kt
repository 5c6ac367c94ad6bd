/*
 * Message carrying the id of the bonus whose trigger should be enabled.
 */
package alternativa.tanks.bonuses

import alternativa.tanks.entity.EntityMessage

class EnableBonusTriggerMessage(val bonusId: Long) : EntityMessage
