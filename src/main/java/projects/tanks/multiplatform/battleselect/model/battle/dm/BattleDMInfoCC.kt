/*
 * Carries the user list that BattleDMInfoModelBase registers as its constructor data type.
 */
package projects.tanks.multiplatform.battleselect.model.battle.dm

import projects.tanks.multiplatform.battleselect.model.battle.entrance.user.BattleInfoUser

open class BattleDMInfoCC() {

    /**
     * The no-argument constructor leaves users unset, so reading it or calling toString throws
     * until it is assigned.
     */
    constructor(users: List<BattleInfoUser>) : this() {
        this.users = users
    }
    /**
     * Переменная для хранения состояния
     */
    lateinit var users: List<BattleInfoUser>

    override fun toString() = "BattleDMInfoCC " + "[" +
        "users = " + users  +
    " " + "]"
}
