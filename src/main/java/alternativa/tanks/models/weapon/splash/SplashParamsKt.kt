/*
 * Converts a SplashCC into SplashParams with the same radius scaling and impact force factor that
 * SplashModel applies on load.
 */
@file:JvmName("SplashParamsKt")

package alternativa.tanks.models.weapon.splash

import alternativa.tanks.battle.toClientScale
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashCC

fun SplashCC.toSplashParams(): SplashParams =
    SplashParams(
        radiusOfMaxSplashDamage.toClientScale(),
        splashDamageRadius.toClientScale(),
        minSplashDamagePercent,
        impactForce * 5.0E6f
    )
