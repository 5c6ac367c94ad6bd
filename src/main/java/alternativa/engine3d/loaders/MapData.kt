/*
 * Texture map record whose scale values default to 1 and offsets and rotation to 0.
 */
package alternativa.engine3d.loaders

open class MapData {
    var filename: String? = null
    var offsetU = 0F
    var offsetV = 0F
    var rotation = 0F
    var scaleU = 1F
    var scaleV = 1F
}
