/*
 * Holds a weapon's distance damage falloff. objectLoaded builds a DistanceWeakening from the init
 * parameters in client scale. The collected entity config stores the weapon's BattleEntity.
 * reconfigureWeapon then rewrites both radii in place and tells that entity.
 */
package alternativa.tanks.models.weapon.weakening

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.weapon.WeaponConfigProvider
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.weakening.WeaponWeakeningModelBase

class WeaponWeakeningModel : WeaponWeakeningModelBase(), IWeaponWeakeningModel, ObjectLoadListener, WeaponConfigProvider {

    override fun objectLoaded() {
        initParam.run {
            // NaN radii fall back to 0 and 1, so falloff then spans the first client unit; the
            // percent is capped at 100 but not floored.
            val maxRadius = if (!maximumDamageRadius.isNaN()) maximumDamageRadius.toClientScale() else 0f
            val minRadius = if (!minimumDamageRadius.isNaN()) minimumDamageRadius.toClientScale() else 1f
            val minPercent = if (!minimumDamagePercent.isNaN()) minimumDamagePercent.coerceAtMost(100f) else 0f
            val weakening = DistanceWeakening(maxRadius, minRadius, minPercent)
            putData(DistanceWeakening::class, weakening)
        }
    }

    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        val currentObject = Model.currentObject
        // The object current now is captured and made current again inside the config, so putData
        // stores the entity on this object; popObject sits in finally so it runs even if putData
        // throws.
        configCollector.addConfig { entity ->
            Model.currentObject = currentObject
            try {
                putData(BattleEntity::class, entity)
            } finally {
                Model.popObject()
            }
        }
    }

    override val distanceWeakening: DistanceWeakening
        get() = getMandatoryData(DistanceWeakening::class)

    override fun reconfigureWeapon(maxDamageRadius: Float, minDamageRadius: Float) {
        // Mutates the shared DistanceWeakening, so distanceWeakening readers see the new radii and
        // the percent stays; the BattleEntity must already be stored by the collected config.
        val weakening = getMandatoryData(DistanceWeakening::class)
        weakening.maximumDamageRadius = if (!maxDamageRadius.isNaN()) maxDamageRadius.toClientScale() else 0f
        weakening.minimumDamageRadius = if (!minDamageRadius.isNaN()) minDamageRadius.toClientScale() else 1f
        getMandatoryData(BattleEntity::class).send(WeaponRangeReconfiguredMessage(weakening.maximumDamageRadius, weakening.minimumDamageRadius))
    }
}
