/*
 * Lists map themes: seasons, times of day, season-and-time pairs, and SPACE.
 */
package projects.tanks.multiplatform.battleservice.model.map.params

enum class MapTheme {
    SUMMER,
    WINTER,
    DAY,
    NIGHT,
    SUMMER_DAY,
    SUMMER_NIGHT,
    WINTER_DAY,
    WINTER_NIGHT,
    SPACE
}
