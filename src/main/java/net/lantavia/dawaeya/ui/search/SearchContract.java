/*
 * Links the search screen and its presenter: the presenter drives progress and delivers results or
 * an error message through SearchView, and the view requests text or category product pages.
 */
package net.lantavia.dawaeya.ui.search;

import net.lantavia.dawaeya.data.models.search.SearchResponse;
import net.lantavia.dawaeya.ui.base.BaseDeleget;

public interface SearchContract {
    interface SearchView {
        void showProgress();
        void hideProgress();
        void onSearchSuccess(SearchResponse searchResponse);
        void onError(String error);
    }
    interface SearchPresenter extends BaseDeleget {
        void search(String text,int index,String lang_id,String currencyId);
        void getCategoryProductsData(String lang_id,String currencyId,int index);

    }
}
