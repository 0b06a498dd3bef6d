/*
 * Provides bitmap helpers and a Poly1305 authenticator. For the bitmap helpers, a name or region
 * code is first located in a remote configuration string list. cropAtlasRegion then uses that
 * position to cut a cell from a sprite atlas. The cell is finished either by applyGradient, which
 * puts a diagonal gradient behind it, or by trimming its empty right-hand columns. poly1305Mac
 * reads its key and blocks through readUInt32LE and writes its tag through writeUInt32LE, holding
 * the 130-bit accumulator as five 26-bit limbs in Longs.
 */
package app.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.icons.PathIcon
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import java.nio.ByteBuffer
import kotlinx.coroutines.sync.Mutex
import kotlin.math.min

object ImageUtils {
    val mutex = Mutex()

    /**
     * Key bytes 0-15 give the multiplier r and bytes 16-31 the value added at the end. For an
     * empty message the loop never runs and h stays zero, so the tag is just key bytes 16-31.
     */
    public fun poly1305Mac(key: ByteArray, message: ByteArray): ByteArray {
        if (key.size != 32) {
            throw IllegalArgumentException("The key length in bytes must be 32.")
        }

        // Extract r and clamp it.
        var r0 = readUInt32LE(key, 0) shr 0 and 0x3ffffff
        // Each read starts at the byte holding the next limb's first bit and shifts off the bits
        // below it, so the limbs begin at bits 0, 26, 52, 78 and 104.
        var r1 = readUInt32LE(key, 3) shr 2 and 0x3ffff03
        var r2 = readUInt32LE(key, 6) shr 4 and 0x3ffc0ff
        var r3 = readUInt32LE(key, 9) shr 6 and 0x3f03fff
        var r4 = readUInt32LE(key, 12) shr 8 and 0x00fffff

        // A product that lands at or above limb 5 is worth a multiple of 2^130. Since 2^130 is
        // congruent to 5 modulo 2^130 - 5, it folds back into a low limb through 5 times the r
        // limb.
        var s1 = r1 * 5
        var s2 = r2 * 5
        var s3 = r3 * 5
        var s4 = r4 * 5

        // State
        var h0: Long = 0
        var h1: Long = 0
        var h2: Long = 0
        var h3: Long = 0
        var h4: Long = 0

        // Temporary buffer
        val mb = ByteArray(17)

        // Process blocks
        var messageOffset = 0
        // Each pass copies up to 16 message bytes, puts a 1 byte after them and zeroes the rest. A
        // full block therefore gains bit 128, and a 5-byte tail gets mb[5] = 1 with mb[6..16]
        // zero.
        while (messageOffset < message.size) {
            val mbCount = min(16, message.size - messageOffset) // at most 16
            message.copyInto(mb, 0, messageOffset, messageOffset + mbCount)
            messageOffset += 16

            mb[mbCount] = 1
            // A full block overwrites all 17 bytes, so only a short block needs the bytes left
            // over from the previous block cleared.
            if (mbCount != 16) {
                mb.fill(0, mbCount + 1, mb.size)
            }

            // Only a full block has a nonzero byte 16; shifted by 24 inside h4 it becomes bit 128.
            val high: Byte = mb[16]
            h0 += (readUInt32LE(mb, 0) shr 0) and 0x03ffffff
            h1 += (readUInt32LE(mb, 3) shr 2) and 0x03ffffff
            h2 += (readUInt32LE(mb, 6) shr 4) and 0x03ffffff
            h3 += (readUInt32LE(mb, 9) shr 6) and 0x03ffffff
            h4 += ((readUInt32LE(mb, 12) shr 8) and 0x03ffffff) or (high.toLong() shl 24)

            // h *= r "%" p
            var d0 = h0 * r0 + h1 * s4 + h2 * s3 + h3 * s2 + h4 * s1
            // The h limbs stay below about 2^27 and the s values below 2^29, so each five-term sum
            // stays under 2^59 and fits a signed Long.
            var d1 = h0 * r1 + h1 * r0 + h2 * s4 + h3 * s3 + h4 * s2
            var d2 = h0 * r2 + h1 * r1 + h2 * r0 + h3 * s4 + h4 * s3
            var d3 = h0 * r3 + h1 * r2 + h2 * r1 + h3 * r0 + h4 * s4
            var d4 = h0 * r4 + h1 * r3 + h2 * r2 + h3 * r1 + h4 * r0

            var c = d0 shr 0x1a
            h0 = d0 and 0x3ffffff
            d1 += c

            c = d1 shr 0x1a
            h1 = d1 and 0x3ffffff
            d2 += c

            c = d2 shr 0x1a
            h2 = d2 and 0x3ffffff
            d3 += c

            c = d3 shr 0x1a
            h3 = d3 and 0x3ffffff
            d4 += c

            // The carry out of d4 is worth 2^130, so it re-enters h0 multiplied by 5. h0's new
            // overflow then moves into h1.
            c = d4 shr 0x1a
            h4 = d4 and 0x3ffffff
            h0 += c * 5
            h1 += h0 shr 0x1a
            h0 = h0 and 0x3ffffff
        }

        // Computing h % (2^130 - 5)

        // Final round of carries
        var c = h1 shr 0x1a
        // The pass starts at h1 because the loop ended by carrying into h1. Afterwards every limb
        // is within 26 bits, but h may still lie between p and 2^130.
        h1 = h1 and 0x3ffffff
        h2 += c

        c = h2 shr 0x1a
        h2 = h2 and 0x3ffffff
        h3 += c

        c = h3 shr 0x1a
        h3 = h3 and 0x3ffffff
        h4 += c

        c = h4 shr 0x1a
        h4 = h4 and 0x3ffffff
        h0 += c * 5
        h1 += h0 shr 0x1a
        h0 = h0 and 0x3ffffff



        // Compute h + -p
        var g0 = h0 + 5
        // Computes g = h + 5 - 2^130, with the 2^130 taken off as 2^26 from the top limb. g4 is
        // negative exactly when h is below p.
        var g1 = h1 + (g0 shr 0x1a)
        g0 = g0 and 0x3ffffff
        var g2 = h2 + (g1 shr 0x1a)
        g1 = g1 and 0x3ffffff
        var g3 = h3 + (g2 shr 0x1a)
        g2 = g2 and 0x3ffffff
        var g4 = h4 + (g3 shr 0x1a) - (1 shl 26)
        g3 = g3 and 0x3ffffff

        // An arithmetic shift by 63 turns the sign of g4 into an all-ones or all-zero mask, so the
        // choice below uses masks instead of a branch.
        val select = (g4 shr 63)
        val unselect = select.inv()  // one's complement: only -1 or 0

        // Keep h if h + -p is negative, otherwise take h + -p
        h0 = (h0 and select) or (g0 and 0x3ffffff and unselect)
        h1 = (h1 and select) or (g1 and 0x3ffffff and unselect)
        h2 = (h2 and select) or (g2 and 0x3ffffff and unselect)
        h3 = (h3 and select) or (g3 and 0x3ffffff and unselect)
        h4 = (h4 and select) or (g4 and unselect)

        // Add the second half of the key to h, modulo 2^128
        val result0 = ((h0 shr 0) or (h1 shl 26) and 0x0FFFFFFFF) + (readUInt32LE(key, 16) and 0x0FFFFFFFF)
        // Repacks the 26-bit limbs into four 32-bit words and adds each key word plus the carry
        // from the word below. The carry out of result3 is lost because writeUInt32LE keeps only
        // 32 bits.
        val result1 = ((h1 shr 6) or (h2 shl 20) and 0x0FFFFFFFF) + (readUInt32LE(key, 20) and 0x0FFFFFFFF) + (result0 shr 32)
        val result2 = ((h2 shr 12) or (h3 shl 14) and 0x0FFFFFFFF) + (readUInt32LE(key, 24) and 0x0FFFFFFFF) + (result1 shr 32)
        val result3 = ((h3 shr 18) or (h4 shl 8) and 0x0FFFFFFFF) + (readUInt32LE(key, 28) and 0x0FFFFFFFF) + (result2 shr 32)

        val buf = ByteArray(16)
        writeUInt32LE(buf, result0, 0)
        writeUInt32LE(buf, result1, 4)
        writeUInt32LE(buf, result2, 8)
        writeUInt32LE(buf, result3, 12)
        return buf
    }

