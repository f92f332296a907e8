/*
 * Groups the checkout interfaces in the model-view-presenter style. A presenter fetches address,
 * payment methods, cart, totals, coupons, points and payment links, and a view shows each result.
 * Callbacks lets checkout fragments pass choices and ids up to their host activity, as the payment
 * web view does with passPaymentID.
 */
package net.lantavia.dawaeya.ui.old_checkout.checkoutFragment;

import java.util.List;

import net.lantavia.dawaeya.data.models.Address.AddressResponse;
import net.lantavia.dawaeya.data.models.Cart.CartResponse;
import net.lantavia.dawaeya.data.models.Cart.CartTotalModel;
import net.lantavia.dawaeya.data.models.Cart.SuccessResponse_V2;
import net.lantavia.dawaeya.data.models.adjust.CheckoutAdjustModel;
import net.lantavia.dawaeya.data.models.payMethods.PaymentMethodsResponse;
import net.lantavia.dawaeya.ui.base.BaseDeleget;
import net.lantavia.dawaeya.ui.menuTopic.TopicMenuContract;

public interface CheckoutContract {

    /**
     * Results of presenter requests arrive through these methods, and errors come as one message
     * or as a list.
     */
    public interface CheckoutView extends TopicMenuContract.TopicContract{

        void showProgress();
        void hideProgress();
        void setupAddress(AddressResponse addressResponse);
        void setupPaymentMethods(PaymentMethodsResponse paymentMethodsResponse);
        void setupCartData(CartResponse response);
        void setupCartCheckoutTotal(CartTotalModel cartTotalModel);
        void onPaymentSuccess(SuccessResponse_V2 response);
        void showError(String message);
        void showError_V2(List<String> errors);
        /**
         * The discount is given both as display text and as a number, together with the coupon id
         * used by removeCoupon.
         */
        void addDiscount(String discount, double discountDouble, String discountName, String couponId, Boolean isDiscountClickable);

        void setWebEngageForCouponCode(String couponCode, String eventName, boolean isValidCoupon, double discountAmount);
        void usePoints(int points,String amount,double pointsAmount);
        void OnPayBackSuccess(boolean isSuccess);
    }

    public interface CheckoutPresenter extends BaseDeleget, TopicMenuContract.TopicPresenter {

        void getAddress();

        void getPaymentMethods();

        void getCart();

        void removeCoupon(String couponId);

        void addCoupon(String couponCode);

        void getPointsAmount(String points);

        /**
         * The total depends on the chosen shipping, payment method and address, so it is requested
         * again when any of them changes.
         */
        void getCartTotal(String shippingName, String shippingSystemName, String paymentMethod, String addressId);

        /**
         * The points count and the usePoints flag are passed separately, so points can be supplied
         * without being applied.
         */
        void getPaymentLink(String shippingName, String paymentMethod, String addressId, String shippingSystemName, int points, Boolean usePoints);

        void payBack(String order_id);
    }

    /**
     * Implemented by the activity hosting the checkout fragments, which cast it in onAttach.
     */
    public interface Callbacks {

        void passAddress(String deliveryAddressID);
        void passAddressID(String addressID);
        void onGetOrders();
        void passPaymentUrl(String payment_url);
        /**
         * PaymentWebViewFragment passes the text after "&Id=" as payment_id and the value of
         * "ord=" as orderID.
         */
        void passPaymentID(String payment_id, String orderID);

        void passPaymentTYPE(String payment_type);
        void setAdjustModel(CheckoutAdjustModel checkoutAdjustModel);
        void back();
    }
}
