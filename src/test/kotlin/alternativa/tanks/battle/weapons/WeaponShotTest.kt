/*
 * Drives single weapon components on fresh entities by sending them the hit, fire and shell
 * messages a battle would, then checks what reaches the target entities. Targets are bare entities
 * whose bodies point back to them, so their lists record exactly the forces and splash messages
 * routed to them. Each test gets a new World in createWorld and closes it in closeWorld, so
 * collision bodies, map parameters and entities stay within one test. The stream and artillery
 * tests call tick, setActualState and getExpectedState on the components themselves instead of
 * running the World's frame loop.
 */
package alternativa.tanks.battle.weapons

import alternativa.tanks.hostWorld
import alternativa.math.AABB
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.World
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ApplyForceMessage
import alternativa.tanks.battle.tanks.SplashExplosionMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.SplashImpactComponent
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.battle.weapons.stream.components.StreamWeapon
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.battle.weapons.stream.messages.TickMessage
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryShell
import alternativa.tanks.battle.weapons.types.railgun.components.RailgunHitImpactApplier
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.splash.SplashParams
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.physics.TankBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A shot of each weapon family reaching its target, through the weapon components as a battle
 * builds them on entities of a real World: what the hit passes on to the tanks it touches.
 */
@RunWith(RobolectricTestRunner::class)
class WeaponShotTest {
    /**
     * Assigned anew in createWorld before each test.
     */
    private lateinit var world: World

    @Before
    fun createWorld() {
        world = hostWorld()
    }

    @After
    fun closeWorld() {
        world.close()
    }

    /** A tank entity whose body the weapon can hit; it records every push it is given. */
    private class Target(world: World) {
        /**
         * Scale of each ApplyForceMessage the entity receives, in order.
         */
        val pushes = ArrayList<Float>()
        /**
         * impactCoeff of each SplashExplosionMessage sent to this entity; the splash test reads
         * these instead of forces.
         */
        val splashes = ArrayList<Float>()
        /**
         * The entity has no components, so the lists hold just what the weapon sends it.
         */
        val entity: BattleEntity = world.createEntity { }
        /**
         * The hit names this body, and the body's tank field routes the weapon's messages to the
         * entity above.
         */
        val body = Body(1f, Vector3(100f, 100f, 100f)).also { it.tank = entity }

        init {
            entity.on(ApplyForceMessage::class) { pushes.add(it.scale) }
            entity.on(SplashExplosionMessage::class) { splashes.add(it.impactCoeff) }
        }
    }

    @Test
    fun railgunShotPushesEachPiercedTankLessThanTheOneBefore() {
        val shooter = world.createEntity {
            createComponent<FixedGunParams>()
            // 1000 is the push on the first pierced tank, and each later tank gets 0.5 of the push
            // before it.
            createComponent<RailgunHitImpactApplier> { init(1000f, 0.5f) }
        }
        val first = Target(world)
        val third = Target(world)

        shooter.send(TankHitMessage.get(Vector3(500f, 0f, 0f), Vector3(1f, 0f, 0f), 500f, first.body, 0))
        // The last argument is the pierce index: index 0 gets 1000 and index 2 gets 1000 × 0.5 ×
        // 0.5 = 250. No tank at index 1 is needed.
        shooter.send(TankHitMessage.get(Vector3(1500f, 0f, 0f), Vector3(1f, 0f, 0f), 1500f, third.body, 2))

        assertEquals(listOf(1000f), first.pushes)
        assertEquals(listOf(250f), third.pushes)
    }

    @Test
    fun splashReachesEveryOtherTankWeakenedByTheShotDistance() {
        val shooter = world.createEntity {
            createComponent<FixedGunParams>()
            createComponent<SplashImpactComponent> {
                init(SplashParams(200f, 1000f, 20f, 1f), DistanceWeakening(1000f, 5000f, 50f))
            }
        }
        val hit = Target(world)
        val bystander = Target(world)
        // Both bodies are registered with the collision detector, where the splash looks for the
        // tanks it reaches.
        world.collisionDetector.addTankBody(TankBody(hit.body, Vector3(100f, 100f, 100f)))
        world.collisionDetector.addTankBody(TankBody(bystander.body, Vector3(100f, 100f, 100f)))

        // Full strength up to 1000, half at 5000: 3000 travelled gives 0.75.
        shooter.send(TankHitMessage.get(Vector3(3000f, 0f, 0f), Vector3(1f, 0f, 0f), 3000f, hit.body))
        // The tank hit directly gets no splash message; only the other tank does.
        assertEquals(emptyList<Float>(), hit.splashes)
        assertEquals(listOf(0.75f), bystander.splashes)

        // A shell landing on the ground spares no tank.
        shooter.send(StaticHitMessage.get(Vector3(800f, 0f, 0f), Vector3(1f, 0f, 0f), 800f))
        // A ground hit at 800 is within the 1000 of full strength, so both tanks get a coefficient
        // of 1.
        assertEquals(listOf(1f), hit.splashes)
        assertEquals(listOf(0.75f, 1f), bystander.splashes)
    }