    /**
     * Stores the low 32 bits of value little-endian at offset; higher bits are dropped.
     */
    fun writeUInt32LE(bs: ByteArray, value: Long, offset: Int) {
        var block = value
        for (i in 0..3) {
            bs[offset + i] = (block and 0xff).toByte()
            block = block shr 8
        }
    }

    /**
     * Masking each byte with 0xFF stops negative bytes from sign-extending.
     */
    fun readUInt32LE(bs: ByteArray, offset: Int): Long {
        var result: Long = 0
        result = result or ((0xFF and bs[offset + 0].toInt()).toLong() shl 0)
        result = result or ((0xFF and bs[offset + 1].toInt()).toLong() shl 8)
        result = result or ((0xFF and bs[offset + 2].toInt()).toLong() shl 16)
        result = result or ((0xFF and bs[offset + 3].toInt()).toLong() shl 24)
        return result and 0x0ffffffff
    }

    /**
     * The gradient fills the whole new bitmap from the top-left to the bottom-right corner before
     * the source is drawn, so it shows wherever the source is transparent.
     */
    public fun applyGradient(bitmap: Bitmap, startColor: Int, endColor: Int): Bitmap {
        val result = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
        val canvas = Canvas(result)
        val paint = Paint()
        paint.isDither = true
        paint.shader = LinearGradient(
                0.toFloat(),
                0.toFloat(),
                bitmap.width.toFloat(),
                bitmap.height.toFloat(),
                startColor,
                endColor,
                Shader.TileMode.CLAMP)
        canvas.drawPaint(paint)
        canvas.drawBitmap(bitmap, 0.toFloat(), 0.toFloat(), null)
        return result
    }

