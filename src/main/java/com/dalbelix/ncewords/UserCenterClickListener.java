package com.dalbelix.ncewords;

import android.view.View;

/**
 * Opens offers from the user center screen.
 */
class UserCenterClickListener implements View.OnClickListener {
    final UserCenterActivity activity;

    UserCenterClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.openOffers();
    }
}
