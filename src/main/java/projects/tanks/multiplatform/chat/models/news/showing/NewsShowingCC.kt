/*
 * Wraps the news item list that NewsShowingModelBase registers as its constructor codec type.
 */
package projects.tanks.multiplatform.chat.models.news.showing

class NewsShowingCC {
	lateinit var newsItems: List<NewsItemData>

	constructor(newsItems: List<NewsItemData>) {
		this.newsItems = newsItems
	}

	/**
	 * Until newsItems is assigned, reading it or calling toString throws.
	 */
	constructor()

	override fun toString(): String {
		var result = "NewsShowingCC ["
		result += "newsItems = " + this.newsItems + " "
		result += "]"

		return result
	}
}
