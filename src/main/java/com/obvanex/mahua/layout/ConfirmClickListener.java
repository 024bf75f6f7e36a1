/*
 * Builds a query string from the three wheel selections of a CityPickerPopup. It appends the
 * string to the promotion search link from AppConfig, loads the result in the given WebView and
 * closes the popup.
 */
package com.obvanex.mahua.layout;

import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.obvanex.mahua.R;
import com.obvanex.mahua.activity.WelcomeActivity;
import com.obvanex.mahua.model.Category;
import com.obvanex.mahua.util.AppConfig;

import java.util.List;

class ConfirmClickListener implements View.OnClickListener {
    final  CityPickerPopup popup;

    /**
     * Indexed by the style wheel's position, which matches typeNames built from this same list.
     */
    private final List<Category> typeList;
    private final WebView webView;


    ConfirmClickListener(CityPickerPopup popup, List<Category> typeList, WebView webView) {
        this.popup = popup;
        this.typeList = typeList;
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        String params;
        // City position 1 does not read popup.cities; the city comes from WelcomeActivity.city
        // instead.
        if (popup.cityWheel.getCurrentItem() == 1) {
            // With no city there, a toast is shown and the method returns with the popup still
            // open and nothing loaded.
            if (WelcomeActivity.city == null) {
                Toast.makeText(popup.context, "定位当前位置失败",
                        1200).show();
                return;
            }
            // An empty city is sent as the fixed label "全部". For example, the city "" with time
            // item 1 gives "city=全部&time=今天&type=" followed by the category id.
            if (WelcomeActivity.city.length() < 1) {
                params = "city=" + "全部" + "&time="
                        + popup.timeOptions[popup.timeWheel.getCurrentItem()] + "&type="
                        + typeList.get(popup.styleWheel.getCurrentItem())
                                .getCategoryId();
            } else {
                params = "city=" + WelcomeActivity.city + "&time="
                        + popup.timeOptions[popup.timeWheel.getCurrentItem()] + "&type="
                        + typeList.get(popup.styleWheel.getCurrentItem())
                                .getCategoryId();
            }
        } else {
            // Any other position sends the cities entry at that same index.
            params = "city=" + popup.cities[popup.cityWheel.getCurrentItem()] + "&time="
                    + popup.timeOptions[popup.timeWheel.getCurrentItem()] + "&type="
                    + typeList.get(popup.styleWheel.getCurrentItem())
                            .getCategoryId();
        }
        // params is appended as it is, with no separator added between the link and the query.
        String interlink = AppConfig.getAppFrontUrl(popup.context, R.string.promotion_search_link);
        webView.loadUrl(interlink + params);
        // Dismissal happens only after a load was requested; the early return above keeps the
        // popup showing.
        popup.dismiss();
    }
}
