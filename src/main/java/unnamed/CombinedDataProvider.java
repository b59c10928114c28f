/*
 * Joins the chart, bar and bubble series sources and adds access to CombinedChartData.
 */
package unnamed;

public interface CombinedDataProvider extends ChartDataSource, BarSeriesSource, BubbleSeriesSource {
    CombinedChartData getCombinedData();
}
