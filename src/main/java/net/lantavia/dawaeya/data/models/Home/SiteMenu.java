/*
 * Nests through subCategories, which stays null when absent. The class is Serializable so
 * FilterActivity can take a list of it from an intent extra.
 */
package net.lantavia.dawaeya.data.models.Home;

import java.io.Serializable;
import java.util.List;

/**
 * A category of the shop's menu, with its subcategories.
 */
public class SiteMenu implements Serializable {
    private String id;
    private String name;
    private List<SiteMenu> subCategories;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<SiteMenu> getSubCategories() {
        return subCategories;
    }
}
