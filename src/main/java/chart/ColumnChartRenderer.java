package chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.model.g_2;
import lecho.lib.hellocharts.model.h_2;
import lecho.lib.hellocharts.model.n_2;
import lecho.lib.hellocharts.model.p_2;

/**
 * Column chart renderer drawing rounded columns, either stacked or as subcolumns side by side, with touch
 * selection and value labels.
 */
public class ColumnChartRenderer extends lecho.lib.hellocharts.renderer.a_2 {

    public static final int MODE_DRAW_ALL = 1;
    public static final int MODE_TOUCH_ONLY = 1;
    /**
     * Modes for drawStackedColumn and drawColumn; any other value throws IllegalStateException.
     */
    private static final int MODE_DRAW = 0;
    private static final int MODE_TOUCH = 1;
    private static final int MODE_SELECTED = 2;
    private final f5.b_2 dataProvider;
    private final Paint paint = new Paint();
    private final RectF rect = new RectF();
    private final PointF touchPoint = new PointF();
    private final Viewport viewport = new Viewport();
    private final int spacing;
    private final int highlightPadding;
    private float columnWidth;
    private float baseValue;

    public ColumnChartRenderer(Context context, lecho.lib.hellocharts.view.a_2 chart,
                               f5.b_2 dataProvider) {
        super(context, chart);
        n = g5.b_2.b(i, 0);
        this.dataProvider = dataProvider;
        this.spacing = g5.b_2.b(i, 1);
        this.highlightPadding = g5.b_2.b(i, 1);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        paint.setStrokeCap(Paint.Cap.SQUARE);
    }


