/*
 * Shared distance thresholds and a vertical offset for user titles.
 */
package alternativa.tanks.display.usertitle.component

object UserTitleParams {
    const val DISTANCE_TO_SHOW_TITLES = 7000f
    const val DISTANCE_TO_HIDE_TITLES = 7000f

    const val REMOTE_TITLE_OFFSET_Z = 135f
}
