/*
 * Checks the ricochet shell's bounce off a static wall. A World with a GameModeDM entity gets one
 * box as collision geometry, and a shooter tank borrowed from GuidedRocketTest carries its
 * LauncherGun and a RicochetShellFactory. A CreateShellMessage sent to the shooter makes the
 * factory launch a shell, and WorldFrames then advances the World. The one assertion is the list
 * of pushes the target tank records from ApplyForceMessage.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.math.Vector3
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.resources.audio.AudioData
import alternativa.tanks.WorldFrames
import alternativa.tanks.battle.modes.GameModeDM
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.types.ricochet.RicochetShellFactory
import alternativa.tanks.battle.weapons.types.striker.GuidedRocketTest
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.engine3d.UVFrame
import alternativa.tanks.hostWorld
import alternativa.tanks.models.weapon.ricochet.RicochetSFXData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.sfx.LightAnimation
import alternativa.utils.resources.textures.BitmapTextureResource
import android.graphics.Bitmap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.ricochet.RicochetSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet.RicochetCC
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * A ricochet weapon's shell, built by its shell factory, flies in a running World with a static
 * wall: it glances off the wall and goes on along the reflected line.
 */
@RunWith(RobolectricTestRunner::class)
class RicochetShellTest {
    /**
     * The GameModeDM entity is created along with the World, before any tank or shell exists; each
     * test gets a fresh World, closed after it.
     */
    private val world = hostWorld().also { it.createEntity { createComponent<GameModeDM>() } }

    @After
    fun closeWorld() {
        world.close()
    }

    /**
     * 4 by 4 ARGB bitmaps are enough to build the textures the effect data needs; their pixels are
     * never checked.
     */
    private fun texture() = BitmapTextureResource({ Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888) })

    private fun animation() = TextureAnimation(texture(), listOf(UVFrame(0f, 0f, 1f, 1f)), 30f)

    private fun light() = LightAnimation(listOf(LightEffectItem().apply { color = "0xffffff"; time = 100 }))

    /**
     * All three sounds are AudioData.Invalid, so the shell's effects need no audio files.
     */
    private val sfx = RicochetSFXData(
        TextureResourcesRegistry(), RicochetSFXCC(), animation(), SingleTextureMaterial(texture()),
        animation(), animation(), SingleTextureMaterial(texture()),
        AudioData.Invalid, AudioData.Invalid, AudioData.Invalid,
        light(), light(), light(), light()
    )

    private val frames = WorldFrames(world)

    @Test
    fun shellGlancesOffAWallAndHitsATankOnTheReflectedLine() {
        // A wall whose face is the plane y = 500.
        world.setCollisionGeometry(listOf(CollisionBox(Vector3(5000f, 100f, 1000f), 0xFF).apply {
            // Half-extents of 100 along y, centred at y = 600, put the near face at y = 500, and
            // the z range around 150 covers the shell's flight height.
            transform.setPosition(5000f, 600f, 150f)
        }))
        // At 3000 per second the path of about 2062 + 2938 = 5000 units takes about 1.7 s, inside
        // both the 10000 shot distance and the 2500 ms run.
        val cc = RicochetCC(maxRicochetCount = 5, shellRadius = 10f, shellSpeed = 3000f, shotDistance = 10000f)
        val shooter = GuidedRocketTest.Tank(world, 1, Vector3(0f, 0f, 50f)) {
            createComponent<GuidedRocketTest.LauncherGun>()
            // The 1000 passed to init is the push value the assertion expects on the target.
            createComponent<RicochetShellFactory> { init(cc, sfx, 1000f, DistanceWeakening(10000f, 10000f, 100f)) }
        }
        // The shell leaves the muzzle at (150, 0, 150) and meets the wall at x = 2150; reflected,
        // it crosses y = -212 at x = 5000.
        val target = GuidedRocketTest.Tank(world, 2, Vector3(5000f, -212f, 150f))

        // Direction (1, 0.25, 0) gains 0.25 in y per unit of x, so from y = 0 the 500 up to the
        // wall takes 2000 along x and the hit is at x = 2150. Reflected, y falls 712.5 over the
        // 2850 to x = 5000, giving y = -212.5, inside the target's 200-wide box.
        shooter.entity.send(CreateShellMessage(1, 0, Vector3(1f, 0.25f, 0f).normalize()))
        frames.run(2500)

        // Exactly one push of 1000 means the shell hit the target once.
        assertEquals(listOf(1000f), target.pushes)
    }
}
