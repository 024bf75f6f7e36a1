/*
 * Closes the city picker when the view it is attached to, the cancel button, is clicked.
 */
package com.obvanex.mahua.layout;

import android.view.View;

class DismissOnClick implements View.OnClickListener {
    final  CityPickerPopup popup;

    DismissOnClick(CityPickerPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
