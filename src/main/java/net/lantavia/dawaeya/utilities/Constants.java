package net.lantavia.dawaeya.utilities;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lantavia.dawaeya.data.models.Cart.CartItem;
import net.lantavia.dawaeya.data.models.Product;

public class Constants {
    /**
     * The shop's API server: this machine, where the stand-in of stubs/server listens.
     */
    public static final String BASE_URL = "http://localhost:8089/";

    /**
     * Sends an Adjust event for the cart's lines; product is null when the event is the cart's.
     */
    public static void setAdjust(String eventToken, Product product, List<CartItem> cartItems, int quantity, String price) {
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        StringBuilder ids = new StringBuilder();
        for (CartItem item : cartItems) {
            ids.append(ids.length() > 0 ? "," : "").append(item.getProductId());
        }
        adjustEvent.addPartnerParameter("product_ids", ids.toString());
        adjustEvent.addPartnerParameter("quantity", String.valueOf(quantity));
        adjustEvent.addPartnerParameter("price", price);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Tracks a WebEngage event for the cart; product is null when the event is the cart's.
     */
    public static void setWebEngage(String eventName, Product product, List<CartItem> cartItems, int quantity,
                                    double total, List<String> productNames, List<String> productIds,
                                    List<String> categoryNames) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("Product Names", productNames);
        attributes.put("Product IDs", productIds);
        attributes.put("Category Names", categoryNames);
        attributes.put("No. of Products", cartItems.size());
        attributes.put("Total Quantity", quantity);
        attributes.put("Total Amount", total);
        Utiles.setTrack(eventName, attributes);
    }
}
