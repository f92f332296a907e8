/*
 * Shows one single-line platform row per SiteMenu category, labelled with its name, and hands the
 * whole SiteMenu to the OnCategoryClicked listener on a tap. The adapter starts with an empty
 * list, so it draws no rows until setCategories is called.
 */
package net.lantavia.dawaeya.ui.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.lantavia.dawaeya.data.models.Home.SiteMenu;

/**
 * The categories of the search results; a tap hands the category back.
 */
public class CategoriesProductsAdapter extends RecyclerView.Adapter<CategoriesProductsAdapter.mViewHolder> {

    public interface OnCategoryClicked {
        void onCategoryClicked(SiteMenu category);
    }

    private final OnCategoryClicked listener;
    private List<SiteMenu> categories = new ArrayList<>();

    public CategoriesProductsAdapter(OnCategoryClicked listener) {
        this.listener = listener;
    }

    /**
     * Swaps in the caller's list reference itself, then redraws every row, since no finer change
     * is known. Passing null makes getItemCount throw.
     */
    public void setCategories(List<SiteMenu> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public mViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new mViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull mViewHolder holder, int position) {
        SiteMenu category = categories.get(position);
        holder.name.setText(category.getName());
        // Set on every bind so that a recycled row reports the category it now shows.
        holder.itemView.setOnClickListener(v -> listener.onCategoryClicked(category));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class mViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        mViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(android.R.id.text1);
        }
    }
}
