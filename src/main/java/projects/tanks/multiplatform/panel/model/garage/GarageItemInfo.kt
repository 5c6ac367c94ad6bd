/*
 * Carries the data describing one garage item. It is filled either through the all-fields
 * constructor or field by field after the empty one. The available-items model decodes lists of
 * these from protocol buffers and passes them to its handler.
 */
package projects.tanks.multiplatform.panel.model.garage

import alternativa.client.type.IGameObject
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

open class GarageItemInfo {

	/**
	 * Like the other lateinit fields, reading this before it is assigned throws
	 * UninitializedPropertyAccessException, so an instance made with the empty constructor needs
	 * every lateinit field set before use.
	 */
	public lateinit var category:ItemCategoryEnum;

	public var garageItemId:Long = 0;

	public lateinit var item:IGameObject;

	public lateinit var itemViewCategory:ItemViewCategoryEnum;

	public var modificationIndex:Int = 0;

	public var mounted:Boolean = false;

	public lateinit var name:String;

	public var position:Int = 0;

	public var premiumItem:Boolean = false;

	public lateinit var preview:ImageResource;

	/**
	 * Milliseconds held in an Int, so the largest value, 2,147,483,647, is about 24.8 days.
	 */
	public var remaingTimeInMS:Int = 0;

	constructor() {
	}

	constructor(category:ItemCategoryEnum, garageItemId:Long, item:IGameObject, itemViewCategory:ItemViewCategoryEnum, modificationIndex:Int, mounted:Boolean, name:String, position:Int, premiumItem:Boolean, preview:ImageResource, remaingTimeInMS:Int) {
		this.category = category;
		this.garageItemId = garageItemId;
		this.item = item;
		this.itemViewCategory = itemViewCategory;
		this.modificationIndex = modificationIndex;
		this.mounted = mounted;
		this.name = name;
		this.position = position;
		this.premiumItem = premiumItem;
		this.preview = preview;
		this.remaingTimeInMS = remaingTimeInMS;
	}

	/**
	 * Appends each field as "name = value " in declaration order, so the text ends like
	 * "remaingTimeInMS = 0 ]". It reads every lateinit field and so throws if any is still unset.
	 */
	override public fun toString():String {
		var res:String = "GarageItemInfo [";
		res = res + "category = " + category + " ";
		res = res + "garageItemId = " + garageItemId + " ";
		res = res + "item = " + item + " ";
		res = res + "itemViewCategory = " + itemViewCategory + " ";
		res = res + "modificationIndex = " + modificationIndex + " ";
		res = res + "mounted = " + mounted + " ";
		res = res + "name = " + name + " ";
		res = res + "position = " + position + " ";
		res = res + "premiumItem = " + premiumItem + " ";
		res = res + "preview = " + preview + " ";
		res = res + "remaingTimeInMS = " + remaingTimeInMS + " ";
		res = res + "]";
		return res;
	}
}
