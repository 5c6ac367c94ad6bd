/*
 * Fixed width and height that every UserTitleProgressBar passes to ProgressBar.
 */
package alternativa.tanks.display.usertitle.title.progressbar

const val PROGRESS_WIDTH = 200.0f
const val PROGRESS_HEIGHT = 16.0f
