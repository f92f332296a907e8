/*
 * Runs the checkout screen as the view half of CheckoutContract: it shows cart items, the delivery
 * address, shipping and payment methods, the coupon and reward-point controls, and the order
 * totals. onCreateView creates the presenter and asks for the cart; setupCartData then asks for
 * addresses, and setupAddress asks for payment methods, so each screen section is filled by the
 * callback before it. Choosing a shipping or payment method, or applying or removing points, calls
 * setTotal, which sends the current selections to the presenter; the figures come back in
 * setupCartCheckoutTotal. The fields shippingID, shippingSystemName, paymentType, address_id,
 * myPoints and usePoints hold the choices shared between these callbacks and the checkout button.
 * The payment result goes to the hosting activity, and the static order_id keeps an online order
 * pending so onResume can confirm it with payBack.
 */
package net.lantavia.dawaeya.ui.old_checkout.checkoutFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.lantavia.dawaeya.R;
import net.lantavia.dawaeya.data.models.Address.AddressResponse;
import net.lantavia.dawaeya.data.models.Address.GetAddress;
import net.lantavia.dawaeya.data.models.Cart.CartItem;
import net.lantavia.dawaeya.data.models.Cart.CartResponse;
import net.lantavia.dawaeya.data.models.Cart.CartTotalModel;
import net.lantavia.dawaeya.data.models.Cart.ShippingMethod;
import net.lantavia.dawaeya.data.models.Cart.SuccessResponse_V2;
import net.lantavia.dawaeya.data.models.payMethods.PaymentMethodsResponse;
import net.lantavia.dawaeya.data.source.PrefManger;
import net.lantavia.dawaeya.ui.account.address.MyAddressActivity;
import net.lantavia.dawaeya.ui.base.BaseFragment;
import net.lantavia.dawaeya.ui.login.LoginActivity;
import net.lantavia.dawaeya.ui.menuTopic.FragmentDialog;
import net.lantavia.dawaeya.ui.old_checkout.checkoutFragment.adapters.CartItemsAdapter;
import net.lantavia.dawaeya.ui.old_checkout.checkoutFragment.adapters.PaymentMethodsAdapter;
import net.lantavia.dawaeya.ui.old_checkout.checkoutFragment.adapters.ShippingMethodAdapter;
import net.lantavia.dawaeya.utilities.Constants;
import net.lantavia.dawaeya.utilities.Utiles;

public class CheckoutFragment extends BaseFragment implements CheckoutContract.CheckoutView {


    private RecyclerView itemsRV, payMethodsRV;
    private Button checkout_btn, addAddress;
    private LinearLayout linearLayout;
    /**
     * An empty string means no choice has been made yet; the checkout button checks for "" before
     * it allows payment.
     */
    private String paymentType = "", shippingID = "";
    private SpinKitView progress;
    /**
     * True when the cart already holds a delivery address, which stops setupAddress from replacing
     * that address with one from the address list.
     */
    private boolean isAddressSelected;
    private CheckoutContract.CheckoutPresenter presenter;
    private TextView total_TV, subTotal, delivery_cost, address_text, no_address_TV, points_have, change_address, myfatoorah, cash,
            point_balance, termsConditionBtn, discount_cost, vatTxt, paymentVatTxt;
    private EditText couponTxt;
    private Button applyCouponBtn;
    private ImageView removeCouponBtn;
    private LinearLayout vatContainer;
    private LinearLayout paymentVatContainer;
    private LinearLayout pointsContainer, pointBalanceContainer;

