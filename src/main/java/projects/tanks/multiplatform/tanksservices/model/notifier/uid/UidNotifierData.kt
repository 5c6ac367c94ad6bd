/*
 * Carries one uid string as notifier data; UidNotifierModelBase decodes these records in lists.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.uid

import projects.tanks.multiplatform.tanksservices.model.notifier.AbstractNotifier

open class UidNotifierData : AbstractNotifier {
	/**
	 * Reading uid before it is assigned throws, and toString reads it.
	 */
	lateinit var uid : String
	
	public constructor() {
	}
	
	public constructor(uid : String) {
		this.uid = uid
	}

	override fun toString(): String {
		return "UidNotifierData [" + "uid = " + uid + " " + super.toString() + "]"
	}

}
