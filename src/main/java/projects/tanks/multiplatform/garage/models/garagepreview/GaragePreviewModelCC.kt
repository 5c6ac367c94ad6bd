/*
 * Holds the garage preview's starting state: camera placement values, the garage box model, the
 * skybox texture and whether batteries are available.
 */
package projects.tanks.multiplatform.garage.models.garagepreview

import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource

open class GaragePreviewModelCC {
	constructor(
		cameraAltitude: Float,
		cameraDistance: Float,
		cameraFov: Float,
		cameraPitch: Float,
		garageBox: Tanks3DSResource,
		hasBatteries: Boolean,
		skyboxFrontSide: TextureResource
	) {
		this.cameraAltitude = cameraAltitude;
		this.cameraDistance = cameraDistance;
		this.cameraFov = cameraFov;
		this.cameraPitch = cameraPitch;
		this.garageBox = garageBox;
		this.hasBatteries = hasBatteries;
		this.skyboxFrontSide = skyboxFrontSide;
	}

    /**
     * Leaves the numbers at 0, hasBatteries false and both resources unset; reading garageBox or
     * skyboxFrontSide, including through toString, throws until they are assigned.
     */
    constructor()

	var cameraAltitude: Float = 0f;
	var cameraDistance: Float = 0f;
	var cameraFov: Float = 0f;
	var cameraPitch: Float = 0f;
	lateinit var garageBox: Tanks3DSResource;
	var hasBatteries: Boolean = false;
	lateinit var skyboxFrontSide: TextureResource;

    override fun toString(): String {
        // Builds text such as "GaragePreviewModelCC [cameraAltitude = 0.0 cameraDistance = 0.0 ...
        // ]", with a space after each field.
        var _result = "GaragePreviewModelCC [";
		_result += "cameraAltitude = " + cameraAltitude + " ";
		_result += "cameraDistance = " + cameraDistance + " ";
		_result += "cameraFov = " + cameraFov + " ";
		_result += "cameraPitch = " + cameraPitch + " ";
		_result += "garageBox = " + garageBox + " ";
		_result += "hasBatteries = " + hasBatteries + " ";
		_result += "skyboxFrontSide = " + skyboxFrontSide + " ";
        

        _result += "]"
        return _result
    }
}
