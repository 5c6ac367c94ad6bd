/*
 * Shows one frame of a texture atlas animation at a time on a two-triangle rectangle drawn in the
 * effects stage. init creates the animated material and stores the UV frames. setTime converts a
 * time into a frame index and moves the material's UV offset and scale onto that frame. init must
 * run before setTime, because the material is lateinit and the frame list is read with !!. After
 * clear, the frame list is null again until the next init.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.engine3d.objects.mesh.builder.SurfaceBuilder
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.engine3d.UVFrame
import tanks.material.paint.animated.AnimatedMaterial

/**
 * Анимированный прямоугольник.
 */
class AnimatedPlane : Mesh {
    private var uvFrames: List<UVFrame>? = null
    private var numFrames = 0
    /**
     * Converts time into frame position. For example, 30 fps expressed per millisecond is 0.03.
     */
    private var framesPerTimeUnit = 0f
    private lateinit var animatedMaterial: AnimatedMaterial

    /**
     * Конструктор анимированного прямоугольника
     *
     * @param width  ширина
     * @param length длина
     * @param centerOffsetX смещение центра по X
     * @param centerOffsetY смещение центра по Y
     * @param centerOffsetZ смещение центра по Z
     */
    constructor(width: Float, length: Float, centerOffsetX: Float = 0f, centerOffsetY: Float = 0f, centerOffsetZ: Float = 10f) : super(createSurface(width, length, centerOffsetX, centerOffsetY, centerOffsetZ)) {
        // The plane is drawn in the Effects renderer stage.
        renderStage = Renderer.Stage.Effects
    }

    /**
     * Инициализирует анимацию.
     *
     * @param textureAnimation  анимация текстуры
     * @param framesPerTimeUnit количество кадров за единицу времени
     */
    fun init(textureAnimation: TextureAnimation, framesPerTimeUnit: Float) {
        animatedMaterial = textureAnimation.createAnimatedMaterial()
        material = animatedMaterial
        uvFrames = textureAnimation.frames
        numFrames = uvFrames!!.size
        this.framesPerTimeUnit = framesPerTimeUnit
    }

    /**
     * Включает необходимый кадр анимации.
     *
     * @param time время анимации
     */
    fun setTime(time: Float) {
        // Truncation picks the frame. At 0.03 frames per unit, a time of 500 gives frame 15. Times
        // past the last frame hold it.
        var frameIndex = (time * framesPerTimeUnit).toInt()
        if (frameIndex >= numFrames) {
            frameIndex = numFrames - 1
        }
        val uvFrame = uvFrames!![frameIndex]
        setFrame(uvFrame)
    }

    /**
     * Сбрасывает кадры анимации.
     */
    fun clear() {
        uvFrames = null
        numFrames = 0
    }

    /**
     * @return время жизни цикла
     */
    fun getOneLoopTime(): Float {
        // Returns the time the full sequence takes. For example, 20 frames at 0.02 frames per unit
        // give 1000 units.
        return numFrames / framesPerTimeUnit
    }

    /**
     * Отсекает часть текстуры.
     *
     * @param frame UV-кадр
     */
    private fun setFrame(frame: UVFrame) {
        // The mesh UVs span 0 to 1, so offset and scale map them into the frame's rectangle. A
        // frame from (0.25, 0) to (0.5, 0.5) gives an offset of (0.25, 0) and a scale of (0.25,
        // 0.5).
        animatedMaterial.offsetU = frame.topLeftU
        animatedMaterial.offsetV = frame.topLeftV
        animatedMaterial.scaleU = frame.bottomRightU - frame.topLeftU
        animatedMaterial.scaleV = frame.bottomRightV - frame.topLeftV
    }

    companion object {
        /**
         * Создаёт геометрию прямоугольника.
         */
        private fun createSurface(width: Float, length: Float, centerOffsetX: Float = 0f, centerOffsetY: Float = 0f, centerOffsetZ: Float = 10f): Geometry {
            val builder = GeometryBuilder()
            val halfWidth = width / 2f
            val halfLength = length / 2f
            // The four corners go counterclockwise from the top-left, centred on the offsets at
            // height centerOffsetZ. The texture's v coordinate grows toward negative y.
            val v0 = builder.addVertex(centerOffsetX - halfWidth, centerOffsetY + halfLength, centerOffsetZ, 0f, 0f)
            val v1 = builder.addVertex(centerOffsetX - halfWidth, centerOffsetY - halfLength, centerOffsetZ, 0f, 1f)
            val v2 = builder.addVertex(centerOffsetX + halfWidth, centerOffsetY - halfLength, centerOffsetZ, 1f, 1f)
            val v3 = builder.addVertex(centerOffsetX + halfWidth, centerOffsetY + halfLength, centerOffsetZ, 1f, 0f)
            val surfaceBuilder = builder.addSurface("default")
            // The two triangles share the v0 to v2 diagonal and form one surface named "default".
            surfaceBuilder.addFace(v0, v1, v2)
            surfaceBuilder.addFace(v0, v2, v3)
            return builder.build()
        }
    }

}
