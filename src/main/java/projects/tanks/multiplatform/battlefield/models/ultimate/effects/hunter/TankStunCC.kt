/*
 * Carries one flag, stunned, as the construction data for which TankStunModelBase registers its
 * constructor codec.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter

class TankStunCC
{
	var stunned: Boolean = false
	
	constructor() { }

	constructor(
		stunned: Boolean
	) {
		this.stunned = stunned
	}

	override fun toString(): String 
	{
		var _result_ = "TankStunCC ["
		_result_ += "stunned = $stunned "
		_result_ += "]"
		return _result_
	}
}