    /**
     * Returns null when the list is absent or lacks name. Otherwise position 23 in the 10-column
     * atlas picks column 3, row 2.
     */
    public fun createAvatarBitmap(avatarAtlas: Drawable, name: String, startColor: Int, endColor: Int): Bitmap? {
        val index1 = SupercellId.getRemoteConfiguration().getStringList(18)?.indexOf(name) ?: -1
        if (index1 < 0) {
            return null
        }
        var cropped = cropAtlasRegion(avatarAtlas, index1, 10, 90, 90)
        if (cropped != null) {
            return applyGradient(cropped, startColor, endColor)
        }
        return null
    }

    public fun readPixels(bitmap: Bitmap, startColor: Int, endColor: Int, callback: (ByteArray, Int, Int, Int) -> Unit) {
        val size = bitmap.rowBytes * bitmap.height
        val byteBuffer = ByteBuffer.allocate(size)
        applyGradient(bitmap, startColor, endColor).copyPixelsToBuffer(byteBuffer)
        callback(byteBuffer.array(), size, bitmap.width, bitmap.height)
    }

    /**
     * Density is the atlas width over the nominal row width. For a 1800-pixel atlas of 10 columns
     * of 90, density is 2, so index 23 crops 180 by 180 pixels at x 540, y 360.
     */
    public fun cropAtlasRegion(atlas: Drawable, index: Int, columns: Int, cellWidth: Int, cellHeight: Int): Bitmap? {
        if (index < 0 || atlas !is BitmapDrawable) {
            return null
        }
        val originalBitmap = atlas.bitmap
        val column = index % columns
        val row = index / columns
        val density = originalBitmap.width.toFloat() / columns.toFloat() / cellWidth.toFloat()
        return Bitmap.createBitmap(originalBitmap, (column * cellWidth * density).toInt(), (row * cellHeight * density).toInt(), (cellWidth * density).toInt(), (cellHeight * density).toInt())
    }

    public fun createFlagDrawable(regionCode: String, flagAtlas: Drawable, resources: Resources): Drawable? {
        val flagIndex = SupercellId.getRemoteConfiguration().getStringList(16)?.indexOf(regionCode) ?: -1
        var flag = cropAtlasRegion(flagAtlas, flagIndex, 15, 24, 16) ?: return null
        // Starts at the last column, so a flag with no nonzero pixel is left untrimmed.
        var width = (flag.width - 1).coerceAtLeast(0)
        val widthHeight = flag.width * flag.height
        val bitmapAsIntArray = IntArray(widthHeight)
        flag.getPixels(bitmapAsIntArray, 0, flag.width, 0, 0, flag.width, flag.height)
        // Find the rightmost column that has a non-transparent pixel
        loop@ for (j in flag.width - 1 downTo 0) {
            for (k in flag.height - 1 downTo 0) {
                // Any nonzero ARGB value counts as content. A 48-pixel flag whose last content is
                // in column 44 is cut to 45 columns.
                if (bitmapAsIntArray[k * flag.width + j] != 0) {
                    width = j
                    break@loop
                }
            }
        }
        if (width != flag.width - 1) {
            flag = Bitmap.createBitmap(flag, 0, 0, width + 1, flag.height)
        }
        return BitmapDrawable(resources, flag);
    }

    /**
     * In right-to-left layouts the drawn arrow is returned as a horizontally mirrored, filtered
     * copy of the same size.
     */
    public fun createArrowBitmap(context: Context): Bitmap {
        val arrowIcon = PathIcon.factory.createRegisterArrow(context)
        val size = context.resources.getDimensionPixelSize(R.dimen.authentication_register_now_arrow_size)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        arrowIcon.setBounds(0, 0, canvas.width, canvas.height)
        arrowIcon.draw(canvas)
        val matrix = Matrix()
        matrix.postScale(if (SupercellId.getSharedServices().config.isRTL) -1.0f else 1.0f, 1.0f)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

}
