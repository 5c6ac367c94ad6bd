/*
 * Draws a textured rectangle sized in pixels that can be pivoted, rotated and mirrored. The size
 * helpers keep the texture's aspect ratio. The callback from createMaterialEntry builds a 3×3
 * transform on each draw from the pivot, the rotation and the position. It then passes that
 * transform to TexturedRectMaterial with the size, alpha, texture and mirror flags.
 */
package alternativa.engine3d.objects

import alternativa.math.Matrix3
import alternativa.utils.resources.textures.GLTexture

class TexturedRect(
        var texture: GLTexture,
        var originX: Float = 0f,
        var originY: Float = 0f,
        var rotation: Float = 0f,
        var mirrorX: Boolean = false,
        var mirrorY: Boolean = false) : HudElement<TexturedRectMaterial>() {

    fun setOrigin(originX: Float, originY: Float) {
        this.originX = originX
        this.originY = originY
    }

    /**
     * Width follows from height, so a height of 50 with aspect ratio 2 gives a width of 100.
     */
    fun setSizeByHeightAndAspect(height: Float) {
        this.height = height
        this.width = height * texture.aspectRatio
    }

    /**
     * The inverse case: a width of 100 with aspect ratio 2 gives a height of 50.
     */
    fun setSizeByWidthAndAspect(width: Float) {
        this.width = width
        this.height = width / texture.aspectRatio
    }

    override fun createMaterialEntry(): HudMaterialEntry<TexturedRectMaterial> {
        val m = TexturedRectMaterial()
        return HudMaterialEntry(this, m, { renderer ->
            // Move the origin to zero, rotate, then move to the element's position.
            TexturedRect.transform.toIdentity()
            // A 100-pixel-wide rectangle with originX 0.5 shifts by −50, which puts the point at
            // half its width on zero before rotating.
            TexturedRect.transform.m02 = -this@TexturedRect.originX * this@TexturedRect.width
            TexturedRect.transform.m12 = -this@TexturedRect.originY * this@TexturedRect.height
            // Rotation is in radians, as Math.cos and Math.sin expect.
            val c = Math.cos(this@TexturedRect.rotation.toDouble()).toFloat()
            val s = Math.sin(this@TexturedRect.rotation.toDouble()).toFloat()
            TexturedRect.tempMatrix.toIdentity()
            TexturedRect.tempMatrix.m00 = c
            TexturedRect.tempMatrix.m01 = -s
            TexturedRect.tempMatrix.m10 = s
            TexturedRect.tempMatrix.m11 = c
            TexturedRect.transform.append(TexturedRect.tempMatrix)
            TexturedRect.tempMatrix.toIdentity()
            TexturedRect.tempMatrix.m02 = this@TexturedRect.x
            TexturedRect.tempMatrix.m12 = this@TexturedRect.y
            TexturedRect.transform.append(TexturedRect.tempMatrix)

            draw(renderer, this@TexturedRect.width, this@TexturedRect.height, TexturedRect.transform,
                    this@TexturedRect.alpha, this@TexturedRect.texture, this@TexturedRect.mirrorX,
                    this@TexturedRect.mirrorY)
        })
    }

    companion object {
        /**
         * These scratch matrices are shared by every TexturedRect and rewritten on each draw, so
         * their contents are valid only inside one callback.
         */
        private val transform = Matrix3()
        private val tempMatrix = Matrix3()
    }
}
