/*
 * Receives shot events per barrel; dummy shots carry no shot id or direction.
 */
package alternativa.tanks.models.weapons.shell

import alternativa.math.Vector3

interface ShellWeaponListener {

    fun onShot(barrelIndex: Byte, shotId: Int, direction: Vector3)

    fun onDummyShot(barrelIndex: Byte)
}
