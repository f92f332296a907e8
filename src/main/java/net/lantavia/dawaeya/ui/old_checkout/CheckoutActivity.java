/*
 * Drives the checkout inside one container. The checkout fragment reports back through the
 * Callbacks methods, and the activity either stores what it is handed or switches screens. A
 * payment URL swaps in a web-view fragment. A payment id ends the flow: it reports the purchase to
 * Adjust when a model was set, then opens the order's details. setAdjustModel must therefore run
 * before passPaymentID for the purchase to be tracked.
 */
package net.lantavia.dawaeya.ui.old_checkout;

import android.content.Intent;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import net.lantavia.dawaeya.R;
import net.lantavia.dawaeya.data.models.adjust.CheckoutAdjustModel;
import net.lantavia.dawaeya.ui.base.BaseActivity;
import net.lantavia.dawaeya.ui.old_checkout.checkoutFragment.CheckoutContract;
import net.lantavia.dawaeya.ui.old_checkout.checkoutFragment.CheckoutFragment;
import net.lantavia.dawaeya.ui.orderDetails.OrderDetailsActivity;

/**
 * Hosts the checkout: CheckoutFragment, then the payment page when the order pays on one, and
 * finally the placed order.
 */
public class CheckoutActivity extends BaseActivity implements CheckoutContract.Callbacks {
    private String deliveryAddress, addressID, paymentType;
    private CheckoutAdjustModel adjustModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        // Only on a fresh start. After recreation the fragment manager restores the fragment
        // itself, and replacing it again would discard that fragment's state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.checkout_container, new CheckoutFragment()).commit();
        }
    }

    @Override
    public void passAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    @Override
    public void passAddressID(String addressID) {
        this.addressID = addressID;
    }

    @Override
    public void onGetOrders() {
        finish();
    }

    @Override
    public void passPaymentUrl(String payment_url) {
        PaymentWebViewFragment fragment = new PaymentWebViewFragment();
        Bundle arguments = new Bundle();
        arguments.putString("payment_url", payment_url);
        fragment.setArguments(arguments);
        // Added to the back stack so that back, or back(), returns from the payment page to the
        // checkout fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.checkout_container, fragment)
                .addToBackStack(null).commit();
    }

    /**
     * The order is placed: its purchase goes to Adjust and the order is shown.
     */
    @Override
    public void passPaymentID(String payment_id, String orderID) {
        if (adjustModel != null) {
            AdjustEvent purchase = new AdjustEvent("ADJUST_PURCHASE_TOKEN");
            purchase.setRevenue(adjustModel.getRevenue(), adjustModel.getCurrency());
            purchase.setOrderId(adjustModel.getOrderId());
            Adjust.trackEvent(purchase);
        }
        // The id travels as the "orderID" extra, the key OrderDetailsActivity reads. Finishing
        // removes the checkout from the back stack.
        startActivity(new Intent(this, OrderDetailsActivity.class).putExtra("orderID", orderID));
        finish();
    }

    @Override
    public void passPaymentTYPE(String payment_type) {
        this.paymentType = payment_type;
    }

    @Override
    public void setAdjustModel(CheckoutAdjustModel checkoutAdjustModel) {
        this.adjustModel = checkoutAdjustModel;
    }

    @Override
    public void back() {
        onBackPressed();
    }
}
