package alternativa.tanks.sfx.effect

import alternativa.engine3d.objects.Sprite3D

/**
 * One spark of a [alternativa.tanks.sfx.SparkleSphereEffect]: a sprite of fixed size whose place,
 * scale and alpha the sphere effect sets each frame.
 */
class SparkleEffect : Sprite3D(SIZE, SIZE) {
    private companion object {
        const val SIZE = 30f
    }
}
