/*
 * One answer of getCategoryProducts as Gson reads it; allowProductSorting reads as false when the
 * key is absent.
 */
package net.lantavia.dawaeya.data.models;

import java.util.List;

public class CategoryProductsResponse {
    private List<Product> products;
    private boolean allowProductSorting;

    public List<Product> getProducts() {
        return products;
    }

    public boolean isAllowProductSorting() {
        return allowProductSorting;
    }
}
