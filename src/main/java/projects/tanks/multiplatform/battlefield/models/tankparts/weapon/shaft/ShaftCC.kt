/*
 * Holds the shaft weapon's configuration as mutable public properties: eighteen numeric values
 * plus a reticle texture. ShaftModelBase registers the codec for this class as its model
 * constructor codec. An instance is either built with the full constructor or built empty and
 * assigned afterwards. Beyond the constructors and toString it has no behaviour, and no property
 * is checked for range or consistency.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft

import alternativa.resources.types.TextureResource

class ShaftCC {
	/**
	 * Only this and targetingTransitionTime are Int; every other numeric property is Float, and
	 * all of them default to zero.
	 */
	var afterShotPause:Int = 0
	var aimingImpact:Float = 0f
	var chargeRate:Float = 0f
	var dischargeRate:Float = 0f
	var fastShotEnergy:Float = 0f
	var horizontalTargetingSpeed:Float = 0f
	var initialFOV:Float = 0f
	var maxEnergy:Float = 0f
	var minAimedShotEnergy:Float = 0f
	var minimumFOV:Float = 0f
	/**
	 * Unlike the numeric properties it has no default, so after the no-argument constructor it
	 * stays unset until assigned; reading it earlier, including through toString, throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var reticleImage:TextureResource
	var rotationCoeffKmin:Float = 0f
	var rotationCoeffT1:Float = 0f
	var rotationCoeffT2:Float = 0f
	var shrubsHidingRadiusMax:Float = 0f
	var shrubsHidingRadiusMin:Float = 0f
	var targetingAcceleration:Float = 0f
	var targetingTransitionTime:Int = 0
	var verticalTargetingSpeed:Float = 0f

	/**
	 * Leaves every numeric property at zero and reticleImage unset, so the caller must assign the
	 * properties afterwards.
	 */
	constructor() {

	}

	/**
	 * Copies each argument into the property of the same name; the parameters follow the
	 * declaration order, so positional calls must keep that order.
	 */
	constructor(afterShotPause:Int, aimingImpact:Float, chargeRate:Float, dischargeRate:Float, fastShotEnergy:Float, horizontalTargetingSpeed:Float, initialFOV:Float, maxEnergy:Float, minAimedShotEnergy:Float, minimumFOV:Float, reticleImage:TextureResource, rotationCoeffKmin:Float, rotationCoeffT1:Float, rotationCoeffT2:Float, shrubsHidingRadiusMax:Float, shrubsHidingRadiusMin:Float, targetingAcceleration:Float, targetingTransitionTime:Int, verticalTargetingSpeed:Float) {
		this.afterShotPause = afterShotPause
		this.aimingImpact = aimingImpact
		this.chargeRate = chargeRate
		this.dischargeRate = dischargeRate
		this.fastShotEnergy = fastShotEnergy
		this.horizontalTargetingSpeed = horizontalTargetingSpeed
		this.initialFOV = initialFOV
		this.maxEnergy = maxEnergy
		this.minAimedShotEnergy = minAimedShotEnergy
		this.minimumFOV = minimumFOV
		this.reticleImage = reticleImage
		this.rotationCoeffKmin = rotationCoeffKmin
		this.rotationCoeffT1 = rotationCoeffT1
		this.rotationCoeffT2 = rotationCoeffT2
		this.shrubsHidingRadiusMax = shrubsHidingRadiusMax
		this.shrubsHidingRadiusMin = shrubsHidingRadiusMin
		this.targetingAcceleration = targetingAcceleration
		this.targetingTransitionTime = targetingTransitionTime
		this.verticalTargetingSpeed = verticalTargetingSpeed
	}


	/**
	 * Appends one "name = value " pair per property in declaration order, each ending with a
	 * space, and prints reticleImage through its own toString; a default instance with the reticle
	 * set gives "ShaftCC [afterShotPause = 0 aimingImpact = 0.0 ... verticalTargetingSpeed = 0.0
	 * ]".
	 */
	override fun toString():String {
		var res = "ShaftCC ["
		res += "afterShotPause = $afterShotPause "
		res += "aimingImpact = $aimingImpact "
		res += "chargeRate = $chargeRate "
		res += "dischargeRate = $dischargeRate "
		res += "fastShotEnergy = $fastShotEnergy "
		res += "horizontalTargetingSpeed = $horizontalTargetingSpeed "
		res += "initialFOV = $initialFOV "
		res += "maxEnergy = $maxEnergy "
		res += "minAimedShotEnergy = $minAimedShotEnergy "
		res += "minimumFOV = $minimumFOV "
		res += "reticleImage = $reticleImage "
		res += "rotationCoeffKmin = $rotationCoeffKmin "
		res += "rotationCoeffT1 = $rotationCoeffT1 "
		res += "rotationCoeffT2 = $rotationCoeffT2 "
		res += "shrubsHidingRadiusMax = $shrubsHidingRadiusMax "
		res += "shrubsHidingRadiusMin = $shrubsHidingRadiusMin "
		res += "targetingAcceleration = $targetingAcceleration "
		res += "targetingTransitionTime = $targetingTransitionTime "
		res += "verticalTargetingSpeed = $verticalTargetingSpeed "
		res += "]"

		return res
	}

}
