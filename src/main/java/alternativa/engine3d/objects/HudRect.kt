/*
 * Rectangle with a settable position and size, plus extension helpers that place it at a point or
 * relative to another rectangle. Every alignment writes only x or y, never width or height, so the
 * size must be set before aligning. The helpers treat y + height as the bottom edge.
 */
package alternativa.engine3d.objects

interface HudRect {

    var x: Float
    var y: Float
    var width: Float
    var height: Float
}

fun HudRect.setPosition(x: Float, y: Float) {
    this.x = x
    this.y = y
}

fun HudRect.setPosition(x: Int, y: Int) {
    this.x = x.toFloat()
    this.y = y.toFloat()
}

fun HudRect.setSize(width: Float, height: Float) {
    this.width = width
    this.height = height
}

fun HudRect.setSize(size: Float) {
    width = size
    height = size
}

fun HudRect.setSize(width: Int, height: Int) {
    this.width = width.toFloat()
    this.height = height.toFloat()
}

fun HudRect.setRectPositionAndSize(x: Int, y: Int, width: Int, height: Int) {
    this.setPosition(x, y)
    this.setSize(width, height)
}

fun HudRect.alignCenter(other: HudRect) {
    x = other.x + (other.width - width) * 0.5f
    y = other.y + (other.height - height) * 0.5f
}

fun HudRect.alignCenterX(other: HudRect) {
    x = other.x + (other.width - width) * 0.5f
}

fun HudRect.alignCenterY(other: HudRect) {
    y = other.y + (other.height - height) * 0.5f
}

/**
 * Centres vertically in the gap between upper's bottom edge and lower's y: upper at y 0 with
 * height 20 and lower at y 60 give a centre of 40.
 */
fun HudRect.alignCenterY(upper: HudRect, lower: HudRect) {
    alignCenterY((upper.y + upper.height + lower.y) * 0.5f)
}

fun HudRect.alignCenter(centerX: Float, centerY: Float) {
    this.x = centerX - width * 0.5f
    this.y = centerY - height * 0.5f
}

fun HudRect.alignCenterX(centerX: Float) {
    this.x = centerX - width * 0.5f
}

fun HudRect.alignCenterY(centerY: Float) {
    this.y = centerY - height * 0.5f
}

fun HudRect.alignLeftToRight(other: HudRect, offset: Float = 0f) {
    x = other.x + other.width + offset
}

fun HudRect.alignBottomToBottom(other: HudRect, offset: Float = 0f) {
    y = other.y + other.height - height + offset
}

fun HudRect.alignBottom(bottomY: Float, offset: Float = 0f) {
    this.y = bottomY - height + offset
}

fun HudRect.alignTopToBottom(other: HudRect, offset: Float = 0f) {
    y = other.y + other.height + offset
}

fun HudRect.alignTopToTop(other: HudRect, offset: Float = 0f) {
    y = other.y + offset
}

/**
 * Derived from the current position and size, so x 10 with width 30 gives 25.
 */
val HudRect.centerX: Float get() = x + width * 0.5f

val HudRect.centerY: Float get() = y + height * 0.5f
