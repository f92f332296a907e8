/*
 * Acts as the search view of a SearchPresenter. onCreate gives the presenter the parent category
 * id, and applyFilter adds the checked subcategory ids and starts a search. The answer comes back
 * through onSearchSuccess or onError. subCategories and the adapter rows share positions, which is
 * how checked positions map back to ids. chosenIds is rebuilt on every apply and travels back in
 * the result intent.
 */
package net.lantavia.dawaeya.ui.filter;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.lantavia.dawaeya.R;
import net.lantavia.dawaeya.data.models.CategoryId;
import net.lantavia.dawaeya.data.models.Home.SiteMenu;
import net.lantavia.dawaeya.data.models.search.SearchResponse;
import net.lantavia.dawaeya.data.source.PrefManger;
import net.lantavia.dawaeya.ui.base.BaseActivity;
import net.lantavia.dawaeya.ui.search.SearchContract;
import net.lantavia.dawaeya.ui.search.SearchPresenter;

/**
 * Filters a category by its subcategories. Applying fetches the filtered products and hands them
 * back with the chosen ids; clearing hands back "noFilter".
 */
public class FilterActivity extends BaseActivity implements SearchContract.SearchView {
    private final List<SiteMenu> subCategories = new ArrayList<>();
    /**
     * Declared as an ArrayList, not a List, because putExtra needs a Serializable value;
     * CategoryId is Serializable for the same reason.
     */
    private final ArrayList<CategoryId> chosenIds = new ArrayList<>();
    private SearchPresenter presenter;
    private ListView filterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        // The search screen hands the chosen category in a one-item list.
        List<SiteMenu> category = (List<SiteMenu>) getIntent().getSerializableExtra("subCategory");
        presenter = new SearchPresenter(this);
        // Without the extra, or with an empty list, the screen shows no rows. Apply then finds
        // nothing checked and falls through to clearFilter.
        if (category != null && !category.isEmpty()) {
            subCategories.addAll(category.get(0).getSubCategories());
            presenter.setCatId(category.get(0).getId());
        }
        List<String> names = new ArrayList<>();
        for (SiteMenu subCategory : subCategories) {
            names.add(subCategory.getName());
        }
        filterList = findViewById(R.id.filterList);
        // Rows are checkable. The ListView's choice mode must allow multiple choices for
        // getCheckedItemPositions in applyFilter to return the marks.
        filterList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        findViewById(R.id.clearFilterBtn).setOnClickListener(v -> clearFilter());
        findViewById(R.id.applyFilterBtn).setOnClickListener(v -> applyFilter());
    }

    private void applyFilter() {
        chosenIds.clear();
        List<String> ids = new ArrayList<>();
        SparseBooleanArray checked = filterList.getCheckedItemPositions();
        // Walks the positions of subCategories, which match the adapter rows, and checked.get
        // gives false for rows never touched. With rows 0 and 2 of three checked, ids holds the
        // first and third subcategory's ids.
        for (int i = 0; i < subCategories.size(); i++) {
            if (checked.get(i)) {
                ids.add(subCategories.get(i).getId());
                chosenIds.add(new CategoryId(subCategories.get(i).getId()));
            }
        }
        // None chosen means the whole category, as Clear hands back.
        if (ids.isEmpty()) {
            clearFilter();
            return;
        }
        // Language and currency are read at apply time. The search goes out with empty text and
        // page index 0.
        PrefManger prefManger = new PrefManger(this);
        presenter.setSubCategories(ids.toArray(new String[0]));
        presenter.search("", 0, prefManger.getLang_id(), prefManger.getAppCurrency());
    }

    private void clearFilter() {
        setResult(RESULT_OK, new Intent().putExtra("noFilter", true));
        finish();
    }

    @Override
    public void onSearchSuccess(SearchResponse searchResponse) {
        // productTypeIds goes back as an empty list, since this screen picks only categories. The
        // products are copied into an ArrayList so they travel as a Serializable extra.
        Intent result = new Intent()
                .putExtra("noFilter", false)
                .putExtra("categoryIdList", chosenIds)
                .putExtra("productTypeIds", new ArrayList<CategoryId>())
                .putExtra("productList", searchResponse.getSearchMessage() != null ? new ArrayList<>(searchResponse.getSearchMessage().getProducts()) : null);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onError(String error) {
        // The screen stays open, so the user can change the choice and apply again.
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        // Disabling the list stops the checks from changing while the search runs.
        filterList.setEnabled(false);
    }

    @Override
    public void hideProgress() {
        filterList.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter the view is gone, as BaseDeleget's destroy contract describes.
        presenter.destroy();
    }
}
