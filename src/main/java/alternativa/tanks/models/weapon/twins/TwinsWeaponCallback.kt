/*
 * Callback contract for twins shots, both real ones and dummy ones.
 */
package alternativa.tanks.models.weapon.twins

import alternativa.math.Vector3

interface TwinsWeaponCallback {
    fun onShot(time: Int, currentBarrel: Int, shotId: Int, shotDirection: Vector3)
    fun onDummyShot(time: Int, currentBarrel: Int)
}
