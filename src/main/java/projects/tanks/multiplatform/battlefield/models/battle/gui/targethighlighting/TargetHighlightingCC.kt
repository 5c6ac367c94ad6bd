/*
 * Constructor data for the target highlighting model: a single enabled flag, false by default.
 */
package projects.tanks.multiplatform.battlefield.models.battle.gui.targethighlighting

class TargetHighlightingCC() {
	var enabled: Boolean = false

	constructor(enabled: Boolean):this(){
		this.enabled = enabled
	}



	override fun toString():String{
		return "TargetHighlightingCC [" + "enabled = " + enabled + " " + "]"
	}
}
