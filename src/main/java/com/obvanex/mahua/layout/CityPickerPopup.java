/*
 * Builds a bottom popup with three wheels (city, time range and category) and cancel and confirm
 * buttons over a translucent backdrop. The constructor copies the city list and the category names
 * into arrays, inflates the layout, binds each wheel to an array adapter set to its first item,
 * and then wires the listeners. The context, wheels and arrays are package-visible so that
 * ConfirmClickListener can read the selections. DismissOnOutsideTouch reaches the inner layout
 * through contentView.
 */
package com.obvanex.mahua.layout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;

import com.obvanex.mahua.R;
import com.obvanex.mahua.model.Category;
import com.obvanex.mahua.wheel.ArrayWheelAdapter;
import com.obvanex.mahua.wheel.WheelView;

import java.util.List;

public class CityPickerPopup extends PopupWindow {

    /**
     * Package-visible so that ConfirmClickListener can show its toast and resolve the search link
     * with it.
     */
    Context context;
    View contentView;

    /**
     * Read by ConfirmClickListener through getCurrentItem when confirm is pressed.
     */
    WheelView cityWheel;
    WheelView timeWheel;
    WheelView styleWheel;

    private Button cancelButton;
    private Button confirmButton;

    /**
     * Parallel to typeList: style wheel position i names typeList.get(i), whose category id is
     * what confirm sends.
     */
    private String[] typeNames;
    String[] timeOptions ;
    String[] cities;

    public CityPickerPopup(final Context context, List<String> citylists,
                           final List<Category> typeList, final WebView webView) {
        super(context);

        this.context = context;
        // Names are copied in list order so that wheel positions line up with typeList indices.
        this.typeNames = new String[typeList.size()];
        for (int i = 0; i < typeList.size(); i++) {
            typeNames[i] = typeList.get(i).getName();
        }

        // When citylists is null, cities stays null and the city wheel adapter is given null.
        if (citylists != null ) {
        this.cities = new String[citylists.size()];
        for (int i = 0; i < citylists.size(); i++) {
            cities[i] = citylists.get(i);
         }
        }

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.cities_layout, null);

        cancelButton = (Button) contentView.findViewById(R.id.cancle);
        confirmButton = (Button) contentView.findViewById(R.id.confirm);

        cityWheel = (WheelView) contentView.findViewById(R.id.city);
        timeWheel = (WheelView) contentView.findViewById(R.id.time);
        styleWheel = (WheelView) contentView.findViewById(R.id.style);

        // Fixed four entries; confirm sends the selected label text itself as the time value.
        timeOptions = new String[] { "全部时间", "今天", "明天", "一周内" };

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // contentView添加OnTouchListener事件
        contentView.setOnTouchListener(new DismissOnOutsideTouch(this));

        // Every wheel starts at item 0, so confirming without scrolling picks the first entry of
        // each array.
        ArrayWheelAdapter<String> cityAdapter = new ArrayWheelAdapter<String>(
                context, cities);
        cityAdapter.setTextSize(18);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCurrentItem(0);

        ArrayWheelAdapter<String> timeAdapter = new ArrayWheelAdapter<String>(
                context, timeOptions);
        timeAdapter.setTextSize(18);
        timeWheel.setViewAdapter(timeAdapter);
        timeWheel.setCurrentItem(0);

        ArrayWheelAdapter<String> styleAdapter = new ArrayWheelAdapter<String>(
                context, typeNames);
        styleAdapter.setTextSize(18);
        styleWheel.setViewAdapter(styleAdapter);
        styleWheel.setCurrentItem(0);

        cancelButton.setOnClickListener(new DismissOnClick(this));

        // The confirm listener keeps the original typeList, so category ids are read from it
        // rather than from typeNames.
        confirmButton.setOnClickListener(new ConfirmClickListener(this,
                typeList, webView));
    }
}
