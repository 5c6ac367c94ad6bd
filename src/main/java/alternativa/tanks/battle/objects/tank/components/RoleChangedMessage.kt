/*
 * Entity message carrying the new boss relation role for the entity.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

import projects.tanks.multiplatform.battlefield.models.user.bossstate.BossRelationRole

class RoleChangedMessage(val role: BossRelationRole) : EntityMessage
