/*
 * On each tap, builds a new picker from PromotionFragment's static city and category lists plus
 * its WebView, then shows it at the bottom centre of the activity window.
 */
package com.obvanex.mahua.e;

import android.view.Gravity;
import android.view.View;

import com.obvanex.mahua.layout.CityPickerPopup;

class PromotionPopupClickListener implements View.OnClickListener {
    final PromotionFragment fragment;

    PromotionPopupClickListener(PromotionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // cityNames is still null here if the city response has not been parsed yet.
        CityPickerPopup c = new CityPickerPopup(fragment.getActivity(),
                PromotionFragment.cityNames, PromotionFragment.categories, fragment.webView);
        View parent = fragment.getActivity().getWindow().getDecorView();
        c.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
}
}
