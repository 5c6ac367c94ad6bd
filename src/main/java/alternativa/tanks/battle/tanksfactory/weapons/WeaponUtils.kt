/*
 * Builds weapon setup objects for a game type from the values on its UpgradeParamsEntity, which
 * every function here looks up. Distances go through toClientScale, forces are multiplied by a
 * fixed factor and angles are turned into radians. getAutoAiming reuses createVerticalAnglesCC and
 * depends on the DistanceWeakening that the caller passes in.
 */
package alternativa.tanks.battle.tanksfactory.weapons

import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.tanksfactory.get
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import platform.client.gametypes.GameType
import platform.client.gametypes.entities.UpgradeParamsEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals.VerticalAnglesCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

fun createWeaponCommonData(gameType: GameType) =
        gameType.entityOf().run {
            // Impact and kickback use the same multiplier, so their ratio stays as stored in the
            // properties.
            val impactForce = get(ItemProperty.IMPACT_FORCE) * 5000000f
            val recoilForce = get(ItemProperty.WEAPON_KICKBACK) * 5000000f
            WeaponCommonData(
                    get(ItemProperty.TURRET_TURN_SPEED),
                    get(ItemProperty.TURRET_ROTATION_ACCELERATION),
                    impactForce,
                    recoilForce,
                    get(ItemProperty.HIGHLIGHTING_DISTANCE).toClientScale(),
                    false,
                    0)
        }

fun createDistanceWeakening(gameType: GameType) =
        gameType.entityOf().run {
            // Both radii are converted to client scale, while the minimum damage percent is passed
            // through unscaled.
            DistanceWeakening(get(ItemProperty.WEAPON_MAX_DAMAGE_RADIUS).toClientScale(),
                    get(ItemProperty.WEAPON_MIN_DAMAGE_RADIUS).toClientScale(),
                    get(ItemProperty.WEAPON_MIN_DAMAGE_PERCENT))
        }

fun getReloadTimeMs(gameType: GameType) =
        gameType.entityOf().get(ItemProperty.WEAPON_RELOAD_TIME).toInt()

// Angles are stored in degrees and converted to radians
fun createVerticalAnglesCC(gameType: GameType) =
        gameType.entityOf().run {
            val angleDown = get(ItemProperty.WEAPON_ANGLE_DOWN) * 0.017453292f
            val angleUp = get(ItemProperty.WEAPON_ANGLE_UP) * 0.017453292f
            VerticalAnglesCC(angleDown, angleUp)
        }

fun getAutoAiming(gameType: GameType, distanceWeakening: DistanceWeakening) =
        createVerticalAnglesCC(gameType).run {
            // The argument order swaps here: up comes before down, the reverse of the
            // VerticalAnglesCC constructor.
            VerticalAutoAiming.create(angleUp, angleDown, distanceWeakening.fullDamageDistance)
        }

/**
 * Each function calls getEntity anew rather than sharing one lookup.
 */
private fun GameType.entityOf() = getEntity(UpgradeParamsEntity::class)
