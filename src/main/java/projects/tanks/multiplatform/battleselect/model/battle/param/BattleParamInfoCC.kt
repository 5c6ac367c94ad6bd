/*
 * Pairs a map game object with the battle create parameters. Both fields are lateinit, so reading
 * either one, including through toString, throws until it has been assigned.
 */
package projects.tanks.multiplatform.battleselect.model.battle.param

import alternativa.client.type.IGameObject
import projects.tanks.multiplatform.battleservice.BattleCreateParameters

open class BattleParamInfoCC {
    lateinit var map: IGameObject
    lateinit var params: BattleCreateParameters

    constructor()

    constructor(map: IGameObject, params: BattleCreateParameters) {
        this.map = map
        this.params = params
    }

    override fun toString(): String {
        var result = "BattleParamInfoCC ["
        result += "map = ${map} "
        result += "params = ${params} "
        return result + "]"
    }
}
