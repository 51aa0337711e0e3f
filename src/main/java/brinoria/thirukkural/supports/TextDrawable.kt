/*
 * Builds badge drawables: builder() returns a Builder whose buildRoundRect fixes the text, fill
 * colour and corner radius. draw then fills the whole bounds with the rounded rectangle and
 * centres the text on it, sized to half the smaller side.
 */
package brinoria.thirukkural.supports

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/** A drawable that paints a short text in white on a coloured rounded rectangle. */
class TextDrawable private constructor(
    private val text: String,
    color: Int,
    private val radius: Float
) : Drawable() {
    private val shapePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = 0xffffffff.toInt()
        textAlign = Paint.Align.CENTER
        isFakeBoldText = true
    }

    override fun draw(canvas: Canvas) {
        val r = bounds
        canvas.drawRoundRect(RectF(r), radius, radius, shapePaint)
        // The size follows the bounds at each draw: a 48 by 40 pixel badge gets 20-pixel text.
        textPaint.textSize = Math.min(r.width(), r.height()) / 2f
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs are centred on centerY.
        val y = r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(text, r.centerX().toFloat(), y, textPaint)
    }

    override fun setAlpha(alpha: Int) {
        shapePaint.alpha = alpha
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // The filter tints the shape only; the text stays white.
        shapePaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    class Builder {
        fun buildRoundRect(text: String, color: Int, radius: Int): TextDrawable =
            TextDrawable(text, color, radius.toFloat())
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
