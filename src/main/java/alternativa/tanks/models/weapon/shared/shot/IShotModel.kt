/*
 * Lets callers read a shot model's reload characteristics without knowing its concrete type.
 */
package alternativa.tanks.models.weapon.shared.shot

interface IShotModel {
    val characteristics: DiscreteShotCharacteristics
}
