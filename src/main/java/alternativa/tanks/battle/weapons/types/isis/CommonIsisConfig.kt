/*
 * Turns a BattleEntity into an Isis weapon entity by creating a fixed set of components on it. The
 * effects component and the sound component are both initialised from the same IsisSfxData passed
 * to the constructor.
 */
package alternativa.tanks.battle.weapons.types.isis

import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.types.isis.components.IsisSoundEffects
import alternativa.tanks.battle.weapons.types.isis.components.IsisTargetLocalPoint
import alternativa.tanks.battle.weapons.types.isis.components.IsisWeaponEffects
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.isis.IsisSfxData

/**
 * Implements (BattleEntity) -> Unit, so one instance can be passed wherever an entity setup
 * function is expected and applied to many entities.
 */
class CommonIsisConfig(
    private val isisSfxData: IsisSfxData
) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        with(entity) {
            createComponent<WeaponLifecycle>()
            createComponent<IsisTargetLocalPoint>()
            createComponent<IsisWeaponEffects> {
                init(isisSfxData)
            }
            createComponent<IsisSoundEffects> {
                init(isisSfxData)
            }
            createComponent<RotatingTurretParamsCalculator>()
        }
    }
}
