package com.google.android.material.internal

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import app.bind.DensityConstants

/**
 * Path building in dp: the drawing calls take coordinates in dp, and scaleByDensity scales the finished
 * path by the screen density.
 */
object DpPath {

    /** cubicTo. */
    @JvmStatic
    fun cubicTo(path: Path, x1: Number, y1: Number, x2: Number, y2: Number, x3: Number, y3: Number) =
            path.cubicTo(x1.toFloat(), y1.toFloat(), x2.toFloat(), y2.toFloat(), x3.toFloat(), y3.toFloat())

    /** lineTo. */
    @JvmStatic
    fun lineTo(path: Path, x: Number, y: Number) = path.lineTo(x.toFloat(), y.toFloat())

    /** moveTo. */
    @JvmStatic
    fun moveTo(path: Path, x: Number, y: Number) = path.moveTo(x.toFloat(), y.toFloat())

    /** quadTo. */
    @JvmStatic
    fun quadTo(path: Path, x1: Number, y1: Number, x2: Number, y2: Number) =
            path.quadTo(x1.toFloat(), y1.toFloat(), x2.toFloat(), y2.toFloat())

    /** Horizontal rLineTo. */
    @JvmStatic
    fun rHorizontalLineTo(path: Path, dx: Number) = path.rLineTo(dx.toFloat(), 0f)

    /** rLineTo. */
    @JvmStatic
    fun rLineTo(path: Path, dx: Number, dy: Number) = path.rLineTo(dx.toFloat(), dy.toFloat())

    /** rMoveTo. */
    @JvmStatic
    fun rMoveTo(path: Path, dx: Number, dy: Number) = path.rMoveTo(dx.toFloat(), dy.toFloat())

    /** rQuadTo. */
    @JvmStatic
    fun rQuadTo(path: Path, dx1: Number, dy1: Number, dx2: Number, dy2: Number) =
            path.rQuadTo(dx1.toFloat(), dy1.toFloat(), dx2.toFloat(), dy2.toFloat())

    /** Line from [from] towards [to], the given fraction (0..1) of the way. */
    @JvmStatic
    fun lineToward(path: Path, from: PointF, to: PointF, fraction: Float) =
            path.lineTo(from.x + (to.x - from.x) * fraction, from.y + (to.y - from.y) * fraction)

    /** Scales the path, built in dp, by the screen density. */
    @JvmStatic
    fun scaleByDensity(path: Path) = path.transform(Matrix().apply {
        setScale(DensityConstants.density, DensityConstants.density)
    })

    /** Whether the table holds a row matching the where clause. */
    @JvmStatic
    fun hasMatchingRow(db: SQLiteDatabase, table: String, where: String, args: Array<String>): Boolean =
            DatabaseUtils.queryNumEntries(db, table, where, args) > 0
}
