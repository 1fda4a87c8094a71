/*
 * Binds a hellocharts column view to a custom renderer, then fills it with one single-value column
 * per map entry. Each bar shows its score label only when selected. setup must run before
 * showScores, because showScores uses the stored view. The chart then shows a fixed seven-column
 * window starting at the first column.
 */
package chart;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

public class ColumnChartPresenter {

    private ColumnChartView chartView;

    /**
     * Stores the view and installs ColumnChartRenderer, passing the same view both as the chart
     * and as the data provider.
     */
    public void setup(Context context, ColumnChartView chartView) {
        this.chartView = chartView;
        //设置渲染器,显示Lable值的渲染器
        this.chartView.setChartRenderer(new ColumnChartRenderer(context, chartView, chartView));
    }

    public void showScores(HashMap<String, Integer> dataMap) {
        List<AxisValue> axisValuesX = new ArrayList<>();
        List<Column> seriesList = new ArrayList<>();

        Iterator<Map.Entry<String, Integer>> iter = dataMap.entrySet().iterator();
        // Columns follow HashMap iteration order, which is not sorted by key, and column i takes
        // axis position i with the entry key as its label. The hasNext check only guards the
        // iterator, since the loop count is the map size.
        for (int i = 0, len = dataMap.size(); i < len; i++) {
            if (iter.hasNext()) {
                Map.Entry<String, Integer> entry = iter.next();
                Integer integer = entry.getValue();
                SubcolumnValue value = new SubcolumnValue(integer.intValue(), Color.parseColor("#FBB13D"));
                value.setLabel(integer + "分");
                Column columnSeries = new Column(Collections.singletonList(value));
                // Labels stay hidden until a bar is selected; the renderer's highlight path draws
                // them then.
                columnSeries.setHasLabels(false);
                columnSeries.setHasLabelsOnlyForSelected(true);

                axisValuesX.add(new AxisValue(i).setLabel(entry.getKey()));
                seriesList.add(columnSeries);
            }
        }

        ColumnChartData chartData = new ColumnChartData(seriesList);
        lecho.lib.hellocharts.model.Axis axisX = new lecho.lib.hellocharts.model.Axis(axisValuesX);
        axisX.setHasLines(false);
        axisX.setLineColor(Color.parseColor("#EEEEEE"));
        axisX.setTextColor(Color.parseColor("#616378"));
        axisX.setTextSize(12);

        axisX.setHasTiltedLabels(false);
        axisX.setHasSeparationLine(true);

        chartData.setAxisXBottom(axisX);
        chartData.setValueLabelTextSize(14);
        chartData.setValueLabelsTextColor(Color.parseColor("#616378"));
        chartData.setValueLabelBackgroundEnabled(false);
        // Fill ratio 0.2 becomes the renderer's columnWidth, so each bar takes a fifth of its slot
        // before scaling to pixels.
        chartData.setFillRatio(0.2f);

        chartView.setInteractive(true);//是否可操作
        chartView.setZoomEnabled(false);//是否可缩放
        chartView.setValueSelectionEnabled(true);//设置值是否可选（点上之后显示值）
        chartView.setZoomType(lecho.lib.hellocharts.gesture.ZoomType.HORIZONTAL);//设置缩放方向
        chartView.setColumnChartData(chartData);

        // Keeps the maximum viewport's height as read after the data is set, but raises the top by
        // a quarter above it. Left -0.7 leaves room before column 0, and right 7 fixes the span
        // whatever the entry count.
        Viewport maxViewport = new Viewport(-0.7f, chartView.getMaximumViewport().height() * 1.25f, 7, 0);
        chartView.setMaximumViewport(maxViewport);

        // Uses the top of the maximum viewport just set, so the height is not scaled again. Example:
        // height 80 becomes a maximum top of 100 and a current top of 100. Starting at x = 0 with
        // right 7 shows columns 0 to 6.
        Viewport curViewport = new Viewport(0, maxViewport.height(), 7, 0);
        chartView.setCurrentViewport(curViewport);
        chartView.moveTo(0, 0);

    }
}
