/*
 * Hosts a line chart of product prices over time, with one line per store. On view creation it
 * finds the chart and hands itself to the host ProductActivity through getProductChartData.
 * updateChartUI then takes a ChartData and turns each store's price list into a series whose x
 * values are positions in that list. It styles the chart, pads the left axis and labels the x axis
 * with the matching entries of the dates list. updateChartUI draws into the public chartView
 * field, so it only works after onCreateView has set that field.
 */
package com.belvinor.handylah.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.belvinor.handylah.R;
import com.belvinor.handylah.activity.ProductActivity;
import com.belvinor.handylah.model.ChartData;
import com.belvinor.handylah.model.ChartStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProductTrendGraphFragment extends Fragment {
    // Store instance variables
    private static final String ARG_PAGE = "arg_page";
    public LineChart chartView;

    // newInstance constructor for creating fragment with arguments
    public static ProductTrendGraphFragment newInstance(int page) {
        // The page number goes into the arguments bundle so it survives fragment re-creation;
        // onCreateView reads it back from there.
        ProductTrendGraphFragment fragment = new ProductTrendGraphFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        int page = getArguments().getInt(ARG_PAGE);
        View view = inflater.inflate(R.layout.fragment_product_trend_graph, container, false);
        chartView = view.findViewById(R.id.chart_product);
        // The cast assumes the fragment lives in a ProductActivity; any other host makes it throw
        // ClassCastException.
        ProductActivity productActivity = (ProductActivity) getActivity();
        productActivity.getProductChartData(this);
        return view;
    }

    /**
     * Does nothing on null data; any exception thrown while building or styling the chart is
     * caught and ignored, leaving the chart as it was or partly updated.
     */
    public void updateChartUI(final ChartData chartData) {
        if (chartData != null) {
            try {
                Description description = new Description();
                description.setText("");
                chartView.setDescription(description);
                List<ILineDataSet> dataSets = new ArrayList<>();
                ArrayList<ChartStore> storeDataList = chartData.getStores();
                if (storeDataList != null) {
                    for (int i = 0; i < storeDataList.size(); i++) {
                        ChartStore storeData = storeDataList.get(i);
                        List<Entry> entries = new ArrayList<>();

                        // The index advances even for null prices, so a gap stays a gap and x
                        // keeps matching the date position: data [10.0, null, 12.5] yields points
                        // at x=0 and x=2 only.
                        int index = 0;
                        Iterator<Double> storeDataIterator = storeData.getData().iterator();
                        while (storeDataIterator.hasNext()) {
                            Double price = storeDataIterator.next();
                            if (price != null) {
                                Entry entry = new Entry(index, price.floatValue());
                                entries.add(entry);
                            }
                            index++;
                        }

                        // The store's name, looked up with the activity as context, becomes the
                        // legend label for this series.
                        LineDataSet storeLineDataSet = new LineDataSet(entries, storeData.getName(getActivity()));
                        // axis dependency defines if line on the left or right hand side
                        storeLineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                        storeLineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                        storeLineDataSet.setDrawValues(false);
                        // Color.parseColor throws on a malformed color string, and the outer catch
                        // absorbs that.
                        storeLineDataSet.setColor(Color.parseColor(storeData.getColor()));
                        storeLineDataSet.setCircleColor(Color.parseColor(storeData.getColor()));
                        storeLineDataSet.setDrawCircleHole(false);
                        storeLineDataSet.setLineWidth(2f);
                        dataSets.add(storeLineDataSet);
                    }
                }
                // All store series go into one LineData; with no stores it holds no series.
                LineData lineDataPrices = new LineData(dataSets);
                // design the chart
                chartView.getAxisLeft().setTextColor(getResources().getColor(R.color.colorLightGray)); // left y-axis
                chartView.getXAxis().setTextColor(getResources().getColor(R.color.colorLightGray));
                chartView.getAxisLeft().setDrawAxisLine(false);
                chartView.getXAxis().setDrawAxisLine(false);
                // Only the left axis is shown, which matches the LEFT dependency set on every
                // series.
                chartView.getAxisRight().setEnabled(false);
                chartView.getXAxis().setDrawGridLines(false);

                // Data is set before the axis bounds are read below, so those bounds already
                // reflect the prices.
                chartView.setData(lineDataPrices);
                chartView.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
                chartView.animateX(2500, Easing.EaseInExpo);
                chartView.getLegend().setStackSpace(100);
                chartView.invalidate();
                chartView.setTouchEnabled(false);

                // Widens the computed range by 3 on each side but never goes below 0: an auto
                // range of 5 to 20 becomes 2 to 23, while a minimum of 2 would drop to -1 and is
                // clamped to 0.
                chartView.getAxisLeft().setAxisMaximum(chartView.getAxisLeft().getAxisMaximum()  + 3);
                if (chartView.getAxisLeft().getAxisMinimum() - 3 <= 0) {
                    chartView.getAxisLeft().setAxisMinimum(0);
                } else {
                    chartView.getAxisLeft().setAxisMinimum(chartView.getAxisLeft().getAxisMinimum()  - 3);
                }
                IAxisValueFormatter formatter = new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // Maps an x value to its date label; positions at or past the end of the
                        // dates list get an empty label.
                        return (value >= chartData.getDates().size()) ? "" : chartData.getDates().get((int)value);
                    }
                };
                // Granularity 1 keeps labels on whole-number x values, so the int cast in the
                // formatter lands on a real date index instead of truncating a fraction.
                XAxis xAxis = chartView.getXAxis();
                xAxis.setGranularity(1f); // minimum axis-step (interval) is 1
                xAxis.setValueFormatter(formatter);
            } catch (Exception ex) {

            }
        }
    }
}
