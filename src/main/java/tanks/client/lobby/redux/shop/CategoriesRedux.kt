/*
 * A reducer that returns a new Categories for each category action. InitCategory stores the
 * category under its id and maps its type to that id, replacing earlier entries with the same key.
 * The bonus and discount actions add ids to sets, so duplicates collapse, and unknown actions
 * return the state unchanged.
 */
package tanks.client.lobby.redux.shop

fun shopCategoriesReducer(action: Any, categories: Categories): Categories = when (action) {
    is InitCategory -> categories.copy(
        categories = categories.categories + (action.category.id to action.category),
        categoryTypeToId = categories.categoryTypeToId + (action.category.type to action.category.id)
    )
    is InitCategoryWithBonus -> categories.copy(categoriesWithBonus = categories.categoriesWithBonus + action.categoriesId)
    is SetupDiscountCategoryByItem -> categories.copy(categoriesWithDiscount = categories.categoriesWithDiscount + action.categoryId)
    is SelectCategory -> categories.copy(selectedCategoryType = action.categoryType)
    is SelectMenuCategory -> categories.copy(menuSelectedCategoryType = action.categoryId)
    else -> categories
}
