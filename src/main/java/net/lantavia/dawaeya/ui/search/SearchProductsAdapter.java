/*
 * Reuses ProductsAdapter's binding and changes only each row's width: full width in view-all mode,
 * otherwise 160 dp converted to pixels. Switching modes rebinds every row so the visible rows take
 * the new width.
 */
package net.lantavia.dawaeya.ui.search;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import net.lantavia.dawaeya.data.models.Product;
import net.lantavia.dawaeya.ui.products.ProductsAdapter;

/**
 * Search results: cards of a horizontal list in the first mode, cells of the grid in view-all.
 */
public class SearchProductsAdapter extends ProductsAdapter {
    private boolean isViewAll;

    public SearchProductsAdapter(Context context, List<Product> products, mListener listener) {
        super(context, products, listener);
    }

    public void setIsViewAll(boolean isViewAll) {
        this.isViewAll = isViewAll;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull mViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // For example, at density 2.0 the width is round(160 × 2.0) = 320 px, and at density 1.5
        // it is 240 px.
        params.width = isViewAll ? ViewGroup.LayoutParams.MATCH_PARENT
                : Math.round(160 * context.getResources().getDisplayMetrics().density);
        holder.itemView.setLayoutParams(params);
    }
}
