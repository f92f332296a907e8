/*
 * Builds its only view in code: a TextView whose text is the R.string.product format filled with
 * the "product_id" extra. This is the extra PushTest's product notification sends.
 */
package net.lantavia.dawaeya.ui.productDetails;

import android.os.Bundle;
import android.widget.TextView;

import net.lantavia.dawaeya.R;
import net.lantavia.dawaeya.ui.base.BaseActivity;

/**
 * The product named by the "product_id" extra.
 */
public class ProductDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView product = new TextView(this);
        product.setText(getString(R.string.product, getIntent().getStringExtra("product_id")));
        setContentView(product);
    }
}
