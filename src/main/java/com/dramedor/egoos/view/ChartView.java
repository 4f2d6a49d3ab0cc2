/*
 * Draws a line chart from two parallel string lists given to SetInfo, one of X labels and one of Y
 * values. Each onDraw resets the origin and axis lengths from the view size. It then draws the Y
 * axis with ticks every YScale pixels, the X axis with ticks every XScale pixels, and for each X
 * tick its label, a segment from the previous point, and a dot. YCoord parses each value as an
 * integer and uses it directly as a pixel height above the axis, returning -999 when parsing
 * fails.
 */
package com.dramedor.egoos.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Line chart of string values against string labels, drawn with the origin at the bottom-left corner.
 */
public class ChartView extends View {

    /**
     * These public fields are defaults only; onDraw overwrites YPoint, XLength and YLength from
     * the view size each time it draws.
     */
    public int XPoint = 0; // 原点的X坐标
    public int YPoint = 260; // 原点的Y坐标
    public int XScale = 55; // X的刻度长度
    public int YScale = 40; // Y的刻度长度
    public int XLength = 380; // X轴的长度
    public int YLength = 240; // Y轴的长度
    public ArrayList<String> XLabel; // X的刻度内容
    public ArrayList<String> Data; // Y轴的数据

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(Context context) {
        super(context);
    }

    /**
     * Stores the given list references as they are; nothing is drawn until the next onDraw.
     */
    public void SetInfo(ArrayList<String> XLabels, ArrayList<String> AllLine) {
        XLabel = XLabels;
        Data = AllLine;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (XLabel == null || Data == null || XLabel.size() == 0
                || Data.size() == 0) {
            return;
        }

        // The constructor defaults are overwritten on every draw: the origin moves to the bottom
        // edge, above the X labels, and the axes span the view size.
        YPoint = this.getHeight() - 20;
        XLength = this.getWidth();
        YLength = YPoint;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(0xffffffff);
        paint.setStrokeWidth(2);
        paint.setTextSize(20);

        // 画竖线，及Y轴方向上的刻度
        canvas.drawLine(XPoint, YPoint - YLength, XPoint, YPoint, paint);
        int i = 0;
        // Draws one tick per YScale pixels while still below the top; for example, YLength 240 and
        // YScale 40 give ticks at i = 0 through 5.
        while ((i * YScale) < YLength) {
            canvas.drawLine(XPoint, YPoint - i * YScale, XPoint + 5, YPoint - i
                    * YScale, paint);
            i++;
        }
        // 画箭头
        canvas.drawLine(XPoint, YPoint - YLength, XPoint - 3, YPoint - YLength
                + 6, paint);
        canvas.drawLine(XPoint, YPoint - YLength, XPoint + 3, YPoint - YLength
                + 6, paint);
        // 画横线，及X轴上的刻度
        canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, paint);
        i = 0;
        // The loop runs over the view width, not the list length; for example, width 380 and
        // XScale 55 give i = 0 through 6. When i passes the end of either list, get throws, the
        // catch skips the rest of that step, and only the tick mark is drawn.
        while ((i * XScale) < XLength) {
            canvas.drawLine(XPoint + i * XScale, YPoint, XPoint + i * XScale,
                    YPoint - 5, paint);
            try {
                canvas.drawText(XLabel.get(i), XPoint + i * XScale - 10, YPoint
                        + 20, paint);
                // A segment joins two neighbouring points only when both values parse, so a value
                // that fails to parse leaves a gap on both sides of it.
                if (i > 0 && (YCoord(Data.get(i - 1)) != -999)
                        && (YCoord(Data.get(i)) != -999)) {
                    canvas.drawLine(XPoint + (i - 1) * XScale,
                            YCoord(Data.get(i - 1)), XPoint + i * XScale,
                            YCoord(Data.get(i)), paint);
                }
                canvas.drawCircle(XPoint + i * XScale, YCoord(Data.get(i)), 2,
                        paint);
            } catch (Exception e) {
            }
            i++;
        }

        // 画箭头
        canvas.drawLine(XPoint + XLength, YPoint, XPoint + XLength - 6, YPoint
                - 3, paint);
        canvas.drawLine(XPoint + XLength, YPoint, XPoint + XLength - 6, YPoint
                + 3, paint);

        paint.setTextSize(16);
    }

    // 返回绘制点的Y坐标值
    private int YCoord(String value) {
        // For example, with YPoint 260 the value "100" maps to y = 160, so larger values sit
        // higher on the screen.
        int num = -999;
        try {
            num = Integer.parseInt(value);
            return YPoint - num;
        } catch (Exception e) {
        }
        return num;
    }
}
