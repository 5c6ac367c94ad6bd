/*
 * Shows a team marker that follows a moving position: a square textured plane raised above the
 * position and, unless the team is NONE, an omni light in the team's light colour. The plane and
 * light are built once in the constructor. Each tick first asks activeStateProvider whether to
 * show them, then copies the current position from positionProvider. Nothing moves or renders
 * until addToScene registers the tick function and adds the plane and light to the world.
 */
package alternativa.tanks.models.battle.assault.indicator

import alternativa.engine3d.lights.OmniLight
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.models.domination.hud.plane.ProgressPlane
import alternativa.tanks.models.teamlight.ModeLight
import alternativa.utils.texture.Texture

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

import tanks.material.paint.TextureResourcesRegistry

class Marker3D(
        textureResourcesRegistry: TextureResourcesRegistry,
        marker: Texture,
        battleTeam: BattleTeam,
        modeLight: ModeLight,
        private val positionProvider: () -> Vector3,
        private val ascension: Float = DEFAULT_MARKER_ASCENSION,
        private val activeStateProvider: () -> Boolean = { true }
) : TickFunction {
    private val plane: ProgressPlane
    private var light: OmniLight? = null

    init {
        val texture = textureResourcesRegistry[marker]
        plane = ProgressPlane(MARKER_SIZE, MARKER_SIZE, texture, texture, texture)
        plane.setProgress(MARKER_SIZE)

        // Team NONE leaves light null, so every later light call is skipped through the safe call.
        if (battleTeam != BattleTeam.NONE) {
            light = createLight(battleTeam, modeLight)
        }
    }

    private fun createLight(battleTeam: BattleTeam, modeLight: ModeLight): OmniLight {
        val lightForTeam = modeLight.getLightForTeam(battleTeam)
        val light = OmniLight(lightForTeam.color, modeLight.attenuationBegin, modeLight.attenuationEnd)
        light.intensity = lightForTeam.intensity
        return light
    }

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    override fun tick(time: Int, deltaMillis: Int) {
        val isActive = activeStateProvider()

        plane.visible = isActive
        light?.visible = isActive
        // Visibility is set before this return, so an inactive marker is hidden and keeps its last
        // position until it becomes active again.
        if (!isActive) return

        val position = positionProvider.invoke()
        plane.x = position.x
        plane.y = position.y
        // Only the plane is lifted. With the default ascension of 350 and a position z of 10, the
        // plane sits at z 360.
        plane.z = position.z + ascension

        // The light stays at the unraised position, below the plane.
        light?.setPosition(position)
    }

    fun addToScene(world: World) {
        world.addTickFunction(this)
        world.addObject(plane)
        light?.let { world.addObject(it) }
    }

    companion object {
        private val MARKER_SIZE = 100f
        private val DEFAULT_MARKER_ASCENSION = 350f
    }
}
