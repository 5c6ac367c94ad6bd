package alternativa.tanks.models.battle.flag

import alternativa.tanks.hostWorld
import alternativa.engine3d.primitives.Box
import alternativa.math.Vector3
import alternativa.osgi.OSGi
import alternativa.physics.Body
import alternativa.physics.collision.CollisionDetector
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.tanks.World
import alternativa.tanks.models.battle.ctf.FlagBaseTrigger
import alternativa.tanks.models.battle.ctf.FlagBaseTriggerListener
import alternativa.tanks.models.teamlight.ModeLight
import alternativa.tanks.models.teamlight.TeamLightColor
import alternativa.utils.resources.textures.BitmapTextureResource
import android.content.Context
import android.graphics.Bitmap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.material.paint.TextureResourcesRegistry

/**
 * A tank of the blue team takes the red flag at the red base and carries it to its own base: the
 * flag can be picked up only while it stands free, it rides with its carrier, and the blue base's
 * trigger sees the carrier arrive, upon which the flag goes home as the battle model returns it.
 */
@RunWith(RobolectricTestRunner::class)
class FlagCaptureTest {
    init {
        // As the program's start does, before any battle object is built.
        OSGi.instance.registerService(Context::class, RuntimeEnvironment.getApplication())
    }

    private val world = hostWorld()
    private val redBase = Vector3(0f, 0f, 0f)
    private val blueBase = Vector3(3000f, 0f, 0f)
    private val light = TeamLightColor(0xffffff, 1f)
    private val texture = BitmapTextureResource({ Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888) })
    private val redFlag = Flag(1, BattleTeam.RED, ModeLight(light, light, light, 100f, 500f), world, redBase,
        TextureResourcesRegistry(), Box(10f, 10f, 10f), texture)

    /** A blue tank's body: one box shape, 300 by 500 by 100 units, in an active tank's groups. */
    private val tank = Body(1000f, Vector3(300f, 500f, 100f)).apply {
        addCollisionShape(CollisionBox(Vector3(150f, 250f, 50f), 0xB or 0x40))
    }

    private fun driveTo(x: Float, y: Float, z: Float = 50f) {
        tank.state.position.init(x, y, z)
        tank.calcDerivedData()
    }

    @Test
    fun flagTakenAndCarriedToBase() {
        // Flat ground for the line-of-sight checks.
        world.setCollisionGeometry(listOf(CollisionBox(Vector3(5000f, 5000f, 10f), 255).apply {
            transform.setPosition(0f, 0f, -10f)
            calculateAABB()
        }))
        val arrivals = ArrayList<String>()
        val blueBaseTrigger = FlagBaseTrigger(blueBase, 300f, object : FlagBaseTriggerListener {
            override fun onEnterFlagBaseZone(body: Body) {
                // The carrier delivered the flag: the battle model returns it to its base.
                arrivals.add("delivered")
                redFlag.returnToBase()
            }

            override fun onLeaveFlagBaseZone(body: Body) {}
        }, world.collisionDetector as CollisionDetector)

        // A frame of the world places the flag's skin and collision box at its base.
        redFlag.tick(0, 16)
        driveTo(-1000f, 0f)
        assertFalse(redFlag.canPickup(tank))
        driveTo(-100f, 0f)
        assertTrue(redFlag.canPickup(tank))

        redFlag.setLocalCarrier(7L)
        assertEquals(7L, redFlag.carrierId)
        assertFalse("a carried flag is no longer free", redFlag.canPickup(tank))

        for (x in listOf(500f, 1500f, 2500f, 2900f)) {
            driveTo(x, 0f)
            redFlag.setPositionAndRotation(tank.state.position)
            blueBaseTrigger.checkTrigger(tank)
            if (arrivals.isEmpty()) {
                assertEquals(x, redFlag.getPosition().x, 0f)
            }
        }

        assertEquals(listOf("delivered"), arrivals)
        assertEquals(FlagState.AT_BASE, redFlag.state)
        assertEquals(null, redFlag.carrierId)
        assertEquals(0f, redFlag.getPosition().x, 0f)
        redFlag.tick(100, 16)
        driveTo(0f, 0f)
        assertTrue("the returned flag can be taken again", redFlag.canPickup(tank))
    }
}
