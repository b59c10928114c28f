/*
 * Gives the instrument card's views as typed fields: buy and sell buttons, a combined chart,
 * chart-period radio buttons, a limits list, and price, bid, offer, high, low and change labels.
 * Several fields are second names for the same objects, so code written against either name
 * reaches one widget. After the arguments are stored, five more labels are searched for by id
 * under the root. getRoot returns the NestedScrollView, which is also exposed as contentLayout.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorbero.invest.R;
import com.github.mikephil.charting.charts.CombinedChart;

/**
 * Views of the instrument card. The constructor takes the views the fragment looks up; the second
 * value/sell title/price labels are found here by id.
 */
public final class InstrumentDetailsBinding implements ViewBinding {
    private final NestedScrollView rootView;
    public final Button buttonBuy;
    public final Button buttonSell;
    public final CombinedChart chart;
    public final Group moneyLimitsGroup;
    public final RadioButton btnInstrumentChartPeriodFiveDay;
    public final RadioButton btnInstrumentChartPeriodFiveMinute;
    public final RadioButton btnInstrumentChartPeriodHalfHour;
    public final RadioButton btnInstrumentChartPeriodMonth;
    public final RadioButton btnInstrumentChartPeriodTwoHours;
    public final RadioGroup radioGroupPeriod;
    public final RecyclerView recyclerViewLimits;
    public final TextView textViewBidBondsValue;
    public final TextView textViewBidValue;
    public final TextView textViewBuyTitle;
    public final TextView textViewChange;
    public final TextView textViewFirstValue;
    public final TextView textViewHighTitle;
    public final TextView textViewHighValue;
    public final TextView textViewLowTitle;
    public final TextView textViewLowValue;
    public final TextView textViewOfferBondsValue;
    public final TextView textViewOfferValue;
    public final TextView textViewPrice;
    /**
     * firstActionButton through contentLayout are aliases filled from other constructor arguments,
     * not separate views. A change made through one name shows through the other.
     */
    public final Button firstActionButton;
    public final Button secondActionButton;
    public final Group listGroup;
    public final RadioButton radioButtonYear;
    public final RadioButton radioButtonMonth;
    public final View contentLayout;
    /**
     * These five are found inside the constructor rather than passed in. findViewById returns null
     * when no view has the id, and nothing here checks for that, so each of them can be null.
     */
    public final TextView textViewSellTitle;
    public final TextView textViewSecondValue;
    public final TextView textViewPriceValue;
    public final TextView tvInstrumentPrice;
    public final TextView tvInstrumentValueTitle;

    /**
     * Public, and stores every argument unchecked. rootView must be non-null, because the
     * findViewById calls below are made on it and would throw NullPointerException.
     */
    public InstrumentDetailsBinding(NestedScrollView rootView, Button buttonBuy, Button buttonSell, CombinedChart chart, Group moneyLimitsGroup, RadioButton btnInstrumentChartPeriodFiveDay, RadioButton btnInstrumentChartPeriodFiveMinute, RadioButton btnInstrumentChartPeriodHalfHour, RadioButton btnInstrumentChartPeriodMonth, RadioButton btnInstrumentChartPeriodTwoHours, RadioGroup radioGroupPeriod, RecyclerView recyclerViewLimits, TextView textViewBidBondsValue, TextView textViewBidValue, TextView textViewBuyTitle, TextView textViewChange, TextView textViewFirstValue, TextView textViewHighTitle, TextView textViewHighValue, TextView textViewLowTitle, TextView textViewLowValue, TextView textViewOfferBondsValue, TextView textViewOfferValue, TextView textViewPrice) {
        this.rootView = rootView;
        this.buttonBuy = buttonBuy;
        this.buttonSell = buttonSell;
        this.chart = chart;
        this.moneyLimitsGroup = moneyLimitsGroup;
        this.btnInstrumentChartPeriodFiveDay = btnInstrumentChartPeriodFiveDay;
        this.btnInstrumentChartPeriodFiveMinute = btnInstrumentChartPeriodFiveMinute;
        this.btnInstrumentChartPeriodHalfHour = btnInstrumentChartPeriodHalfHour;
        this.btnInstrumentChartPeriodMonth = btnInstrumentChartPeriodMonth;
        this.btnInstrumentChartPeriodTwoHours = btnInstrumentChartPeriodTwoHours;
        this.radioGroupPeriod = radioGroupPeriod;
        this.recyclerViewLimits = recyclerViewLimits;
        this.textViewBidBondsValue = textViewBidBondsValue;
        this.textViewBidValue = textViewBidValue;
        this.textViewBuyTitle = textViewBuyTitle;
        this.textViewChange = textViewChange;
        this.textViewFirstValue = textViewFirstValue;
        this.textViewHighTitle = textViewHighTitle;
        this.textViewHighValue = textViewHighValue;
        this.textViewLowTitle = textViewLowTitle;
        this.textViewLowValue = textViewLowValue;
        this.textViewOfferBondsValue = textViewOfferBondsValue;
        this.textViewOfferValue = textViewOfferValue;
        this.textViewPrice = textViewPrice;
        // The buy and sell buttons double as the first and second action buttons. For example,
        // firstActionButton.setEnabled(false) disables buttonBuy, because both fields hold the
        // same object.
        this.firstActionButton = buttonBuy;
        this.secondActionButton = buttonSell;
        // listGroup is the money limits group itself, so hiding either one hides the same Group.
        this.listGroup = moneyLimitsGroup;
        // As written, radioButtonYear refers to the five-day period button and radioButtonMonth to
        // the month button, so checking radioButtonYear checks btnInstrumentChartPeriodFiveDay.
        this.radioButtonYear = btnInstrumentChartPeriodFiveDay;
        this.radioButtonMonth = btnInstrumentChartPeriodMonth;
        // contentLayout is the root itself, typed only as View.
        this.contentLayout = rootView;
        // View.findViewById checks rootView and every view below it, and returns the first view
        // with the id or null. The result is cast to TextView, so a view of another class with
        // this id throws ClassCastException.
        this.textViewSellTitle = rootView.findViewById(R.id.textViewSellTitle);
        this.textViewSecondValue = rootView.findViewById(R.id.textViewSecondValue);
        this.textViewPriceValue = rootView.findViewById(R.id.textViewPriceValue);
        this.tvInstrumentPrice = rootView.findViewById(R.id.tvInstrumentPrice);
        this.tvInstrumentValueTitle = rootView.findViewById(R.id.tvInstrumentValueTitle);
    }

    /**
     * Covariant getRoot, returning the same object as contentLayout but typed as NestedScrollView.
     */
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }
}
