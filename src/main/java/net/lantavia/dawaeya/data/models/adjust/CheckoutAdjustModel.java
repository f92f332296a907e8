package net.lantavia.dawaeya.data.models.adjust;

import java.io.Serializable;

/**
 * What the server reports of a placed order for the Adjust purchase event.
 */
public class CheckoutAdjustModel implements Serializable {
    private String orderId;
    private double revenue;
    private String currency;

    public String getOrderId() {
        return orderId;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getCurrency() {
        return currency;
    }
}
