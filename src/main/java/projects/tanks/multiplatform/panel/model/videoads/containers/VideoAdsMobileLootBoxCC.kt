/*
 * Holds the construction data for the mobile loot box ads model: whether ads are available, which
 * is false by default.
 */
package projects.tanks.multiplatform.panel.model.videoads.containers

 class VideoAdsMobileLootBoxCC {
	var adsAvailable:Boolean = false
	constructor()
	constructor(adsAvailable:Boolean) {
		this.adsAvailable = adsAvailable
	}

	override fun toString(): String {
		var res = "VideoAdsMobileLootBoxCC ["
		res += "adsAvailable = $adsAvailable "
		 res += "]"
		return res
	}
}
