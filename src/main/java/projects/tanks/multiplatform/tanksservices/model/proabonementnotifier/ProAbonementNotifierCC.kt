/*
 * Constructor data registered by ProBattleNotifierModelBase. It carries
 * abonementRemainingTimeInSec, which is 0 when no argument is given.
 */
package projects.tanks.multiplatform.tanksservices.model.proabonementnotifier

open class ProAbonementNotifierCC {
	var abonementRemainingTimeInSec : Int = 0
	
	public constructor() {
	}
	
	public constructor(abonementRemainingTimeInSec : Int) {
		this.abonementRemainingTimeInSec = abonementRemainingTimeInSec
	}

	override fun toString(): String {
		return "ProAbonementNotifierCC [" + "abonementRemainingTimeInSec = " + abonementRemainingTimeInSec + " " + "]"
	}

}
