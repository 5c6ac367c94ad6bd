/*
 * Lists the horizontal alignment choices that showcase image and text entries share.
 */
package projects.tanks.multiplatform.panel.model.shop.card.layout

enum class ShowcaseAlignment {
	NONE,
	CENTER,
	START,
	END
}
