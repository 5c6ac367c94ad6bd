/*
 * Runs striker guided rockets in a World with a GameModeDM entity and checks where they land by
 * the pushes tanks record. Tank is a reusable test body: a physics box registered with the World,
 * whose entity logs the scale of each ApplyForceMessage, plus an optional block that adds weapon
 * components. RicochetShellTest reuses both Tank and LauncherGun. The launcher carries
 * LauncherGun, with fixed barrel parameters that need no turret model, and a StrikerRocketFactory.
 * Sending CreateGuidedRocketMessage to it launches a rocket, one test locked on an active tank and
 * the other on a dead one, with a bystander on the straight launch line in both.
 */
package alternativa.tanks.battle.weapons.types.striker

import alternativa.tanks.WorldFrames
import alternativa.tanks.hostWorld
import alternativa.engine3d.primitives.Box
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.resources.audio.AudioData
import alternativa.tanks.World
import alternativa.tanks.battle.modes.GameModeDM
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.ApplyForceMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.types.striker.components.StrikerRocketFactory
import alternativa.tanks.battle.weapons.types.striker.messages.CreateGuidedRocketMessage
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.engine3d.UVFrame
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.rocketlauncher.sfx.RocketLauncherSfxData
import alternativa.tanks.physics.TankBody
import alternativa.tanks.sfx.LightAnimation
import alternativa.utils.resources.textures.BitmapTextureResource
import android.graphics.Bitmap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.RocketLauncherCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.sfx.RocketLauncherSfxCC
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * A guided rocket of the striker family, launched by the weapon's rocket factory as the battle
 * joins it, flies in a running World: it turns onto the tank it was locked on and pushes it.
 */
@RunWith(RobolectricTestRunner::class)
class GuidedRocketTest {
    /**
     * The GameModeDM entity exists before any tank is made; every test gets its own World, closed
     * after it.
     */
    private val world = hostWorld().also { it.createEntity { createComponent<GameModeDM>() } }

    @After
    fun closeWorld() {
        world.close()
    }

