/*
 * Draws one mine and runs its visual effects. When the mine is installed, a cloned mesh is placed
 * at the mine's position and tilted to match the ground. It gets a team or friend/foe material,
 * and the component starts ticking. While the state component reports NOT_ACTIVE, each tick sets
 * the mesh alpha from the blinker. After activation starts, equal red, green and blue color
 * offsets rise and then fall back to zero. When that flash ends, ticking stops and
 * MineActivationCompleteMessage is sent. init must run before any message arrives, because
 * mineSFXData and mesh are lateinit.
 */
package alternativa.tanks.models.battle.battlefield.mine.component

import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.geom.ColorTransform
import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.battle.battlefield.mine.MineSFXData
import alternativa.tanks.models.battle.battlefield.mine.MineState
import alternativa.tanks.models.battle.battlefield.mine.message.InstallMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.MineActivationCompleteMessage
import alternativa.tanks.models.battle.battlefield.mine.message.MineActivationStartMessage
import alternativa.tanks.sfx.Blinker
import alternativa.utils.timer
import kotlin.math.acos
import kotlin.math.sqrt
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class MineGraphicsComponent : EntityComponent(), TickFunction {
    private val blinker = Blinker(ALPHA_MIN, 1.0f, INITIAL_BLINK_INTERVAL,
            MIN_BLINK_INTERVAL, BLINK_INTERVAL_DECREMENT, BLINK_SPEED_COEFF)
    private lateinit var mineSFXData: MineSFXData
    private lateinit var mesh: Mesh
    private var flashState = 0
    private var flashBaseTime = 0
    private val armedFlashDuration = 100
    private val armedFlashFadeDuration = 300
    /**
     * Integer math gives 204, the peak offset added to each color channel during the flash.
     */
    private val flashChannelOffset = 255 * 80 / 100

    /**
     * One instance is reused for the whole flash; setColorOffset changes its fields in place.
     */
    private var colorTransform = ColorTransform()

    private lateinit var mineBattleComponent: MineBattleComponent
    private lateinit var stateComponent: MineStateComponent

    private val rotationMine = Vector3()

    var visible: Boolean
        get() = mesh.visible
        set(value) {
            mesh.visible = value
        }

    var alpha: Float
        get() = mesh.alpha
        set(value) {
            mesh.alpha = value
        }

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    fun init(mineSFXData: MineSFXData, model3ds: Tanks3DSResource) {
        this.mineSFXData = mineSFXData
        // The first object of the resource is cloned, so each mine has its own mesh whose
        // position, alpha and color transform change without touching other mines.
        this.mesh = model3ds.objects[0].clone() as Mesh
    }

    override fun initComponent() {
        mineBattleComponent = entity.getComponent(MineBattleComponent::class)
        stateComponent = entity.getComponent(MineStateComponent::class)

        entity.on(InstallMineMessage::class, 0, false, ::installMine)
        entity.on(MineActivationStartMessage::class, 0, false, ::activateMine)
        entity.on(RemoveFromBattleMessage::class, 0, false, ::removeMine)
    }

    private fun installMine(m: InstallMineMessage) {
        // FLASH_DONE means no flash is running; only activateMine switches to FLASH_GROW. If the
        // state leaves NOT_ACTIVE with no activation message, the next tick ends the effects at
        // once.
        flashState = FLASH_DONE
        flashBaseTime = timer
        blinker.initFromMaxValue(flashBaseTime)

        mesh.colorTransform = null
        mesh.alpha = 1.0f
        mesh.visible = true
        mesh.x = mineBattleComponent.position.x
        mesh.y = mineBattleComponent.position.y
        mesh.z = mineBattleComponent.position.z
        val up = Vector3.Z_AXIS
        val normal = mineBattleComponent.groundNormal

        // Вычисляем угол поворота вокруг оси, перпендикулярный UP и нормали поверхности
        val dot = up.x * normal.x + up.y * normal.y + up.z * normal.z
        // Cross product up × normal; with up = (0,0,1) it is (-normal.y, normal.x, 0), the axis to
        // rotate about.
        rotationMine.x = up.y * normal.z - up.z * normal.y
        rotationMine.y = up.z * normal.x - up.x * normal.z
        rotationMine.z = up.x * normal.y - up.y * normal.x
        val lenSquared = rotationMine.x * rotationMine.x + rotationMine.y * rotationMine.y +
                rotationMine.z * rotationMine.z

        // A zero axis means the normal lies along Z. For flat ground, normal (0,0,1) gives dot 1
        // and angle 0, so the placeholder X axis causes no rotation.
        if (lenSquared == 0.0f) {
            rotationMine.x = 1.0f
        } else {
            val invLen = 1 / sqrt(lenSquared)
            rotationMine.x = rotationMine.x * invLen
            rotationMine.y = rotationMine.y * invLen
            rotationMine.z = rotationMine.z * invLen
        }

        val rot = Matrix3()
        // The axis-angle matrix is turned into Euler angles, which are written back into
        // rotationMine as output.
        rot.init(rotationMine, acos(dot))
        rot.getEulerAngles(rotationMine)
        mesh.rotationX = rotationMine.x
        mesh.rotationY = rotationMine.y
        mesh.rotationZ = rotationMine.z
        mesh.material = getMineMaterial(m.isFriendlyMine)
        world.addObject(mesh)
        world.addTickFunction(this)
    }

    /**
     * The isFriendlyMine flag only matters for BattleTeam.NONE; a red or blue team always gets its
     * team material.
     */
    private fun getMineMaterial(isFriendlyMine: Boolean): Material {
        return when (mineBattleComponent.mineTeam) {
            BattleTeam.NONE -> {
                if (isFriendlyMine)
                    mineSFXData.friendlyMineMaterial
                else
                    mineSFXData.enemyMineMaterial
            }

            BattleTeam.BLUE -> mineSFXData.blueMineMaterial

            BattleTeam.RED -> mineSFXData.redMineMaterial
        }
    }

    private fun activateMine(m: MineActivationStartMessage) {
        mesh.colorTransform = colorTransform
        mesh.alpha = 1.0f
        flashBaseTime = timer
        flashState = FLASH_GROW
    }

    private fun removeMine(m: RemoveFromBattleMessage) {
        world.removeTickFunction(this)
        world.removeObject(mesh)
    }

    /**
     * Order matters: blinking takes priority while NOT_ACTIVE, then the flash runs, then one final
     * tick unregisters and reports completion.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        if (stateComponent.state == MineState.NOT_ACTIVE) {
            mesh.alpha = blinker.updateValue(time, deltaMillis)
        } else if (flashState != FLASH_DONE) {
            updateFlash(time)
        } else {
            world.removeTickFunction(this)
            entity.send(MineActivationCompleteMessage)
        }
    }

    private fun updateFlash(now: Int) {
        when (flashState) {
            FLASH_GROW -> {
                // Example: with flashBaseTime 1000 and now 1050, the offset is 204*50/100 = 102.
                if (now < flashBaseTime + armedFlashDuration) {
                    setColorOffset(flashChannelOffset * (now - flashBaseTime) / armedFlashDuration)
                } else {
                    setColorOffset(flashChannelOffset)
                    // flashBaseTime now marks the end of the fade, 400 ms after the grow began. At
                    // 1250 against 1400, the offset is 204*150/300 = 102.
                    flashBaseTime += armedFlashDuration + armedFlashFadeDuration
                    flashState = FLASH_FADE
                }
            }

            FLASH_FADE -> {
                if (now < flashBaseTime) {
                    setColorOffset(flashChannelOffset * (flashBaseTime - now) / armedFlashFadeDuration)
                } else {
                    setColorOffset(0)
                    flashState = FLASH_DONE
                    // Removing the transform restores normal colors; the next tick sees FLASH_DONE
                    // and finishes.
                    mesh.colorTransform = null
                }
            }
        }
    }

    private fun setColorOffset(colorOffset: Int) {
        val offset = colorOffset.toFloat()
        colorTransform.redOffset = offset
        colorTransform.greenOffset = offset
        colorTransform.blueOffset = offset
        mesh.colorTransform = colorTransform
    }

    companion object {
        /**
         * The blinker varies alpha between ALPHA_MIN and 1.0 using these interval settings.
         */
        private const val ALPHA_MIN = 0.2f
        private const val INITIAL_BLINK_INTERVAL = 320
        private const val MIN_BLINK_INTERVAL = 22
        private const val BLINK_INTERVAL_DECREMENT = 12
        private const val BLINK_SPEED_COEFF = 10.0f

        /**
         * States of the activation flash used by updateFlash and tick.
         */
        private const val FLASH_GROW = 1
        private const val FLASH_FADE = 2
        private const val FLASH_DONE = 3
    }
}
