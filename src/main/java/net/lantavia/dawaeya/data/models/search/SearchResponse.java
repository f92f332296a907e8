/*
 * Wraps the search answer in a single searchMessage object that Gson fills. Gson builds the class
 * through its implicit no-argument constructor, so when the JSON has no searchMessage key the
 * field keeps its empty SearchMessage and getSearchMessage does not return null. Inside it, the
 * product and category lists can still be null. itemCount is an Integer, so a missing count reads
 * as null rather than 0. The setters on products and allowProductSorting let a caller change them
 * after the answer arrives.
 */
package net.lantavia.dawaeya.data.models.search;

import java.util.List;

import net.lantavia.dawaeya.data.models.Home.SiteMenu;
import net.lantavia.dawaeya.data.models.Product;

public class SearchResponse {
    private SearchMessage searchMessage = new SearchMessage();

    public SearchMessage getSearchMessage() {
        return searchMessage;
    }

    public static class SearchMessage {
        private String searchKeyword;
        private Integer itemCount;
        private List<Product> products;
        private List<SiteMenu> categories;
        private boolean allowProductSorting;

        public String getSearchKeyword() {
            return searchKeyword;
        }

        public Integer getItemCount() {
            return itemCount;
        }

        public List<Product> getProducts() {
            return products;
        }

        public void setProducts(List<Product> products) {
            this.products = products;
        }

        public List<SiteMenu> getCategories() {
            return categories;
        }

        public boolean isAllowProductSorting() {
            return allowProductSorting;
        }

        public void setAllowProductSorting(boolean allowProductSorting) {
            this.allowProductSorting = allowProductSorting;
        }
    }
}
