/*
 * One line of the cart as Gson reads it. The quantity is a primitive int, so it reads as 0 when
 * the JSON omits it, while price and currency stay as server text.
 */
package net.lantavia.dawaeya.data.models.Cart;

public class CartItem {
    private String productId;
    private String productName;
    private int quantity;
    private String price;
    private String currency;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }
}
