package alternativa.tanks.battle.tanks.components

import alternativa.tanks.hostWorld
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.tanks.World
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.messages.ApplyForceMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.tanks.SplashExplosionMessage
import alternativa.tanks.models.weapon.splash.SplashParams
import alternativa.tanks.physics.TankBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The push a tank takes from a nearby explosion: away from the blast, weaker with distance, none
 * beyond the splash radius, behind a wall, or while the tank is only semi-active.
 */
@RunWith(RobolectricTestRunner::class)
class SplashImpactApplierTest {
    private val world = hostWorld()

    /** Full force 1000 up to 200, falling to 20% at the 1000 radius. */
    private val splash = SplashParams(200f, 1000f, 20f, 1000f)

    /** Each push: its direction and its force. */
    private val pushes = ArrayList<Pair<Vector3, Float>>()

    private val body = Body(1000f, Vector3(300f, 500f, 100f)).apply {
        state.position.init(0f, 0f, 50f)
        calcDerivedData()
    }
    private val tank = world.createEntity {
        createComponent<TankBodyComponent> {
            tankBody = TankBody(this@SplashImpactApplierTest.body, Vector3(150f, 250f, 50f)).apply {
                tankCollisionBox = CollisionBox(Vector3(150f, 250f, 50f), 0xB)
            }
        }
        createComponent<SplashImpactApplier>()
    }.apply {
        on(ApplyForceMessage::class) { pushes.add(Pair(it.worldForceVector.clone(), it.scale)) }
    }

    @After
    fun closeWorld() = world.close()

    private fun explodeAt(x: Float, y: Float, z: Float, impactCoeff: Float = 1f) =
        tank.send(SplashExplosionMessage[Vector3(x, y, z), splash, impactCoeff])

    @Test
    fun aBlastWithinTheRadiusPushesTheTankAwayWeakerFartherOff() {
        explodeAt(-100f, 0f, 50f)
        explodeAt(0f, -600f, 50f, impactCoeff = 0.5f)

        assertEquals(2, pushes.size)
        val (near, nearForce) = pushes[0]
        assertEquals(1f, near.x, 1e-6f)
        assertEquals(0f, near.y, 1e-6f)
        assertEquals(1000f, nearForce, 1e-3f)
        val (far, farForce) = pushes[1]
        assertEquals(1f, far.y, 1e-6f)
        // 600 is halfway between 200 and 1000: 60% of the force, halved by the shot's coefficient.
        assertEquals(300f, farForce, 1e-3f)
    }

    @Test
    fun aBlastOutsideTheRadiusOrBehindAWallLeavesTheTank() {
        explodeAt(-1100f, 0f, 50f)
        assertEquals(emptyList<Pair<Vector3, Float>>(), pushes)

        // A wall between the tank and the blast, taller and wider than the tank.
        world.setCollisionGeometry(listOf(CollisionBox(Vector3(10f, 1000f, 500f), 255).apply {
            transform.setPosition(-300f, 0f, 0f)
            calculateAABB()
        }))
        explodeAt(-500f, 0f, 50f)
        assertEquals(emptyList<Pair<Vector3, Float>>(), pushes)
    }

    @Test
    fun aSemiActiveTankIsNotPushedUntilItIsActive() {
        tank.send(ClientTankStateMessage[ClientTankState.SEMI_ACTIVE])
        explodeAt(-100f, 0f, 50f)
        assertEquals(0, pushes.size)

        tank.send(ClientTankStateMessage[ClientTankState.ACTIVE])
        explodeAt(-100f, 0f, 50f)
        assertEquals(1, pushes.size)
    }
}
