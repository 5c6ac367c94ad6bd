/*
 * Progress bar for user titles, fixed to PROGRESS_WIDTH by PROGRESS_HEIGHT and drawn in the two
 * given colors.
 */
package alternativa.tanks.display.usertitle.title.progressbar

import alternativa.tanks.display.ProgressBar

class UserTitleProgressBar(color: Int, backColor: Int) : ProgressBar(PROGRESS_WIDTH, PROGRESS_HEIGHT, color, backColor)
