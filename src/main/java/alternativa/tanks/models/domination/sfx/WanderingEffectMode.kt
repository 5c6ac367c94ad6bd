/*
 * Four modes, declared in order from turning on to disabled.
 */
package alternativa.tanks.models.domination.sfx

enum class WanderingEffectMode {
    TURNING_ON, WORKING, TURNING_OFF, DISABLED
}
