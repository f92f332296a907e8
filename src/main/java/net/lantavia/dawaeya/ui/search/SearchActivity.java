/*
 * Runs the product search screen in two modes: a first mode with a horizontal product row and a
 * category list, and a view-all mode with a two-column grid, sort and filter bars, and paging on
 * scroll. Typed text is debounced and sent through SearchPresenter, which reports back via
 * onSearchSuccess or onError. Category taps, the sort and filter screens and barcode scans feed
 * the same presenter. isViewAll, isSearchByCategory, noFilter and the page index are shared state
 * that every request path reads, and setListOptions must run after the mode flags change so the
 * views match them.
 */
package net.lantavia.dawaeya.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.lantavia.dawaeya.R;
import net.lantavia.dawaeya.data.models.CategoryId;
import net.lantavia.dawaeya.data.models.Home.SiteMenu;
import net.lantavia.dawaeya.data.models.Product;
import net.lantavia.dawaeya.data.models.search.SearchResponse;
import net.lantavia.dawaeya.data.source.PrefManger;
import net.lantavia.dawaeya.ui.base.BaseActivity;
import net.lantavia.dawaeya.ui.filter.FilterActivity;
import net.lantavia.dawaeya.ui.productDetails.ProductDetailsActivity;
import net.lantavia.dawaeya.ui.products.ProductsAdapter;
import net.lantavia.dawaeya.ui.search.searchOptionDialog.SearchOptionDialogFragment;
import net.lantavia.dawaeya.ui.sort.SortActivity;
import net.lantavia.dawaeya.utilities.FilesRealPath;
import net.lantavia.dawaeya.utilities.Utiles;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements SearchContract.SearchView, ProductsAdapter.mListener, SearchOptionDialogFragment.ActionsForSearchOptions {
    SearchPresenter presenter;
    private SearchProductsAdapter adapter;
    /**
     * Backing list shared with the adapter, which is built over this same instance. Page 0
     * replaces its contents and later pages are appended, each change followed by
     * notifyDataSetChanged.
     */
    List<Product> all_products;
    private EditText search_ET;
    private TextView backBtn;
    private TextView viewAllBtn;
    private TextView categoryHeader;
    private TextView searchTitle;
    private RecyclerView searchRV;
    private SpinKitView progressBar;
    /**
     * Scroll guard for paging: true lets the next scroll to the end request a page, false while a
     * page request is outstanding.
     */
    private boolean loading;
    private ImageView clearBtn;
    private RecyclerView categoryRv;
    private CategoriesProductsAdapter categoriesProductsAdapter;
    private RelativeLayout sortBtn, filterBtn;
    /**
     * Scratch values read from the grid layout manager on each qualifying scroll event.
     */
    int totalItemCount;
    int visibleItemCount, pastVisiblesItems;
    /**
     * Zero-based page number sent with each text search. It is reset to 0 on every text change,
     * mode reset and category search, and it goes up by one per scroll-triggered page.
     */
    int index;
    FirebaseAnalytics mFirebaseAnalytics;
    private GridLayoutManager mLayoutManager;
    private LinearLayoutManager linearLayoutManager ;
    private SearchOptionDialogFragment popUpDialogFragment;
    PrefManger prefManger ;
    private SweetAlertDialog sweetAlertDialog;
    /**
     * isViewAll selects grid mode; isSearchByCategory marks that the current view-all results come
     * from a tapped category.
     */
    private boolean isViewAll, isSearchByCategory;
    /**
     * Last tapped category; it starts as an empty SiteMenu and is handed to the filter screen only
     * when it has subcategories.
     */
    private SiteMenu category;
    /**
     * Taken from each search response, but applied to the sort button only when setListOptions
     * runs next.
     */
    private boolean isAllowSorting;
    /**
     * True while no filter is applied; scroll paging runs only while it holds.
     */
    private boolean noFilter;
    /**
     * Set for the one search started by a scan so onSearchSuccess can treat its result specially.
     */
    private boolean isBarCodeSearching;


    public SearchActivity() {
        index = 0;
        isViewAll = false;
        isSearchByCategory = false;
        category = new SiteMenu();
        isAllowSorting = true;
        noFilter = true;
        isBarCodeSearching = false;
    }

    /**
     * BaseActivity applies the saved app language here, before resources are loaded. The
     * PrefManger built from the base context is replaced in onCreate.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        prefManger = new PrefManger(newBase);
        super.attachBaseContext(newBase);
    }

    /**
     * Sends the searched keyword to the Adjust SDK as a partner parameter of one tracked event.
     */
    private void setAdjust(String text) {
        AdjustEvent adjustEvent = new AdjustEvent("ADJUST_EVENT_TOKEN");
        adjustEvent.addPartnerParameter("Keyword",text);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Reports the keyword and the result count through Utiles.setTrack under a single event name.
     */
    private void setWebEngage(String text,Integer count) {
        Map<String, Object> searchAttribute = new HashMap<String, Object>();
        searchAttribute.put("Search Keyword", text);
        searchAttribute.put("Item Count", count);
        Utiles.setTrack("Product Searched", searchAttribute);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // The return value matters only in searchByImage, which checks again before opening the
        // picker.
        Utiles.checkPremission(this);
        search_ET = findViewById(R.id.search_ET);
        backBtn = findViewById(R.id.backBtn);
        viewAllBtn = findViewById(R.id.viewAllBtn);
        categoryHeader = findViewById(R.id.categoryHeader);
        searchTitle = findViewById(R.id.searchTitle);
        clearBtn = findViewById(R.id.clearBtn);
        progressBar = findViewById(R.id.progress_bar);
        searchRV = findViewById(R.id.product_search);
        categoryRv = findViewById(R.id.most_product_category_search);
        sortBtn = findViewById(R.id.sort_root);
        filterBtn = findViewById(R.id.filter_root);
        presenter = new SearchPresenter(this);
        // Replaces the PrefManger made in attachBaseContext; language and currency for every
        // request are read from it.
        prefManger = new PrefManger(this);
        // A tap opens the scanner directly; a long press opens the options dialog, which calls
        // back searchByBarCode or searchByImage.
        findViewById(R.id.barCodeBtn).setOnClickListener(v -> onBarCodeClick());
        findViewById(R.id.barCodeBtn).setOnLongClickListener(v -> { openDialog(); return true; });
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        loading = true;
        all_products = new ArrayList<Product>();

        // Both managers are kept and swapped by setListOptions: the grid for view-all, the
        // horizontal list for first mode.
        mLayoutManager = new GridLayoutManager(this, 2);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false);

        // The adapter wraps all_products itself, so later clear and addAll calls on that list
        // change what it shows.
        adapter = new SearchProductsAdapter(this, all_products, this);
        searchRV.setAdapter(adapter);
        // The layout is set before the first request, and the empty-text search fills the
        // first-mode lists from page 0.
        setListOptions();
        setCategoryProductsList();
        searchWithTxt("");
        viewAllBtn.setOnClickListener(v -> viewAllActionClick());
        // Clearing the text fires the text watcher, so the debounced path then runs an empty
        // search, which in view-all falls back to first mode.
        clearBtn.setOnClickListener(v -> search_ET.setText(null));
        // Back leaves view-all first and re-runs the current text in first mode; only in first
        // mode does it close the screen.
        backBtn.setOnClickListener(v -> {
            if (isViewAll) {
                setSearchAsFirst();
                searchWithTxt(search_ET.getText().toString());
            }
            else {
                onBackPressed();
            }
        });
        sortBtn.setOnClickListener(v -> {

            Intent intent = new Intent(this,SortActivity.class);
            sortResultLauncher.launch(intent);
        });
        filterBtn.setOnClickListener(v -> {
            Intent intent = new Intent(this,FilterActivity.class);


            // The filter screen gets a list with the current category only when that category has
            // subcategories, and an empty list otherwise.
            List<SiteMenu> subCategory = new ArrayList<>();
            if(category!=null && category.getSubCategories()!=null && !category.getSubCategories().isEmpty()){
                subCategory.add(category);
            }
            intent.putExtra("subCategory",(Serializable)subCategory);
            filterResultLauncher.launch(intent);
        });
        // The keyboard action switches to view-all; returning false leaves the default action
        // handling in place.
        search_ET.setOnEditorActionListener((v, actionId, event) -> {
            viewAllActionClick();
            return false;
        });
        // Wraps the text watcher as a stream: each text change resets the page and emits the new
        // text.
        Observable<String> stringObservable =
                Observable.create(emitter ->
                        search_ET.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                index = 0;
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(s.toString());
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Every change is logged as a search event, before the debounce
                                // below and whatever its outcome.
                                Bundle params = new Bundle();
                                params.putString(FirebaseAnalytics.Param.SEARCH_TERM, s.toString());
                                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, params);

                                JSONObject eventData = new JSONObject();
                                try {
                                    eventData.put("search_term",s.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }));

        // A search runs only after 500 ms without typing and only when the text differs from the
        // last text searched. Typing "asp" in quick keystrokes sends one request for "asp";
        // deleting and retyping the last letter within 500 ms then sends none. Results are handled
        // on the main thread.
        stringObservable
                .debounce(500, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    searchWithTxt(s);
                });

        searchRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Paging runs only in view-all with non-empty text, no filter and downward
                // scrolling, so category results without text and filtered lists do not page here.
                if((isViewAll && !search_ET.getText().toString().isEmpty() && noFilter && dy > 0)) {
                    // mLayoutManager is the grid, which is the active manager whenever isViewAll
                    // holds.
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (loading)
                    {
                        // The end is reached when the first visible position plus the visible
                        // count covers all items: with 20 items, 6 visible and the first at
                        // position 14, 14 + 6 = 20 requests the next page.
                        if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount)
                        {
                            // Cleared before the request so further scroll events do not request
                            // the same page again; the page's arrival sets it again.
                            loading = false;
                            Log.v("from_Pagination" , "Last Item Wow !");
                            //Do pagination.. i.e. fetch new data
                            index++;
                            Log.d("page_index", "" + index);
                            // The next page uses the presenter's current filters, and
                            // onSearchSuccess appends it because index is no longer 0.
                            searchWithTxt(search_ET.getText().toString());
                        }
                    }
                }
            }
        });
        // Started with the isBarCode extra, the screen opens the scanner right away.
        if(getIntent().getExtras()!=null && getIntent().getExtras().getBoolean("isBarCode")){
            onBarCodeClick();
        }

    }

    /**
     * The dialog gets this activity as its target for searchByBarCode and searchByImage.
     */
    private void openDialog() {
        popUpDialogFragment = SearchOptionDialogFragment.newInstance();
        popUpDialogFragment.show(getSupportFragmentManager(), "popup");
        popUpDialogFragment.setActions(this);
    }

    /**
     * Switches to the grid for plain text results and drops the category-search flag. Leaving a
     * category search runs the text over the whole shop from page 0, with the filter dropped.
     */
    private void viewAllActionClick() {
        // The request goes out while still in first mode, so empty text does not trigger the
        // view-all fallback in searchWithTxt.
        if (isSearchByCategory) {
            setSearchAsFirst();
            searchWithTxt(search_ET.getText().toString());
        }
        // Outside a category search no new request is made; the current results are simply shown
        // in the grid.
        isViewAll = true;
        presenter.setCatId("");
        isSearchByCategory = false;
        setListOptions();

    }

    /**
     * Returns to first mode at page 0, over the whole shop: the category and the filter are dropped.
     */
    private void setSearchAsFirst() {
        isViewAll = false;
        isSearchByCategory = false;
        index = 0;
        noFilter = true;
        presenter.setCatId("");
        // setCatId with an empty id also clears the presenter's subcategories, so no filter
        // survives.
        presenter.setProductTypeId(null);
        setListOptions();
    }

    /**
     * The request goes out even for empty text, using the current page index. Empty text in
     * view-all falls back to first mode before the request.
     */
    private void searchWithTxt(String s) {
       // The fallback resets index to 0, so the request below asks for the first page.
       if(s.isEmpty() && isViewAll){
            setSearchAsFirst();
        }
        // Results come back through onSearchSuccess or onError.
        presenter.search(s,index, prefManger.getLang_id(), prefManger.getAppCurrency());
    }

    private void setCategoryProductsList() {
        categoryRv.setLayoutManager(new LinearLayoutManager(this));
        // A category tap switches to a view-all category search. The category id becomes the
        // presenter's category and its single subcategory, and searchWithCategory picks the
        // request type.
        categoriesProductsAdapter = new CategoriesProductsAdapter(category -> {
            this.category = category;
            isViewAll = true;
            isSearchByCategory = true;
            setListOptions();
            presenter.setCatId(category.getId());
            searchWithCategory();
        });
        categoryRv.setAdapter(categoriesProductsAdapter);
    }

    /**
     * Applies the mode flags to the views. Changes to isViewAll, isSearchByCategory, category or
     * isAllowSorting show on screen only after it runs.
     */
    private void setListOptions() {
        searchRV.setLayoutManager(isViewAll ? mLayoutManager : linearLayoutManager);

        adapter.setIsViewAll(isViewAll);
        findViewById(R.id.search_headerCategoryContainer).setVisibility(isViewAll ? View.GONE : View.VISIBLE);
        findViewById(R.id.search_headerContainer).setVisibility(isViewAll ? View.GONE : View.VISIBLE);
        findViewById(R.id.filter_container).setVisibility(isViewAll ? View.VISIBLE : View.GONE);
        // The filter button shows only in a category search whose category has subcategories.
        filterBtn.setVisibility(isSearchByCategory && category!=null && category.getSubCategories()!=null && !category.getSubCategories().isEmpty() ? View.VISIBLE : View.GONE);
        Log.d("isAllowSorting","" + isAllowSorting);
        sortBtn.setVisibility(isAllowSorting ? View.VISIBLE : View.GONE);
        categoryRv.setVisibility(isViewAll ? View.GONE : View.VISIBLE);
        // With empty text the headers return to their default titles.
        if (search_ET.getText().toString().isEmpty()) {
            setSearchHeader();
        }
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void onSearchSuccess(SearchResponse searchResponse) {
        // Analytics fire only when the response carries a non-empty keyword.
        String text = searchResponse.getSearchMessage() != null ? searchResponse.getSearchMessage().getSearchKeyword() : null;
        if(text!=null && !text.isEmpty()){
            setAdjust(text);
            setWebEngage(text,searchResponse.getSearchMessage().getItemCount());
        }
        // A response without a search message changes nothing on screen.
        if(searchResponse.getSearchMessage()!=null){
            Log.d("isAllowSorting","" + isAllowSorting);
            // A barcode result with no product shows a dialog, and exactly one product opens its
            // details directly. More than one falls through to the list as page 0. The flag is
            // cleared first so later searches behave normally.
            if(isBarCodeSearching){
                isBarCodeSearching = false;
                if(searchResponse.getSearchMessage().getProducts()==null || searchResponse.getSearchMessage().getProducts().isEmpty()){
                    showNoProductDialog();
                    return;
                }else if(searchResponse.getSearchMessage().getProducts().size()==1){
                    onProductClicked(searchResponse.getSearchMessage().getProducts().get(0).getProductId());
                    return;
                }
                index = 0;
            }
            // Page 0 replaces the list; any later page is appended by setSearchList.
            if (index == 0) {
                all_products.clear();
            }
            // The page has arrived, so scrolling may request the next one.
            loading = true;
            // The new sorting permission is stored but shown only when setListOptions next runs.
            isAllowSorting = searchResponse.getSearchMessage().isAllowProductSorting();
            setSearchList(searchResponse.getSearchMessage().getProducts());
            adapter.notifyDataSetChanged();
            // Categories are replaced only when the response has them; otherwise the current
            // category list stays.
            if (searchResponse.getSearchMessage().getCategories() != null) {
                categoriesProductsAdapter.setCategories(searchResponse.getSearchMessage().getCategories());
            }
        }

    }

    /**
     * The dialog is built once and reused. It ends up not cancelable because the second
     * setCancelable wins, and it is shown only when not already showing and while the activity is
     * not finishing.
     */
    private void showNoProductDialog() {
        if(sweetAlertDialog ==null){
            sweetAlertDialog = new SweetAlertDialog(this);
            sweetAlertDialog.setTitleText(getString(R.string.thisItemNotAvailable));
            sweetAlertDialog.setCancelable(true);
            sweetAlertDialog.setConfirmButtonBackgroundColor(ActivityCompat.getColor(this, R.color.black));
            sweetAlertDialog.setConfirmClickListener(sweetAlertDialog -> {
                sweetAlertDialog.dismiss();
            });
            sweetAlertDialog.setCancelable(false);
        }
        if(!sweetAlertDialog.isShowing() && !isFinishing()){
            sweetAlertDialog.show();
        }
    }

    /**
     * Appends a page to all_products, ignoring null or empty pages, then sets the headers: default
     * titles for empty text, result titles and the view-all button otherwise. Callers notify the
     * adapter.
     */
    private void setSearchList(List<Product> products) {
        if (products != null && !products.isEmpty()) {
            all_products.addAll(products);
        }
        if (search_ET.getText().toString().isEmpty()) {
            setSearchHeader();
        } else {
            searchTitle.setText(getString(R.string.results));
            categoryHeader.setText(getString(R.string.resultsCategories));
            viewAllBtn.setVisibility(View.VISIBLE);
        }
    }

    private void setSearchHeader() {
        searchTitle.setText(getString(R.string.mostSerachProducts));
        categoryHeader.setText(getString(R.string.mostSerachCategories));
        viewAllBtn.setVisibility(View.GONE);
    }

    /**
     * Any failure empties the list, including pages already loaded, and shows the message as a
     * toast.
     */
    @Override
    public void onError(String error) {
        all_products.clear();
        adapter.notifyDataSetChanged();
        Toast.makeText(getApplicationContext(), error,Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens product details for the id; also used for a single barcode match.
     */
    @Override
    public void onProductClicked(String productId) {
        Intent intent = new Intent(this,ProductDetailsActivity.class );
        intent.putExtra("product_id", productId);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the screen directly, without the view-all step of the
        // on-screen back button.
        if (item.getItemId()== android.R.id.home) {
            super.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Restarts from the first page. A category search without text loads the category's products;
     * otherwise a text search runs with the presenter's filters.
     */
    private void searchWithCategory(){
        index = 0;
        // In a category search with text, the presenter's subcategory array still limits the text
        // search to that category.
        if (!isSearchByCategory || !search_ET.getText().toString().isEmpty()) {
            searchWithTxt(search_ET.getText().toString());
        } else {
            // index is 0 here, so this always asks for the first page; these results do not page
            // on scroll because the text is empty.
            presenter.getCategoryProductsData(prefManger.getLang_id(),prefManger.getAppCurrency(),index);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With the view detached, the presenter drops responses that arrive after the screen is
        // gone.
        presenter.destroy();
    }

    /**
     * Registered as a field so it exists before the activity starts, as androidx requires for
     * result launchers.
     */
    ActivityResultLauncher<Intent> sortResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // A chosen sort is stored in the presenter and the results reload from page 0; a
                // cancelled sort screen changes nothing.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent resultIntent = result.getData();
                    String sortType = resultIntent.getStringExtra("sort_by");
                    presenter.setSortBy_type(sortType);
                    searchWithCategory();
                }
            });

    @Override
    protected void onStart() {
        super.onStart();
        Utiles.setScreenNavigation("search");

    }

    ActivityResultLauncher<Intent> filterResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent resultIntent = result.getData();
                    Bundle b = resultIntent.getExtras();
                    if (b!= null) {
                        // With noFilter true, product types and subcategories are cleared, and
                        // setSubCategories(null) restores the tapped category as the only
                        // subcategory.
                        noFilter = b.getBoolean("noFilter");
                        if (noFilter) {
                            presenter.setProductTypeId(null);
                            presenter.setSubCategories(null);
                        } else {

                            // The filter screen returns its own product list and two id lists,
                            // each turned into a String array; a missing list becomes an empty
                            // array. For example, two product types with ids "3" and "8" give
                            // {"3","8"}.
                            List<Product> productList = (List<Product>) b.getSerializable("productList");
                            List<CategoryId> productTypeIds = (List<CategoryId>) b.getSerializable("productTypeIds");
                            List<CategoryId> catIdsList = (List<CategoryId>) b.getSerializable("categoryIdList");
                            String[] productTypeId = new String[productTypeIds != null ? productTypeIds.size() : 0];
                            String[] categoryId = new String[catIdsList != null ? catIdsList.size() : 0];
                            if (productTypeIds != null) {
                                for (int i = 0; i < productTypeIds.size(); i++) {
                                    productTypeId[i] = productTypeIds.get(i).getId();
                                }
                            }
                            if (catIdsList != null) {
                                for (int i = 0; i < catIdsList.size(); i++) {
                                    categoryId[i] = catIdsList.get(i).getId();
                                }
                            }
                            presenter.setProductTypeId(productTypeId);
                            presenter.setSubCategories(categoryId);

                            // Without search text, the filter screen's product list is shown as is
                            // and no request is sent. With text, searchWithCategory below reruns
                            // the search with the new arrays.
                            if(search_ET.getText().toString().isEmpty()){
                                all_products.clear();
                                setSearchList(productList);
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                    // Reached for no filter, a missing bundle, or a filter with text; the results
                    // reload from page 0.
                    searchWithCategory();
                }
            });
    /**
     * Only a scan with content starts a search; a cancelled scan gives null contents.
     */
    private final ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(),
            result -> {
                if(result.getContents()!=null){
                    // Marks the next result for barcode handling in onSearchSuccess. The scan asks for
                    // page 0 and leaves the list's page alone unless its result replaces the list.
                    isBarCodeSearching = true;
                    presenter.search(result.getContents(), 0, prefManger.getLang_id(), prefManger.getAppCurrency());
                }
            });

    /**
     * Opens the scanner with orientation unlocked; the scanned text arrives in barcodeLauncher.
     */
    public void onBarCodeClick() {
        ScanOptions options = new ScanOptions();
        options.setOrientationLocked(false);
        barcodeLauncher.launch(options);
    }

    @Override
    public void searchByBarCode() {
        onBarCodeClick();
    }
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent resultIntent = result.getData();
                    // Extract the URI of the selected image
                    Uri selectedImageUri = resultIntent.getData();
                    // The picked image's URI is resolved to a file path. A null path shows a
                    // try-again toast; otherwise the path is written to the log.
                    String path = FilesRealPath.getPathFromURI(this, selectedImageUri);

                    if(path!=null){
                        Log.d("imagePath",path);
                    }else {
                        Toast.makeText(this, R.string.tryAgain, Toast.LENGTH_LONG).show();
                    }
                }
            }
    );
    @Override
    public void searchByImage() {
        // The picker opens only when Utiles.checkPremission returns true.
        if(Utiles.checkPremission(this))
        showImagePicker();
    }

    private void showImagePicker(){
        // ACTION_PICK over external images, narrowed to image MIME types.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhoto.setType("image/*");
       activityResultLauncher.launch(pickPhoto);

    }

}
