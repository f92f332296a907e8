/*
 * Builds its only view in code: a TextView whose text is the R.string.order format filled with the
 * "orderID" extra. That extra is null when the intent lacks it.
 */
package net.lantavia.dawaeya.ui.orderDetails;

import android.os.Bundle;
import android.widget.TextView;

import net.lantavia.dawaeya.R;
import net.lantavia.dawaeya.ui.base.BaseActivity;

/**
 * The order named by the "orderID" extra.
 */
public class OrderDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView order = new TextView(this);
        order.setText(getString(R.string.order, getIntent().getStringExtra("orderID")));
        setContentView(order);
    }
}
