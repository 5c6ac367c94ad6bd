/*
 * A flat rectangle mesh that takes its geometry from SimplePlaneSurfaceBuilder's shared cache and
 * is drawn in the Effects render stage. With the default texture coordinates, corners a, b, c and
 * d get (0,0), (0,1), (1,1) and (1,0).
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.mesh.Mesh

open class SimplePlane(width: Float, length: Float, originX: Float, originY: Float, au: Float = 0.0f, av: Float = 0.0f,
                       bu: Float = 0.0f, bv: Float = 1.0f, cu: Float = 1.0f, cv: Float = 1.0f,
                       du: Float = 1.0f, dv: Float = 0.0f) : Mesh(SimplePlaneSurfaceBuilder.createSurfaces(width, length, originX, originY, au, av, bu, bv, cu, cv, du, dv)) {

    val length: Float = length

    init {
        renderStage = Renderer.Stage.Effects
    }

}
