/*
 * Mutable material record whose numeric fields default to 0, name to empty, and maps, matrix and
 * material to null.
 */
package alternativa.engine3d.loaders

import alternativa.engine3d.materials.Material
import alternativa.geom.Matrix

class MaterialData {
    var name = ""
    var color = 0
    var specular = 0
    var glossiness = 0
    var transparency = 0
    var diffuseMap: MapData? = null
    var opacityMap: MapData? = null
    var matrix: Matrix? = null
    var material: Material? = null
}
