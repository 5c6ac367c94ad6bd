/*
 * Carries the maximum health that the simple armor model is constructed with.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.simple

/**
* Описание клиентской части модели
*/
class SimpleArmorCC {

    /**
     * Stays 0 when the no-argument constructor is used and nothing assigns it.
     */
    var maxHealth : Int =0


    // Конструктор по умолчанию.
    constructor()

    // Конструктор.
    constructor(
        maxHealth: Int
    ) {
        this.maxHealth = maxHealth
    }

	override fun toString() : String {
		var result = "SimpleArmorCC ["
		result += "maxHealth = " + this.maxHealth + " "
		result += "]"
		return result
	}
}
