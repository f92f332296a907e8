/*
 * Gson builds this from the answer to getCart in DataRepository, matching each field to the JSON
 * key of the same name. Object and list fields stay null when the server leaves them out, while
 * the int, double and boolean fields read as 0 or false, so a missing count looks the same as a
 * zero one. The nested types carry the discount side of the cart. OrderTotal is also reused by
 * CouponResponse to report the discount after a coupon change, and DiscountBox holds the coupons
 * already applied.
 */
package net.lantavia.dawaeya.data.models.Cart;

import java.util.List;

import net.lantavia.dawaeya.data.models.Address.GetAddress;

/**
 * The user's cart: its lines, shipping choices, delivery address, applied coupon and points.
 */
public class CartResponse {
    /**
     * Stays null, not empty, when the key is missing, unlike the address list of AddressResponse,
     * whose getter swaps null for an empty list.
     */
    private List<CartItem> cartItems;
    private List<ShippingMethod> shippingMethods;
    private GetAddress deliveryAddress;
    private OrderTotal orderTotal;
    private DiscountBox discountBox;
    private int totalQuantity;
    private String gaOrderTotalBasePriceValue;
    private double primaryStoreTotalAmountValue;
    /**
     * Gson fills this by field name, so renaming the field changes which JSON key it reads; the
     * getter name getmUserPoints plays no part in that.
     */
    private int userPoints;
    private String onePointValueByCurrency;
    private List<String> productNames, productIds, categoryNames;

    public List<CartItem> getCartItems() {
        return cartItems;
    }

    public List<ShippingMethod> getShippingMethods() {
        return shippingMethods;
    }

    public GetAddress getDeliveryAddress() {
        return deliveryAddress;
    }

    public OrderTotal getOrderTotal() {
        return orderTotal;
    }

    public DiscountBox getDiscountBox() {
        return discountBox;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public String getGaOrderTotalBasePriceValue() {
        return gaOrderTotalBasePriceValue;
    }

    public double getPrimaryStoreTotalAmountValue() {
        return primaryStoreTotalAmountValue;
    }

    public int getmUserPoints() {
        return userPoints;
    }

    public String getmOnePointValueByCurrency() {
        return onePointValueByCurrency;
    }

    public List<String> getProductNames() {
        return productNames;
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public List<String> getCategoryNames() {
        return categoryNames;
    }

    /**
     * The discount of the order, as shown text and as a number.
     */
    public static class OrderTotal {
        /**
         * The first field is ready-made text and the second the plain number, so any arithmetic
         * has to use orderTotalDiscountValue.
         */
        private String orderTotalDiscount;
        private double orderTotalDiscountValue;

        public String getOrderTotalDiscount() {
            return orderTotalDiscount;
        }

        public double getOrderTotalDiscountValue() {
            return orderTotalDiscountValue;
        }
    }

    /**
     * A missing appliedDiscountsWithCodes stays null rather than an empty list, and a missing
     * display reads as false.
     */
    public static class DiscountBox {
        private boolean display;
        private List<AppliedDiscount> appliedDiscountsWithCodes;

        public boolean isDisplay() {
            return display;
        }

        public List<AppliedDiscount> getAppliedDiscountsWithCodes() {
            return appliedDiscountsWithCodes;
        }
    }

    public static class AppliedDiscount {
        private String id;
        private String couponCode;

        public String getId() {
            return id;
        }

        public String getCouponCode() {
            return couponCode;
        }
    }
}
