/*
 * Lays out the six supply slots as one row. Each slot is a HudRectParams that shares y, width and
 * height, with its own horizontal offset added to the row's x.
 */
package alternativa.tanks.services.hud.params

class SuppliesParams {
    val repairKitParams = HudRectParams()
    val armorParams = HudRectParams()
    val damageParams = HudRectParams()
    val nitroParams = HudRectParams()
    val mineParams = HudRectParams()
    val droneParams = HudRectParams()

    fun set(
            x: Int,
            y: Int,
            width: Int,
            height: Int,
            repairKitX: Int,
            armorX: Int,
            damageX: Int,
            nitroX: Int,
            mineX: Int,
            droneX: Int
    ) {
        // Each slot's x is its offset plus the row's x. For example, x=100 and armorX=40 give the
        // armor slot x=140. Each slot posts its own update and notifies its own listeners
        // separately.
        listOf(
                repairKitParams to repairKitX,
                armorParams to armorX,
                damageParams to damageX,
                nitroParams to nitroX,
                mineParams to mineX,
                droneParams to droneX
        )
                .forEach { (hudRectParams, xSupplyParams) ->
                    hudRectParams.set(xSupplyParams + x, y, width, height)
                }
    }
}
