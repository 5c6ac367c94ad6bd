/*
 * Helpers that read turret and weapon data from a weapon game object through adapt, using the
 * shared parts cache and materials factory services.
 */
package alternativa.tanks.models.weapon

import alternativa.ServiceDelegate
import alternativa.client.type.IGameObject
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretVisualConfig
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.TankSkinMaterialsFactory
import alternativa.tanks.battle.objects.tank.tankskin.turret.TurretDescriptor
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.tank.TankColoring
import alternativa.tanks.models.tank.TankPartsCache
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.common.WeaponSound

import projects.tanks.resources.model.IObject3DS

private val tankPartsCache: TankPartsCache by ServiceDelegate(TankPartsCache::class, null)
private val materialsFactory: TankSkinMaterialsFactory by ServiceDelegate(TankSkinMaterialsFactory::class, null)

/**
 * Looks up the turret descriptor for the weapon's 3DS resource in the shared parts cache.
 */
fun getTurretDescriptor(weaponObject: IGameObject): TurretDescriptor {
    val resource = weaponObject.adapt(IObject3DS::class).resource3DS
    return tankPartsCache.getTurretDescriptor(resource)
}
fun getWeaponCommonData(weaponObject: IGameObject): WeaponCommonData {
    return weaponObject.adapt(IWeaponCommonModel::class).commonData
}

fun getTurretRotationSound(weaponObject: IGameObject): AudioData {
    return weaponObject.adapt(WeaponSound::class).turretRotationSound
}

/**
 * Builds turret materials from the user's normal and dead tank colorings and the weapon's turret
 * descriptor. It returns a CommonTurretVisualConfig, which is used as a function applied to a
 * BattleEntity.
 */
fun getCommonTurretVisualConfig(user: IGameObject, weapon: IGameObject): (BattleEntity) -> Unit {
    val coloring = TankColoring(user)
    val turretDescriptor = getTurretDescriptor(weapon)
    // The same 3DS resource that getTurretDescriptor read is fetched again here for the config
    // itself.
    val resource3ds = weapon.adapt(IObject3DS::class).resource3DS
    val materials = materialsFactory.createTurretMaterials(turretDescriptor, coloring.coloring, coloring.deadColoring)
    return CommonTurretVisualConfig(resource3ds, materials)
}
