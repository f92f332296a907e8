/*
 * Drives the checkout screen by pairing each view request with one backend call. Each public
 * method shows progress on the attached view and sends one request through the inherited
 * dataRepository, wrapped by getResponse. On completion it hides progress and passes either the
 * result or an error message to the view. User, language and currency ids are read from PrefManger
 * once at construction and reused in every request that takes them. The view reference is the
 * shared mutable state: destroy clears it and every callback checks it, so results that arrive
 * after destroy change nothing on screen.
 */
package net.lantavia.dawaeya.ui.old_checkout.checkoutFragment;

import net.lantavia.dawaeya.data.ThrowableHandle;
import net.lantavia.dawaeya.data.source.PrefManger;
import net.lantavia.dawaeya.ui.menuTopic.TopicPresenterImpl;

public class CheckoutPresenter extends TopicPresenterImpl implements CheckoutContract.CheckoutPresenter {

    /**
     * Typed as the checkout view so checkout-specific callbacks can be called; set to null by
     * destroy, after which each success and error handler below skips its view updates.
     */
    CheckoutContract.CheckoutView mView;
    /**
     * These three ids are copied from PrefManger in the constructor, so a user, language or
     * currency change stored later is not seen by this presenter instance.
     */
    private String user_id;
    private String lang_id;
    private String currencyId;

    /**
     * Only this class's view reference is cleared; requests already in flight are not cancelled
     * here, and their handlers simply find mView null.
     */
    @Override
    public void destroy() {
        this.mView = null;
    }

    /**
     * The same view goes both to the superclass and to the typed field here, so both hold it.
     */
    CheckoutPresenter(CheckoutContract.CheckoutView mView, PrefManger prefManger) {
        super(mView);
        this.mView = mView;
        this.user_id =  prefManger.getUserID();
        this.lang_id =  prefManger.getLang_id();
        this.currencyId =  prefManger.getAppCurrency();
    }


    @Override
    public void getAddress() {
        // The null check covers calls made after destroy; progress is still requested from the
        // repository either way.
        if (mView != null) {
            mView.showProgress();
        }
        getResponse(dataRepository.getAddress(user_id, lang_id)).
                subscribe(addressResponse -> {
            if (mView != null) {
                mView.hideProgress();
                mView.setupAddress(addressResponse);
            }
        }, throwable -> {
            if (mView != null) {
                mView.hideProgress();
                mView.showError(ThrowableHandle.getError(throwable));
            }

        });

    }

    /**
     * points and usePoints are forwarded unchanged, so the caller decides whether reward points
     * reduce the payment.
     */
    @Override
    public void getPaymentLink(String shippingName, String paymentMethod, String addressId,
                               String shippingSystemName, int points, Boolean usePoints) {
        if (mView != null) {
            mView.showProgress();
        }
        // The repository takes shippingSystemName before the payment method and address id, which
        // is a different order from this method's parameters.
        getResponse(dataRepository.getPaymentLink(user_id, lang_id, shippingName, shippingSystemName, paymentMethod, addressId,
                points, usePoints)).subscribe(linkResponse -> {
            if (mView != null) {
                mView.hideProgress();
                // A completed response can still be a logical failure: the success flag picks
                // between onPaymentSuccess and showError_V2 with the server's message_error, while
                // transport errors go to showError instead.
                if (linkResponse.getSuccess()) {
                    mView.onPaymentSuccess(linkResponse);
                } else {
                    mView.showError_V2(linkResponse.getMessage_error());
                }
            }

        }, throwable -> {
            if (mView != null) {
                mView.hideProgress();
                mView.showError(ThrowableHandle.getError(throwable));
            }

        });

    }

    @Override
    public void getCart() {
        if (mView != null) {
            mView.showProgress();
        }
        // The currency id is sent so the cart comes back priced in the app's stored currency.
        getResponse(dataRepository.getCart(user_id, lang_id, currencyId)).subscribe(cartResponse -> {

                    if (mView != null) {
                        mView.hideProgress();
                        mView.setupCartData(cartResponse);
                        // Check if the discount is applied already
                        if (cartResponse.getOrderTotal() != null) {
                            if (cartResponse.getOrderTotal().getOrderTotalDiscount() != null) {
                                if (cartResponse.getDiscountBox() != null) {
                                    if (cartResponse.getDiscountBox().getAppliedDiscountsWithCodes() != null &&
                                            !cartResponse.getDiscountBox().getAppliedDiscountsWithCodes().isEmpty()) {
                                        // The discount box's isDisplay flag fills the last
                                        // argument here, whereas addCoupon always passes true and
                                        // removeCoupon false.
                                        mView.addDiscount(cartResponse.getOrderTotal().getOrderTotalDiscount(),
                                                cartResponse.getOrderTotal().getOrderTotalDiscountValue()
                                                , cartResponse.getDiscountBox().getAppliedDiscountsWithCodes().get(0).getCouponCode(), cartResponse.getDiscountBox().getAppliedDiscountsWithCodes().get(0).getId()
                                                , cartResponse.getDiscountBox().isDisplay());
                                    }
                                }
                            }
                        }
                    }
                }
                , throwable -> {
                    if (mView != null) {
                        mView.hideProgress();
                        mView.showError(ThrowableHandle.getError(throwable));
                    }

                });

    }

