/*
 * Mutable holder for one object's transform and hierarchy data. Vector fields stay null until they
 * are set.
 */
package alternativa.engine3d.loaders

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3

open class AnimationData {
    var isInstance = false
    var object3D: Object3D? = null
    var objectName: String? = null
    var parentIndex = 0
    var pivot: Vector3? = null
    var position: Vector3? = null
    var rotation: Vector3? = null
    var scale: Vector3? = null
}
