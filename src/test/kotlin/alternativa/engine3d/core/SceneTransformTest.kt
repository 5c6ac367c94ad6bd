package alternativa.engine3d.core

import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.tanks.physics.init
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.math.PI

class SceneTransformTest {

    private fun assertVector(x: Float, y: Float, z: Float, v: Vector3) {
        assertEquals("x of $v", x, v.x, 1e-5f)
        assertEquals("y of $v", y, v.y, 1e-5f)
        assertEquals("z of $v", z, v.z, 1e-5f)
    }

    @Test
    fun worldTransformAppliesTheChildThenEachParent() {
        // A parent at (10, 0, 0) turned a quarter about Z holds a child at (1, 0, 0).
        val parent = Object3DContainer().apply { setPosition(10f, 0f, 0f); rotationZ = (PI / 2).toFloat() }
        val child = Object3D().apply { setPosition(1f, 0f, 0f) }
        parent.addChild(child)

        val world = Matrix4()
        child.fillWorldTransform(world)
        val v = Vector3()
        world.getPosition(v); assertVector(10f, 1f, 0f, v)
        world.getAxis(0, v); assertVector(0f, 1f, 0f, v)

        // The physics view of a transform agrees with the engine's: position is the translation.
        val physics = Matrix4()
        physics.init(parent)
        physics.getPosition(v); assertVector(10f, 0f, 0f, v)
        physics.getAxis(1, v); assertVector(-1f, 0f, 0f, v)
    }
}
