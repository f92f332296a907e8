/*
 * Drives SearchActivity through Robolectric for user u1, reading the product list back as one
 * string of names. setUp opens the shop and calls start, which builds the activity and re-reads
 * both lists, so a test that calls start again works on the new views. Typing goes through type,
 * which waits with Shop.debounce, while clicks and returned results are followed by Shop.idle.
 * Paging is driven with Shop.scrollDown. Results from the sort, filter, scanner and picker screens
 * are fed back with receiveResult, after the screen's queued request has been taken.
 */
package net.lantavia.dawaeya.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.journeyapps.barcodescanner.CaptureActivity;

import net.lantavia.dawaeya.R;
import net.lantavia.dawaeya.Shop;
import net.lantavia.dawaeya.ui.filter.FilterActivity;
import net.lantavia.dawaeya.ui.productDetails.ProductDetailsActivity;
import net.lantavia.dawaeya.ui.sort.SortActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * SearchActivity as the system starts it, against the shop's stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private SearchActivity search;
    /**
     * Set by start and replaced whenever a test starts the activity again, as at 509.
     */
    private RecyclerView products, categories;

    @Before
    public void setUp() throws Exception {
        Shop.open("u1");
        start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
    }

    private void start(Intent intent) {
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        Shop.idle();
        products = search.findViewById(R.id.product_search);
        categories = search.findViewById(R.id.most_product_category_search);
    }

    /**
     * Each row's text1 is followed by ';', so three rows end in ';' and an empty list gives "".
     */
    private String names() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < products.getAdapter().getItemCount(); i++) {
            names.append(((TextView) Shop.row(products, i).findViewById(android.R.id.text1)).getText()).append(';');
        }
        return names.toString();
    }

    /**
     * Unlike the checkout's isShown check, this looks only at the view's own visibility, not its
     * ancestors'.
     */
    private String text(int id) {
        View view = search.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "(hidden)";
    }

    /**
     * Text changes are waited for with Shop.debounce rather than Shop.idle; the clear button at
     * 396 needs the same wait.
     */
    private void type(String text) throws InterruptedException {
        ((EditText) search.findViewById(R.id.search_ET)).setText(text);
        Shop.debounce();
    }

    /** Gives the screen's last launched request the result the other screen sent. */
    private void answer(Activity other) {
        // Takes the request off the queue, so this must follow the click that started the other
        // screen.
        Intent request = shadowOf(search).getNextStartedActivityForResult().intent;
        shadowOf(search).receiveResult(request, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
        Shop.idle();
    }

    @Test
    public void openShowsMostSearchedProductsAndCategories() {
        // Before any typing, the list holds the most searched products and View all is hidden.
        assertEquals("Paracetamol 500 mg;Vitamin C 1000 mg;Ibuprofen 400 mg;", names());
        assertEquals("Most searched products", text(R.id.searchTitle));
        assertEquals("(hidden)", text(R.id.viewAllBtn));
        assertEquals(3, categories.getAdapter().getItemCount());
    }

    @Test
    public void typedTextSearchesAndClearRestores() throws Exception {
        type("vitamin");
        // A query switches the title to Results, shows View all, and narrows the categories to
        // two.
        assertEquals("Vitamin C 1000 mg;Vitamin D3 drops;Vitamin B complex;", names());
        assertEquals("Results", text(R.id.searchTitle));
        assertEquals("View all", text(R.id.viewAllBtn));
        assertEquals(2, categories.getAdapter().getItemCount());
        search.findViewById(R.id.clearBtn).performClick();
        Shop.debounce();
        assertEquals("Most searched products", text(R.id.searchTitle));
        assertEquals("Paracetamol 500 mg;Vitamin C 1000 mg;Ibuprofen 400 mg;", names());
    }

    @Test
    public void viewAllPagesOnScrollAndBackReturns() throws Exception {
        type("a");
        // A typed search shows only a first page of 3, and scrolling adds nothing until View all
        // is chosen.
        Shop.scrollDown(products);
        assertEquals(3, products.getAdapter().getItemCount());
        search.findViewById(R.id.viewAllBtn).performClick();
        assertTrue(products.getLayoutManager() instanceof GridLayoutManager);
        // View all switches to a grid and pages by 3: 6 after one scroll, 7 after the next, and
        // still 7 because no matches remain.
        for (int expected : new int[]{6, 7, 7}) {
            Shop.scrollDown(products);
            assertEquals(expected, products.getAdapter().getItemCount());
        }
        search.findViewById(R.id.backBtn).performClick();
        Shop.idle();
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertTrue(!(products.getLayoutManager() instanceof GridLayoutManager));
    }

    @Test
    public void backAfterPagingShowsFirstPageOnly() throws Exception {
        type("a");
        String firstPage = names();
        ((EditText) search.findViewById(R.id.search_ET)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Shop.scrollDown(products);
        assertEquals(6, products.getAdapter().getItemCount());
        search.findViewById(R.id.backBtn).performClick();
        Shop.idle();
        // Back drops the later pages, leaving the same first 3 as before.
        assertEquals(3, products.getAdapter().getItemCount());
        assertEquals(firstPage, names());
    }

    @Test
    public void backFromCategorySearchesTheWholeShop() throws Exception {
        // After choosing category 0 and going back, the category must be left behind: the most
        // searched list returns, and a typed query covers the whole shop rather than category 0.
        Shop.row(categories, 0).performClick();
        Shop.idle();
        search.findViewById(R.id.backBtn).performClick();
        Shop.idle();
        assertEquals("Paracetamol 500 mg;Vitamin C 1000 mg;Ibuprofen 400 mg;", names());
        type("vitamin");
        assertEquals("Vitamin C 1000 mg;Vitamin D3 drops;Vitamin B complex;", names());
    }

    @Test
    public void keyboardSearchLeavesCategoryForWholeShopPages() throws Exception {
        Shop.row(categories, 0).performClick();
        Shop.idle();
        type("a");
        // Inside category 0, "a" matches only these two.
        assertEquals("Paracetamol 500 mg;Cold relief tablets;", names());
        ((EditText) search.findViewById(R.id.search_ET)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Shop.idle();
        Shop.scrollDown(products);
        Shop.scrollDown(products);
        assertEquals(ALL_A, names());
    }

    /**
     * The seven names a whole-shop search for "a" returns, in page order.
     */
    private static final String ALL_A = "Paracetamol 500 mg;Vitamin C 1000 mg;Vitamin D3 drops;Cold relief tablets;Moisturising cream;Vitamin B complex;Vitamin E cream;";

    @Test
    public void scanOfOneProductKeepsTheListsPage() throws Exception {
        type("a");
        ((EditText) search.findViewById(R.id.search_ET)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Shop.scrollDown(products);
        // Scanning a code that matches one product in the middle of a listing keeps the page
        // state, so the next scroll still brings the last page.
        search.findViewById(R.id.barCodeBtn).performClick();
        scan("6291100000101");
        Shop.scrollDown(products);
        assertEquals(ALL_A, names());
    }

    @Test
    public void categoryThenSortThenFilterAndClear() {
        Shop.row(categories, 0).performClick();
        Shop.idle();
        assertEquals("Paracetamol 500 mg;Ibuprofen 400 mg;Cough syrup;", names());
        assertEquals(View.VISIBLE, search.findViewById(R.id.filter_root).getVisibility());

        search.findViewById(R.id.sort_root).performClick();
        // SortActivity is built without an intent, and its options list is the first child of the
        // content view.
        SortActivity sort = Robolectric.buildActivity(SortActivity.class).setup().get();
        ListView orders = (ListView) ((android.view.ViewGroup) sort.findViewById(android.R.id.content)).getChildAt(0);
        // Position 4 is the fifth sort option, which reorders the category's three products.
        orders.performItemClick(null, 4, 4);
        answer(sort);
        assertEquals("Cough syrup;Cold relief tablets;Ibuprofen 400 mg;", names());

        search.findViewById(R.id.filter_root).performClick();
        // peek leaves the request queued for answer at 490.
        Intent filterRequest = shadowOf(search).peekNextStartedActivityForResult().intent;
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, filterRequest).setup().get();
        ListView subCategories = filter.findViewById(R.id.filterList);
        // Category 0 offers two subcategories. Checking the first and applying keeps two products.
        assertEquals(2, subCategories.getCount());
        subCategories.setItemChecked(0, true);
        filter.findViewById(R.id.applyFilterBtn).performClick();
        Shop.idle();
        answer(filter);
        assertEquals("Paracetamol 500 mg;Ibuprofen 400 mg;", names());

        search.findViewById(R.id.filter_root).performClick();
        filter = Robolectric.buildActivity(FilterActivity.class, shadowOf(search).peekNextStartedActivityForResult().intent).setup().get();
        // Clearing the filter brings back all three, still in the chosen sort order.
        filter.findViewById(R.id.clearFilterBtn).performClick();
        answer(filter);
        assertEquals("Cough syrup;Cold relief tablets;Ibuprofen 400 mg;", names());
    }

    private void scan(String code) {
        // Consumes the scanner request and checks that it targets CaptureActivity. "SCAN_RESULT"
        // is the extra in which that scanner library returns the scanned code.
        Intent request = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), request.getComponent().getClassName());
        shadowOf(search).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        Shop.idle();
    }

    @Test
    public void barcodeOpensProductShowsListOrNotAvailable() {
        // Started with isBarCode set. A code matching one product opens details for it, id 101.
        start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("isBarCode", true));
        scan("6291100000101");
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("101", details.getStringExtra("product_id"));

        search.findViewById(R.id.barCodeBtn).performClick();
        // A code matching several products lists them instead.
        scan("6291100000109");
        assertEquals("Vitamin B complex;Vitamin E cream;", names());

        search.findViewById(R.id.barCodeBtn).performClick();
        // A code that matches nothing shows a SweetAlertDialog in place of any list or details.
        scan("0000000000000");
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("This item is not available", dialog.getTitleText());
    }

    @Test
    public void imageSearchNeedsPermissionAndUnresolvedPathToasts() {
        // With READ_MEDIA_IMAGES denied, the long-press options item 1 asks for it. Robolectric
        // records the permission request as a started activity carrying that action.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        search.findViewById(R.id.barCodeBtn).performLongClick();
        Shop.idle();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, 1, 1);
        Shop.idle();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(search).getNextStartedActivityForResult().intent.getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Once the permission is granted, searchByImage opens the picker. The returned content URI
        // then ends in the failure toast.
        search.searchByImage();
        Intent picker = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(search).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("Something went wrong, try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productTapOpensDetailsAndFailedRequestClearsList() {
        Shop.row(products, 1).performClick();
        // Row 1 of the most searched list is product 105.
        assertEquals("105", shadowOf(search).getNextStartedActivity().getStringExtra("product_id"));

        ((CategoriesProductsAdapter) categories.getAdapter()).setCategories(new com.google.gson.Gson().fromJson(
                "[{\"id\":\"99\",\"name\":\"Old offers\"}]", new com.google.gson.reflect.TypeToken<java.util.List<net.lantavia.dawaeya.data.models.Home.SiteMenu>>() {}.getType()));
        // The category adapter is given a single menu entry with id 99, parsed by Gson with a
        // TypeToken for List<SiteMenu>. Tapping it empties the list and shows the
        // no-longer-offered toast.
        Shop.row(categories, 0).performClick();
        Shop.idle();
        assertEquals(0, products.getAdapter().getItemCount());
        assertEquals("This category is no longer offered", ShadowToast.getTextOfLatestToast());
    }
}
