/*
 * Builds a one-shot explosion out of pooled graphic effects. play lays down thirteen rings of
 * drifting sprites around a point, then adds one camera-facing light flash and one expanding flat
 * wave, and hands all of them to the world. createRound spaces each ring's sprites evenly on a
 * circle and picks smoke or flame material for the whole ring. The companion constants hold each
 * ring's radius, height and count, plus the timing keys and base size that the sprite and wave
 * effects read directly.
 */
package alternativa.tanks.battle.armor.components.ultimate.wasp

import alternativa.math.Vector3
import alternativa.tanks.World
import alternativa.tanks.utils.objectpool.ObjectPool
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

class NuclearBangEffect(
    private val objectPool: ObjectPool,
    lightMaterial: SpriteMaterial,
    waveMaterial: SingleTextureMaterial,
    smokeMaterial: SpriteMaterial,
    flameMaterial: SpriteMaterial,
) {

    private val lightMaterial: SpriteMaterial = lightMaterial
    private val waveMaterial: SingleTextureMaterial = waveMaterial
    private val smokeMaterial: SpriteMaterial = smokeMaterial
    private val flameMaterial: SpriteMaterial = flameMaterial

    /**
     * Spawns 106 ring sprites, 26 of them flame (rings 5, 9 and 13), then the light and the wave,
     * so each call adds 108 effects.
     */
    fun play(epicenter: Vector3, world: World) {
        // RND is the random spread of a sprite's size factor and ADD is a fixed offset to it. Ring
        // 5's ADD of 0.4 gives flames 1.4 to 2.1 times SIZE, while ring 7's -0.4 gives 0.6 to 1.2.
        createRound(epicenter, world, COUNT1, RADIUS1, HEIGHT1, 0.6f, 0f, true)
        createRound(epicenter, world, COUNT2, RADIUS2, HEIGHT2, 0.6f, 0f, true)
        createRound(epicenter, world, COUNT3, RADIUS3, HEIGHT3, 0.6f, 0f, true)
        createRound(epicenter, world, COUNT4, RADIUS4, HEIGHT4, 0.6f, 0f, true)
        createRound(epicenter, world, COUNT5, RADIUS5, HEIGHT5, 0.7f, 0.4f, false)

        createRound(epicenter, world, COUNT6, RADIUS6, HEIGHT6, 0.6f, 0f, true)
        createRound(epicenter, world, COUNT7, RADIUS7, HEIGHT7, 0.6f, -0.4f, true)
        createRound(epicenter, world, COUNT8, RADIUS8, HEIGHT8, 0.6f, 0f, true)
        createRound(epicenter, world, COUNT9, RADIUS9, HEIGHT9, 0.7f, -0.2f, false)
        createRound(epicenter, world, COUNT10, RADIUS10, HEIGHT10, 0.6f, -0.3f, true)
        createRound(epicenter, world, COUNT11, RADIUS11, HEIGHT11, 0.6f, 0f, true)
        createRound(epicenter, world, COUNT12, RADIUS12, HEIGHT12, 0.6f, 0f, true)
        createRound(epicenter, world, COUNT13, RADIUS13, HEIGHT13, 0.7f, -0.2f, false)

        // Each effect is initialised before it is added, because its addedToScene attaches the
        // sprite or mesh that init has already configured.
        val effect = objectPool.getObject(NuclearLightEffect::class)
        effect.init(epicenter, lightMaterial)
        world.addGraphicEffect(effect)

        val waveEffect = objectPool.getObject(NuclearLightWaveEffect::class)
        waveEffect.init(epicenter, waveMaterial)
        world.addGraphicEffect(waveEffect)
    }

    /**
     * Places COUNT sprites at equal angles on a horizontal circle of radius RADIUS, raised
     * HEIGHT-100 above the epicenter. That same offset is the drift direction each sprite
     * normalises. For example, COUNT 20 and RADIUS 1000 give 18-degree steps, so i = 5 sits at
     * about (0, 1000, 1900) from the epicenter. A COUNT of zero makes the step infinite, but the
     * loop then runs no times.
     */
    private fun createRound(epicenter: Vector3, world: World, COUNT: Int, RADIUS: Float, HEIGHT: Float, RND: Float, ADD: Float, smoke: Boolean) {
        val stepAngle = 2 * PI.toFloat() / COUNT
        for (i in 0 until COUNT) {
            val vector = Vector3(0f, 0f, 0f)
            vector.x = RADIUS * cos(i * stepAngle)
            vector.y = RADIUS * sin(i * stepAngle)
            vector.z = HEIGHT-100
            // The factor lies in [1 + ADD, 1 + RND + ADD). With RND 0.6 and ADD 0 that is [1,
            // 1.6), which is 550 to 880 units after the sprite multiplies it by SIZE.
            val size = 1 + RND * Math.random().toFloat() + ADD
            val sprite = objectPool.getObject(NuclearBangSprite::class)
            // Flame sprites switch to additive blending inside initFlame; smoke sprites keep the
            // new sprite's default blend mode.
            if (smoke) {
                sprite.initSmoke(epicenter, vector, size, smokeMaterial)
            } else {
                sprite.initFlame(epicenter, vector, size, flameMaterial)
            }
            world.addGraphicEffect(sprite)
        }
    }

    companion object {
        const val RADIUS1 = 1000f;
        private const val RADIUS2 = 850f;
        private const val RADIUS3 = 650f;
        private const val RADIUS4 = 290f;
        private const val RADIUS5 = 800f;
        private const val RADIUS6 = 50f;
        private const val RADIUS7 = 120f;
        private const val RADIUS8 = 200f;
        private const val RADIUS9 = 160f;
        private const val RADIUS10 = 50f;
        private const val RADIUS11 = 150f;
        private const val RADIUS12 = 450f;
        private const val RADIUS13 = 550f;

        private const val HEIGHT1 = 2000f;
        private const val HEIGHT2 = 2330f;
        private const val HEIGHT3 = 2550f;
        private const val HEIGHT4 = 2715f;
        private const val HEIGHT5 = 2055f;
        private const val HEIGHT6 = 1725f;
        private const val HEIGHT7 = 1450f;
        private const val HEIGHT8 = 1175f;
        const val HEIGHT9 = 1065f;
        private const val HEIGHT10 = 735f;
        private const val HEIGHT11 = 460f;
        private const val HEIGHT12 = 240f;
        private const val HEIGHT13 = 185f;

        /**
         * NuclearBangSprite reads this timeline: it fades in until KEY1 (1/6 s), holds until KEY2
         * (2 s) and fades out until END (8/3 s).
         */
        const val END = 2.6666667f

        private const val COUNT1 = 20
        private const val COUNT2 = 15
        private const val COUNT3 = 11
        private const val COUNT4 = 7
        private const val COUNT5 = 12
        private const val COUNT6 = 2
        private const val COUNT7 = 3
        private const val COUNT8 = 4
        private const val COUNT9 = 4
        private const val COUNT10 = 3
        private const val COUNT11 = 6
        private const val COUNT12 = 9
        private const val COUNT13 = 10

        /**
         * NuclearLightWaveEffect also uses KEY1 for its fade timing.
         */
        const val KEY1 = 0.16666667f
        const val KEY2 = 2f
        /**
         * Base edge length of a ring sprite, multiplied by that sprite's size factor.
         */
        const val SIZE = 550f
    }
}
