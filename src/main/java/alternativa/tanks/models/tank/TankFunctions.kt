/*
 * Extension properties that reach a game object's battle entity through its ITankModel adapter.
 */
package alternativa.tanks.models.tank

import alternativa.client.type.IGameObject
import alternativa.client.type.isNull
import alternativa.tanks.entity.BattleEntity

val IGameObject.tankEntity: BattleEntity
    get() = (adapt(ITankModel::class)).tankEntity

/**
 * A null game object yields null without being adapted to ITankModel.
 */
val IGameObject.tankEntityOrNull: BattleEntity?
    get() = if (isNull()) null else (adapt(ITankModel::class)).tankEntityOrNull
