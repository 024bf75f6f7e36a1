package com.obvanex.mahua.e;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.obvanex.mahua.R;
import com.obvanex.mahua.layout.CityPickerPopup;

class PromotionPopupClickListener implements View.OnClickListener {
    final PromotionFragment fragment;

    PromotionPopupClickListener(PromotionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CityPickerPopup c = new CityPickerPopup(fragment.getActivity(),
                PromotionFragment.cityNames, PromotionFragment.categories, fragment.webView);
        LayoutInflater lif = LayoutInflater.from(fragment.getActivity());
        View parent = lif.inflate(R.layout.activity_activity_index,null);
        c.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
}
}
