package alternativa.tanks.models.effects.activeafetrdeath

/**
 * Whether an effect stays active after its tank is destroyed.
 */
interface IActiveAfterDeath {
    val isEnabled: Boolean
}
