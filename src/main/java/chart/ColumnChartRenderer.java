/*
 * Draws a column chart as rounded rectangles, with each column's values either stacked onto one
 * bar or laid out as side-by-side subcolumns. The same geometry pass serves drawing, hit-testing
 * and highlighting. drawStackedColumn and drawColumn fill the shared rect for each value and then
 * act on the mode: paint it, test the stored touch point against it, or repaint it highlighted.
 * onChartDataChanged copies fill ratio and base value into fields before computing the viewport,
 * so those fields are set before any draw or touch uses them.
 */
package chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.model.SubcolumnValue;

/**
 * Column chart renderer drawing rounded columns, either stacked or as subcolumns side by side, with touch
 * selection and value labels.
 */
public class ColumnChartRenderer extends lecho.lib.hellocharts.renderer.AbstractChartRenderer {

    public static final int MODE_DRAW_ALL = 1;
    public static final int MODE_TOUCH_ONLY = 1;
    /**
     * Modes for the per-value pass in drawStackedColumn and drawColumn. MODE_DRAW paints,
     * MODE_TOUCH only hit-tests against touchPoint, and MODE_SELECTED repaints the selected value;
     * any other value throws IllegalStateException.
     */
    private static final int MODE_DRAW = 0;
    private static final int MODE_TOUCH = 1;
    private static final int MODE_SELECTED = 2;
    private final lecho.lib.hellocharts.provider.ColumnChartDataProvider dataProvider;
    private final Paint paint = new Paint();
    /**
     * Scratch rectangle rewritten for each value by setColumnRect, then read by drawing, touch and
     * label code before the next value overwrites it.
     */
    private final RectF rect = new RectF();
    private final PointF touchPoint = new PointF();
    private final Viewport viewport = new Viewport();
    private final int spacing;
    private final int highlightPadding;
    /**
     * Holds the data's fill ratio, a fraction of a column slot, not pixels; getColumnWidth
     * converts it.
     */
    private float columnWidth;
    /**
     * Baseline value from the data; values at or above it grow up from it, and values below grow
     * down.
     */
    private float baseValue;

    public ColumnChartRenderer(Context context, lecho.lib.hellocharts.view.Chart chart,
                               lecho.lib.hellocharts.provider.ColumnChartDataProvider dataProvider) {
        super(context, chart);
        // A zero label margin makes label boxes hug their text; spacing and highlightPadding are
        // each 1 dp converted to pixels.
        labelMargin = lecho.lib.hellocharts.util.ChartUtils.dp2px(density, 0);
        this.dataProvider = dataProvider;
        this.spacing = lecho.lib.hellocharts.util.ChartUtils.dp2px(density, 1);
        this.highlightPadding = lecho.lib.hellocharts.util.ChartUtils.dp2px(density, 1);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        paint.setStrokeCap(Paint.Cap.SQUARE);
    }


    private void drawStackedColumn(Canvas canvas, Column column, float columnWidth, int columnIndex, int mode) {
        // Stacked segments share one bar centered on the column's x. topRawY and bottomRawY are
        // running sums in chart units, not pixels. Example with base 0 and values 3, -2, 4: the
        // segments span 0 to 3, 0 to -2, and 3 to 7.
        float rawX = computator.computeRawX(columnIndex);
        float halfColumnWidth = columnWidth / 2f;
        float bottomRawY = baseValue;
        float topRawY = baseValue;
        int valueIndex = 0;
        for (SubcolumnValue columnValue : column.getValues()) {
            paint.setColor(columnValue.getColor());
            // positive values stack upwards from the top, negative ones downwards from the bottom
            float lastRawY;
            if (columnValue.getValue() >= baseValue) {
                lastRawY = topRawY;
                topRawY += columnValue.getValue();
            } else {
                lastRawY = bottomRawY;
                bottomRawY += columnValue.getValue();
            }

            // Passes the segment start as bottom and its end as top; setColumnRect swaps them for
            // values under the baseline.
            setColumnRect(columnValue, rawX - halfColumnWidth, rawX + halfColumnWidth, computator.computeRawY(lastRawY), computator.computeRawY(lastRawY + columnValue.getValue()));
            switch (mode) {
                case MODE_DRAW:
                    drawColumnItem(canvas, column, columnValue, true);
                    break;
                case MODE_TOUCH:
                    checkColumnTouch(columnIndex, valueIndex);
                    break;
                // Highlighting reuses the same rect, so the highlight lines up with the drawn
                // segment.
                case MODE_SELECTED: {
                    drawStackedColumnHighlight(canvas, column, columnValue, valueIndex, true);
                }
                break;
                default:
                    throw new IllegalStateException("Cannot process column in mode: " + mode);
            }
            ++valueIndex;
        }
    }

