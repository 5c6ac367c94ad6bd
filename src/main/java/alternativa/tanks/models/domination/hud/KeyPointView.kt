/*
 * Builds and drives the visuals of one domination key point: a pedestal mesh, a device mesh
 * hovering above it, an omni light tinted by team, an optional capture progress plane, and a
 * wandering effect. The constructor prepares the indicator textures and the light, then sets
 * everything to neutral. addToWorld must run before removeFromWorld or setActiveState, because it
 * is what creates the wandering effect. update blends the light between neutral and a team colour
 * from capture progress, while becomeRed, becomeBlue and becomeNeutral switch mesh materials and
 * set the light directly.
 */
package alternativa.tanks.models.domination.hud

import alternativa.engine3d.lights.OmniLight
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.tanks.World
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.models.domination.hud.plane.ProgressPlane
import alternativa.tanks.models.domination.sfx.DeviceWanderingEffect
import alternativa.tanks.models.teamlight.ModeLight
import alternativa.tanks.models.teamlight.TeamLightColor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect

import kotlin.math.abs
import kotlin.math.pow

import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationResources
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

import tanks.material.paint.TextureResourcesRegistry

class KeyPointView(
    private val textureResourcesRegistry: TextureResourcesRegistry,
    val pointName: String,
    modeLight: ModeLight,
    val pedestalMesh: Mesh,
    val upperDeviceMesh: Mesh,
    private val rayMaterial: SegmentMaterial,
    private val redMaterial: Material,
    private val blueMaterial: Material,
    private val neutralMaterial: Material,
    private val centralRayTipAnimation: TextureAnimation,
    resources: DominationResources? = null,
    withProgressIndicator: Boolean = true
) {
    /**
     * Assigned only in addToWorld, so removeFromWorld and setActiveState throw if they are called
     * before it.
     */
    private lateinit var wanderingEffect: DeviceWanderingEffect
    var captureProgressIndicator: ProgressPlane? = null

    private val redTeamColor: TeamLightColor = modeLight.getLightForTeam(BattleTeam.RED)
    private val blueTeamColor: TeamLightColor = modeLight.getLightForTeam(BattleTeam.BLUE)
    private val neutralTeamColor: TeamLightColor = modeLight.getLightForTeam(BattleTeam.NONE)
    private val nominalDevicePosition = Vector3()
    private val lightSource: OmniLight

    private var currentTeamColor = blueTeamColor
    private var currentMaterial: Material

    init {
        // Starting with the blue material lets the becomeNeutral call below pass the inequality
        // check in setPedestalAndDeviceMaterial, so the meshes really receive the neutral
        // material.
        currentMaterial = blueMaterial
        if (withProgressIndicator) {
            // When the indicator is requested, resources must be non-null or the force-unwrap
            // throws.
            captureProgressIndicator = createIndicator(pointName, resources!!)
        }
        // The light must exist before becomeNeutral, because setLightColor writes into it.
        lightSource = OmniLight(0, modeLight.attenuationBegin, modeLight.attenuationEnd)
        becomeNeutral()
    }

    private fun createIndicator(pointName: String, resources: DominationResources): ProgressPlane {
        // Mutable copies are made so that drawing the letter leaves the shared resource bitmaps
        // untouched.
        val neutralBitmap = resources.neutralCircle!!.data.copy(Bitmap.Config.ARGB_8888, true)
        val blueBitmap = resources.blueCircle!!.data.copy(Bitmap.Config.ARGB_8888, true)
        val redBitmap = resources.redCircle!!.data.copy(Bitmap.Config.ARGB_8888, true)
        val letters = resources.bigLetters!!.data
        // Takes the cell index in the letter strip from the first character, so pointName must not
        // be empty; for example "C" gives 2.
        val letter = pointName[0].code - 'A'.code
        drawLetter(letters, letter, neutralBitmap)
        drawLetter(letters, letter, blueBitmap)
        drawLetter(letters, letter, redBitmap)
        val neutralTexture = textureResourcesRegistry.get({ neutralBitmap })
        val blueTexture = textureResourcesRegistry.get({ blueBitmap })
        val redTexture = textureResourcesRegistry.get({ redBitmap })
        return ProgressPlane(CIRCLE_SIZE, CIRCLE_SIZE, neutralTexture, blueTexture, redTexture)
    }

    /**
     * Treats the strip as square cells whose side equals its height and centres one cell on the
     * destination. With 64 px letters and index 2, source x runs 128..192; on a 100 px circle the
     * target runs (100-64)/2=18 to 82.
     */
    private fun drawLetter(letters: Bitmap, letterIndex: Int, destination: Bitmap) {
        val letterSize = letters.height
        val canvas = Canvas(destination)
        canvas.drawBitmap(
            letters,
            Rect(letterIndex * letterSize, 0, (letterIndex + 1) * letterSize, letterSize),
            Rect(
                (destination.width - letterSize) / 2,
                (destination.height - letterSize) / 2,
                (destination.width + letterSize) / 2,
                (destination.height + letterSize) / 2
            ),
            null
        )
    }

    /**
     * The progress sign picks the team: a negative value leans the light toward red and a positive
     * one toward blue, and -50 normalises to -0.5.
     */
    fun update(progress: Float) {
        captureProgressIndicator?.setProgress(progress)
        updateTeamColor(progress / MAX_PROGRESS)
    }

    fun addToWorld(world: World, position: Vector3) {
        pedestalMesh.run {
            x = position.x
            y = position.y
            z = position.z
        }
        world.addObject(pedestalMesh)

        nominalDevicePosition.run {
            x = position.x
            y = position.y
            z = position.z + DEVICE_ASCENSION
        }
        // The device floats DEVICE_ASCENSION above the given base position, and this nominal spot
        // is also handed to the wandering effect.
        upperDeviceMesh.position.init(nominalDevicePosition)
        world.addObject(upperDeviceMesh)

        // The effect's starting point lies just above the pedestal, at DEVICE_LANDING_HEIGHT,
        // rather than at the raised device height.
        val effectInitPosition = position.clone().apply { z += DEVICE_LANDING_HEIGHT }
        wanderingEffect = DeviceWanderingEffect(
            world,
            upperDeviceMesh,
            pedestalMesh,
            nominalDevicePosition,
            effectInitPosition,
            rayMaterial,
            centralRayTipAnimation,
            60f,
            20f,
            pointName
        )
        world.addGraphicEffect(wanderingEffect)
        captureProgressIndicator?.run {
            x = position.x
            y = position.y
            z = position.z + INDICATOR_ASCENSION
            world.addObject(this)
        }

        // The light sits at the same height as the device.
        lightSource.run {
            x = position.x
            y = position.y
            z = position.z + DEVICE_ASCENSION
        }
        world.addObject(lightSource)
    }

    fun removeFromWorld(world: World) {
        world.removeObject(pedestalMesh)
        world.removeObject(upperDeviceMesh)
        captureProgressIndicator?.let { world.removeObject(it) }
        world.removeObject(lightSource)
        wanderingEffect.kill()
    }

    fun becomeRed() {
        setPedestalAndDeviceMaterial(redMaterial)
        setLightColor(redTeamColor)
    }

    fun becomeBlue() {
        setPedestalAndDeviceMaterial(blueMaterial)
        setLightColor(blueTeamColor)
    }

    fun becomeNeutral() {
        setPedestalAndDeviceMaterial(neutralMaterial)
        setLightColor(neutralTeamColor)
    }

    /**
     * Materials are reassigned only when they change, so repeated calls with the same team do
     * nothing.
     */
    private fun setPedestalAndDeviceMaterial(material: Material) {
        if (currentMaterial != material) {
            currentMaterial = material
            pedestalMesh.material = material
            upperDeviceMesh.material = material
        }
    }

    private fun setLightColor(data: TeamLightColor) {
        lightSource.color = data.color
        lightSource.intensity = data.intensity
    }

    /**
     * The blend factor is |p|^1.5, so at p = ±0.5 it is about 0.354 and the light stays nearer to
     * neutral until capture is well along. At p = 0 the light is exactly neutral.
     */
    private fun updateTeamColor(normalizedProgress: Float) {
        val targetColor = (if (normalizedProgress < 0) redTeamColor else blueTeamColor).color
        val targetIntensity = (if (normalizedProgress < 0) redTeamColor else blueTeamColor).intensity
        lightSource.run {
            color = lerpColor(neutralTeamColor.color, targetColor, abs(normalizedProgress).pow(CURVE))
            intensity =
                lerpNumber(neutralTeamColor.intensity, targetIntensity, abs(normalizedProgress).pow(CURVE))
        }
    }

    /**
     * Activating raises the device and shows the indicator and light, while deactivating lands the
     * device and hides them.
     */
    fun setActiveState(active: Boolean) {
        if (active) wanderingEffect.rise() else wanderingEffect.land()
        captureProgressIndicator?.let {
            it.visible = active
        }
        lightSource.visible = active
    }

    companion object {
        private const val MAX_PROGRESS =  100f
        private const val CIRCLE_SIZE =  100f
        private const val CURVE =  1.5f
        private const val DEVICE_ASCENSION = 500f
        const val INDICATOR_ASCENSION = 650f
        private const val DEVICE_LANDING_HEIGHT = 50f

        /**
         * A delta of 0 gives a and a delta of 1 gives b. Values outside 0..1 extrapolate.
         */
        private fun lerpNumber(a: Float, b: Float, delta: Float): Float {
            return a + (b - a) * delta
        }

        /**
         * Blends each 8-bit channel of a 0xRRGGBB value separately and drops any alpha bits.
         * Results are truncated, so channel values 0 and 255 at delta 0.5 give 127.
         */
        private fun lerpColor(a: Int, b: Int, delta: Float): Int {
            val r = lerpNumber((a shr 16 and 255).toFloat() / 255f, (b shr 16 and 255).toFloat() / 255f, delta)
            val g = lerpNumber((a shr 8 and 255).toFloat() / 255f, (b shr 8 and 255).toFloat() / 255f, delta)
            val b_ = lerpNumber((a and 255).toFloat() / 255f, (b and 255).toFloat() / 255f, delta)
            return ((255f * r).toInt() shl 16 or ((255f * g).toInt() shl 8)) or (255f * b_).toInt()
        }
    }
}
