/*
 * Carries two nullable coloring textures, an animated multiframe one and a plain one; toString
 * prints both, showing null for any that is unset.
 */
package projects.tanks.multiplatform.commons.models.coloring

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.TextureResource

class ColoringCC(
    public var animatedColoring: MultiframeTextureResource? = null,
    public var coloring: TextureResource? = null
) {
    override fun toString(): String {
        var result = "ColoringCC "
        result += "[animatedColoring = $animatedColoring "
        result += "coloring = $coloring "
        return result + "]"
    }
}
