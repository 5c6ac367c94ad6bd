package alternativa.proplib.objects

import alternativa.engine3d.core.Object3D

/**
 * A named prop template of a prop library; a map places copies of its object.
 */
abstract class PropObject<out T : Object3D>(val name: String) {
    abstract val object3d: T
}
