/*
 * Lists cart items read-only in a RecyclerView, one row per item with quantity, name and price
 * followed by currency. The list comes either from the constructor or from setList, which replaces
 * it and redraws every row. The Context-only constructor starts with an empty list, so
 * getItemCount returns 0 until setList is called.
 */
package net.lantavia.dawaeya.ui.old_checkout.checkoutFragment.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.lantavia.dawaeya.R;
import net.lantavia.dawaeya.data.models.Cart.CartItem;
import net.lantavia.dawaeya.data.source.PrefManger;

public class CartItemsAdapter extends RecyclerView.Adapter<CartItemsAdapter.mViewHolder> {

    private Context context;
    private List<CartItem> cartItems;
    private PrefManger prefManger ;

    public CartItemsAdapter(Context context) {
        this.context = context;
        this.cartItems = new ArrayList<>();
        prefManger = new PrefManger(context);
    }
    /**
     * Keeps the caller's list object itself rather than a copy, so changes to it show up once the
     * adapter is notified.
     */
    public CartItemsAdapter(FragmentActivity context , List<CartItem> cartItems) {
        this.context = context;
        this.cartItems = cartItems;
        prefManger = new PrefManger(context);
    }

    /**
     * Expects a non-null list, since getItemCount calls size on it; notifyDataSetChanged rebinds
     * all rows, not just the changed ones.
     */
    public void setList(List<CartItem> itemList) {
        this.cartItems = itemList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public mViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_cart_items, parent, false);
        return new mViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull mViewHolder holder, int position) {

        CartItem item = cartItems.get(position);

        // Only the "ar" language setting changes the name's gravity, to END; any other language
        // keeps the gravity from the layout.
        if (prefManger.getAppLanguage().equals("ar")){
            holder.product_name.setGravity(Gravity.END);
        }

        // Concatenating with "" makes setText receive text, not an int resource id. Quantity 3
        // shows "3", and price 12.5 with currency USD shows "12.5 USD".
        holder.product_qty.setText("" + item.getQuantity());
        holder.product_name.setText(" " + item.getProductName());
        holder.product_price.setText(item.getPrice() + " " + item.getCurrency());

    }

    @Override
    public int getItemCount() {
        return cartItems.size();
    }

    class mViewHolder extends RecyclerView.ViewHolder {

        TextView product_name, product_price, product_qty;

        mViewHolder(View itemView) {
            super(itemView);
            product_name = itemView.findViewById(R.id.TV_itemName);
            product_price = itemView.findViewById(R.id.TV_itemCost);
            product_qty = itemView.findViewById(R.id.TV_itemQty);
        }
    }
}
