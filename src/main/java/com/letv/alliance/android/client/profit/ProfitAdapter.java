/*
 * Supplies a three-page ViewPager adapter showing profit figures for today, the week and the
 * month, with each page inflated from the same layout. instantiateItem picks the page by position,
 * inflates it once and caches it. It also records the TextViews that bindData later fills from a
 * string map. Those TextView fields are set only while pages are being instantiated, so bindData
 * depends on all three pages having been created first.
 */
package com.letv.alliance.android.client.profit;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.letv.lemall.lecube.R;

import java.util.HashMap;
import java.util.Map;

public class ProfitAdapter extends PagerAdapter {
    private TextView todayCommission;
    private TextView todayOrderCount;
    private TextView todayOrderAmount;
    private TextView weekCommission;
    private TextView weekOrderCount;
    private TextView weekOrderAmount;
    private TextView monthCommission;
    private TextView monthOrderCount;
    private TextView monthOrderAmount;
    private View todayView;
    private View weekView;
    private View monthView;
    private Context context;
    /**
     * Stored by the constructor but read only inside bindData, which replaces it first.
     */
    private Map<String, String> profitData;
    private ViewGroup container;

    /**
     * A null map is replaced with an empty HashMap, so the stored reference is not null after
     * construction.
     */
    public ProfitAdapter(Context context, Map<String, String> data) {
        if (data == null) {
            data = new HashMap<>();
        }
        this.context = context;
        this.profitData = data;
    }

    @Override
    public int getCount() {
        // Fixed at three pages: positions 0, 1 and 2 map to today, week and month.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 or 1 falls through to the month title, so position 2 yields
        // profit_month.
        return position == 0 ? context.getString(R.string.profit_today) : position == 1 ? context.getString(R.string.profit_week) : context.getString(R.string.profit_month);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Kept so the get*View methods can inflate with this parent for layout parameters without
        // attaching the view.
        this.container = container;
        View view;
        if (position == 0) {
            view = getTodayView();
        } else if (position == 1) {
            view = getWeekView();
        } else {
            view = getMonthView();
        }
        container.addView(view);
        return view;
    }

    public View getTodayView() {
        // The view is inflated only on first use. A page that is destroyed and recreated reuses
        // the same view, and its TextView fields are looked up again each time.
        if (todayView == null) {
            todayView = LayoutInflater.from(context).inflate(R.layout.fragment_profit_estimate, container, false);
        }
        todayCommission = (TextView) todayView.findViewById(R.id.profit_emtimate_money);
        todayOrderCount = (TextView) todayView.findViewById(R.id.profit_emtimate_ordernumber);
        todayOrderAmount = (TextView) todayView.findViewById(R.id.profit_order_money);
        return todayView;
    }

    public View getWeekView() {
        if (weekView == null) {
            weekView = LayoutInflater.from(context).inflate(R.layout.fragment_profit_estimate, container, false);
        }
        weekCommission = (TextView) weekView.findViewById(R.id.profit_emtimate_money);
        weekOrderCount = (TextView) weekView.findViewById(R.id.profit_emtimate_ordernumber);
        weekOrderAmount = (TextView) weekView.findViewById(R.id.profit_order_money);
        return weekView;
    }

    public View getMonthView() {
        if (monthView == null) {
            monthView = LayoutInflater.from(context).inflate(R.layout.fragment_profit_estimate, container, false);
        }
        monthCommission = (TextView) monthView.findViewById(R.id.profit_emtimate_money);
        monthOrderCount = (TextView) monthView.findViewById(R.id.profit_emtimate_ordernumber);
        monthOrderAmount = (TextView) monthView.findViewById(R.id.profit_order_money);
        return monthView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the cached view field still holds it for the next
        // instantiateItem.
        container.removeView((View) object);
    }

    /**
     * Keys without a suffix fill the today page, suffix 7 the week page and suffix 30 the month
     * page; for example, orderCount7 goes to weekOrderCount. The map is used as given, without the
     * null replacement the constructor applies.
     */
    public void bindData(Map<String, String> data) {
        this.profitData = data;
        todayCommission.setText(profitData.get("predictionCommission"));
        todayOrderCount.setText(profitData.get("orderCount"));
        todayOrderAmount.setText(profitData.get("orderPriceAmount"));
        weekCommission.setText(profitData.get("predictionCommission7"));
        weekOrderCount.setText(profitData.get("orderCount7"));
        weekOrderAmount.setText(profitData.get("orderPriceAmount7"));
        monthCommission.setText(profitData.get("predictionCommission30"));
        monthOrderCount.setText(profitData.get("orderCount30"));
        monthOrderAmount.setText(profitData.get("orderPriceAmount30"));
    }
}
