/*
 * Holds the garage scene settings: camera placement and field of view, the garage box model, six
 * skybox face textures, a flag for hiding links in the 3D menu and the item categories that can be
 * mounted. Values are set either all at once through the full constructor or field by field after
 * the empty one. toString lists every field for logging.
 */
package projects.tanks.multiplatform.garage.models.garage

import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum

/**
 * The no-argument constructor leaves the floats at 0.0 and hideLinks false, while the lateinit
 * resource, list and texture fields stay unset, so reading any of them before assignment throws
 * UninitializedPropertyAccessException.
 */
class GarageModelCC() {

	/**
	 * Высота положения камеры над точкой, на которую она направлена.
	 */
	var cameraAltitude : Float = 0.0f

	/**
	 * Расстояние от камеры до точки, на которую она направлена.
	 */
	var cameraDistance : Float = 0.0f

	/**
	 * Угол обзора камеры.
	 */
	var cameraFov : Float = 0.0f

	/**
	 * Угол наклона камеры.
	 */
	var cameraPitch : Float = 0.0f

	/**
	 * Данные гаражного бокса.
	 */
	lateinit var garageBox : Tanks3DSResource

	/**
	 * Опция для скрытия ссылок из 3D-меню.
	 */
	var hideLinks : Boolean = false

	/**
	 * Категории предметов, которые можно закрепить.
	 */
	lateinit var mountableCategories : List<ItemCategoryEnum>

	/**
	 * Задний скайбокс.
	 */
	lateinit var skyboxBackSide : TextureResource

	/**
	 * Нижний скайбокс.
	 */
	lateinit var skyboxBottomSide : TextureResource

	/**
	 * Передний скайбокс.
	 */
	lateinit var skyboxFrontSide : TextureResource

	/**
	 * Левый скайбокс.
	 */
	lateinit var skyboxLeftSide : TextureResource

	/**
	 * Правый скайбокс.
	 */
	lateinit var skyboxRightSide : TextureResource

	/**
	 * Верхний скайбокс.
	 */
	lateinit var skyboxTopSide : TextureResource

	/**
	 * Runs the empty constructor first, then assigns all thirteen fields from the matching
	 * parameters, so an object built this way has every lateinit field initialised.
	 */
	constructor(
		cameraAltitude : Float,
		cameraDistance : Float,
		cameraFov : Float,
		cameraPitch : Float,
		garageBox : Tanks3DSResource,
		hideLinks : Boolean,
		mountableCategories : List<ItemCategoryEnum>,
		skyboxBackSide : TextureResource,
		skyboxBottomSide : TextureResource,
		skyboxFrontSide : TextureResource,
		skyboxLeftSide : TextureResource,
		skyboxRightSide : TextureResource,
		skyboxTopSide : TextureResource
	):this() {
		this.cameraAltitude = cameraAltitude
		this.cameraDistance = cameraDistance
		this.cameraFov = cameraFov
		this.cameraPitch = cameraPitch
		// These assignments initialise the lateinit fields; the category list is stored as the
		// same reference that was passed in, not copied.
		this.garageBox = garageBox
		this.hideLinks = hideLinks
		this.mountableCategories = mountableCategories
		this.skyboxBackSide = skyboxBackSide
		this.skyboxBottomSide = skyboxBottomSide
		this.skyboxFrontSide = skyboxFrontSide
		this.skyboxLeftSide = skyboxLeftSide
		this.skyboxRightSide = skyboxRightSide
		this.skyboxTopSide = skyboxTopSide
	}

	/**
	 * Builds one line such as GarageModelCC [cameraAltitude = 0.0 cameraDistance = 0.0 ... ], each
	 * field followed by a space before the closing bracket; resources print through their own
	 * toString, and any unset lateinit field makes this call throw.
	 */
	override fun toString() : String {
		var str : String = ""
		return "GarageModelCC ["+
		str + "cameraAltitude = " + this.cameraAltitude + " " +
		str + "cameraDistance = " + this.cameraDistance + " " +
		str + "cameraFov = " + this.cameraFov + " " +
		str + "cameraPitch = " + this.cameraPitch + " " +
		str + "garageBox = " + this.garageBox + " " +
		str + "hideLinks = " + this.hideLinks + " " +
		str + "mountableCategories = " + this.mountableCategories + " " +
		str + "skyboxBackSide = " + this.skyboxBackSide + " " +
		str + "skyboxBottomSide = " + this.skyboxBottomSide + " " +
		str + "skyboxFrontSide = " + this.skyboxFrontSide + " " +
		str + "skyboxLeftSide = " + this.skyboxLeftSide + " " +
		str + "skyboxRightSide = " + this.skyboxRightSide + " " +
		str + "skyboxTopSide = " + this.skyboxTopSide + " " +
		"]"
	}

}
