/*
 * Lets callers write entity.coroutineScope, which fetches the entity's CoroutineScopeComponent.
 */
@file:JvmName("CoroutineScopeComponentKt")

package alternativa.tanks.battle.tutorial

import alternativa.tanks.entity.BattleEntity
import kotlinx.coroutines.CoroutineScope

val BattleEntity.coroutineScope: CoroutineScope get() = getComponent(CoroutineScopeComponent::class)
