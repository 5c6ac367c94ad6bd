/*
 * Tints a tank according to its temperature. ChangeTemperatureMessage stores the value, and on
 * each effects tick during battle the target transform is blended from neutral toward frost
 * (negative) or heat (positive) by the absolute temperature. The current transform then eases
 * toward that target. startComponent sends currentTransform in a message, and after that the same
 * object is only changed in place and never replaced. init must run before the first tick, because
 * the two lateinit transforms are read there.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.geom.ColorTransform
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.temperature.ChangeTemperatureMessage
import kotlin.math.abs

class TemperatureColorTransformerComponent : EntityComponent(), TickFunction {

    private lateinit var heatColorTransform: ColorTransform
    private lateinit var frostColorTransform: ColorTransform

    private val currentTransform = ColorTransform()
    private val targetTransform = ColorTransform()

    private var temperature: Float = 0f

    fun init(heatColorTransform: ColorTransform, frostColorTransform: ColorTransform) {
        this.heatColorTransform = heatColorTransform
        this.frostColorTransform = frostColorTransform
    }

    override val tickGroup = TickGroup.EFFECTS

    override fun initComponent() {
        entity.on(AddToBattleMessage::class) { addToBattle(it) }
        entity.on(RemoveFromBattleMessage::class) { removeFromBattle(it) }
        entity.on(ChangeTemperatureMessage::class) { changeTemperature(it) }
        // Answers the query by writing the stored temperature into the message itself.
        entity.on(GetTemperature::class) { it.temperature = temperature }
    }

    override fun startComponent() {
        entity.send(SkinColorTransformMessage(currentTransform))
    }

    private fun addToBattle(m: AddToBattleMessage) {
        world.addTickFunction(this)
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        // Zeroing the temperature, stopping ticks and resetting both transforms together makes a
        // later re-entry start from neutral.
        temperature = 0f
        world.removeTickFunction(this)
        resetColorTransform()
    }

    private fun resetColorTransform() {
        targetTransform.copyFrom(UNIT)
        currentTransform.copyFrom(UNIT)
    }

    private fun changeTemperature(m: ChangeTemperatureMessage) {
        temperature = m.temperature
    }

    override fun tick(time: Int, deltaMillis: Int) {
        setColorTransformByTemperature(temperature)
    }

    private fun setColorTransformByTemperature(temperature: Float) {
        val transform = if (temperature == 0f) {
            UNIT
        } else {
            if (temperature < 0) {
                frostColorTransform
            } else {
                heatColorTransform
            }
        }
        // For example, a temperature of 0.5 sets the target halfway between neutral and heat; the
        // absolute value is used unclamped as the blend factor.
        interpolate(targetTransform, UNIT, transform, abs(temperature))
        // Each tick closes 3% of the remaining gap, so a gap of 1 shrinks to about 0.74 after 10
        // ticks; deltaMillis is not used, so the speed follows the tick count.
        interpolate(currentTransform, currentTransform, targetTransform, 0.03f)
    }

    /**
     * Writes a+(b-a)*t per channel; target may be the same object as a because each channel reads
     * a before overwriting it, and alpha is left untouched.
     */
    private fun interpolate(target: ColorTransform, a: ColorTransform, b: ColorTransform, t: Float) {
        target.redMultiplier = a.redMultiplier + (b.redMultiplier - a.redMultiplier) * t
        target.greenMultiplier = a.greenMultiplier + (b.greenMultiplier - a.greenMultiplier) * t
        target.blueMultiplier = a.blueMultiplier + (b.blueMultiplier - a.blueMultiplier) * t
        target.redOffset = a.redOffset + (b.redOffset - a.redOffset) * t
        target.greenOffset = a.greenOffset + (b.greenOffset - a.greenOffset) * t
        target.blueOffset = a.blueOffset + (b.blueOffset - a.blueOffset) * t
    }

    companion object {
        /**
         * A default ColorTransform that acts as the neutral state and is only read or copied from.
         */
        private val UNIT = ColorTransform()
    }
}
