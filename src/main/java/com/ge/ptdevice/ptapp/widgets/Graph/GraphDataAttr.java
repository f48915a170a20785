/*
 * Holds one GraphView line series and builds it from parallel value and label arrays, where each
 * label is parsed as the point's x value. The first setData call creates the series with its point
 * and stroke styling. Later calls swap in new points through resetData, and appendData adds single
 * live points. The static helpers configure a GraphView's viewport bounds, grid, axis labels and
 * title, and are independent of any series instance.
 */
package com.ge.ptdevice.ptapp.widgets.Graph;

import android.graphics.Color;
import android.graphics.Paint;

import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.jjoe64.graphview.DefaultLabelFormatter;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.io.Serializable;

/**
 * <p>Graph自定义属性</p>
 */

public class GraphDataAttr implements Serializable {

    final static String TAG = "GraphDataAttr";
    // series data

    private LineGraphSeries<DataPoint> mSeries;

    public LineGraphSeries<DataPoint> getmSeries() {
        return mSeries;
    }

    public void setmSeries(LineGraphSeries<DataPoint> mSeries) {
        this.mSeries = mSeries;
    }

    /**
     * 准备数据
     *
     * @param data
     * @return
     */
    private DataPoint[] generateData(float[] data) {
        DataPoint[] values = new DataPoint[data.length];
        for (int i = 0; i < data.length; i++) {
            DataPoint point = new DataPoint(i, data[i]);
            values[i] = point;
        }
        return values;
    }

    /**
     * The label array must be at least as long as data, and each label must parse as a double or a
     * NumberFormatException is thrown; data {1.5, 2.0} with labels {"0", "0.5"} gives the points
     * (0,1.5) and (0.5,2.0).
     */
    private DataPoint[] generateData(float[] data, String[] label) {
        DataPoint[] values = new DataPoint[data.length];
        for (int i = 0; i < data.length; i++) {

            DataPoint point = new DataPoint(Double.parseDouble(label[i]), data[i]);
            values[i] = point;
        }
        return values;
    }

    /**
     * 如果图中已有Series对象，那么需要调用resetData方法更新图中的数据
     *
     * @param data
     */
    public void setData(float[] data, String[] label) {
        // The series is created only once, so the styling below applies to the first data set and
        // is kept on later updates.
        if (null == mSeries) {
            mSeries = new LineGraphSeries<>(generateData(data, label));
            mSeries.setDrawDataPoints(true);
            mSeries.setDataPointsRadius(5);
            //设置线条宽度
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(Color.WHITE);
            mSeries.setCustomPaint(paint);
        } else {
            resetData(data, label);
        }
    }

    /**
     * 此方法用于更新已有的series对象中的数据
     *
     * @param data
     */
    public void resetData(float[] data, String[] label) {
        // Requires mSeries to exist, which only setData guarantees; calling this first throws a
        // NullPointerException.
        mSeries.resetData(generateData(data, label));
    }

    /**
     * 实时更新数据到图表中
     *
     * @param dataPositionX x坐标的值
     * @param value         y坐标的值
     */
    public void appendData(int dataPositionX, float value, boolean scrollToEnd, int maxDataPoints) {
        // Also requires a prior setData. The series keeps at most maxDataPoints points, dropping
        // the oldest, and scrollToEnd moves the viewport to the new point.
        mSeries.appendData(new DataPoint(dataPositionX, value), scrollToEnd, maxDataPoints);
    }

    /**
     * graphView X坐标的最大最小值
     *
     * @param graphView
     * @param minX
     * @param maxX
     */

    public static void setXLabels(GraphView graphView, int minX, int maxX) {
        // Sets only the bounds; whether the viewport honours them depends on the manual X-bounds
        // flag set in setViewStyle.
        graphView.getViewport().setMinX(minX);
        graphView.getViewport().setMaxX(maxX);
    }


    /**
     * 设置graph的坐标范围、标签可见性、网格类型及标签格式
     *
     * @param graphView
     * @param gridStyle
     */
    public static void setViewStyle(GraphView graphView, boolean XAisBoundsManual, boolean labelHorizontalVisible, boolean labelVerticalVisible,
                                    int minX, int maxX, boolean YAisBoundsManual, double minY, double maxY, GridLabelRenderer.GridStyle gridStyle) {
        // fix axis bounds to set bounds manually
        // then use setMinX/MaxX, setMinY/MaxY to adjust the bounds
        graphView.getViewport().setXAxisBoundsManual(XAisBoundsManual);
        // The X bounds are set even when XAisBoundsManual is false, but the Y bounds below are
        // applied only in manual mode.
        graphView.getViewport().setMinX(minX);
        graphView.getViewport().setMaxX(maxX);
        graphView.getViewport().setYAxisBoundsManual(YAisBoundsManual);

        if (YAisBoundsManual) {
            graphView.getViewport().setMinY(minY);
            graphView.getViewport().setMaxY(maxY);
        }
        // Fixes the Y axis at five labels whatever the range, so a 0 to 100 range shows 0, 25, 50,
        // 75 and 100.
        graphView.getGridLabelRenderer().setNumVerticalLabels(5);
        graphView.getGridLabelRenderer().setGridStyle(gridStyle);
        graphView.getGridLabelRenderer().setHorizontalLabelsVisible(labelHorizontalVisible);
        graphView.getGridLabelRenderer().setVerticalLabelsVisible(labelVerticalVisible);

        graphView.getGridLabelRenderer().setLabelFormatter(new DefaultLabelFormatter() {
            @Override
            public String formatLabel(double value, boolean isValueX) {
                String curValue = "";
                // An x value of 10 is shown as "10s".
                if (isValueX) { // x values are shown in seconds
                    curValue = super.formatLabel(value, true) + "s";
                } else {
                    try {
                        // The Y value is passed through UIUtils.formatStringFixed with an argument
                        // of 1 and re-parsed. If that fails, the catch leaves the label as an
                        // empty string.
                        String formatValue = UIUtils.formatStringFixed(String.valueOf(value), (byte) 1);
                        curValue = super.formatLabel(Double.parseDouble(formatValue), false);

                    } catch (Exception ex) {
                    }
                }
                return curValue;
            }
        });
    }


    public static void setHorizontalAxisTitle(GraphView graphView, String title) {
        graphView.getGridLabelRenderer().setHorizontalAxisTitle(title);
        // The title text colour is fixed to white.
        graphView.getGridLabelRenderer().setHorizontalAxisTitleColor(Color.WHITE);
    }
}
