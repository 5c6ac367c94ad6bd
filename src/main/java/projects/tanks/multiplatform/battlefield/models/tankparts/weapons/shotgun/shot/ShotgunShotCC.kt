/*
 * Constructor data for the shotgun shot model, carrying magazine reload time and magazine size;
 * the no-argument constructor leaves both at 0.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.shot

open class ShotgunShotCC {

    var magazineReloadTime: Int = 0

    var magazineSize: Int = 0

    constructor() {}

    constructor(magazineReloadTime: Int, magazineSize: Int) {
        this.magazineReloadTime = magazineReloadTime
        this.magazineSize = magazineSize
    }

    /**
     * Example: values (5, 2) give "ShotgunShotCC [magazineReloadTime = 5 magazineSize = 2 ]".
     */
    override fun toString(): String {
        var str = "ShotgunShotCC ["
        str += "magazineReloadTime = " + magazineReloadTime + " "
        str += "magazineSize = " + magazineSize + " "
        return str + "]"
    }
}
