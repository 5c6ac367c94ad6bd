/*
 * Declares read access to a weapon's splash parameters, which may be null.
 */
package alternativa.tanks.models.weapon.splash

interface Splash {
    val splashParams: SplashParams?
}
