/*
 * One product in search and category results, with its price kept as text. Serializable, so
 * FilterActivity can return a list of them in an intent.
 */
package net.lantavia.dawaeya.data.models;

import java.io.Serializable;

public class Product implements Serializable {
    private String productId;
    private String name;
    private String price;

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
