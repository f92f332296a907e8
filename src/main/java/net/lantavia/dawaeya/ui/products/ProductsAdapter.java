/*
 * Binds the Product at each list position to a two-line platform row, with the name on the first
 * line and the price on the second. A tapped row hands only the product's id to the mListener
 * given at construction. The list reference is kept as given, so changes the caller makes show up
 * only after the adapter is notified.
 */
package net.lantavia.dawaeya.ui.products;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.lantavia.dawaeya.data.models.Product;

/**
 * A list of products showing name and price; a tap hands the product id to the listener.
 */
public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.mViewHolder> {

    public interface mListener {
        void onProductClicked(String productId);
    }

    /**
     * Protected so that subclasses can size rows from the display metrics, as
     * SearchProductsAdapter does.
     */
    protected final Context context;
    private final List<Product> products;
    private final mListener listener;

    public ProductsAdapter(Context context, List<Product> products, mListener listener) {
        this.context = context;
        this.products = products;
        this.listener = listener;
    }

    @NonNull
    @Override
    public mViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new mViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull mViewHolder holder, int position) {
        Product product = products.get(position);
        holder.name.setText(product.getName());
        holder.price.setText(product.getPrice());
        // Set again on every bind because holders are recycled. Capturing this position's product
        // keeps a reused row from reporting the product it showed before.
        holder.itemView.setOnClickListener(v -> listener.onProductClicked(product.getProductId()));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public static class mViewHolder extends RecyclerView.ViewHolder {
        final TextView name, price;

        mViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(android.R.id.text1);
            price = itemView.findViewById(android.R.id.text2);
        }
    }
}
