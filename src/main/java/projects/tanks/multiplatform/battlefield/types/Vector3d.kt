package projects.tanks.multiplatform.battlefield.types

/**
 * The fields in the order [_codec.projects.tanks.multiplatform.battlefield.types.CodecVector3d] reads and writes them.
 */
open class Vector3d {

    var x: Float = 0f

    var y: Float = 0f

    var z: Float = 0f

    override fun toString(): String {
        return "Vector3d [" + "x = " + x + " " + "y = " + y + " " + "z = " + z + " " + "]"
    }
}
