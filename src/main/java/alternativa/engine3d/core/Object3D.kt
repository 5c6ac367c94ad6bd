/*
 * Scene-graph node that holds a local transform from Transform3D, display attributes such as
 * visibility, alpha, blend mode and color transform, and per-frame derived state. During
 * rendering, Object3DContainer calls composeModelMatrix, then recomposeWorldMatrix, then concat,
 * then render on each visible child. So worldMatrix and the concatenated fields only hold current
 * values after that sequence. fillWorldTransform instead walks the parent chain directly into a
 * Matrix4. clone relies on clonePropertiesFrom, which subclasses extend.
 */
package alternativa.engine3d.core

import alternativa.geom.ColorTransform
import alternativa.math.Matrix4

open class Object3D : Transform3D() {

    var tag: Any? = null
    var data: Any? = null
    var name: String? = null

    var visible: Boolean = true

    open var alpha: Float = 1.0f

    var blendMode: BlendMode = BlendMode.NORMAL

    var colorTransform: ColorTransform? = null

    var castShadow: Boolean = false
    var receiveShadow: Boolean = false

    /**
     * Open so that a container can override it and pass the flag on to its children.
     */
    open var onTop: Boolean = false
        set(value) {
            field = value
        }

    var renderStage: Renderer.Stage? = null

    /**
     * Column-major 4x4 matrix that stays identity until recomposeWorldMatrix writes the product of
     * the parent's worldMatrix and this object's modelMatrix into it.
     */
    val worldMatrix = floatArrayOf(
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
    )

    var screenSpaceZ: Float = 0f

    // Attributes
    var concatenatedAlpha: Float = 1f

    var concatenatedBlendMode: BlendMode = BlendMode.NORMAL

    var concatenatedColorTransform: ColorTransform? = null

    val additiveBlendMode
        get() = concatenatedBlendMode == BlendMode.ADD

    /**
     * Before concat runs, concatenatedAlpha is 1, so this equals alpha. With alpha 0.5 under a
     * parent at 0.8, concatenatedAlpha becomes 0.4 and this gives 0.4.
     */
    val fullAlpha
        get() = Math.min(alpha, concatenatedAlpha)

    open fun clone(): Object3D {
        val d = Object3D()
        d.clonePropertiesFrom(this)
        return d
    }

    /**
     * The color transform goes into a new ColorTransform instance, so the clone never shares the
     * source's object. If the source has none, any existing colorTransform here is left as it is.
     * tag, data, shadow flags, onTop, renderStage and parent are not copied.
     */
    protected open fun clonePropertiesFrom(source: Object3D) {
        name = source.name
        visible = source.visible
        alpha = source.alpha
        blendMode = source.blendMode
        if (source.colorTransform != null) {
            colorTransform = ColorTransform()
            colorTransform!!.concat(source.colorTransform!!)
        }
        x = source.x
        y = source.y
        z = source.z
        rotationX = source.rotationX
        rotationY = source.rotationY
        rotationZ = source.rotationZ
        scaleX = source.scaleX
        scaleY = source.scaleY
        scaleZ = source.scaleZ
    }

    override fun toString(): String {
        return "[${this::class.java.name} $name]"
    }

    open fun processChildrenHierarchy(action: (Object3D) -> Unit) {
        action(this)
    }

    var parent: Object3DContainer? = null

    open fun dispose() {

    }

