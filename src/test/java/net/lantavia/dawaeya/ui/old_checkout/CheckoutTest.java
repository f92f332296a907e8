/*
 * Drives CheckoutActivity through Robolectric against the data served for a chosen user, then
 * reads the screen back through small helpers. open selects the user with Shop.open and builds a
 * fresh activity. reopen builds another activity for the same user, so a test can see what an
 * earlier order left behind. The click and tap helpers end with Shop.idle before any assertion
 * reads the screen. text reports "(hidden)" for views not shown, so one string checks both content
 * and visibility. CheckoutFragment.order_id is static and outlives each activity, so tearDown
 * clears it after every test.
 */
package net.lantavia.dawaeya.ui.old_checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.lantavia.dawaeya.R;
import net.lantavia.dawaeya.Shop;
import net.lantavia.dawaeya.ui.account.address.MyAddressActivity;
import net.lantavia.dawaeya.ui.old_checkout.checkoutFragment.CheckoutFragment;
import net.lantavia.dawaeya.ui.orderDetails.OrderDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The checkout as its host activity shows it, against the shop's stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /**
     * Replaced by every open or reopen, so the helpers always look views up in the latest
     * activity.
     */
    private CheckoutActivity checkout;

    /**
     * Shop.open must run first so that the activity built by reopen loads that user's cart,
     * addresses and points.
     */
    private void open(String user) throws Exception {
        Shop.open(user);
        reopen();
    }

    private void reopen() {
        // setup() takes the activity through create, start and resume. Shop.idle then lets the
        // loads it began settle before anything is read.
        checkout = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        Shop.idle();
    }

    @After
    public void tearDown() {
        // order_id is static, so a payment started in one test would otherwise still be set in the
        // next. The web payment test expects "1001" here, and the cash and back tests expect null.
        CheckoutFragment.order_id = null;
    }

    /**
     * isShown is false when the view or any of its ancestors is not visible. Only ids of TextViews
     * or their subclasses, such as buttons, work here; any other view would throw
     * ClassCastException.
     */
    private String text(int id) {
        View view = checkout.findViewById(id);
        return view.isShown() ? ((TextView) view).getText().toString() : "(hidden)";
    }

    private void click(int id) {
        checkout.findViewById(id).performClick();
        Shop.idle();
    }

    /**
     * Rows are reached through Shop.row on a list found by id. The shipping list has no id of its
     * own, so its rows are clicked directly, as at 143.
     */
    private void tap(int listId, int position) {
        Shop.row(checkout.findViewById(listId), position).performClick();
        Shop.idle();
    }

    /**
     * Only sets the text, with no Shop.idle, because nothing is sent until a button is clicked.
     */
    private void enter(int id, String value) {
        ((EditText) checkout.findViewById(id)).setText(value);
    }

    /**
     * Reads as subtotal + delivery - discount + VAT + payment VAT = total, so one string checks
     * every amount and which ones are hidden. With u1's defaults this is 6.000 + 1.000 - 0.000 +
     * 0.300 + 0.500 = 7.800.
     */
    private String totals() {
        return text(R.id.subtotal) + " + " + text(R.id.delivery_cost) + " - " + text(R.id.discount_cost) + " + "
                + text(R.id.vatTxt) + " + " + text(R.id.paymentVatTxt) + " = " + text(R.id.total_TV);
    }

    /**
     * The shipping list is taken as the first child of delviery_root, so a view placed before it
     * in the layout would break this.
     */
    private RecyclerView shipping() {
        return (RecyclerView) ((LinearLayout) checkout.findViewById(R.id.delviery_root)).getChildAt(0);
    }

    private Intent placed() {
        // getNextStartedActivity removes the intent from the queue, so each call checks a new
        // start. If nothing was started it returns null, and getComponent then throws.
        Intent order = shadowOf(checkout).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        return order;
    }

    @Test
    public void openShowsCartAddressChoicesPointsAndTotals() throws Exception {
        open("u1");
        assertEquals("Checkout", text(R.id.checkout_title));
        assertEquals(2, ((RecyclerView) checkout.findViewById(R.id.items_RV)).getAdapter().getItemCount());
        assertEquals(2, shipping().getAdapter().getItemCount());
        assertEquals("Kuwait, Salmiya\nBlock: 3, Building: 7\nSalem St", text(R.id.address_TV));
        assertEquals("(hidden)", text(R.id.Btn_add_address));
        assertEquals(3, ((RecyclerView) checkout.findViewById(R.id.paymentMethodRV)).getAdapter().getItemCount());
        // At open, the first payment method row is expected to have its background created from
        // curve_bg.
        assertEquals(R.drawable.curve_bg, shadowOf(Shop.row(checkout.findViewById(R.id.paymentMethodRV), 0).getBackground()).getCreatedFromResId());
        assertEquals("My points - 300\n(3.000 KWD)", text(R.id.point_balance));
        assertEquals("6.000 KWD + 1.000 KWD - 0.000 KWD + 0.300 KWD + 0.500 KWD = 7.800 KWD", totals());

        // Payment row 1 drops the payment VAT line, and shipping row 1 raises delivery to 2.500,
        // giving 6.000 + 2.500 + 0.300 = 8.800.
        tap(R.id.paymentMethodRV, 1);
        Shop.row(shipping(), 1).performClick();
        Shop.idle();
        assertEquals("6.000 KWD + 2.500 KWD - 0.000 KWD + 0.300 KWD + (hidden) = 8.800 KWD", totals());
    }

    @Test
    public void couponRequiredRefusedAppliedAndRemoved() throws Exception {
        open("u1");
        click(R.id.applyCouponBtn);
        // An empty code is refused on the field itself, before any request is made.
        assertEquals("Required", ((EditText) checkout.findViewById(R.id.couponTxt)).getError().toString());
        enter(R.id.couponTxt, "SAVE1");
        click(R.id.applyCouponBtn);
        assertEquals("The coupon code SAVE1 is not valid", ShadowToast.getTextOfLatestToast());
        enter(R.id.couponTxt, "SAVE10");
        click(R.id.applyCouponBtn);
        assertEquals("SAVE10", text(R.id.couponDiscountNameTxt));
        // SAVE10 takes 0.600 off 6.000. VAT follows the discounted amount: 0.300 was 5% of 6.000,
        // and 0.270 is 5% of 5.400. So 6.000 + 1.000 - 0.600 + 0.270 + 0.500 = 7.170.
        assertEquals("6.000 KWD + 1.000 KWD - 0.600 KWD + 0.270 KWD + 0.500 KWD = 7.170 KWD", totals());
        click(R.id.removeCouponBtn);
        assertEquals("(hidden)", text(R.id.couponDiscountNameTxt));
        assertEquals("6.000 KWD + 1.000 KWD - 0.000 KWD + 0.300 KWD + 0.500 KWD = 7.800 KWD", totals());
    }

    @Test
    public void pointsRequiredInvalidPricedAndRemoved() throws Exception {
        open("u1");
        EditText points = checkout.findViewById(R.id.amountOfPointsEditText);
        // Each pair is an entry and the field error it must raise: empty, zero, and 301, which is
        // one above u1's 300-point balance.
        for (String[] entry : new String[][]{{"", "Required"}, {"0", "Invalid points"}, {"301", "Invalid points"}}) {
            enter(R.id.amountOfPointsEditText, entry[0]);
            click(R.id.pointsApplyBtn);
            assertEquals(entry[1], points.getError().toString());
        }
        enter(R.id.amountOfPointsEditText, "150");
        click(R.id.pointsApplyBtn);
        assertEquals("150", text(R.id.pointsAmountTxt));
        // 300 points show as 3.000 KWD, so 150 points price at 1.500 KWD.
        assertEquals("1.500 KWD", text(R.id.checkOutPointsAmountTxt));
        assertEquals("(hidden)", text(R.id.pointsApplyBtn));
        click(R.id.pointsRemoveBtn);
        assertEquals("(hidden)", text(R.id.checkOutPointsAmountTxt));
        // After removal, the entry field is shown again in place of the applied amount.
        assertTrue(points.isShown());
    }

    @Test
    public void termsShowTheirText() throws Exception {
        open("u1");
        click(R.id.terms_conditionBtn);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Terms and conditions", dialog.getTitle().toString());
        assertTrue(dialog.getMessage().toString().startsWith("Orders are delivered within three days."));
    }

    /** Answers the checkout's request to the address screen with what that screen sent back. */
    private void answer(MyAddressActivity addresses) {
        // Taking the request off the queue pairs each answer with exactly one earlier start.
        // receiveResult then hands the checkout the address screen's code and intent, as
        // onActivityResult would get them.
        Intent request = shadowOf(checkout).getNextStartedActivityForResult().intent;
        shadowOf(checkout).receiveResult(request, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        Shop.idle();
    }

    @Test
    public void addressAddedOrChangedReloadsCart() throws Exception {
        open("u2");
        // u2 has no address, so paying is refused with both a toast and an error on
        // deliverAddressRoot.
        assertEquals("(hidden)", text(R.id.address_TV));
        click(R.id.BTN_pay);
        assertEquals("Please select an address", ShadowToast.getTextOfLatestToast());
        assertEquals("Please select an address", ((TextView) checkout.findViewById(R.id.deliverAddressRoot)).getError().toString());

        click(R.id.Btn_add_address);
        // peek leaves the request queued, so answer at 217 can still take it.
        Intent add = shadowOf(checkout).peekNextStartedActivityForResult().intent;
        assertTrue(add.getBooleanExtra("addAddress", false));
        MyAddressActivity form = Robolectric.buildActivity(MyAddressActivity.class, add).setup().get();
        String[] values = {"Omar", "omar@example.com", "9000", "Oman", "Muscat", "", "4", "Way 12", ""};
        ViewGroup fields = form.findViewById(R.id.address_form);
        // Fields are filled by child position, so values must follow the order of address_form's
        // children. The empty entries leave those fields blank, which shows up in the ", Building:
        // 4" line.
        for (int i = 0; i < values.length; i++) ((EditText) fields.getChildAt(i)).setText(values[i]);
        form.findViewById(R.id.saveAddressBtn).performClick();
        Shop.idle();
        answer(form);
        assertEquals("Oman, Muscat\n, Building: 4\nWay 12", text(R.id.address_TV));
        // Once an address is set, paying stops at the next missing choice, the payment method.
        click(R.id.BTN_pay);
        assertEquals("Please select a payment method", ShadowToast.getTextOfLatestToast());

        // The same test switches to u1, whose change link opens the saved address list instead of
        // the add form.
        open("u1");
        click(R.id.change_txt);
        MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class,
                shadowOf(checkout).peekNextStartedActivityForResult().intent).setup().get();
        Shop.idle();
        ((ListView) list.findViewById(R.id.addressList)).performItemClick(null, 1, 1);
        Shop.idle();
        answer(list);
        assertEquals("Kuwait, Hawalli\n, Building: 12\nOffice tower, floor 4", text(R.id.address_TV));
    }

    @Test
    public void addressesWithoutDeliveryAddressGetPaymentMethods() throws Exception {
        open("u3");
        assertEquals("Saudi Arabia, Riyadh\n, Building: 9\nKing Fahd Rd", text(R.id.address_TV));
        assertEquals(3, ((RecyclerView) checkout.findViewById(R.id.paymentMethodRV)).getAdapter().getItemCount());
    }

    @Test
    public void cashAndWalletOrdersArePlacedThenEmptyCartHasNoShipping() throws Exception {
        open("u1");
        // u1's default choices are enough to place an order at once: the order id 1001 reaches
        // order details, and the checkout finishes.
        click(R.id.BTN_pay);
        assertEquals("1001", placed().getStringExtra("orderID"));
        assertTrue(checkout.isFinishing());

        // After the order the cart is empty, so no shipping method is offered and paying stops
        // there.
        reopen();
        assertEquals(0, ((RecyclerView) checkout.findViewById(R.id.items_RV)).getAdapter().getItemCount());
        click(R.id.BTN_pay);
        assertEquals("Please select a shipping method", ShadowToast.getTextOfLatestToast());

        open("u1");
        // The wallet row, position 2, also places the order directly, without a web page, so
        // order_id stays null.
        tap(R.id.paymentMethodRV, 2);
        click(R.id.BTN_pay);
        assertEquals("1001", placed().getStringExtra("orderID"));
        assertNull(CheckoutFragment.order_id);
    }

    @Test
    public void webPaymentPageResultThenPayBackOnReturn() throws Exception {
        open("u1");
        tap(R.id.paymentMethodRV, 1);
        // Payment row 1 turns the screen into a web payment page for order 1001 and keeps that id
        // in order_id.
        click(R.id.BTN_pay);
        assertEquals("Payment", text(R.id.checkout_title));
        assertEquals("1001", CheckoutFragment.order_id);
        WebView page = checkout.findViewById(R.id.payment_webView);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("http://localhost:8089/pay?order=1001", url);

        // The client does not take over a bare PaymentResult URL (it returns false), and no
        // activity is started.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://localhost:8089/PaymentResult?ord=1001"));
        assertNull(shadowOf(checkout).getNextStartedActivity());
        // The page is fetched directly. Scanner with the "\A" delimiter reads the whole stream as
        // one token, and the first href found is the link the page offers.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(new Scanner(new URL(url).openStream()).useDelimiter("\\A").next());
        assertTrue(link.find());
        // Following that link is taken over by the client and opens order details for 1001.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1)));
        assertEquals("1001", placed().getStringExtra("orderID"));

        reopen();
        assertNull(CheckoutFragment.order_id);
        assertEquals(0, ((RecyclerView) checkout.findViewById(R.id.items_RV)).getAdapter().getItemCount());
    }

    @Test
    public void backFromPaymentPagePaysBackAndRefusesEmptyCart() throws Exception {
        open("u1");
        tap(R.id.paymentMethodRV, 1);
        click(R.id.BTN_pay);
        // Back from the payment page clears order_id and empties the cart, so paying again reports
        // an empty cart rather than a missing choice.
        checkout.onBackPressed();
        Shop.idle();
        assertNull(CheckoutFragment.order_id);
        assertEquals(0, ((RecyclerView) checkout.findViewById(R.id.items_RV)).getAdapter().getItemCount());
        click(R.id.BTN_pay);
        assertEquals("Your cart is empty\n", ShadowToast.getTextOfLatestToast());
    }
}
