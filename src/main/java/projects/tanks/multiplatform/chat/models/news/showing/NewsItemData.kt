/*
 * Holds one news entry: its start and end times as Ints, description, header, id and image URL.
 * The model's sendNewsItem codec decodes into this type, and the type can be filled through the
 * full constructor or set field by field after the empty one.
 */
package projects.tanks.multiplatform.chat.models.news.showing

class NewsItemData {
	var dateInSeconds: Int = 0
	lateinit var description: String
	var endDate: Int = 0
	lateinit var header: String
	var id: Long = 0
	lateinit var imageUrl: String

	constructor(dateInSeconds: Int, description: String, endDate: Int, header: String, id: Long, imageUrl: String) {
		this.dateInSeconds = dateInSeconds
		this.description = description
		this.endDate = endDate
		this.header = header
		this.id = id
		this.imageUrl = imageUrl
	}

	/**
	 * The empty constructor leaves description, header and imageUrl unassigned, so reading them or
	 * calling toString before they are set throws UninitializedPropertyAccessException.
	 */
	constructor()

	override fun toString(): String {
		var result = "NewsItemData ["
		result += "dateInSeconds = " + this.dateInSeconds + " "
		result += "description = " + this.description + " "
		result += "endDate = " + this.endDate + " "
		result += "header = " + this.header + " "
		result += "id = " + this.id + " "
		result += "imageUrl = " + this.imageUrl + " "
		result += "]"

		return result
	}
}