    @Test
    fun streamFiresTicksWhileEnergyLastsThenStops() {
        val events = ArrayList<String>()
        lateinit var trigger: WeaponTrigger
        lateinit var stream: StreamWeapon
        val flamethrower = world.createEntity {
            trigger = createComponent<WeaponTrigger>()
            // 1000 energy, drained at 1 per ms while firing, a damage tick every 250 ms.
            stream = createComponent<StreamWeapon> { init(1000f, 0.1f, 1f, 250) }
        }
        flamethrower.on(StartFireMessage::class) { events.add("start") }
        flamethrower.on(TickMessage::class) { events.add("tick") }
        flamethrower.on(StopFireMessage::class) { events.add("stop") }
        flamethrower.send(AddToBattleMessage)

        trigger.pull()
        var time = 0
        // 22 steps of 50 ms run to 1100 ms, past the 1000 ms the energy lasts, so the stop comes
        // from the empty store and not from a release.
        repeat(22) {
            time += 50
            stream.tick(time, 50)
        }

        // Firing starts at once; ticks follow every 250 ms until the 1000 energy is spent after
        // one second of draining, then the stream stops on its own with the trigger still held.
        assertEquals(listOf("start", "tick", "tick", "tick", "tick", "stop"), events)
        // A weaponStatus of 0 is the spent energy.
        assertEquals(0f, stream.weaponStatus, 0f)
    }

    @Test
    fun artilleryShellFallsAlongItsArcAndPassesOnTheHit() {
        // The lowest map point, z 0, is the floor that the end-of-flight check at -11 is measured
        // from.
        world.setMapParameters(World.MapParams(1000f, AABB().apply { min[2] = 0f }))
        val hits = ArrayList<Vector3>()
        lateinit var shell: ArtilleryShell
        val shellEntity = world.createEntity {
            shell = createComponent<ArtilleryShell> { init(-1000f) }
        }
        shellEntity.on(StaticHitMessage::class) { hits.add(it.hitPosition.clone()) }
        shellEntity.send(AddToBattleMessage)
        val direction = Vector3(0.6f, 0f, 0.8f)
        // A speed of 2000 along (0.6, 0, 0.8) gives 1200 per second in x and 1600 in z.
        shellEntity.send(InitShellMessage.get(1, Vector3(), Vector3(0f, 0f, 100f), direction, 2000f, 100000f, 10f, Body(1f, Vector3(1f, 1f, 1f))))

        shell.setActualState(Vector3(0f, 0f, 100f), direction, 0f)
        val next = Vector3()
        // With the -1000 given to init, one second of fall is ½ × 1000 × 1² = 500.
        shell.getExpectedState(1f, next, Vector3())
        // One second: 1200 forward, 1600 up less 500 of fall.
        assertEquals(1200f, next.x, 1e-2f)
        assertEquals(100f + 1600f - 500f, next.z, 1e-2f)

        val ground = RayHit().apply {
            // This box belongs to no tank, and the shell passes the hit on as a StaticHitMessage
            // at the hit position.
            shape = CollisionBox(Vector3(1000f, 1000f, 10f), 0)
            position.init(5000f, 0f, 0f)
        }
        val hitMessage = RaycastShellHitMessage(ground, direction, 5000f, false)
        shellEntity.send(hitMessage)
        assertEquals(1, hits.size)
        assertEquals(5000f, hits[0].x, 0f)
        // shellDestroyed is set on the message itself, so the sender reads the outcome from it.
        assertTrue(hitMessage.shellDestroyed)

        // A shell that has fallen 10 below the lowest point of the map ends its flight.
        shell.setActualState(Vector3(0f, 0f, -11f), direction, 0f)
        // -11 is 1 past the 10 allowed below z 0, so getExpectedState returns -1 instead of a next
        // state.
        assertEquals(-1f, shell.getExpectedState(0.033f, next, Vector3()), 0f)
    }

    /** The weapon's gun geometry; these hits carry their own positions, so it is never asked. */
    class FixedGunParams : EntityComponent(), GunParamsCalculator {
        /**
         * The barrel and laser getters both return this one instance.
         */
        private val params = GlobalGunParams()
        /**
         * The position getters leave result as it is.
         */
        override fun getLocalBarrelOrigin(barrelIndex: Byte, result: Vector3) {}
        override fun getLocalMuzzlePosition(barrelIndex: Byte, result: Vector3) {}
        override fun getLocalLaserPosition(result: Vector3) {}
        override fun getBarrelParams(barrelIndex: Byte): GlobalGunParams = params
        override fun getLaserParams(): GlobalGunParams = params
        override val interpolatedMatrix = Matrix4()
    }
}
