/*
 * Shortcut that reads the user from the entity's UserComponent; it throws if init has not set the
 * user.
 */
@file:JvmName("UserComponentKt")

package alternativa.tanks.battle.objects.tank.components

import alternativa.client.type.IGameObject
import alternativa.tanks.entity.BattleEntity

fun BattleEntity.getUser(): IGameObject = getComponent<UserComponent>().user
