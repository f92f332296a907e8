/*
 * Holds the filters the search screen sets (category id, sort type, subcategory ids and product
 * type ids) and passes them with each repository request. search sends text queries with sort,
 * product types and subcategories; getCategoryProductsData sends the category id and sort instead.
 * Both show progress, then hide it and hand the result or an error message to the view. Both skip
 * the view once destroy has cleared it.
 */
package net.lantavia.dawaeya.ui.search;

import net.lantavia.dawaeya.data.ThrowableHandle;
import net.lantavia.dawaeya.data.models.search.SearchResponse;
import net.lantavia.dawaeya.ui.base.BasePresenter;

public class SearchPresenter extends BasePresenter implements SearchContract.SearchPresenter {
    SearchContract.SearchView mView;
    private String catId;
    private String sortBy_type;
    /**
     * Either the tapped category alone, set through setCatId, or the ids chosen on the filter
     * screen.
     */
    private String[] subCategories;
    private String[] productTypeId;

    @Override
    public void destroy() {
        mView = null;
    }

    public SearchPresenter( SearchContract.SearchView mView) {
        this.mView = mView;
    }

    /**
     * A non-empty id also replaces subCategories with a one-item array. A null or empty id clears
     * the category and its subcategories.
     */
    public void setCatId(String catId) {
        if (catId!= null && !catId.isEmpty()){
            this.catId = catId;
            String[] newArray = new String[]{catId};
            this.subCategories = newArray;
        } else {
            this.catId = null;
            this.subCategories = null;
        }
    }

    public void setSortBy_type(String sortBy_type) {
        this.sortBy_type = sortBy_type;
    }

    /**
     * A null array while a category is set restores that category as the single subcategory: with
     * catId "7", setSubCategories(null) leaves {"7"}, so clearing the filter keeps the category.
     */
    public void setSubCategories(String[] subCategories) {
        if(subCategories == null && this.catId!=null && !this.catId.isEmpty()){
            setCatId(this.catId);
        }else {
            this.subCategories = subCategories;
        }
    }

    public void setProductTypeId(String[] productTypeId) {
        this.productTypeId = productTypeId;
    }

    @Override
    public void search(String text,int index,String lang_id,String currencyId) {
        // The view may be gone when a call starts or when its response arrives, so each view call
        // is guarded.
        if (mView != null) {
            mView.showProgress();
        }
        // The category id itself is not sent here; a category limits text searches only through
        // subCategories.
        getResponse(dataRepository.search(text,index,lang_id,currencyId,sortBy_type,productTypeId,subCategories)).subscribe(searchResponse -> {
            if (mView != null) {
                mView.hideProgress();
                mView.onSearchSuccess(searchResponse);
            }
        }, throwable -> {
            if (mView != null) {
                    mView.hideProgress();
                   mView.onError(ThrowableHandle.getError(throwable));
            }
        });


    }

    @Override
    public void getCategoryProductsData(String lang_id, String currencyId, int index) {
        if (mView != null) {
            mView.showProgress();
        }
        // Only the category id and sort are sent; product types and subcategories from the filter
        // are not.
        getResponse(dataRepository.getCategoryProducts(catId,lang_id,currencyId,index,sortBy_type)).subscribe(categoryProducts -> {
            if (mView != null) {
                // Category products are wrapped in a SearchResponse so the view handles them like
                // text results; a null result gives a response with no products set.
                SearchResponse searchResponse = new SearchResponse();
                if(categoryProducts!=null){
                    searchResponse.getSearchMessage().setProducts(categoryProducts.getProducts());
                    searchResponse.getSearchMessage().setAllowProductSorting(categoryProducts.isAllowProductSorting());
                }
                mView.hideProgress();
                mView.onSearchSuccess(searchResponse);
            }
        }, throwable -> {
            if (mView != null) {
                mView.hideProgress();
                mView.onError(ThrowableHandle.getError(throwable));
            }
        });
    }
}