    private TextView couponDiscountNameTxt, deliverAddressRoot, shippingMethodsRoot, paymentRoot;
    private DecimalFormat df;
    private PrefManger prefManger;
    /**
     * Static, so it outlives this fragment instance: it is set when an online payment URL is
     * returned and cleared only when payBack reports success.
     */
    public static String order_id;
    private List<ShippingMethod> shippingMethods;
    private String address_selected;
    private String address_id;
    /**
     * Sent to the presenter together with shippingID for both total and payment-link requests.
     */
    private String shippingSystemName = "";
    /**
     * Set to true only by the usePoints callback and reset by the remove button; it is passed to
     * getPaymentLink.
     */
    private Boolean usePoints = false;
    /**
     * Number of reward points applied to this order; 0 means none.
     */
    private int myPoints;
    /**
     * Money value of the applied points; usePoints sets it and the remove button resets it to 0.
     */
    private double pointsValue = 0;
    private String currencyName = "";
    private int cartTotalQnt = 0;
    private String cartTotalPrice = "";
    /**
     * Cart figures cached in setupCartData for the analytics events sent when checkout starts.
     */
    private Double cartTotalPriceDouble = 0.0;
    private CartResponse cartResponse;
    private NestedScrollView scrollView;
    private TextView pointsApplyBtn, pointsRemoveBtn, pointsAmountTxt, checkOutPointsAmountTxt;
    private EditText amountOfPointsEditText;
    private List<CartItem> cartItems_;
    private CheckoutContract.Callbacks listener;
    /**
     * Kept from onAttach; validateCheckout reads its string resources through it.
     */
    private Context mContext;
    private GetAddress mSelectedAddress;
    private RelativeLayout discount_container;


    @Override
    public void onAttach(@NonNull Context context) {
        // The hosting activity must implement CheckoutContract.Callbacks, because every payment
        // result is handed to it; a failed cast is thrown again with a clearer message.
        super.onAttach(context);
        mContext = context;
        try {
            listener = (CheckoutContract.Callbacks) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement CheckoutContract.Callbacks");
        }
    }