    private void drawColumn(Canvas canvas, Column column, float columnWidth, int columnIndex, int mode) {
        // Splits the column width into equal subcolumns with spacing pixels between neighbours.
        // Example: width 60, three values and spacing 1 give (60 - 2) / 3 ≈ 19.3 pixels each. With
        // no values the loop below does not run.
        float subcolumnWidth = (columnWidth - spacing * (column.getValues().size() - 1)) / column.getValues().size();
        // Widths under one pixel are raised to one.
        subcolumnWidth = subcolumnWidth < 1f ? 1 : subcolumnWidth;
        float rawX = computator.computeRawX(columnIndex);
        float halfColumnWidth = columnWidth / 2f;

        float rawY = computator.computeRawY(baseValue);

        int valueIndex = 0;
        float leftX = rawX - halfColumnWidth;

        for (SubcolumnValue columnValue : column.getValues()) {
            paint.setColor(columnValue.getColor());
            // Stops once a subcolumn would start past the column's right edge, which can happen
            // when the one-pixel floor pushes the widths beyond the slot.
            if (leftX > rawX + halfColumnWidth) {
                break;
            }

            // Every subcolumn runs from the baseline's pixel y to its own value's pixel y.
            setColumnRect(columnValue, leftX, leftX + subcolumnWidth, rawY, computator.computeRawY(columnValue.getValue()));
            switch (mode) {
                case MODE_DRAW:
                    drawColumnItem(canvas, column, columnValue, false);
                    break;
                case MODE_TOUCH:
                    checkColumnTouch(columnIndex, valueIndex);
                    break;
                case MODE_SELECTED:
                    drawStackedColumnHighlight(canvas, column, columnValue, valueIndex, false);
                    break;
                default:
                    throw new IllegalStateException("Cannot process column in mode: " + mode);
            }
            // The next subcolumn starts one spacing gap after this one's right edge.
            leftX = leftX + subcolumnWidth + spacing;
            ++valueIndex;
        }
    }

    /**
     * Scales columnWidth by the content rect to visible viewport width ratio, with a floor of 2. Example: 0.6 × 500
     * / 5 = 60.
     */
    private float getColumnWidth() {
        float width = columnWidth * computator.getContentRectMinusAllMargins().width() / computator.getVisibleViewport().width();
        return width < 2 ? 2 : width;
    }

    /**
     * Starts with a zero-height viewport on the baseline, reaching half a slot beyond the first
     * and last column centers, then widens top and bottom to fit the data. Example: four columns
     * give x from -0.5 to 3.5.
     */
    private void calculateViewport() {
        ColumnChartData data = dataProvider.getColumnChartData();
        viewport.set(-0.5f, baseValue, data.getColumns().size() - 0.5f, baseValue);
        if (data.isStacked()) {
            calculateStackedViewport(data);
        } else {
            calculateColumnViewport(data);
        }
    }

    /**
     * Stacked extents use, per column, the sum of values at or above the base and the sum of those
     * below it. Example with base 0: values 5 and 3 reach 8 at the top, while values 2 and -4
     * reach -4 at the bottom.
     */
    private void calculateStackedViewport(ColumnChartData data) {
        for (Column column : data.getColumns()) {
            float bottomRawY = baseValue;
            float topRawY = baseValue;
            for (SubcolumnValue columnValue : column.getValues()) {
                if (columnValue.getValue() >= baseValue) {
                    topRawY += columnValue.getValue();
                } else {
                    bottomRawY += columnValue.getValue();
                }
            }
            if (topRawY > viewport.top) {
                viewport.top = topRawY;
            }
            if (bottomRawY < viewport.bottom) {
                viewport.bottom = bottomRawY;
            }
        }

    }

    /**
     * Unstacked extents use single values: the largest value at or above the base and the smallest
     * value below it.
     */
    private void calculateColumnViewport(ColumnChartData data) {
        for (Column column : data.getColumns()) {
            for (SubcolumnValue columnValue : column.getValues()) {
                if (columnValue.getValue() >= baseValue && columnValue.getValue() > viewport.top) {
                    viewport.top = columnValue.getValue();
                }
                if (columnValue.getValue() < baseValue && columnValue.getValue() < viewport.bottom) {
                    viewport.bottom = columnValue.getValue();
                }
            }
        }
    }

    /**
     * Trims spacing pixels off the baseline end of the rect, leaving a gap at the baseline and
     * between stacked segments. bottom is the baseline-side pixel y and top the value-side one.
     * For values below the base they are swapped, so rect.top stays above rect.bottom on screen.
     */
    private void setColumnRect(SubcolumnValue columnValue, float left, float right, float bottom, float top) {
        rect.left = left;
        rect.right = right;
        if (columnValue.getValue() >= baseValue) {
            rect.top = top;
            rect.bottom = bottom - spacing;
        } else {
            rect.bottom = top;
            rect.top = bottom + spacing;
        }
    }

