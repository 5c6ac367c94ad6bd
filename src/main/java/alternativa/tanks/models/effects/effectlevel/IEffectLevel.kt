package alternativa.tanks.models.effects.effectlevel

/**
 * The level of an effect (supply, bonus), shown in its description.
 */
interface IEffectLevel {
    val effectLevel: Int
}
