package com.google.android.material.internal

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import app.bind.DensityConstants

/**
 * Path building in dp: the drawing calls take coordinates in dp, and q(path) scales the finished
 * path by the screen density.
 */
object c_2 {

    /** cubicTo. */
    @JvmStatic
    fun a(path: Path, x1: Number, y1: Number, x2: Number, y2: Number, x3: Number, y3: Number) =
            path.cubicTo(x1.toFloat(), y1.toFloat(), x2.toFloat(), y2.toFloat(), x3.toFloat(), y3.toFloat())

    /** lineTo. */
    @JvmStatic
    fun b(path: Path, x: Number, y: Number) = path.lineTo(x.toFloat(), y.toFloat())

    /** moveTo. */
    @JvmStatic
    fun c(path: Path, x: Number, y: Number) = path.moveTo(x.toFloat(), y.toFloat())

    /** quadTo. */
    @JvmStatic
    fun d(path: Path, x1: Number, y1: Number, x2: Number, y2: Number) =
            path.quadTo(x1.toFloat(), y1.toFloat(), x2.toFloat(), y2.toFloat())

    /** Horizontal rLineTo. */
    @JvmStatic
    fun h(path: Path, dx: Number) = path.rLineTo(dx.toFloat(), 0f)

    /** rLineTo. */
    @JvmStatic
    fun j(path: Path, dx: Number, dy: Number) = path.rLineTo(dx.toFloat(), dy.toFloat())

    /** rMoveTo. */
    @JvmStatic
    fun l(path: Path, dx: Number, dy: Number) = path.rMoveTo(dx.toFloat(), dy.toFloat())

    /** rQuadTo. */
    @JvmStatic
    fun r(path: Path, dx1: Number, dy1: Number, dx2: Number, dy2: Number) =
            path.rQuadTo(dx1.toFloat(), dy1.toFloat(), dx2.toFloat(), dy2.toFloat())

    /** Line from [from] towards [to], the given fraction (0..1) of the way. */
    @JvmStatic
    fun k(path: Path, from: PointF, to: PointF, fraction: Float) =
            path.lineTo(from.x + (to.x - from.x) * fraction, from.y + (to.y - from.y) * fraction)

    /** Scales the path, built in dp, by the screen density. */
    @JvmStatic
    fun q(path: Path) = path.transform(Matrix().apply {
        setScale(DensityConstants.density, DensityConstants.density)
    })

    /** Whether the table holds a row matching the where clause. */
    @JvmStatic
    fun g(db: SQLiteDatabase, table: String, where: String, args: Array<String>): Boolean =
            DatabaseUtils.queryNumEntries(db, table, where, args) > 0
}