    /**
     * A hit does not end the pass, so when rects overlap, the last value checked wins.
     */
    private void checkColumnTouch(int columnIndex, int valueIndex) {
        if (rect.contains(touchPoint.x, touchPoint.y)) {
            selectedValue.set(columnIndex, valueIndex, SelectedValue.SelectedValueType.COLUMN);
        }
    }

    /**
     * Runs the drawing pass in MODE_TOUCH with a null canvas; that mode uses only rect and
     * touchPoint, never the canvas.
     */
    private void touchStackedColumns(float touchedX, float touchedY) {
        touchPoint.x = touchedX;
        touchPoint.y = touchedY;

        ColumnChartData columnChartData = dataProvider.getColumnChartData();
        float columnWidth = getColumnWidth();
        int columnNum = 0;
        for (Column column : columnChartData.getColumns()) {
            drawStackedColumn(null, column, columnWidth, columnNum, MODE_TOUCH);
            ++columnNum;
        }
    }

    private void touchColumns(float touchedX, float touchedY) {
        touchPoint.x = touchedX;
        touchPoint.y = touchedY;

        ColumnChartData columnChartData = dataProvider.getColumnChartData();
        float columnWidth = getColumnWidth();
        int columnNum = 0;
        for (Column column : columnChartData.getColumns()) {
            drawColumn(null, column, columnWidth, columnNum, MODE_TOUCH);
            ++columnNum;
        }
    }

    /**
     * The column index passed on is its position in getColumns(), which computeRawX turns into the
     * column's center x.
     */
    private void drawStackedChart(Canvas canvas) {
        ColumnChartData columnChartData = dataProvider.getColumnChartData();
        float columnWidth = getColumnWidth();
        int columnNum = 0;
        for (Column column : columnChartData.getColumns()) {
            drawStackedColumn(canvas, column, columnWidth, columnNum, MODE_DRAW);
            ++columnNum;
        }
    }

    private void drawChart(Canvas canvas) {
        ColumnChartData columnChartData = dataProvider.getColumnChartData();
        float columnWidth = getColumnWidth();
        int columnNum = 0;
        for (Column column : columnChartData.getColumns()) {
            drawColumn(canvas, column, columnWidth, columnNum, MODE_DRAW);
            ++columnNum;
        }
    }

    private void drawLabel(Canvas canvas, Column column, SubcolumnValue columnValue, boolean stacked, float offset) {
        // The formatter writes the text at the end of labelBuffer and returns its length.
        final int numChars = column.getFormatter().formatChartValue(labelBuffer, columnValue);
        if (numChars == 0) {
            // No need to draw empty label
            return;
        }
        // Measures only the last numChars characters of labelBuffer, the same range drawn below.
        float labelWidth = labelPaint.measureText(labelBuffer, labelBuffer.length - numChars, numChars);
        final int labelHeight = Math.abs(fontMetrics.ascent);

        // The label box is centered horizontally on the rect and widened by labelMargin on each
        // side.
        float left = rect.centerX() - labelWidth / 2 - labelMargin;
        float right = rect.centerX() + labelWidth / 2 + labelMargin;

        float top = 0;
        float bottom = 0;

        // Stacked labels go inside the segment only when it is taller than the label plus 2 × labelMargin.
        // Otherwise they are skipped.
        if (stacked && labelHeight < rect.height() - 2 * labelMargin) {
            // Above-base segments get the label at their top edge, below-base ones at their bottom
            // edge.
            if (columnValue.getValue() >= baseValue) {
                top = rect.top;
                bottom = rect.top + labelHeight + 2 * labelMargin;
            } else {
                bottom = rect.bottom;
                top = rect.bottom - labelHeight - 2 * labelMargin;
            }
        } else {
            if (stacked) {
                return;
            }
            if (columnValue.getValue() >= baseValue) {
                // Unstacked labels sit offset beyond the column end. If that would cross the content rect
                // edge, they flip inside the column instead.
                top = rect.top - offset - labelHeight - 2 * labelMargin;
                if (top < computator.getContentRectMinusAllMargins().top) {
                    bottom = rect.top + offset + labelHeight + 2 * labelMargin;
                    top = rect.top + offset;
                } else {
                    bottom = rect.top - offset;
                }
            } else {
                // Below-base labels sit under the column end, and flip back inside it when they
                // would cross the content bottom.
                bottom = rect.bottom + offset + labelHeight + 2 * labelMargin;
                if (bottom > computator.getContentRectMinusAllMargins().bottom) {
                    top = rect.bottom - offset - labelHeight - 2 * labelMargin;
                    bottom = rect.bottom - offset;
                } else {
                    top = rect.bottom + offset;
                }
            }
        }
        labelBackgroundRect.set(left, top, right, bottom);
        drawLabelTextAndBackground(canvas, labelBuffer, labelBuffer.length - numChars, numChars,
                columnValue.getDarkenColor());
    }

