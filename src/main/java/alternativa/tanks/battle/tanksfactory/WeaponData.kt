package alternativa.tanks.battle.tanksfactory

import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllTurretMaterials
import alternativa.tanks.entity.BattleEntity

/**
 * Describes data for a certain combination of a weapon and a shot skin.
 */
interface WeaponData {

    val turretResource3DS: Tanks3DSResource

    /**
     * Returns a configurator applied to a BattleEntity; unlike the local variants, it needs the
     * turret materials.
     */
    fun getCommonWeaponConfig(materials: AllTurretMaterials): (BattleEntity) -> Unit

    val localWeaponConfig: (BattleEntity) -> Unit

    val localWeaponHudConfig: (BattleEntity) -> Unit
}
