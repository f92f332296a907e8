package net.lantavia.dawaeya.data.models.Cart;

import java.util.List;

import net.lantavia.dawaeya.data.models.adjust.CheckoutAdjustModel;

/**
 * The answer to placing an order (and to the other calls that only report success): the order id,
 * the payment page's URL when the method pays on one, or the errors that refused it.
 */
public class SuccessResponse_V2 {
    private boolean success;
    private List<String> message_error;
    private String orderId;
    private String url;
    private CheckoutAdjustModel adjustData;

    public boolean getSuccess() {
        return success;
    }

    public List<String> getMessage_error() {
        return message_error;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getUrl() {
        return url;
    }

    public CheckoutAdjustModel getAdjustData() {
        return adjustData;
    }
}