    @Override
    public void payBack(String orderId) {
        if (mView != null) {
            mView.showProgress();
        }
        // Uses only the order id, not the stored user, language or currency; the view receives
        // just the success flag, not the whole response.
        getResponse(dataRepository.paymentBack(orderId)).
                        subscribe(paymentBackResponse -> {
                                    if (mView != null) {
                                        mView.hideProgress();
                                        mView.OnPayBackSuccess(paymentBackResponse.getSuccess());
                                    }
                                }
                                , throwable -> {
                                    if (mView != null) {
                                        mView.hideProgress();
                                        mView.showError(ThrowableHandle.getError(throwable));
                                    }

                                });

    }

    @Override
    public void getPaymentMethods() {
        if (mView != null) {
            mView.showProgress();
        }
        // Sends the user id alone, without language or currency.
        getResponse(dataRepository.paymentMethods(user_id)).
                        subscribe(paymentMethodsResponse -> {
                                    if (mView != null) {
                                        mView.hideProgress();
                                        mView.setupPaymentMethods(paymentMethodsResponse);
                                    }

                                }
                                , throwable -> {
                                    if (mView != null) {
                                        mView.hideProgress();
                                        mView.showError(ThrowableHandle.getError(throwable));
                                    }

                                });

    }

    @Override
    public void addCoupon(String couponCode) {
        if (mView != null) {
            mView.showProgress();
        }
        // The response carries recalculated order totals, so the view can update the discount
        // without reloading the cart.
        getResponse(dataRepository.addCoupon(user_id, couponCode, lang_id, currencyId)).
                subscribe(couponResponse -> {
                    if (mView != null) {
                        mView.hideProgress();
                        // On success the view gets the discount, its numeric value, the code as
                        // typed by the user and the discount id returned by the server.
                        if (couponResponse.getSuccess()) {
                            mView.addDiscount(couponResponse.getOrderTotal().getOrderTotalDiscount(),
                                    couponResponse.getOrderTotal().getOrderTotalDiscountValue(), couponCode, couponResponse.getDiscountId(), true);
                            mView.setWebEngageForCouponCode(couponCode, "Coupon Code Applied", true, couponResponse.getOrderTotal().getOrderTotalDiscountValue());
                        } else {
                            // A rejected code reports a 0.00 value with the false flag, then shows
                            // the response's getMessage text through showError rather than
                            // showError_V2.
                            mView.setWebEngageForCouponCode(couponCode, "Coupon Code Failed", false, 0.00);
                            mView.showError(couponResponse.getMessage());
                        }
                    }
                }, throwable -> {
                    if (mView != null) {
                        mView.hideProgress();
                        mView.showError(ThrowableHandle.getError(throwable));
                    }
                });
    }

    @Override
    public void removeCoupon(String couponId) {
        if (mView != null) {
            mView.showProgress();
        }

        // No success flag is checked here: any completed response is treated as the new totals.
        getResponse(dataRepository.removeCoupon(user_id, couponId, lang_id, currencyId)).subscribe(coupon -> {
            if (mView != null) {
                mView.hideProgress();
                // addDiscount is reused to push the totals after removal, with empty code and id
                // and false as the last argument, so the view gets the post-removal discount
                // values without any coupon.
                mView.addDiscount(coupon.getOrderTotal().getOrderTotalDiscount(), coupon.getOrderTotal().getOrderTotalDiscountValue(), "", "", false);

            }
        }, throwable -> {
            if (mView != null) {
                mView.hideProgress();
                mView.showError(ThrowableHandle.getError(throwable));
            }


        });


    }

    @Override
    public void getPointsAmount(String points) {

        if (mView != null) {
            mView.showProgress();
        }

        // Unlike the other calls here, the repository takes points first and user_id last.
        getResponse(dataRepository.getPointsAmount(points, lang_id, currencyId, user_id)).subscribe(pointsModel -> {
            if (mView != null) {
                mView.hideProgress();
                mView.usePoints(pointsModel.getRewardPointsBalance(), pointsModel.getRewardPointsAmount(), pointsModel.getRewardPointsAmountValue());
            }
        }, throwable -> {
            // Errors are not shown to the user; the view instead receives usePoints with balance
            // 0, amount "0" and value 0.0.
            if (mView != null) {
                mView.hideProgress();
                mView.usePoints(0, "0", 0.0);
            }

        });
    }

    @Override
    public void getCartTotal(String shippingName, String shippingSystemName, String paymentMethod, String addressId) {
        if (mView != null) {
            mView.showProgress();
        }

        // The last two arguments are fixed at 0 and false, where getPaymentLink passes the
        // caller's points and usePoints in the same positions.
        getResponse(dataRepository.
                getCartTotal(
                        user_id,
                        lang_id,
                        currencyId,
                        paymentMethod,
                        shippingName,
                        shippingSystemName,
                        addressId,
                        0, false)).
                subscribe(cartTotalModel -> {
                            if (mView != null) {
                                mView.hideProgress();
                                // A null model still hides progress but leaves the displayed
                                // totals as they were.
                                if (cartTotalModel != null) {
                                    mView.setupCartCheckoutTotal(cartTotalModel);
                                }

                            }
                        }
                        , throwable -> {
                            if (mView != null) {
                                mView.hideProgress();
                                mView.showError(ThrowableHandle.getError(throwable));
                            }
                        });
    }

}