    private void drawColumnItem(Canvas canvas, Column column, SubcolumnValue columnValue, boolean stacked) {
        // The corner radius is a fixed 25 pixels, not scaled by density.
        canvas.drawRoundRect(rect, 25, 25, paint);

        if (column.hasLabels()) {
            // Only columns with hasLabels get labels here; columns with hasLabelsOnlyForSelected
            // get theirs from the highlight path.
            drawLabel(canvas, column, columnValue, stacked, labelOffset);
        }
    }

    private void drawSelectedStackedColumn(Canvas canvas) {
        ColumnChartData columnChartData = dataProvider.getColumnChartData();
        float columnWidth = getColumnWidth();
        // selectedValue.getFirstIndex() is used as a column index, and get throws if it is outside data.getColumns().
        drawStackedColumn(canvas, columnChartData.getColumns().get(selectedValue.getFirstIndex()), columnWidth, selectedValue.getFirstIndex(),
                MODE_SELECTED);
    }

    /**
     * Repaints only the selected column; drawColumn in MODE_SELECTED highlights just the value
     * matching the second index.
     */
    private void drawSelectedColumn(Canvas canvas) {
        ColumnChartData columnChartData = dataProvider.getColumnChartData();
        float columnWidth = getColumnWidth();
        drawColumn(canvas, columnChartData.getColumns().get(selectedValue.getFirstIndex()), columnWidth, selectedValue.getFirstIndex(),
                MODE_SELECTED);
    }

    private void drawStackedColumnHighlight(Canvas canvas, Column column, SubcolumnValue columnValue,
                                            int columnValueIndex, boolean stacked) {
        // Only the value whose index equals selectedValue.getSecondIndex() is highlighted. Its rect is widened by
        // highlightPadding on both sides.
        if (selectedValue.getSecondIndex() == columnValueIndex) {
            paint.setColor(columnValue.getDarkenColor());
            // A new RectF is built here, so the shared rect keeps its unpadded bounds.
            canvas.drawRoundRect(new RectF(rect.left - highlightPadding, rect.top, rect.right
                    + highlightPadding, rect.bottom), 25, 25, paint);
            if (column.hasLabels() || column.hasLabelsOnlyForSelected()) {
                drawLabel(canvas, column, columnValue, stacked, labelOffset);
            }
        }
    }

    @Override
    public boolean checkTouch(float touchedX, float touchedY) {
        // Clears the previous selection first, so a miss leaves nothing selected.
        selectedValue.clear();
        // Uses the same isStacked() choice as draw, so hit-testing follows the layout on screen.
        if (dataProvider.getColumnChartData().isStacked()) {
            touchStackedColumns(touchedX, touchedY);
        } else {
            touchColumns(touchedX, touchedY);
        }
        // isTouched reports whether the pass set selectedValue.
        return isTouched();
    }

    @Override
    public void draw(Canvas canvas) {
        // The selection is drawn after all columns, so the highlight lies on top of them.
        if (dataProvider.getColumnChartData().isStacked()) {
            drawStackedChart(canvas);
            if (isTouched()) {
                drawSelectedStackedColumn(canvas);
            }
        } else {
            drawChart(canvas);
            if (isTouched()) {
                drawSelectedColumn(canvas);
            }
        }
    }

    @Override
    public void drawUnclipped(Canvas canvas) {
    }

    @Override
    public void onChartViewportChanged() {
        // The computed viewport becomes both the maximum and the current one, so any scroll or
        // zoom is reset; with viewport calculation off, nothing changes.
        if (isViewportCalculationEnabled) {
            calculateViewport();
            computator.setMaxViewport(viewport);
            computator.setCurrentViewport(computator.getMaximumViewport());
        }
    }

    @Override
    public void onChartSizeChanged() {
    }

    @Override
    public void onChartDataChanged() {
        // columnWidth and baseValue must be read before onChartViewportChanged(), because calculateViewport starts from
        // baseValue.
        super.onChartDataChanged();
        ColumnChartData columnChartData = dataProvider.getColumnChartData();
        columnWidth = columnChartData.getFillRatio();
        baseValue = columnChartData.getBaseValue();
        onChartViewportChanged();
    }
}
