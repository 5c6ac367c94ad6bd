/*
 * Finds the world's game mode entity by tag, throwing IllegalStateException when there is none.
 */
@file:JvmName("GameModeKt")

package alternativa.tanks.battle.modes

import alternativa.tanks.World
import alternativa.tanks.entity.BattleEntity

fun World.getGameModeEntity(): BattleEntity = findEntityByTag(GameMode.TAG) ?: error("No game mode found")

fun World.getBaseGameMode(): GameMode = getGameModeEntity().getComponent(GameMode::class)
