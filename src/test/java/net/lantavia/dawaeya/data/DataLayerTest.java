/*
 * Runs SearchPresenter against the shop's server and records each view callback in seen, in order.
 * Each test then checks the whole sequence with one string comparison. The test class itself is
 * the SearchView. Shop.open prepares the server and a signed-in user before each test, and
 * Shop.idle delivers the answers posted to the main looper.
 */
package net.lantavia.dawaeya.data;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.lantavia.dawaeya.Shop;
import net.lantavia.dawaeya.data.models.search.SearchResponse;
import net.lantavia.dawaeya.ui.search.SearchContract;
import net.lantavia.dawaeya.ui.search.SearchPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A presenter's call goes through the repository to the shop's server and back to its view.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest implements SearchContract.SearchView {
    /**
     * Fresh for each test, since JUnit creates a new instance for every test method.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Shop.open("u1");
    }

    @Test
    public void searchReachesServerWithFiltersAndCurrency() {
        SearchPresenter presenter = new SearchPresenter(this);
        presenter.setSortBy_type("11");
        presenter.setSubCategories(new String[]{"10"});
        presenter.search("", 0, "1", "3");
        Shop.idle();
        assertEquals("[progress, done, Cough syrup 7.800 USD, Cold relief tablets 6.825 USD, Ibuprofen 400 mg 5.688 USD]", seen.toString());
    }

    @Test
    public void serverErrorTextReachesView() {
        SearchPresenter presenter = new SearchPresenter(this);
        presenter.setCatId("99");
        presenter.getCategoryProductsData("1", "1", 0);
        Shop.idle();
        assertEquals("[progress, done, error: This category is no longer offered]", seen.toString());
    }

    @Override
    public void showProgress() {
        seen.add("progress");
    }

    @Override
    public void hideProgress() {
        seen.add("done");
    }

    @Override
    public void onSearchSuccess(SearchResponse searchResponse) {
        // Each product is recorded as its name and its price string joined by a space, such as
        // "Cough syrup 7.800 USD".
        searchResponse.getSearchMessage().getProducts().forEach(p -> seen.add(p.getName() + " " + p.getPrice()));
    }

    @Override
    public void onError(String error) {
        seen.add("error: " + error);
    }
}