    // Reloads the cart after returning from the address screen
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Only a RESULT_OK return reloads the cart, so backing out of the address screen
                // keeps the current address. The launcher is registered in a field initializer
                // because AndroidX requires registration before the fragment is started.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    this.presenter.getCart();
                }
            });

    /**
     * Binds every view, then creates the PrefManger and the presenter, and starts the load chain
     * with getCart.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_checkout, container, false);
        // US symbols keep the decimal separator a dot whatever the device locale; "#.##" allows at
        // most two fraction digits and drops trailing zeros, so 3.0 prints as "3".
        df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
        addAddress = root.findViewById(R.id.Btn_add_address);
        termsConditionBtn = root.findViewById(R.id.terms_conditionBtn);
        address_text = root.findViewById(R.id.address_TV);
        linearLayout = root.findViewById(R.id.delviery_root);
        pointsContainer = root.findViewById(R.id.walletBtn);
        pointBalanceContainer = root.findViewById(R.id.PointBalanceContainer);
        point_balance = root.findViewById(R.id.point_balance);
        change_address = root.findViewById(R.id.change_txt);
        discount_cost = root.findViewById(R.id.discount_cost);
        no_address_TV = root.findViewById(R.id.no_address_TV);
        itemsRV = root.findViewById(R.id.items_RV);
        total_TV = root.findViewById(R.id.total_TV);
        subTotal = root.findViewById(R.id.subtotal);
        delivery_cost = root.findViewById(R.id.delivery_cost);
        payMethodsRV = root.findViewById(R.id.paymentMethodRV);
        progress = root.findViewById(R.id.progress_bar);
        checkout_btn = root.findViewById(R.id.BTN_pay);
        points_have = root.findViewById(R.id.points_have);
        applyCouponBtn = root.findViewById(R.id.applyCouponBtn);
        couponTxt = root.findViewById(R.id.couponTxt);
        removeCouponBtn = root.findViewById(R.id.removeCouponBtn);
        couponDiscountNameTxt = root.findViewById(R.id.couponDiscountNameTxt);
        discount_container = root.findViewById(R.id.discount_container);
        deliverAddressRoot = root.findViewById(R.id.deliverAddressRoot);
        shippingMethodsRoot = root.findViewById(R.id.shippingMethodsRoot);
        paymentRoot = root.findViewById(R.id.paymentRoot);
        scrollView = root.findViewById(R.id.scrollView);
        pointsApplyBtn = root.findViewById(R.id.pointsApplyBtn);
        pointsRemoveBtn = root.findViewById(R.id.pointsRemoveBtn);
        pointsAmountTxt = root.findViewById(R.id.pointsAmountTxt);
        checkOutPointsAmountTxt = root.findViewById(R.id.checkOutPointsAmountTxt);
        amountOfPointsEditText = root.findViewById(R.id.amountOfPointsEditText);
        vatTxt = root.findViewById(R.id.vatTxt);
        vatContainer = root.findViewById(R.id.vatContainer);
        paymentVatTxt = root.findViewById(R.id.paymentVatTxt);
        paymentVatContainer = root.findViewById(R.id.paymentVatContainer);
        shippingMethods = new ArrayList<>();
        prefManger = new PrefManger(getActivity());
        // The presenter must exist before getCart and before any click listener below can run.
        presenter = new CheckoutPresenter(this, prefManger);
        // This view belongs to the activity layout, not the fragment, so it can be missing; the
        // null check below guards for that.
        TextView checkoutTitle = getActivity().findViewById(R.id.checkout_title);
        presenter.getCart();

        termsConditionBtn.setOnClickListener(view -> {
            // The page content arrives in getMenuSuccess and is shown as the terms dialog.
            presenter.getMenuInfo(prefManger.getLang_id(), "5eaefd1fd2e46133d4ab8656");
        });
        applyCouponBtn.setOnClickListener(v -> {
            // The code is not trimmed, so only a truly empty field is blocked here.
            if (couponTxt.getText().toString().isEmpty()) {
                couponTxt.setError(getString(R.string.required));
                couponTxt.requestFocus();
                return;
            }
            presenter.addCoupon(couponTxt.getText().toString());
        });

        if (checkoutTitle != null) {
            checkoutTitle.setText(getString(R.string.checkout));
        }
        addAddress.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), MyAddressActivity.class);
            // Uses the same launcher as changing the address, so either way a RESULT_OK return
            // reloads the cart.
            intent.putExtra("addAddress", true);
            activityResultLauncher.launch(intent);
        });
        checkout_btn.setOnClickListener(v -> {
            // Any missing choice goes to validateCheckout, which reports only the first one; when
            // all are present, analytics events fire and then the payment link is requested.
            if (shippingID.equals("") || paymentType.equals("") || address_text.getText().toString().trim().equals("")) {
                validateCheckout(shippingID, paymentType, address_text.getText().toString(), myPoints);
            } else {
                Constants.setAdjust("83ld4w", null, cartItems_, cartTotalQnt, cartTotalPrice);
                Constants.setWebEngage("Checkout Initiated", null, cartItems_,
                        cartTotalQnt, cartTotalPriceDouble, cartResponse.getProductNames(),
                        cartResponse.getProductIds(), cartResponse.getCategoryNames());

                // The host gets the address text and id before the payment request, so it already
                // has them when onPaymentSuccess runs.
                listener.passAddress(address_text.getText().toString());
                listener.passAddressID(address_id);
                // Without a stored user id and language, nothing is requested after the analytics
                // events.
                if (prefManger.getUserID() != null && prefManger.getLang_id() != null) {
                    presenter.getPaymentLink(shippingID, paymentType, address_id, shippingSystemName, myPoints, usePoints);
                }
            }
        });
        return root;
    }

    private void showTermsDialog(String content) {
        new FragmentDialog(getActivity(), getString(R.string.terms_and_condtions), content).show();
    }

    /**
     * Only the first missing item is reported, in the order address, shipping, then payment. The
     * earlier setError(null) calls clear markers left by a previous attempt.
     */
    private void validateCheckout(String shippingID, String paymentType, String addressText, int myPoints) {
        shippingMethodsRoot.setError(null);
        paymentRoot.setError(null);
        deliverAddressRoot.setError(null);

        if (addressText.equals("")) {
            Toast.makeText(getActivity(), mContext.getResources().getString(R.string.select_address), Toast.LENGTH_LONG).show();
            deliverAddressRoot.setError(getString(R.string.select_address));
            deliverAddressRoot.requestFocus();
            scrollView.scrollTo(0, deliverAddressRoot.getTop());
        } else if (shippingID.equals("")) {
            Toast.makeText(getActivity(), mContext.getResources().getString(R.string.select_shipping), Toast.LENGTH_LONG).show();
            shippingMethodsRoot.setError(getString(R.string.select_shipping));
            shippingMethodsRoot.requestFocus();
            scrollView.scrollTo(0, shippingMethodsRoot.getTop());
        } else if (paymentType.equals("")) {
            Toast.makeText(getActivity(), mContext.getResources().getString(R.string.select_payment), Toast.LENGTH_LONG).show();

            paymentRoot.setError(getString(R.string.select_payment));
            paymentRoot.requestFocus();
            // Unlike the other two cases, this one scrolls to the bottom edge of the payment
            // section.
            scrollView.scrollTo(0, paymentRoot.getBottom());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume while an order is pending, such as after returning from an external
        // payment page; OnPayBackSuccess clears order_id on success, and a failure leaves it set
        // so the next resume asks again.
        if (prefManger.getUserID() != null && prefManger.getLang_id() != null && order_id != null && !order_id.isEmpty()) {
            Log.d("TAG_order_id", "order_id: " + order_id);
            presenter.payBack(order_id);
        }
    }


    /**
     * A null response or item list leaves the current adapter in place; getActivity is null once
     * the fragment is detached.
     */
    private void setupItemsRV(CartResponse cartResponse) {
        if (cartResponse != null && cartResponse.getCartItems() != null) {
            if (getActivity() != null) {
                CartItemsAdapter adapter = new CartItemsAdapter(getActivity(), cartResponse.getCartItems());
                itemsRV.setAdapter(adapter);
                itemsRV.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
        }
    }

    /**
     * Records the chosen type, marks view1 with the rounded background and removes the background
     * from view2.
     */
    private void managePaymentSelection(TextView view1, TextView view2, String type) {
        this.paymentType = type;
        view1.setBackground(getResources().getDrawable(R.drawable.black_roundedbg));
        view2.setBackground(null);
    }


    /**
     * Builds a fresh list on each cart load and clears the container first, so reloading the cart
     * replaces the shipping list rather than adding a second one.
     */
    private void createRadioGroup(List<ShippingMethod> shippingMethods) {
        if (getActivity() != null) {
            RecyclerView recyclerView = new RecyclerView(getActivity());
            ShippingMethodAdapter adapter = new ShippingMethodAdapter(getActivity(), shippingMethods, shippingMethod -> {
                // shippingID holds the method's display name, and the system name is stored
                // alongside it; the total is then recalculated with the new choice.
                shippingID = shippingMethod.getName();
                shippingSystemName = shippingMethod.getSystemName();
                setTotal();
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
            linearLayout.removeAllViews();
            linearLayout.addView(recyclerView);
        }


    }

    /**
     * Public entry point that sends a new total request; the presenter replies through
     * setupCartCheckoutTotal.
     */
    public void setTotal() {
        getTotal();
    }

    private int convertDpToPixel(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Scales by densityDpi over the 160 dpi baseline: 8 dp at 480 dpi gives 8 × 3 = 24 px.
        // System metrics are used, not the fragment's context.
        float px = dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setupAddress(AddressResponse addressResponse) {
        // Payment methods are requested only for a stored user with at least one address, so
        // without an address the payment list never loads.
        if (this.prefManger.getUserID() != null && addressResponse.getAddresses() != null && !addressResponse.getAddresses().isEmpty()) {
            presenter.getPaymentMethods();
        }
        // Without a delivery address from the cart, each address passes the check in turn and the
        // last one in the list is the one left displayed.
        for (GetAddress address : addressResponse.getAddresses()) {
            if (!isAddressSelected) {
                Log.d("address_id", address.getId());
                setAdress(address);
                // For guests, the contact details of each applied address are copied into the
                // shared LoginActivity.weUser; appending "" turns a null full name into the text
                // "null".
                if (prefManger.getIsGuest()) {
                    LoginActivity.weUser.setEmail(address.getEmail());
                    LoginActivity.weUser.setPhoneNumber(address.getPhoneNumber());
                    LoginActivity.weUser.setFirstName(address.getFullName() + "");
                }
            }
        }
        // The count only toggles visibility; a count of 0 also empties the address text, which the
        // checkout button then treats as a missing address.
        setupAddressAction(addressResponse.getAddresses().size());

    }

    /**
     * Builds the shown address and records its id for totals and payment: country, then ", city"
     * if present, then a line break when a block or house number exists, then those parts, then
     * street and address1 each on their own line. For example, country A, city B, block 3 and
     * street C gives "A, B", a block line for 3, and "C".
     */
    private void setAdress(GetAddress address) {
        Log.d("address", new Gson().toJson(address));
        address_id = address.getId();
        address_text.setVisibility(View.VISIBLE);
        String displayedAddress = address.getCountryName();
        if (address.getCity() != null && !address.getCity().isEmpty()) {
            displayedAddress += ", " + address.getCity();
        }
        if ((address.getBlock() != null && !address.getBlock().isEmpty()) || (address.getHouseNo() != null && !address.getHouseNo().isEmpty())) {
            displayedAddress += "\n";
        }
        if (address.getBlock() != null && !address.getBlock().isEmpty()) {
            displayedAddress += getString(R.string.block_str) + ": " + address.getBlock();
        }
        if (address.getHouseNo() != null && !address.getHouseNo().isEmpty()) {
            displayedAddress += ", " + getString(R.string.bulding_str) + ": " + address.getHouseNo();
        }
        if (address.getStreet() != null && !address.getStreet().isEmpty()) {
            displayedAddress += "\n" + address.getStreet();
        }
        if (address.getAddress1() != null && !address.getAddress1().isEmpty()) {
            displayedAddress += "\n" + address.getAddress1();
        }
        address_text.setText(displayedAddress);
    }

    /**
     * The change-address listener is rebound on every call, which is harmless since it only opens
     * the address screen.
     */
    private void setupAddressAction(int addressesNumber) {
        if (addressesNumber == 0) {
            addAddress.setVisibility(View.VISIBLE);
            no_address_TV.setVisibility(View.VISIBLE);
            address_text.setVisibility(View.GONE);
            change_address.setVisibility(View.GONE);
            // Clearing the text matters because checkout validation reads emptiness from this
            // view, not from address_id.
            address_text.setText("");
        } else {
            addAddress.setVisibility(View.GONE);
            no_address_TV.setVisibility(View.GONE);
            address_text.setVisibility(View.VISIBLE);
            change_address.setVisibility(View.VISIBLE);
        }
        change_address.setOnClickListener(view -> onChangeAddressClicked());
    }

    /**
     * Adjust data goes to the host first. Then there are three cases: a cash method passes its own
     * type with the order id; an online method with a URL opens the payment page and leaves the
     * order pending; a non-cash result with no URL is reported with the id type "wallet".
     */
    @Override
    public void onPaymentSuccess(SuccessResponse_V2 successResponse) {

        if (successResponse.getAdjustData() != null) {
            listener.setAdjustModel(successResponse.getAdjustData());
        }
        // A case-sensitive substring test on the payment method's system name chosen in
        // setupPaymentMethods.
        if (paymentType.contains("Cash")) {
            if (getActivity() != null) {
                listener.passPaymentTYPE(paymentType);
                listener.passPaymentID(paymentType, successResponse.getOrderId());
            }
        } else {
            if (successResponse.getUrl() != null) {
                listener.passPaymentUrl(successResponse.getUrl());
                listener.passPaymentTYPE(paymentType);
                // The choices are cleared once the payment page is handed off, so the user must
                // choose again after returning; order_id lets onResume confirm the payment.
                paymentType = "";
                shippingID = "";
                shippingSystemName = "";
                order_id = successResponse.getOrderId();
            } else {
                listener.passPaymentTYPE(paymentType);
                listener.passPaymentID("wallet", successResponse.getOrderId());
            }
        }

    }


    /**
     * Caches the cart for analytics and fills the items and shipping list. An empty shipping list
     * keeps the previous list on screen. It then sets the address state before asking for the
     * address list.
     */
    @Override
    public void setupCartData(CartResponse cartResponse) {
        cartItems_ = cartResponse.getCartItems();
        this.cartResponse = cartResponse;
        cartTotalPrice = cartResponse.getGaOrderTotalBasePriceValue();
        cartTotalPriceDouble = cartResponse.getPrimaryStoreTotalAmountValue();
        cartTotalQnt = cartResponse.getTotalQuantity();
        setupItemsRV(cartResponse);
        if (!cartResponse.getShippingMethods().isEmpty()) {
            shippingMethods = cartResponse.getShippingMethods();
            createRadioGroup(shippingMethods);
        }
        // Decides whether setupAddress may replace the address with one from the user's list.
        isAddressSelected = cartResponse.getDeliveryAddress() != null;
        if (isAddressSelected) {
            setAdress(cartResponse.getDeliveryAddress());
            setupAddressAction(1);
        } else {
            setupAddressAction(0);
        }
        // The address list leads on to the payment methods.
        presenter.getAddress();

        // Shows the balance as "<points>  <label> ( <one point's value>  <currency>  )".
        points_have.setText(cartResponse.getmUserPoints() + "  " + getString(R.string.point) + " ( " +
                cartResponse.getmOnePointValueByCurrency() + "  " + prefManger.getAppCurrencyNAME() + "  )");
    }

    @Override
    public void showError_V2(List<String> errors) {
        // Each message is followed by a newline and all of them appear in one toast; a null or
        // empty list shows nothing.
        if (errors != null && !errors.isEmpty()) {
            StringBuilder errorsStr = new StringBuilder();

            for (String error : errors) {
                errorsStr.append(error + "\n");
            }
            Toast.makeText(getActivity(), errorsStr.toString(), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void OnPayBackSuccess(boolean isSuccess) {
        // On failure order_id stays set, so the next onResume calls payBack again.
        if (isSuccess) {
            order_id = null;
            if (prefManger.getUserID() != null && prefManger.getLang_id() != null) {
                presenter.getCart();
            }
        }
    }

    @Override
    public void setWebEngageForCouponCode(String couponCode, String eventName, boolean isValidCoupon, double discountAmount) {
        Map<String, Object> couponCodes = new HashMap<>();
        // These map keys are the property names sent with the tracked event.
        couponCodes.put("Coupon Code", couponCode);
        // The discount amount is sent with the event only when the coupon was accepted.
        if (isValidCoupon) {
            couponCodes.put("Discount Amount", discountAmount);
        }
        Utiles.setTrack(eventName, couponCodes);
    }

    @Override
    public void addDiscount(String discount, double discountDouble, String discountName, String couponId, Boolean isDiscountClickable) {
        // Recalculates the total through the presenter before updating the coupon row.
        setTotal();
        if (!isDiscountClickable) {
            discount_container.setVisibility(View.GONE);
        } else {
            discount_container.setVisibility(View.VISIBLE);
        }
        // The field is cleared once a coupon is accepted, and the remove button is rebound to this
        // couponId, so it always removes the latest coupon; appending "" shows a null name as
        // "null".
        couponTxt.setText(null);
        couponDiscountNameTxt.setText(discountName + "");

        removeCouponBtn.setOnClickListener(v -> {
            presenter.removeCoupon(couponId);
        });
    }


    @Override
    public void setupPaymentMethods(PaymentMethodsResponse paymentMethodsResponse) {
        // Nothing is set up when the fragment is detached or the response is null.
        if (getActivity() != null && paymentMethodsResponse != null) {
            checkpoints(paymentMethodsResponse);
            PaymentMethodsAdapter adapter = new PaymentMethodsAdapter(getActivity(), paymentMethodsResponse.getPaymentMethods(), item -> {
                // Stores the method's system name, which onPaymentSuccess tests for "Cash", then
                // recalculates the total for the new method.
                paymentType = item.getPaymentMethodSystemName();
                setTotal();
            });
            payMethodsRV.setAdapter(adapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            payMethodsRV.setLayoutManager(linearLayoutManager);
        }

    }

    /**
     * Works only when the response allows reward points; otherwise the points section keeps its
     * layout visibility and no listeners are bound. Each payment-methods response rebinds both
     * buttons and the balance limit they check.
     */
    private void checkpoints(PaymentMethodsResponse paymentMethodsResponse) {
        if (paymentMethodsResponse.getDisplayRewardPoints()) {
            pointsContainer.setVisibility(View.VISIBLE);
            int currentPoints = paymentMethodsResponse.getRewardPointsBalance();
            // Shows the label and balance on one line, for example "<label> - 120", and the
            // balance's money amount in brackets below it.
            point_balance.setText(getString(R.string.my_points) + " - " + currentPoints + "\n(" + paymentMethodsResponse.getRewardPointsAmount() + ")");
            pointsApplyBtn.setOnClickListener(view -> {
                String myPointsVal = amountOfPointsEditText.getText().toString().trim();
                if (myPointsVal.isEmpty()) {
                    amountOfPointsEditText.setError(getString(R.string.required));
                    return;
                } else {
                    // Only values from 1 up to the balance reported by this payment-methods
                    // response are accepted; a number too long for an int is refused like 0. The
                    // money value is then worked out by the presenter and comes back through
                    // usePoints.
                    int myPoints;
                    try {
                        myPoints = Integer.parseInt(myPointsVal);
                    } catch (NumberFormatException e) {
                        myPoints = 0;
                    }
                    if (myPoints == 0 || myPoints > paymentMethodsResponse.getRewardPointsBalance()) {
                        amountOfPointsEditText.setError(getString(R.string.invalidPoints));
                        return;
                    } else {
                        // The trimmed text is sent as typed, not the parsed number; the presenter
                        // replies through usePoints.
                        presenter.getPointsAmount(myPointsVal);
                    }
                }
            });
            // Puts the points UI and state back as they were before applying, then recalculates
            // the total without points.
            pointsRemoveBtn.setOnClickListener(view -> {
                usePoints = false;
                myPoints = 0;
                amountOfPointsEditText.setText(null);
                amountOfPointsEditText.setVisibility(View.VISIBLE);
                pointsApplyBtn.setVisibility(View.VISIBLE);
                pointsRemoveBtn.setVisibility(View.GONE);
                pointBalanceContainer.setVisibility(View.GONE);
                getView().findViewById(R.id.pointsLine).setVisibility(View.GONE);
                checkOutPointsAmountTxt.setText("" + myPoints);
                pointsValue = 0;
                setTotal();
            });
        }
    }

    @Override
    public void usePoints(int myPoints, String amount, double pointsAmount) {
        if (myPoints > 0) {
            amountOfPointsEditText.setVisibility(View.GONE);
            pointsApplyBtn.setVisibility(View.GONE);
            pointsRemoveBtn.setVisibility(View.VISIBLE);
            pointBalanceContainer.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.pointsLine).setVisibility(View.VISIBLE);
            // Stores the count and its money value, marks points as used and swaps the apply
            // controls for the summary row before recalculating.
            this.myPoints = myPoints;
            pointsAmountTxt.setText(this.myPoints + "");
            usePoints = true;
            checkOutPointsAmountTxt.setText(amount);
            pointsValue = pointsAmount;
            setTotal();
        }
    }


    public void onChangeAddressClicked() {
        // Opens the address screen without the "addAddress" extra; a RESULT_OK return reloads the
        // cart.
        Intent intent = new Intent(getContext(), MyAddressActivity.class);
        activityResultLauncher.launch(intent);
    }

    @Override
    public void setupCartCheckoutTotal(CartTotalModel cartTotalModel) {

        // Figures are shown as the formatted strings the presenter supplies.
        subTotal.setText(cartTotalModel.getSubTotal());
        total_TV.setText(cartTotalModel.getOrderTotal());
        discount_cost.setText(cartTotalModel.getOrderTotalDiscount());
        delivery_cost.setText(cartTotalModel.getShipping());
        if (cartTotalModel.isDisplayTax()) {
            vatTxt.setText(cartTotalModel.getTax());
            vatContainer.setVisibility(View.VISIBLE);
        } else {
            vatContainer.setVisibility(View.GONE);
        }
        // Only null hides the fee row; an empty string still shows it.
        if (cartTotalModel.getPaymentMethodAdditionalFee() != null) {
            paymentVatTxt.setText(cartTotalModel.getPaymentMethodAdditionalFee());
            paymentVatContainer.setVisibility(View.VISIBLE);
        } else {
            paymentVatContainer.setVisibility(View.GONE);
        }
    }


    private void getTotal() {
        // Sends the current choices as they are; before anything is chosen they are empty strings,
        // and address_id is null until an address is applied.
        presenter.getCartTotal(shippingID, shippingSystemName, paymentType, address_id);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released with the view; the next onCreateView creates a new one.
        presenter.destroy();
    }

    @Override
    public void getMenuSuccess(String title, String content) {
        // Checks the fragment is still added, since the reply can arrive after it is gone; the
        // dialog uses a fixed title string, and only the content comes from the reply.
        if (isAdded()) {
            showTermsDialog(content);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Screen navigation is tracked each time the fragment starts, including when it comes back
        // to the foreground.
        Utiles.setScreenNavigation("checkout-details");
    }
}
