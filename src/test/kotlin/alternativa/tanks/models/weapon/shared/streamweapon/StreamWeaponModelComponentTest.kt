/*
 * Builds a flamethrower entity whose StreamWeaponModelComponent reports to a recording
 * StreamWeaponServer, and a target tank entity with a body at (500, 0, 50). It sends one
 * HitTargetsMessage and checks the single hitCommand the component made. The spaces
 * PlatformHandler is replaced before the world is built and removed after the world closes.
 */
package alternativa.tanks.models.weapon.shared.streamweapon

import alternativa.client.type.IGameObject
import alternativa.client.type.NullGameObject
import alternativa.handler.PlatformHandler
import alternativa.math.Vector3
import alternativa.osgi.OSGi
import alternativa.physics.Body
import alternativa.tanks.World
import alternativa.tanks.battle.modes.GameModeDM
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.UserComponent
import alternativa.tanks.battle.weapons.stream.messages.HitTargetsMessage
import alternativa.tanks.hostWorld
import android.os.Handler
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A stream weapon's hits, as its model component hands them to the weapon's server: each target
 * tank with its incarnation, the position of its body and the point the stream struck.
 */
@RunWith(RobolectricTestRunner::class)
class StreamWeaponModelComponentTest {
    /**
     * The process-wide OSGi instance: anything registered here outlives the test unless stop
     * removes it.
     */
    private val osgi = OSGi.instance
    private lateinit var world: World

    @Before
    fun start() {
        // The object context is kept on the "spaces" handler's thread: here the test's own.
        osgi.unregisterService<PlatformHandler>("spaces")
        osgi.registerService(PlatformHandler::class, PlatformHandler(Handler(Looper.getMainLooper())), "spaces")
        world = hostWorld().also { it.createEntity { createComponent<GameModeDM>() } }
    }

    @After
    fun stop() {
        world.close()
        osgi.unregisterService<PlatformHandler>("spaces")
    }

    @Test
    fun hitSendsTheTargetBodyPositionBesideTheHitPoint() {
        // Each hitCommand call becomes one line of incarnations, positions and hit points as x, y,
        // z lists, so one string comparison covers all of them.
        val sent = ArrayList<String>()
        val server = object : StreamWeaponServer {
            override fun hitCommand(time: Int, targets: List<IGameObject>, incarnations: List<Short>, positions: List<Vector3>, hitPointsWorld: List<Vector3>) {
                sent.add("$incarnations ${positions.map { listOf(it.x, it.y, it.z) }} ${hitPointsWorld.map { listOf(it.x, it.y, it.z) }}")
            }
            override fun startFireCommand(time: Int) {}
            override fun stopFireCommand(time: Int) {}
        }
        val flamethrower = world.createEntity {
            // The component gets NullGameObject as its object and the recording server.
            createComponent<StreamWeaponModelComponent> { init(NullGameObject, server) }
        }
        val target = world.createEntity {
            createComponent<UserComponent> { init(NullGameObject) }
            // Incarnation 3 is the value expected back in the incarnations list.
            createComponent<TankComponent> { incarnationId = 3 }
        }
        // The expected position comes from state.position, set here; body.tank links the body to
        // the target entity.
        val body = Body(1f, Vector3(100f, 100f, 100f)).apply {
            tank = target
            state.position.init(500f, 0f, 50f)
        }

        flamethrower.send(HitTargetsMessage(listOf(body), listOf(450f), listOf(Vector3(450f, 10f, 60f))))

        // Exactly one command: incarnation 3, body position (500, 0, 50) and hit point (450, 10,
        // 60).
        assertEquals(listOf("[3] [[500.0, 0.0, 50.0]] [[450.0, 10.0, 60.0]]"), sent)
    }
}
