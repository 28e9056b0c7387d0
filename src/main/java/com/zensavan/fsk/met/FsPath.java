/*
 * Wraps one android.graphics.Path and exposes its drawing calls as chainable methods that each
 * return this, so a shape can be written as one expression. Every call appends to the same path
 * instance, and getPath hands out that instance rather than a copy. Further chained calls
 * therefore keep changing a path already given to a caller. The r-prefixed methods take offsets
 * from the current point instead of absolute coordinates.
 */
package com.zensavan.fsk.met;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;

import androidx.annotation.NonNull;

public class FsPath {
    public final Path path = new Path();

    public FsPath moveTo(float dx, float dy) {
        path.moveTo(dx, dy);
        return this;
    }

    public FsPath rMoveTo(float dx, float dy) {
        path.rMoveTo(dx, dy);
        return this;
    }

    public FsPath lineTo(float x, float y) {
        path.lineTo(x, y);
        return this;
    }

    public FsPath rLineTo(float x, float y) {
        path.rLineTo(x, y);
        return this;
    }

    /**
     * Path.conicTo exists only from API 34; on older devices the segment is skipped and the
     * current point does not move, so later relative calls start from the earlier point.
     */
    public FsPath conicTo(float x1, float y1, float x2, float y2, float weight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            path.conicTo(x1, y1, x2, y2, weight);
        return this;
    }

    public FsPath rConicTo(float dx1, float dy1, float dx2, float dy2, float weight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            path.rConicTo(dx1, dy1, dx2, dy2, weight);
        return this;
    }

    public FsPath quadTo(float x1, float y1, float x2, float y2) {
        path.quadTo(x1, y1, x2, y2);
        return this;
    }

    public FsPath rQuadTo(float dx1, float dy1, float dx2, float dy2) {
        path.rQuadTo(dx1, dy1, dx2, dy2);
        return this;
    }

    public FsPath cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        path.cubicTo(x1, y1, x2, y2, x3, y3);
        return this;
    }

    /**
     * All six values are offsets from the current point: from (5,5), rCubicTo(0,-10,20,-10,20,0)
     * ends at (25,5).
     */
    public FsPath rCubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        path.rCubicTo(x1, y1, x2, y2, x3, y3);
        return this;
    }

    public FsPath addArc(@NonNull RectF oval, float startAngle, float sweepAngle) {
        path.addArc(oval, startAngle, sweepAngle);
        return this;
    }

    public FsPath addCircle(float x, float y, float radius, Path.Direction dir) {
        path.addCircle(x, y, radius, dir);
        return this;
    }

    public FsPath addOval(@NonNull RectF oval, Path.Direction dir) {
        path.addOval(oval, dir);
        return this;
    }

    public FsPath addRect(@NonNull RectF rect, Path.Direction dir) {
        path.addRect(rect, dir);
        return this;
    }

    public FsPath addRoundRect(@NonNull RectF rect, float rx, float ry, Path.Direction dir) {
        path.addRoundRect(rect, rx, ry, dir);
        return this;
    }

    /**
     * Joins the current contour back to its first point.
     */
    public FsPath close() {
        path.close();
        return this;
    }

    public Path getPath() {
        return path;
    }

}
