package net.lantavia.dawaeya.data.models.Cart;

/**
 * The answer to adding or removing a coupon, with the order's discount afterwards.
 */
public class CouponResponse {
    private boolean success;
    private String message;
    private String discountId;
    private CartResponse.OrderTotal orderTotal;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getDiscountId() {
        return discountId;
    }

    public CartResponse.OrderTotal getOrderTotal() {
        return orderTotal;
    }
}
