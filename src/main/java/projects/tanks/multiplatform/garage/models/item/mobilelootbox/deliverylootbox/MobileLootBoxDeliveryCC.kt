/*
 * Carries a lootbox delivery period, named in minutes, and the time left until the next lootbox,
 * named in seconds.
 */
package projects.tanks.multiplatform.garage.models.item.mobilelootbox.deliverylootbox

open class MobileLootBoxDeliveryCC()
{
	constructor(
		periodOfGiveLootBoxInMin: Int,
		remainingTimeToGiveLootBoxInSec: Int
	): this()
	{
		this.periodOfGiveLootBoxInMin = periodOfGiveLootBoxInMin
		this.remainingTimeToGiveLootBoxInSec = remainingTimeToGiveLootBoxInSec
	}

	var periodOfGiveLootBoxInMin: Int = 0

	var remainingTimeToGiveLootBoxInSec: Int = 0

	/**
	 * For a period of 60 and 30 remaining this gives "MobileLootBoxDeliveryCC
	 * [periodOfGiveLootBoxInMin = 60 remainingTimeToGiveLootBoxInSec = 30 ]".
	 */
	override fun toString(): String
	{
		var result: String = "MobileLootBoxDeliveryCC [" 
		result += "periodOfGiveLootBoxInMin = " + periodOfGiveLootBoxInMin + " " 
		result += "remainingTimeToGiveLootBoxInSec = " + remainingTimeToGiveLootBoxInSec + " " 
		result += "]" 
		return result
	}
}