    internal fun concat(parent: Object3DContainer) {
        // Alpha multiplies down the tree: a parent at 0.5 and an own alpha of 0.8 give 0.4.
        concatenatedAlpha = parent.concatenatedAlpha * alpha

        // Any non-NORMAL mode on an ancestor overrides this object's own blendMode.
        concatenatedBlendMode = if (parent.concatenatedBlendMode != BlendMode.NORMAL) {
            parent.concatenatedBlendMode
        } else {
            blendMode
        }

        if (parent.concatenatedColorTransform != null) {
            if (colorTransform != null) {
                // A fresh instance is allocated when the current one is missing or is the same
                // object as the own or parent transform. This keeps the copying below from
                // overwriting objects shared from an earlier frame.
                if (concatenatedColorTransform == null || concatenatedColorTransform == colorTransform || concatenatedColorTransform == parent.concatenatedColorTransform) {
                    concatenatedColorTransform = ColorTransform()
                }
                // The RGB and alpha multipliers and offsets are copied from the parent before this
                // object's own transform is concatenated onto them.
                concatenatedColorTransform!!.redMultiplier = parent.concatenatedColorTransform!!.redMultiplier
                concatenatedColorTransform!!.greenMultiplier = parent.concatenatedColorTransform!!.greenMultiplier
                concatenatedColorTransform!!.blueMultiplier = parent.concatenatedColorTransform!!.blueMultiplier
                concatenatedColorTransform!!.redOffset = parent.concatenatedColorTransform!!.redOffset
                concatenatedColorTransform!!.greenOffset = parent.concatenatedColorTransform!!.greenOffset
                concatenatedColorTransform!!.blueOffset = parent.concatenatedColorTransform!!.blueOffset
                concatenatedColorTransform!!.alphaMultiplier = parent.concatenatedColorTransform!!.alphaMultiplier
                concatenatedColorTransform!!.alphaOffset = parent.concatenatedColorTransform!!.alphaOffset
                concatenatedColorTransform!!.concat(colorTransform!!)
            } else {
                // With no own transform, the parent's instance is shared by reference.
                concatenatedColorTransform = parent.concatenatedColorTransform
            }
        } else {
            // With no parent transform, the own instance (or null) is shared by reference. On a
            // later frame, the aliasing check above catches this.
            concatenatedColorTransform = colorTransform
        }
    }

    open fun render(camera: Camera3D, renderer: Renderer) {

    }

    /**
     * Local matrix rebuilt from position, rotation and scale. Entries 3, 7, 11 and 15 are never
     * written, so they stay 0, 0, 0, 1.
     */
    private val modelMatrix = floatArrayOf(
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
    )

    /**
     * Must run before recomposeWorldMatrix each frame, or the world matrix is built from a stale
     * local transform.
     */
    fun composeModelMatrix() {
        composeMatrix(modelMatrix)
    }

    fun recomposeWorldMatrix(parent: Object3D) {
        multiplyMM4(parent.worldMatrix, modelMatrix, worldMatrix)
    }

    // Writes scale, rotation (Z * Y * X) and translation into a column-major 4x4 matrix
    private fun composeMatrix(matrix: FloatArray) {
        // Angles are in radians. For example, with rotationZ = π/2, the other angles 0 and scale
        // 1: matrix[0] = 0, matrix[1] = 1, matrix[4] = -1 and matrix[5] = 0, so the local X axis
        // maps onto Y.
        val cosX = Math.cos(rotationX.toDouble()).toFloat()
        val sinX = Math.sin(rotationX.toDouble()).toFloat()
        val cosY = Math.cos(rotationY.toDouble()).toFloat()
        val sinY = Math.sin(rotationY.toDouble()).toFloat()
        val cosZ = Math.cos(rotationZ.toDouble()).toFloat()
        val sinZ = Math.sin(rotationZ.toDouble()).toFloat()
        val cosZSinY = cosZ * sinY
        val sinZSinY = sinZ * sinY
        val scaleXCosY = scaleX * cosY
        val scaleYSinX = scaleY * sinX
        val scaleYCosX = scaleY * cosX
        val cosXScaleZ = cosX * scaleZ
        val sinXScaleZ = sinX * scaleZ
        matrix[0] = cosZ * scaleXCosY
        matrix[4] = cosZSinY * scaleYSinX - sinZ * scaleYCosX
        matrix[8] = cosZSinY * cosXScaleZ + sinZ * sinXScaleZ
        matrix[12] = x
        matrix[1] = sinZ * scaleXCosY
        matrix[5] = sinZSinY * scaleYSinX + scaleYCosX * cosZ
        matrix[9] = sinZSinY * cosXScaleZ - cosZ * sinXScaleZ
        matrix[13] = y
        matrix[2] = -sinY * scaleX
        matrix[6] = scaleYSinX * cosY
        matrix[10] = cosY * cosXScaleZ
        matrix[14] = z
    }

    /**
     * Starts from this object's own matrix and appends each ancestor's matrix from the nearest
     * parent up to the root. It does not depend on worldMatrix from the last render.
     */
    fun fillWorldTransform(result: Matrix4) {
        fillMatrix(result)
        var p = parent
        while (p != null) {
            p.fillMatrix(m4)
            result.append(m4)
            p = p.parent
        }
    }

    /**
     * m4 is overwritten for every ancestor, so it only holds the matrix currently being appended.
     */
    companion object {
        // Shared scratch matrix for the parents' transforms
        private val m4 = Matrix4()
    }
}
