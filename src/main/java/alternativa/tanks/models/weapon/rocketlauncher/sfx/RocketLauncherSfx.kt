/*
 * Gives access to the rocket launcher's loaded effect resources as one data object.
 */
package alternativa.tanks.models.weapon.rocketlauncher.sfx

interface RocketLauncherSfx {

    val sfxData: RocketLauncherSfxData
}
