package net.lantavia.dawaeya.data.models.Cart;

/**
 * The order totals for the current choices, as shown text. paymentMethodAdditionalFee is null
 * when the payment method adds no fee.
 */
public class CartTotalModel {
    private String subTotal;
    private String shipping;
    private String orderTotalDiscount;
    private String tax;
    private boolean displayTax;
    private String paymentMethodAdditionalFee;
    private String orderTotal;

    public String getSubTotal() {
        return subTotal;
    }

    public String getShipping() {
        return shipping;
    }

    public String getOrderTotalDiscount() {
        return orderTotalDiscount;
    }

    public String getTax() {
        return tax;
    }

    public boolean isDisplayTax() {
        return displayTax;
    }

    public String getPaymentMethodAdditionalFee() {
        return paymentMethodAdditionalFee;
    }

    public String getOrderTotal() {
        return orderTotal;
    }
}
