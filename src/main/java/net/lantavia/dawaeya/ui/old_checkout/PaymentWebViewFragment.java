/*
 * Shows a payment page in a WebView and waits for it to navigate to a payment result page. On
 * creation it sets the checkout title, reads the page address from the fragment arguments and
 * loads it, showing a spinner until a page finishes. When a navigation targets a path containing
 * "/PaymentResult", the custom client pulls the payment id and order number out of the URL query
 * and hands both to the host activity through CheckoutContract.Callbacks. The listener is captured
 * in onAttach, so it is available before any navigation callback runs.
 */
package net.lantavia.dawaeya.ui.old_checkout;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;

import net.lantavia.dawaeya.R;
import net.lantavia.dawaeya.ui.base.BaseFragment;
import net.lantavia.dawaeya.ui.old_checkout.checkoutFragment.CheckoutContract;
import net.lantavia.dawaeya.utilities.Utiles;

public class PaymentWebViewFragment extends BaseFragment {

    private String payment_url="";
    private WebView webView;
    private SpinKitView progress;
    private CheckoutContract.Callbacks listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity, not the passed context, must implement Callbacks; it receives the
            // ids extracted from the result URL.
            listener = (CheckoutContract.Callbacks) getActivity();
        } catch (ClassCastException e) {
            //The activity doesnt implement the interface. Throw exception
            throw new ClassCastException(context.toString() + " must implement CheckoutContract.Callbacks");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_payment_web_view, container, false);

        // The title view belongs to the activity layout, so it is looked up there; hosts without
        // it skip the update.
        TextView tvCheckoutTitle = getActivity().findViewById(R.id.checkout_title);
        if (tvCheckoutTitle != null) {
            tvCheckoutTitle.setText(getString(R.string.payment_type));
        }

        progress = v.findViewById(R.id.progress_bar);
        // The spinner stays visible until onPageFinished hides it, and is shown again on each
        // intercepted navigation.
        progress.setVisibility(View.VISIBLE);

        Bundle bundle = getArguments();
        if(bundle!=null)
        {
            // A missing "payment_url" key yields null here, and logging is skipped in that case.
            payment_url=bundle.getString("payment_url");
            if(payment_url!=null) {
                Log.d("payment_url", payment_url);
            }
        }

        webView= v.findViewById(R.id.payment_webView);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setAllowFileAccess(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);

        webView.loadUrl(payment_url);

        final WebViewClient webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("shouldOverrideUrl", "shouldOverrideUrlLoading ()" + url);
                progress.setVisibility(View.VISIBLE);
                // The payment result page carries the payment id and the order number in its query
                String path = url == null ? null : Uri.parse(url).getPath();
                if (path != null && path.contains("/PaymentResult")) {
                    // Example: for ".../PaymentResult?ord=55&Id=abc", "ord=" is found first and
                    // the order number ends at the next "&".
                    int id_start_index = url.indexOf("&Id=");
                    int order_id_start_index = url.indexOf("ord=");
                    int order_id_end_index = order_id_start_index < 0 ? -1 : url.indexOf("&", order_id_start_index + 4);
                    // If either marker is absent, or nothing follows the order number, false lets
                    // the WebView load the page normally.
                    if (id_start_index < 0 || order_id_end_index < 0) {
                        return false;
                    }
                    // The payment id is everything after "&Id=" up to the end of the URL, so it
                    // must be the last parameter; in the example it is "abc".
                    String payment_id = url.substring(id_start_index + 4);
                    // Skips the four characters of "ord=", giving "55" in the example.
                    String order_id = url.substring(order_id_start_index + 4, order_id_end_index);
                    Log.d("shouldOverrideUrl", payment_id);
                    Log.d("shouldOverrideUrl : Ord", order_id);
                    listener.passPaymentID(payment_id, order_id);
                    // Returning true stops the WebView from loading the result page, and the
                    // activity takes over the flow.
                    return true;
                }else
                {
                    return false;
                }
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("onPageFinished", "onPageFinished ()" + url);
                progress.setVisibility(View.GONE);
            }
        };
        // Setting this client routes later navigations through the result check above and hides
        // the spinner when a page finishes.
        webView.setWebViewClient(webViewClient);
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports this screen name each time the fragment starts.
        Utiles.setScreenNavigation("checkout-payment");
    }

}
