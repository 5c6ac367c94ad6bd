/*
 * Draws a HUD overlay for the shot-button camera mode. On each tick in the effects group, it
 * copies the controller's active flag into a change-notified visibility property and then lays out
 * textured rects relative to the camera view. The rects are created and added to the tank HUD at
 * start. Ticking is registered on AddToBattleMessage and dropped on RemoveFromBattleMessage after
 * everything is hidden, and destroy detaches the rects. Becoming visible stamps a show time, so
 * the control bar appears only after a delay, while the direction arrows follow the rotation
 * direction at once.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.engine3d.objects.TexturedRect
import alternativa.engine3d.objects.setSize
import alternativa.math.mapValue
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.camera.ShotButtonCameraController
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.changeNotifier

class ShotButtonCameraControllerIndicator : EntityComponent(), TickFunction {

    /**
     * Assigned every tick from the controller's isActive. The changeNotifier callback restarts the
     * show delay when the value turns true and hides all rects when it turns false.
     */
    private var visible by changeNotifier(false, this::onVisibilityChange)

    private lateinit var tankHud: TankHudComponent
    private var tankComponent: TankComponent? = null

    private lateinit var shotButtonCameraController: ShotButtonCameraController
    private lateinit var controlPosition: TexturedRect
    private lateinit var directionBg: TexturedRect
    private lateinit var rotationBg: TexturedRect
    private lateinit var arrows: TexturedRect

    // Game time after which the control indicator becomes visible
    private var showTime = Int.MAX_VALUE

    override val tickGroup = TickGroup.EFFECTS

    /**
     * The component lookups must come first, because createHudElements reads the textures from
     * tankHud.
     */
    override fun startComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        tankHud = entity.getComponent(TankHudComponent::class)
        shotButtonCameraController = entity.getComponent(ShotButtonCameraController::class)
        createHudElements()

        // Tick only runs while the tank is in battle, so the rects are laid out only between these
        // two messages.
        entity.on<AddToBattleMessage> { world.addTickFunction(this@ShotButtonCameraControllerIndicator) }
        entity.on<RemoveFromBattleMessage> {
            // Hide before unregistering, because tick is the only code that updates the rects and
            // they would otherwise stay on screen as they were.
            hide()
            world.removeTickFunction(this@ShotButtonCameraControllerIndicator)
        }
    }

    private fun createHudElements() {
        val indicatorTextures = tankHud.textures.turretRotationIndicatorTextures
        arrows = TexturedRect(indicatorTextures.arrows.getTexture(), originY = 0.5f)
        directionBg = TexturedRect(indicatorTextures.directionBg.getTexture(true), 0.5f)
        rotationBg = TexturedRect(indicatorTextures.rotationBg.getTexture(true), 0.5f)
        controlPosition = TexturedRect(indicatorTextures.controlPosition.getTexture(), originY = 0.5f)
        tankHud.apply {
            add(arrows)
            add(rotationBg)
            add(directionBg)
            add(controlPosition)
        }
    }

    private fun hide() {
        arrows.visible = false
        rotationBg.visible = false
        directionBg.visible = false
        controlPosition.visible = false
    }

    override fun destroyComponent() {
        tankHud.apply {
            remove(arrows)
            remove(rotationBg)
            remove(directionBg)
            remove(controlPosition)
        }
    }

    /**
     * Example: at gameTime 10000 this sets showTime to 10500, and updateControlIndicator shows the
     * bar from gameTime 10501 onward.
     */
    private fun onVisibilityChange(isVisible: Boolean) {
        if (isVisible) {
            showTime = (world.gameTime + SHOW_DELAY_MS).toInt()
        } else {
            hide()
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Assign before the check so that a just-started delay already holds the new showTime when
        // updateControlIndicator compares against it this tick.
        visible = shotButtonCameraController.isActive
        if (visible) {
            updateDirectionIndicator()
            updateControlIndicator()
        }
    }

    /**
     * A zero direction hides the arrows and skips layout. For a negative direction the texture is
     * mirrored and anchored at its right edge. With a 1000-wide view, baseX is 500 and deltaX is
     * 150, so x is 650 for negative and 350 for positive. The height is 20.8% of the view height,
     * and the width follows the texture's aspect ratio.
     */
    private fun updateDirectionIndicator() {
        val direction = shotButtonCameraController.rotationDirection
        arrows.visible = direction != 0f
        if (!arrows.visible) return

        val mirror = direction < 0
        arrows.mirrorX = mirror
        arrows.originX = if (mirror) 1f else 0f

        val viewWidth = world.camera.viewWidth.toFloat()
        val viewHeight = world.camera.viewHeight.toFloat()
        val baseX = viewWidth * 0.5f
        val deltaX = 0.3f * baseX
        arrows.x = baseX + if (shotButtonCameraController.rotationDirection < 0) deltaX else -deltaX
        arrows.y = viewHeight * 0.5f
        arrows.setSizeByHeightAndAspect(viewHeight * DEFAULT_ARROWS_HEIGHT)
    }

    /**
     * During the delay the three bar elements are still sized and placed but stay hidden. Example
     * for a 1920x1080 view: baseY 712.8, height 10.8, bar width 297.6, directionBg width about
     * 158.3, and the knob 21.6 high. The knob's offset is mapped from plus or minus 1.88 times
     * maxControlOffset onto plus or minus half the bar width.
     */
    private fun updateControlIndicator() {
        val isVisible = world.gameTime > showTime
        rotationBg.visible = isVisible
        directionBg.visible = isVisible
        controlPosition.visible = isVisible

        val viewWidth = world.camera.viewWidth
        val viewHeight = world.camera.viewHeight
        val baseY = viewHeight * RELATIVE_Y
        val height = viewHeight * 0.01f
        val indicatorWidth = viewWidth * RELATIVE_WIDTH
        rotationBg.setSize(indicatorWidth, height)
        val centerX = viewWidth * 0.5f
        rotationBg.x = centerX
        rotationBg.y = baseY
        val arrowsWidth = indicatorWidth / 1.88f
        directionBg.setSize(arrowsWidth, height)
        directionBg.x = centerX
        directionBg.y = baseY
        controlPosition.setSizeByHeightAndAspect(height * 2f)
        val maxControlOffset = shotButtonCameraController.maxControlOffset * 1.88f
        controlPosition.x = centerX + mapValue(shotButtonCameraController.controlOffset,
                -maxControlOffset, maxControlOffset, -indicatorWidth * 0.5f,
                indicatorWidth * 0.5f)
        controlPosition.y = baseY
    }

    /**
     * The layout constants are fractions of the camera view size, and SHOW_DELAY_MS is added to
     * world.gameTime.
     */
    companion object {
        const val DEFAULT_ARROWS_HEIGHT = 0.2082197f
        private const val RELATIVE_WIDTH = 0.155f
        private const val RELATIVE_Y = 0.66f
        private const val SHOW_DELAY_MS = 500
    }
}
