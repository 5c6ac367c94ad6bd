/*
 * A mutable record pairing a reload time in milliseconds with an isRegular flag.
 */
package alternativa.tanks.models.weapon.shared.shot

class DiscreteShotCharacteristics(
        var reloadTimeMs: Int,
        var isRegular: Boolean)
