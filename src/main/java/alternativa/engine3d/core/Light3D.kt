/*
 * Object3D carrying an integer color and an intensity, plus a zero-valued EMPTY instance.
 */
package alternativa.engine3d.core

open class Light3D(
    var color: Int = 0,
    var intensity: Float = 1f
) : Object3D() {

    companion object {
        val EMPTY = Light3D(0, 0f)
    }

}
