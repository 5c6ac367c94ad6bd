/*
 * Renders a team flag on top of CommonFlag. The constructor builds the visible skin, a textured
 * mesh inside a container, and a collision box sized from FLAG_HALF_SIZE. Each frame, renderImpl
 * takes the flag state and a FlagStatus and places the skin and marker through moveObjects. It
 * then sets the pose, height and scale for that state and picks the marker sprite. Marker sprites
 * are built once per team and bitmap pair and then cached in materialsRegistry.
 */
package alternativa.tanks.models.battle.flag

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.physics.PhysicsMaterial
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.tanks.World
import alternativa.tanks.models.teamlight.ModeLight
import alternativa.utils.resources.textures.GLTexture
import android.graphics.Bitmap
import kotlin.math.sin
import projects.tanks.battlefield.R
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.client.android.ui.resource.EmbeddedResources
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.CameraViewAlignedMaterial
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

class Flag(
    id: Int,
    teamType: BattleTeam,
    modeLight: ModeLight,
    world: World,
    basePosition: Vector3,
    private val texturesRegistry: TextureResourcesRegistry,
    flagObject: Mesh,
    texture: GLTexture
) : CommonFlag(id, teamType, world, modeLight, {
    flagObject.material = SingleTextureMaterial(texture)
    flagObject.renderStage = Renderer.Stage.Flags
    Object3DContainer().apply {
        addChild(flagObject)
    }
}, {
    // The box takes the half extents (47.5, 47.5, 200), and its AABB is computed right after
    // creation.
    CollisionBox(FLAG_HALF_SIZE, 1, PhysicsMaterial.DEFAULT_MATERIAL).apply {
        calculateAABB()
    }
}) {

    // Cloned so that later changes to the caller's vector do not move the stored base.
    override val basePosition: Vector3 = basePosition.clone()
    private val materialsRegistry: HashMap<TeamTexture, SpriteMaterial> = HashMap()
    private var startTime = 0
    private var droppedRotationZ = 0f

    init {
        setPositionAndRotation(basePosition)
        startTime = (1000 * Math.random()).toInt()
    }

    override fun renderImpl(time: Int, deltaMillis: Int, status: FlagStatus) {
        // Converts the millisecond clock to seconds, so the AT_BASE bob and spin follow the
        // absolute time rather than deltaMillis.
        val dtSec = time * 0.001f
        when (state) {
            FlagState.AT_BASE -> {
                moveObjects(status.position)
                // Bobs vertically and spins slowly while standing at the base
                val baseZ = basePosition.z + BASE_Z_OFFSET +
                        BASE_Z_AMPLITUDE * sin((dtSec * AT_BASE_ROTATION_FREQUENCY).toDouble()).toFloat()
                // Overrides the z that moveObjects placed; at time 1000 ms the flag sits at base.z
                // - 70 + 8 * sin(1), about base.z - 63.3.
                skin.z = baseZ
                skin.rotationX = 0f
                skin.rotationY = 0f
                // Each second of time adds 1/(2π) rad of spin, so at 1000 ms rotationZ is about
                // 0.159 and a full turn takes about 39.5 s.
                skin.rotationZ = dtSec * AT_BASE_ROTATION_FREQUENCY / (Math.PI.toFloat() * 2)
            }
            FlagState.DROPPED -> {
                moveObjects(status.position)
                skin.rotationX = 0f
                skin.rotationY = 0f
                skin.rotationZ = droppedRotationZ
            }
            FlagState.CARRIED, FlagState.EXILED, FlagState.FLYING -> {
                // The Euler angles go into the companion scratch vector eulerAngles, which every
                // Flag shares, and are read back on the next lines.
                status.rotation.normalize().getEulerAngles(eulerAngles)

                skin.rotationX = eulerAngles.x
                skin.rotationY = eulerAngles.y
                skin.rotationZ = eulerAngles.z

                moveObjects(status.position)
                if (state === FlagState.CARRIED) {
                    // Added after moveObjects, so the 30-unit lift lands on top of whatever z that
                    // call leaves.
                    skin.z = skin.z + CARRIED_FLAG_Z_OFFSET
                }
            }
        }
        // A flag carried by the local tank is drawn smaller
        skin.scale = if (state === FlagState.CARRIED && isLocalCarrier)
            // 60 / 1000 gives 0.06, against 0.1 for every other case.
            CARRIED_FLAG_SCALE
        else
            0.1f
        setMarker(state)
    }

    override fun moveObjects(pos: Vector3) {
        super.moveObjects(pos)
        // Runs after the base placement and lifts the marker 300 units above the flag position.
        flagMarker.z += 300f
    }

    private fun setMarker(state: FlagState) {
        val marker = flagMarker
        var miniatureMaterial: CameraViewAlignedMaterial? = null
        when (state) {
            FlagState.DROPPED -> miniatureMaterial =
                materialByTeam(
                    teamType,
                    redFlagDown,
                    blueFlagDown
                )
            FlagState.CARRIED -> miniatureMaterial =
                materialByTeam(
                    teamType,
                    movingRedFlag,
                    movingBlueFlag
                )
            FlagState.EXILED, FlagState.AT_BASE, FlagState.FLYING -> {
            }
        }
        // For AT_BASE, EXILED and FLYING the material stays null, so those states get no marker
        // sprite.
        marker.material = miniatureMaterial
    }

    private fun materialByTeam(
        teamType: BattleTeam,
        red: () -> Bitmap,
        blue: () -> Bitmap
    ): SpriteMaterial {
        // Every team other than BLUE gets the red bitmap.
        var factory = red
        when (teamType) {
            BattleTeam.BLUE -> factory = blue
            else -> {
            }
        }
        val textureResource = texturesRegistry.get(factory)
        // The cache key pairs the team with the bitmap provider. The providers are companion
        // fields, so each call passes the same lambda instance and produces an equal key.
        return materialsRegistry.getOrPut(TeamTexture(teamType, factory)) {
            SpriteMaterial(textureResource)
        }
    }

    // Data class equality compares the team by value and the lambda by reference.
    private data class TeamTexture(private val teamType: BattleTeam, private val bitmapFactory: () -> Bitmap)

    companion object {
        private const val FRAME_INTERVAL = 1000
        private const val BASE_Z_AMPLITUDE = 8f
        private const val BASE_Z_FREQUENCY = 1f
        private const val BASE_Z_OFFSET = -70f
        private const val CARRIED_FLAG_Z_OFFSET = 30f

        private const val AT_BASE_ROTATION_FREQUENCY = 1f

        private const val SKIN_BASE_SIZE = 95f
        private const val SKIN_HEIGHT = 400f
        private const val CARRIED_FLAG_SCALE = 60f / 1000

        private val redFlagDown: () -> Bitmap = EmbeddedResources.getBitmapProvider(R.raw.flag_down_red)
        private val blueFlagDown: () -> Bitmap = EmbeddedResources.getBitmapProvider(R.raw.flag_down_blue)
        private val movingRedFlag: () -> Bitmap = EmbeddedResources.getBitmapProvider(R.raw.flag_move_red)
        private val movingBlueFlag: () -> Bitmap = EmbeddedResources.getBitmapProvider(R.raw.flag_move_blue)

        /**
         * Halving (95, 95, 400) gives (47.5, 47.5, 200), the half extents of the collision box.
         */
        internal val FLAG_HALF_SIZE =
            Vector3(SKIN_BASE_SIZE, SKIN_BASE_SIZE, SKIN_HEIGHT).scale(0.5f)

        private val eulerAngles = Vector3()
    }
}
