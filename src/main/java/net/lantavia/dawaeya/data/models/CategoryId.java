package net.lantavia.dawaeya.data.models;

import java.io.Serializable;

/**
 * A chosen filter value (a category or a product type) handed back by the filter screen.
 */
public class CategoryId implements Serializable {
    private final String id;

    public CategoryId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
