/*
 * Draws a trend line of numeric values over text labels. setDay supplies the labels and values and
 * sets the number of horizontal sections to the value count. onDraw finds the minimum and maximum
 * value and maps each value to a y coordinate, with the largest value nearest the top. It then
 * spaces the points evenly from the left, drawing for each one its label at the bottom, a segment
 * from the previous point, a dot, and the value text just above the dot. preX and preY carry the
 * previous point from one loop step to the next and are reset at the first point.
 */
package com.dramedor.egoos.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 趋势统计图
 */
public class TrendView extends View {

    /**
     * Horizontal inset in pixels; it is also the gap above the bottom edge for labels and the gap
     * between each dot and its value text.
     */
    private final int PANDDING = 5;// 左右的间距
    private final int PANDDING_TOP = 20;// 上下的间距
    private ArrayList<String> date = null;// 需要显示文字的数组
    private ArrayList<String> data = null; // 需要画点所需要的数组
    private Paint mPaint = new Paint();
    private float width;// 视图的宽
    private int height;// 视图的高
    private float Xtro;// 当前x位置
    private float Ytro;// 当前Y位置
    private float preX = 0;// 上一个点的X位置
    /**
     * Overwritten at the first point of every draw, so this starting value never reaches the
     * canvas.
     */
    private float preY = 40;// 上一个点的Y位置
    private float xUnitScale;// 刻度单元
    private int xSection = 5;
    ArrayList<Float> topTem = new ArrayList<Float>();
    /**
     * Holds the pixel y of each value for the current draw; it is cleared before each refill, so
     * it always matches data.
     */
    ArrayList<Integer> ytro = new ArrayList<Integer>();// 各数据点的Y坐标

    public TrendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2);
        mPaint.setTextSize(22);
        mPaint.setAntiAlias(true);
    }

    public void setDay(ArrayList<String> timeDate,
            ArrayList<String> yDataTemDay) {
        this.date = timeDate;
        this.data = yDataTemDay;
        // A null or empty value list leaves xSection at its previous value. onDraw draws nothing
        // in that case anyway.
        if (yDataTemDay != null && yDataTemDay.size() > 0) {
            this.xSection = data.size();
        }
    }

    public TrendView(Context context) {
        this(context, null);
        mPaint.setTextSize(22);
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);
    }

    public TrendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mPaint.setTextSize(22);
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (date == null || data == null || data.size() == 0
                || date.size() == 0) {
            return;
        }

        int i;
        float Y_MAX = 0;
        // Every entry must parse as a float, or onDraw throws NumberFormatException. Y_MAX starts
        // at 0, so when all values are negative the maximum used is 0; for example, -3 and -1 give
        // a range of 0 to -3.
        for (i = 0; i < data.size(); i++) {
            if (Y_MAX < Float.parseFloat(data.get(i))) {
                Y_MAX = Float.parseFloat(data.get(i));
            }
        }
        float Y_MIN = Float.parseFloat(data.get(0));
        for (i = 0; i < data.size(); i++) {
            if (Y_MIN > Float.parseFloat(data.get(i))) {
                Y_MIN = Float.parseFloat(data.get(i));
            }
        }
        int xscaleNum = (getWidth() - 40) / 100;
        // 将数据映射为Y坐标，位于视图高度的1/6到5/6之间
        ytro.clear();
        for (i = 0; i < data.size(); i++) {
            // When all values are equal the range is zero, so every point goes on the vertical
            // middle instead of dividing by zero.
            if (Y_MAX - Y_MIN == 0) {
                ytro.add(getHeight() / 2);
            } else {
                // The range maps onto the band from 1/6 to 5/6 of the height. For example, with
                // height 300, minimum 10 and maximum 30, the value 30 maps to y 50, 20 to y 150,
                // and 10 to y 250.
                ytro.add((int) (getHeight() / 6 + (Y_MAX - Float
                        .parseFloat(data.get(i)))
                        / (Y_MAX - Y_MIN)
                        * 2
                        * getHeight()
                        / 3));
            }
        }
        width = getWidth();
        height = getHeight();
        // Spacing uses data.size(); the loop stops at the shorter of date and data.
        xUnitScale = (width - PANDDING * 2) / xSection;

        for (i = 0; i < date.size() && i < data.size(); i++) {// 步骤是：画文字，画线，画圆
            mPaint.measureText(date.get(i));

            Xtro = PANDDING + xUnitScale * i;
            // Each label is drawn left-aligned at its point's x, with its baseline PANDDING pixels
            // above the bottom edge.
            canvas.drawText(date.get(i), Xtro, height - PANDDING, mPaint);
            // At the first point the previous point is set to the current one, so the line drawn
            // below has zero length, and the segments after it start there.
            if (i == 0) {

                preY = ytro.get(0);
                Ytro = ytro.get(0);
                preX = Xtro;
            } else {
                Ytro = ytro.get(i);
            }

            canvas.drawLine(preX, preY, Xtro, Ytro, mPaint);
            canvas.drawCircle(Xtro, Ytro, 3, mPaint);
            float measureText = mPaint.measureText(i + "");
            canvas.drawText(data.get(i), Xtro - measureText / 2, Ytro
                    - PANDDING, mPaint);
            // Saving the current point here gives the next step the start of its connecting
            // segment.
            preX = Xtro;
            preY = Ytro;

        }
    }

}
