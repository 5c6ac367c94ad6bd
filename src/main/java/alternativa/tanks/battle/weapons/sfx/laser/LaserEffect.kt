/*
 * Draws a laser beam from a provided origin along a provided direction each frame, cut short at
 * the first surface the collision detector reports, plus an additively blended spot sprite at that
 * point. The two provider lambdas write into companion scratch vectors, which every instance
 * shares and which are only meaningful during one play call. addedToScene must run before play,
 * because showing or hiding the spot dereferences the container. destroy detaches the mesh, and
 * dispose drops the detector and frees the mesh.
 */
package alternativa.tanks.battle.weapons.sfx.laser

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.GameCamera
import alternativa.tanks.physics.TanksCollisionDetector
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils
import alternativa.utils.changeNotifier

import projects.tanks.battlefield.R

import tanks.client.android.ui.resource.EmbeddedResources
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.colorized.ColorizedSpriteMaterial

class LaserEffect(
        private val originProvider: (Vector3) -> Unit,
        private val directionProvider: (Vector3) -> Unit
) : GraphicEffect {
    private val laserMesh = LaserMesh()
    private val laserSpot = createSpotSprite()
    /**
     * play returns this flag; kill clears it and addedToScene sets it back, so a re-added effect
     * keeps playing.
     */
    private var alive = true

    var collisionDetector: TanksCollisionDetector? = null
    private var container: Object3DContainer? = null
    /**
     * The delegate's block adds or removes the spot sprite according to the new value, so it needs
     * the container set by addedToScene.
     */
    private var spotVisible by changeNotifier(false) {
        if (it) {
            container!!.addChild(laserSpot)
        } else {
            container!!.removeChild(laserSpot)
        }
    }

    /**
     * Creates laser spot sprite.
     */
    private fun createSpotSprite(): Sprite3D = Sprite3D(SPOT_SIZE, SPOT_SIZE).apply { blendMode = BlendMode.ADD }

    /**
     * Sets the alpha value that is used for [LaserMesh] and sprite materials.
     *
     * @param alpha the value of alpha channel.
     */
    fun setAlpha(alpha: Float) {
        laserMesh.alpha = alpha
        laserSpot.alpha = alpha
    }

    /**
     * Sets the color that is used for [LaserMesh] and sprite materials.
     */
    fun setColor(color: Int, effectsTexturesRegistry: TextureResourcesRegistry) {
        laserMesh.setColor(color, effectsTexturesRegistry)

        val spotTexture = effectsTexturesRegistry.get(laserSpotTexture)
        laserSpot.material = ColorizedSpriteMaterial(spotTexture, color)
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        laserMesh.visible = false
        container.addChild(laserMesh)
        alive = true
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        originProvider(origin)
        directionProvider(direction)

        laserMesh.visible = true

        // Without a collision detector this counts as a miss, and the beam is drawn at the full
        // MAX_LENGTH.
        val hit = collisionDetector?.raycast(origin, direction, MAX_LENGTH, 8, rayHit) ?: false
        val length = if (hit) {
            // Stops the beam a little before the surface; a hit at t = 250 gives a length of 240.
            rayHit.t - CONTACT_MARGIN
        } else {
            MAX_LENGTH
        }
        // rayHit is shared by all instances, so it is cleared before the next raycast reuses it.
        rayHit.clear()

        laserMesh.update(timeDeltaMs, length)
        laserMesh.setPosition(origin)
        SFXUtils.alignObjectPlaneToView(laserMesh, origin, direction, camera.position)

        spotVisible = hit

        if (spotVisible) {
            val actualLength = length
            // The spot sits at origin + direction * length, the same end point as the beam; origin
            // (0,0,0), direction (1,0,0) and length 240 give (240,0,0).
            spotPosition.init(origin).run {
                x += direction.x * actualLength
                y += direction.y * actualLength
                z += direction.z * actualLength
                laserSpot.setPosition(this)
            }
        }

        return alive
    }

    override fun destroy() {
        // Removes the spot sprite while container is still set; clearing container first would
        // make the setter fail.
        spotVisible = false
        container?.removeChild(laserMesh)
        container = null
    }

    /**
     * Marks effect as dead. Method [play] will return `false` for those effect that were marked as dead.
     */
    fun kill() {
        alive = false
    }

    /**
     * Releases all resources that are used by this effect.
     */
    fun dispose() {
        collisionDetector = null
        laserMesh.dispose()
    }

    companion object {
        private val origin = Vector3()
        private val direction = Vector3()
        private val spotPosition = Vector3()
        private val rayHit = RayHit()

        private const val MAX_LENGTH = 100000f
        private const val CONTACT_MARGIN = 10f
        private const val SPOT_SIZE = 30f
        private val laserSpotTexture = EmbeddedResources.getBitmapProvider(R.raw.laser_spot)
    }
}
