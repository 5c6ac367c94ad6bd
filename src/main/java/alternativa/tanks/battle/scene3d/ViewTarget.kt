/*
 * Contract for objects that write their camera settings into a CameraParams supplied by the
 * caller.
 */
package alternativa.tanks.battle.scene3d

interface ViewTarget {

    fun getCameraParams(params: CameraParams)

}
