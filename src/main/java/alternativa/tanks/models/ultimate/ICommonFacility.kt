package alternativa.tanks.models.ultimate

import alternativa.client.type.IGameObject
import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

interface ICommonFacility {

    /** Null when the owner is not (or no longer) in the space. */
    val owner: IGameObject?

    val position: Vector3

    val team: BattleTeam

    val visualObject: Object3D
}
