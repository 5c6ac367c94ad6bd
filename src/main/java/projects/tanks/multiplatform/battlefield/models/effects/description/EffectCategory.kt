/*
 * The kinds an effect can belong to, stored in EffectDescriptionCC.category.
 */
package projects.tanks.multiplatform.battlefield.models.effects.description

enum class EffectCategory {
	INVENTORY,
	BONUS,
	OVERDRIVE,
	OTHER
}
