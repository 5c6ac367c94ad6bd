/*
 * A paint material that plays a sprite-sheet animation. The sheet is a grid of frames, and one
 * frame is picked from the renderer's clock each draw. The frame's UV offset and scale go to the
 * shader, along with the details-to-sheet size ratio. The shader variant depends on whether the
 * details texture has an alpha map, on shadows, and on color transform; the alpha-test flag is not
 * used.
 */
package tanks.material.paint.paintmaterial

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture
import com.obraro.mobile.shaders.sources.ShaderProgramSources

class AnimatedPaintMaterial(
    spriteSheet: GLTexture,
    lightMap: GLTexture,
    detailsMap: GLTexture,
    private val numFrames: Float,
    private val fps: Float,
    private val numFramesX: Int,
    private val numFramesY: Int
): AbstractPaintMaterial(spriteSheet, lightMap, detailsMap) {

    /**
     * Size of one frame cell in UV space; for example, 4 columns give 0.25.
     */
    private val uvScaleX = 1f / numFramesX
    private val uvScaleY = 1f / numFramesY
    /**
     * Details-to-sheet size ratio; for example, a 256-wide details map on a 1024-wide sheet gives
     * 0.25.
     */
    private val scaleX = detailsMap.width.toFloat() / spriteSheet.width
    private val scaleY = detailsMap.height.toFloat() / spriteSheet.height

    override fun getProgramSources(
        useShadowMap: Boolean,
        useColorTransform: Boolean,
        useAlphaTest: Boolean
    ): ShaderProgramSources {
        return AnimatedPaintProgramSources[detailsMap.hasAlphaMap, useShadowMap, useColorTransform]
    }

    override fun setProgramParams(
        renderer: Renderer,
        camera: Camera3D,
        vertexBuffer: VertexBufferResource,
        object3d: Object3D
    ) {
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        // Current frame and its column/row in the sprite sheet
        val frame = ((renderer.time.seconds * fps) % numFrames).toInt()
        // With 4 columns, frame 9 gives column 1 and row 2, so the translation is (0.25, 0.5).
        val frameX = frame % numFramesX
        val frameY = frame / numFramesX
        renderer.uniform2f("translation", frameX * uvScaleX, frameY * uvScaleY)
        // Frame cell size (x, y) followed by the details scale (z, w), packed into a single vec4
        // uniform.
        renderer.uniform4f("textureCorrection", uvScaleX, uvScaleY, scaleX, scaleY)
    }

}
