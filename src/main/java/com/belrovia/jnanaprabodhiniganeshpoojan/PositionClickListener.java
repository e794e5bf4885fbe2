/*
 * Opens the content screen for one menu row: a click starts ContentActivity with the stored row
 * number in the "Position" extra, then finishes the adapter's activity.
 */
package com.belrovia.jnanaprabodhiniganeshpoojan;

import android.content.Intent;
import android.view.View;

class PositionClickListener implements View.OnClickListener {
    final MenuAdapter owner;
    final int position;

    PositionClickListener(MenuAdapter _owner, int _position) {
        owner = _owner;
        position = _position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, ContentActivity.class);
        intent.putExtra("Position", position);
        owner.activity.startActivity(intent);
        owner.activity.finish();
    }
}
