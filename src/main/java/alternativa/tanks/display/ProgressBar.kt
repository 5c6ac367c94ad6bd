/*
 * A Sprite3D that shows a fill level drawn by its ProgressBarMaterial. Callers set progress, and
 * each render copies it into the material before drawing. Perspective scaling is switched off once
 * at construction.
 */
package alternativa.tanks.display

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.Sprite3D
import alternativa.tanks.display.usertitle.title.progressbar.material.ProgressBarMaterial

open class ProgressBar private constructor(
        private val progressMaterial: ProgressBarMaterial,
        width: Float, height: Float
) : Sprite3D(width, height, progressMaterial) {

    /**
     * Starts at 1f, so a new bar draws full.
     */
    var progress = 1f

    init {
        perspectiveScale = false
    }

    constructor(width: Float, height: Float, color: Int, backColor: Int) :
            this(ProgressBarMaterial(color, backColor), width, height)

    override fun render(camera: Camera3D, renderer: Renderer) {
        // Must run before super.render so the material draws the current value.
        progressMaterial.progress = progress
        super.render(camera, renderer)
    }

}