    /**
     * One routine serves drawing, hit-testing and highlighting, so rectangles are identical in
     * every mode. canvas is null in MODE_TOUCH and is never used there.
     */
    private void drawStackedColumn(Canvas canvas, g_2 column, float columnWidth, int columnIndex, int mode) {
        float rawX = c.d(columnIndex);
        float halfColumnWidth = columnWidth / 2f;
        // Values at or above baseValue stack up from the running top, the rest down from the
        // running bottom. Example: base 0 and values 3, -2, 4 give segments 0..3, 0..-2, 3..7.
        float bottomRawY = baseValue;
        float topRawY = baseValue;
        int valueIndex = 0;
        for (p_2 columnValue : column.c()) {
            paint.setColor(columnValue.b());
            // positive values stack upwards from the top, negative ones downwards from the bottom
            float lastRawY;
            if (columnValue.f() >= baseValue) {
                lastRawY = topRawY;
                topRawY += columnValue.f();
            } else {
                lastRawY = bottomRawY;
                bottomRawY += columnValue.f();
            }

            setColumnRect(columnValue, rawX - halfColumnWidth, rawX + halfColumnWidth, c.e(lastRawY), c.e(lastRawY + columnValue.f()));
            switch (mode) {
                case MODE_DRAW:
                    drawColumnItem(canvas, column, columnValue, true);
                    break;
                case MODE_TOUCH:
                    checkColumnTouch(columnIndex, valueIndex);
                    break;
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

    private void drawColumn(Canvas canvas, g_2 column, float columnWidth, int columnIndex, int mode) {
        // Column width minus the gaps between subcolumns, split evenly and floored at 1. Example:
        // width 40, spacing 2 and 3 values give (40 - 4) / 3 = 12. An empty column divides by
        // zero, but then the loop never runs.
        float subcolumnWidth = (columnWidth - spacing * (column.c().size() - 1)) / column.c().size();
        subcolumnWidth = subcolumnWidth < 1f ? 1 : subcolumnWidth;
        float rawX = c.d(columnIndex);
        float halfColumnWidth = columnWidth / 2f;

        float rawY = c.e(baseValue);

        int valueIndex = 0;
        float leftX = rawX - halfColumnWidth;

        for (p_2 columnValue : column.c()) {
            paint.setColor(columnValue.b());
            // Stops once a subcolumn would start past the column's right edge. The 1 floor can
            // cause this when many values share a narrow column.
            if (leftX > rawX + halfColumnWidth) {
                break;
            }

            // Unlike stacked mode, every subcolumn spans from baseValue to its own value.
            setColumnRect(columnValue, leftX, leftX + subcolumnWidth, rawY, c.e(columnValue.f()));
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
            leftX = leftX + subcolumnWidth + spacing;
            ++valueIndex;
        }
    }

    /**
     * Scales columnWidth by the c.j() to c.q() width ratio, with a floor of 2. Example: 0.6 × 500
     * / 5 = 60.
     */
    private float getColumnWidth() {
        float width = columnWidth * c.j().width() / c.q().width();
        return width < 2 ? 2 : width;
    }

    private void calculateViewport() {
        h_2 data = dataProvider.getColumnChartData();
        // Columns sit at integer indices with half a unit either side. Example: 4 columns span
        // -0.5 to 3.5. Top and bottom start at baseValue and only widen.
        viewport.set(-0.5f, baseValue, data.y().size() - 0.5f, baseValue);
        if (data.A()) {
            calculateStackedViewport(data);
        } else {
            calculateColumnViewport(data);
        }
    }

    /**
     * Uses each column's summed totals above and below baseValue, matching how drawStackedColumn
     * stacks.
     */
    private void calculateStackedViewport(h_2 data) {
        for (g_2 column : data.y()) {
            float bottomRawY = baseValue;
            float topRawY = baseValue;
            for (p_2 columnValue : column.c()) {
                if (columnValue.f() >= baseValue) {
                    topRawY += columnValue.f();
                } else {
                    bottomRawY += columnValue.f();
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
     * Uses the single most extreme value on each side of baseValue.
     */
    private void calculateColumnViewport(h_2 data) {
        for (g_2 column : data.y()) {
            for (p_2 columnValue : column.c()) {
                if (columnValue.f() >= baseValue && columnValue.f() > viewport.top) {
                    viewport.top = columnValue.f();
                }
                if (columnValue.f() < baseValue && columnValue.f() < viewport.bottom) {
                    viewport.bottom = columnValue.f();
                }
            }
        }
    }

    /**
     * The base edge is moved by spacing. For values below baseValue the edges swap, so the top
     * argument lands in rect.bottom.
     */
    private void setColumnRect(p_2 columnValue, float left, float right, float bottom, float top) {
        rect.left = left;
        rect.right = right;
        if (columnValue.f() >= baseValue) {
            rect.top = top;
            rect.bottom = bottom - spacing;
        } else {
            rect.bottom = top;
            rect.top = bottom + spacing;
        }
    }

    /**
     * Tests the rect left by the preceding setColumnRect call, so it must follow that call.
     */
    private void checkColumnTouch(int columnIndex, int valueIndex) {
        if (rect.contains(touchPoint.x, touchPoint.y)) {
            k.f(columnIndex, valueIndex, n_2.a_2.COLUMN);
        }
    }

    /**
     * Replays the draw geometry with a null canvas, so hit areas match what was drawn.
     */
    private void touchStackedColumns(float touchedX, float touchedY) {
        touchPoint.x = touchedX;
        touchPoint.y = touchedY;

        h_2 columnChartData = dataProvider.getColumnChartData();
        float columnWidth = getColumnWidth();
        int columnNum = 0;
        for (g_2 column : columnChartData.y()) {
            drawStackedColumn(null, column, columnWidth, columnNum, MODE_TOUCH);
            ++columnNum;
        }
    }

    private void touchColumns(float touchedX, float touchedY) {
        touchPoint.x = touchedX;
        touchPoint.y = touchedY;

        h_2 columnChartData = dataProvider.getColumnChartData();
        float columnWidth = getColumnWidth();
        int columnNum = 0;
        for (g_2 column : columnChartData.y()) {
            drawColumn(null, column, columnWidth, columnNum, MODE_TOUCH);
            ++columnNum;
        }
    }

    private void drawStackedChart(Canvas canvas) {
        h_2 columnChartData = dataProvider.getColumnChartData();
        float columnWidth = getColumnWidth();
        int columnNum = 0;
        for (g_2 column : columnChartData.y()) {
            drawStackedColumn(canvas, column, columnWidth, columnNum, MODE_DRAW);
            ++columnNum;
        }
    }

    private void drawChart(Canvas canvas) {
        h_2 columnChartData = dataProvider.getColumnChartData();
        float columnWidth = getColumnWidth();
        int columnNum = 0;
        for (g_2 column : columnChartData.y()) {
            drawColumn(canvas, column, columnWidth, columnNum, MODE_DRAW);
            ++columnNum;
        }
    }

    private void drawLabel(Canvas canvas, g_2 column, p_2 columnValue, boolean stacked, float offset) {
        final int numChars = column.b().a(l, columnValue);
        if (numChars == 0) {
            // No need to draw empty label
            return;
        }
        // Measures only the last numChars characters of l, the same range passed to k below.
        float labelWidth = d.measureText(l, l.length - numChars, numChars);
        final int labelHeight = Math.abs(g.ascent);

        float left = rect.centerX() - labelWidth / 2 - n;
        float right = rect.centerX() + labelWidth / 2 + n;

        float top = 0;
        float bottom = 0;

        // Stacked labels go inside the segment only when it is taller than the label plus 2 × n.
        // Otherwise they are skipped.
        if (stacked && labelHeight < rect.height() - 2 * n) {
            if (columnValue.f() >= baseValue) {
                top = rect.top;
                bottom = rect.top + labelHeight + 2 * n;
            } else {
                bottom = rect.bottom;
                top = rect.bottom - labelHeight - 2 * n;
            }
        } else {
            if (stacked) {
                return;
            }
            if (columnValue.f() >= baseValue) {
                // Unstacked labels sit offset beyond the column end. If that would cross the c.j()
                // edge, they flip inside the column instead.
                top = rect.top - offset - labelHeight - 2 * n;
                if (top < c.j().top) {
                    bottom = rect.top + offset + labelHeight + 2 * n;
                    top = rect.top + offset;
                } else {
                    bottom = rect.top - offset;
                }
            } else {
                bottom = rect.bottom + offset + labelHeight + 2 * n;
                if (bottom > c.j().bottom) {
                    top = rect.bottom - offset - labelHeight - 2 * n;
                    bottom = rect.bottom - offset;
                } else {
                    top = rect.bottom + offset;
                }
            }
        }
        f.set(left, top, right, bottom);
        k(canvas, l, l.length - numChars, numChars,
                columnValue.c());
    }

    private void drawColumnItem(Canvas canvas, g_2 column, p_2 columnValue, boolean stacked) {
        // Corner radius 25 matches the highlight's, so the highlight outlines the same shape.
        canvas.drawRoundRect(rect, 25, 25, paint);

        if (column.d()) {
            drawLabel(canvas, column, columnValue, stacked, m);
        }
    }

    private void drawSelectedStackedColumn(Canvas canvas) {
        h_2 columnChartData = dataProvider.getColumnChartData();
        float columnWidth = getColumnWidth();
        // k.b() is used as a column index, and get throws if it is outside data.y().
        drawStackedColumn(canvas, columnChartData.y().get(k.b()), columnWidth, k.b(),
                MODE_SELECTED);
    }

    private void drawSelectedColumn(Canvas canvas) {
        h_2 columnChartData = dataProvider.getColumnChartData();
        float columnWidth = getColumnWidth();
        drawColumn(canvas, columnChartData.y().get(k.b()), columnWidth, k.b(),
                MODE_SELECTED);
    }

    private void drawStackedColumnHighlight(Canvas canvas, g_2 column, p_2 columnValue,
                                            int columnValueIndex, boolean stacked) {
        // Only the value whose index equals k.c() is highlighted. Its rect is widened by
        // highlightPadding on both sides.
        if (k.c() == columnValueIndex) {
            paint.setColor(columnValue.c());
            canvas.drawRoundRect(new RectF(rect.left - highlightPadding, rect.top, rect.right
                    + highlightPadding, rect.bottom), 25, 25, paint);
            if (column.d() || column.e()) {
                drawLabel(canvas, column, columnValue, stacked, m);
            }
        }
    }

    @Override
    public boolean d(float touchedX, float touchedY) {
        k.a();
        // Uses the same A() choice as draw, so hit-testing follows the layout on screen.
        if (dataProvider.getColumnChartData().A()) {
            touchStackedColumns(touchedX, touchedY);
        } else {
            touchColumns(touchedX, touchedY);
        }
        return h();
    }

    @Override
    public void draw(Canvas canvas) {
        // The selected column is drawn after all others so its highlight lies on top.
        if (dataProvider.getColumnChartData().A()) {
            drawStackedChart(canvas);
            if (h()) {
                drawSelectedStackedColumn(canvas);
            }
        } else {
            drawChart(canvas);
            if (h()) {
                drawSelectedColumn(canvas);
            }
        }
    }

    @Override
    public void f(Canvas canvas) {
    }

    @Override
    public void e() {
        if (h) {
            calculateViewport();
            c.A(viewport);
            c.y(c.n());
        }
    }

    @Override
    public void i() {
    }

    @Override
    public void j() {
        // columnWidth and baseValue must be read before e(), because calculateViewport starts from
        // baseValue.
        super.j();
        h_2 columnChartData = dataProvider.getColumnChartData();
        columnWidth = columnChartData.z();
        baseValue = columnChartData.x();
        e();
    }
}
