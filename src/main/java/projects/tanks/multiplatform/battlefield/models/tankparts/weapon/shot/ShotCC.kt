/*
 * Holds reloadMsec, which stays 0 unless the constructor sets it; for example, 1500 prints as
 * ShotCC [reloadMsec = 1500 ].
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot

open class ShotCC {
    var reloadMsec: Int = 0

    constructor() {
    }

    constructor(reloadMsec: Int) {
        this.reloadMsec = reloadMsec
    }

    override fun toString(): String {
        var result = "ShotCC [reloadMsec = ${reloadMsec} "
        return "${result}]"
    }
}
