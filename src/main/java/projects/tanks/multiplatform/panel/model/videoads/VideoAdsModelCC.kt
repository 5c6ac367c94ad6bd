/*
 * Holds the construction data for the video ads model: a single enable flag that defaults to
 * false.
 */
package projects.tanks.multiplatform.panel.model.videoads

 class VideoAdsModelCC {
	var enable:Boolean = false
	constructor()
	constructor(enable:Boolean) {
		this.enable = enable
	}

	override fun toString(): String {
		var res = "VideoAdsModelCC ["
		res += "enable = $enable "
		 res += "]"
		return res
	}
}
