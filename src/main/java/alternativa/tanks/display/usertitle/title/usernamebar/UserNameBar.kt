/*
 * Renders a player's rank badge, name and optional resistance value into one 512×38 bitmap, then
 * shows it as a camera-facing sprite. Construction goes through the companion invoke: it draws the
 * label once, registers the bitmap-returning lambda with the TextureResourcesRegistry, and wraps
 * the resulting texture in a SpriteMaterial. The same lambda is kept so release can hand that
 * registry entry back. The companion's Matrix is shared scratch state for every label drawn.
 */
package alternativa.tanks.display.usertitle.title.usernamebar

import alternativa.engine3d.objects.Sprite3D
import alternativa.tanks.display.resistance.ResistanceShieldIcon
import alternativa.tanks.display.usertitle.component.UserTitleConfiguration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial

internal class UserNameBar private constructor(
        private val sourceBitmapFactory: () -> Bitmap,
        private val textureResourcesRegistry: TextureResourcesRegistry,
        userNameMaterial: SpriteMaterial,
        width: Float,
        height: Float
) : Sprite3D(width, height, userNameMaterial) {

    init {
        perspectiveScale = false
    }

    companion object {
        private const val imageWidth = 512
        private const val imageHeight = 38

        private val matrix = Matrix()

        /**
         * The lambda is both the registry key and the bitmap source. release must pass this same
         * instance, so it is stored in the bar rather than recreated.
         */
        operator fun invoke(config: UserTitleConfiguration, textureResourcesRegistry: TextureResourcesRegistry): UserNameBar {
            val sourceBitmapFactory = createUserLabel(config)
            val texture = textureResourcesRegistry.get(sourceBitmapFactory, false, false, false, false)
            val userNameMaterial = SpriteMaterial(texture)

            return UserNameBar(sourceBitmapFactory, textureResourcesRegistry, userNameMaterial, imageWidth.toFloat(), imageHeight.toFloat())
        }

        private fun createUserLabel(config: UserTitleConfiguration): () -> Bitmap {
            val color = config.healthBarSkin.color

            val userName = config.userName
            val userRank = config.userRank

            val rankBitmap: Bitmap
            val moveDown: Float
            if (config.hasPremium) {
                rankBitmap = RanksBitmaps.getSmallRankWithPremium(userRank)
                moveDown = -3f
            } else {
                rankBitmap = RanksBitmaps.getSmallRank(userRank)
                moveDown = 0f
            }

            val paint = TextPaint().apply {
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                // Subtracting 0x1000000 lowers the top byte of the ARGB int, which Paint reads as
                // alpha, by one.
                this.color = color - 0x1000000
                textSize = 24f
                style = Paint.Style.FILL

                setShadowLayer(2f, 0f, 0f, 0xff000000.toInt())
            }

            val bounds = Rect()
            paint.getTextBounds(userName, 0, userName.length, bounds)

            val rankWidth = rankBitmap.width.toFloat()
            // Despite its name, this is the left x that centers the name: a 100 px wide name
            // starts at (512 - 100) / 2 = 206. The right edge, 306, becomes xForResistStart.
            val halfUserNameWidth = (imageWidth - bounds.width()).toFloat() / 2.0f
            val xForResistStart = (imageWidth + bounds.width()).toFloat() / 2.0f
            val y = bounds.height() + 2f

            val sourceBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(sourceBitmap)
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

            // postScale also doubles the translation, so the rank is drawn at twice its size with
            // its left edge at halfUserNameWidth - 2 - 2·rankWidth. Its right edge therefore sits
            // 2 px left of the name: with a 16 px rank and the name at 206, it spans 172 to 204.
            // With premium, the -3 becomes a 6 px upward shift.
            matrix.setTranslate((halfUserNameWidth - 2f) / 2f - rankWidth, moveDown)               //speсial magic constants
            matrix.postScale(2f, 2f)
            canvas.drawBitmap(rankBitmap, matrix, paint)

            // Each pass blends over the one before, so the shadow layer and anti-aliased edges
            // build up denser than a single draw. The count of passes sets that density.
            canvas.drawText(userName, halfUserNameWidth, y, paint)
            canvas.drawText(userName, halfUserNameWidth, y, paint)
            canvas.drawText(userName, halfUserNameWidth, y, paint)
            canvas.drawText(userName, halfUserNameWidth, y, paint)
            canvas.drawText(userName, halfUserNameWidth, y, paint)

            // The resistance block is drawn only for a positive value. It starts 8 px past the
            // name's right edge.
            if (config.resistance > 0) {
                drawResist(
                        resist = config.resistance,
                        canvas = canvas,
                        leftCorner = xForResistStart + 8, //magic
                        y = y,
                        team = config.battleTeam,
                        paint = paint
                )
            }
            // The bitmap is drawn once, here. Every call of the returned lambda yields that same
            // Bitmap object.
            return { sourceBitmap }
        }

        private fun drawResist(
                resist: Int, canvas: Canvas, leftCorner: Float, y: Float,
                team: BattleTeam, paint: TextPaint
        ) {
            // This changes the paint shared with the name text. It is safe only because the name
            // has already been drawn.
            paint.textSize = 20f


            val bitmap = ResistanceShieldIcon.getBitmap(team)

            // After the 2× scale, the shield's left edge lands at leftCorner + 3 and its top at y
            // = 3.
            matrix.setTranslate((leftCorner + 3f) / 2f, 1.5f)      //speсial magic constants
            matrix.postScale(2f, 2f)
            canvas.drawBitmap(bitmap, matrix, paint)


            paint.color = 0xffffff00.toInt()
            val resistanceStr = resist.toString()
            // The number starts at leftCorner + 5, inside the shield icon's area, in opaque
            // yellow. The five passes darken the edges in the same way as the name.
            canvas.drawText(resistanceStr, leftCorner + 5, y, paint)
            canvas.drawText(resistanceStr, leftCorner + 5, y, paint)
            canvas.drawText(resistanceStr, leftCorner + 5, y, paint)
            canvas.drawText(resistanceStr, leftCorner + 5, y, paint)
            canvas.drawText(resistanceStr, leftCorner + 5, y, paint)
        }
    }


    /**
     * Gives the texture back to the registry under the original lambda key and detaches the
     * material. The bar then has nothing to render.
     */
    fun release() {
        textureResourcesRegistry.release(sourceBitmapFactory)
        material = null
    }
}
