/*
 * Tags how a showcase text entry is used; COUNT is its only value.
 */
package projects.tanks.multiplatform.panel.model.shop.card.layout

enum class ShowcaseTextUseAs {
	COUNT
}