    private fun texture() = BitmapTextureResource({ Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888) })

    /**
     * One light step whose values only have to build.
     */
    private fun light() = LightAnimation(listOf(LightEffectItem().apply { color = "0xffffff"; time = 100 }))

    /**
     * All sounds are invalid and all textures are 4 by 4, so the rocket's effects need no asset
     * files.
     */
    private val sfx = RocketLauncherSfxData(
        RocketLauncherSfxCC(), TextureResourcesRegistry(),
        TextureAnimation(texture(), listOf(UVFrame(0f, 0f, 1f, 1f)), 30f),
        SingleTextureMaterial(texture()), SingleTextureMaterial(texture()),
        SpriteMaterial(texture()), SpriteMaterial(texture()),
        arrayOf(AudioData.Invalid), arrayOf(AudioData.Invalid),
        AudioData.Invalid, AudioData.Invalid, AudioData.Invalid, AudioData.Invalid,
        light(), light()
    )

    /** A tank of 200 by 200 by 100 units standing at [position]; it records every push. */
    class Tank(world: World, id: Long, position: Vector3, weapon: BattleEntity.() -> Unit = {}) {
        // Holds the scale of every ApplyForceMessage the tank's entity receives, in arrival order;
        // the tests compare the whole list.
        val pushes = ArrayList<Float>()
        val body = Body(1000f, Vector3(200f, 200f, 100f)).apply {
            // Half-extents 100, 100, 50 give the 200 by 200 by 100 box centred on position, so a
            // tank at z = 150 spans z 100 to 200.
            addCollisionShape(CollisionBox(Vector3(100f, 100f, 50f), 0xB or 0x40))
            state.position.init(position)
            // Runs after the position is set so the derived data reflects it.
            calcDerivedData()
        }
        val tankBody = TankBody(body, Vector3(100f, 100f, 50f))
        val entity: BattleEntity = world.createEntity {
            // Tanks start ACTIVE; the lost-target test sets its target to DEAD to make the rocket
            // drop the lock.
            createComponent<TankComponent> { init(id); state = ClientTankState.ACTIVE }
            createComponent<TankBodyComponent> { tankBody = this@Tank.tankBody }
            // The caller's block adds weapon components to this same entity, after the tank and
            // body components.
            weapon()
        }

        init {
            entity.on(ApplyForceMessage::class) { pushes.add(it.scale) }
            // Registered as a tank body with the World so the World's shells can collide with it.
            world.addTankBody(tankBody)
        }
    }

    private val frames = WorldFrames(world)

    /**
     * angularVelocity 2 limits how fast the rocket turns, and shotRange 10000 is well beyond the
     * 3000-unit distances used here.
     */
    private val cc = RocketLauncherCC(
        angularVelocity = 2f, boostPhaseDuration = 500, maxSpeed = 3000f, minSpeed = 1000f,
        salvoAimingGracePeriod = 0, salvoAimingTime = 0, salvoReloadTime = 0, salvoSize = 4,
        shellRadius = 10f, shotRange = 10000f, timeBetweenShotsOfSalvo = 0
    )

    private fun launcher() = Tank(world, 1, Vector3(0f, 0f, 50f)) {
        createComponent<LauncherGun>()
        // The 1000 passed to init is the push each hit should produce, as both tests assert.
        createComponent<StrikerRocketFactory> { init(1000f, cc, sfx, Box(10f, 10f, 40f)) }
    }

    @Test
    fun guidedRocketTurnsOntoItsTargetAndPushesIt() {
        val shooter = launcher()
        // Locked on a tank well off the launch line; the tank on the line would stop a rocket
        // flying straight.
        val target = Tank(world, 2, Vector3(3000f, 1500f, 50f))
        // The bystander's box spans y -100 to 100 and z 100 to 200, so it covers the launch line
        // at z = 150 from x = 2900 on.
        val bystander = Tank(world, 3, Vector3(3000f, 0f, 150f))

        shooter.entity.send(CreateGuidedRocketMessage(1, 0, Vector3(1f, 0f, 0f), target.entity, Vector3()))
        frames.run(2500)

        assertEquals(listOf(1000f), target.pushes)
        // An empty list shows the rocket turned away before reaching the bystander at x = 2900.
        assertEquals(emptyList<Float>(), bystander.pushes)
    }

    @Test
    fun rocketLosesATargetThatIsNoLongerActive() {
        val shooter = launcher()
        val target = Tank(world, 2, Vector3(3000f, 1500f, 50f))
        val bystander = Tank(world, 3, Vector3(3000f, 0f, 150f))
        // Set before the launch, so the rocket is created with a lock on a DEAD tank.
        target.entity.getComponent<TankComponent>().state = ClientTankState.DEAD

        shooter.entity.send(CreateGuidedRocketMessage(1, 0, Vector3(1f, 0f, 0f), target.entity, Vector3()))
        frames.run(2500)

        // The rocket drops the lock and flies on along its launch line.
        assertEquals(emptyList<Float>(), target.pushes)
        // The single push of 1000 lands on the bystander, the first tank on the straight launch
        // line.
        assertEquals(listOf(1000f), bystander.pushes)
    }

    /** The launcher's barrel: 100 units above the shooter's centre, its muzzle 150 ahead along x. */
    class LauncherGun : EntityComponent(), GunParamsCalculator {
        /**
         * The same params object is returned for every barrel and for the laser, so all barrels
         * share one origin, muzzle and direction.
         */
        private val params = GlobalGunParams().apply {
            barrelOrigin.init(0f, 0f, 150f)
            // The muzzle at x = 150 lies outside the launcher's own box, which ends at x = 100.
            muzzlePosition.init(150f, 0f, 150f)
            direction.init(1f, 0f, 0f)
        }
        /**
         * The local getters leave result untouched.
         */
        override fun getLocalBarrelOrigin(barrelIndex: Byte, result: Vector3) {}
        override fun getLocalMuzzlePosition(barrelIndex: Byte, result: Vector3) {}
        override fun getLocalLaserPosition(result: Vector3) {}
        override fun getBarrelParams(barrelIndex: Byte): GlobalGunParams = params
        override fun getLaserParams(): GlobalGunParams = params
        override val interpolatedMatrix = Matrix4()
    }
}
