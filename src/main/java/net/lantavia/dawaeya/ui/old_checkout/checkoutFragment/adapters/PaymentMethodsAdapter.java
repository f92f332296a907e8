/*
 * Shows payment methods as selectable rows, each with a description and a remote logo, and keeps
 * one method selected. The constructor picks the first method flagged as selected, or index 0, and
 * reports it to the listener at once, so the caller gets a default without a tap. A tap sets the
 * tapped method's flag, clears the flag on the previously selected index, reports the method and
 * redraws every row. Each row's background follows its method's own flag.
 */
package net.lantavia.dawaeya.ui.old_checkout.checkoutFragment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;
import java.util.Objects;

import net.lantavia.dawaeya.R;
import net.lantavia.dawaeya.data.models.payMethods.PaymentMethod;
import net.lantavia.dawaeya.data.source.PrefManger;

public class PaymentMethodsAdapter extends RecyclerView.Adapter<PaymentMethodsAdapter.mViewHolder> {
    private Context context;

    /**
     * Index of the current selection in paymentMethodList; starts at 0 and is moved by the
     * constructor scan and by taps.
     */
    private int pos_select = 0;

    private List<PaymentMethod> paymentMethodList;
    private ClickOnListener clickOnListener;
    private PrefManger prefManger;

    public interface ClickOnListener{
        void onClickOnPaymentMethod(PaymentMethod paymentMethod);
    }


    /**
     * The listener is called synchronously inside this constructor, so it must be ready before the
     * adapter is created; an empty list makes no call.
     */
    public PaymentMethodsAdapter(Context context, List<PaymentMethod> paymentMethods, ClickOnListener clickOnListener) {
        this.context = context;
        this.paymentMethodList = paymentMethods;
        this.clickOnListener =  clickOnListener;
        prefManger = new PrefManger(context);

        // If no method is flagged, pos_select stays 0: the first method is reported but its select
        // flag is not set, so no row gets the selected background until a tap.
        if(paymentMethodList.size() != 0) {
            for (int i = 0; i < paymentMethodList.size(); i++) {
                if (paymentMethodList.get(i).isSelect()) {
                    pos_select = i;
                    break;
                }
            }
            clickOnListener.onClickOnPaymentMethod(paymentMethodList.get(pos_select));
        }
    }

    @NonNull
    @Override
    public mViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_payment_methods, parent, false);
        return new mViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull mViewHolder holder, int position) {
        PaymentMethod method = paymentMethodList.get(position);

        // Both branches set a background because holders are recycled; a row that showed curve_bg
        // must get badge_light when rebound to an unselected method.
        if (method.isSelect()) {
            holder.root.setBackground(context.getResources().getDrawable(R.drawable.curve_bg));
        } else {
            holder.root.setBackground(context.getResources().getDrawable(R.drawable.badge_light));
        }

        holder.payment_name.setText(method.getDescription());

        // The logo is fetched with memory and disk caching both turned off, and only when this
        // holder does not already show this method's logo.
        if (!holder.isLoaded || !Objects.equals(holder.logoUrl, method.getLogoUrl())) {
            Glide.with(context)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .load(method.getLogoUrl())
                    .into(holder.payment_img);
            holder.isLoaded = true;
            holder.logoUrl = method.getLogoUrl();
        }

        // Example: with method 0 selected, tapping row 2 flags method 2, unflags method 0, sets
        // pos_select to 2 and reports method 2; the rebind then paints row 2 with curve_bg and row
        // 0 with badge_light. Tapping the selected row again only reports it again.
        holder.root.setOnClickListener(v -> {
            if (!method.isSelect())
                method.setSelect(true);

            if (pos_select != -1 && pos_select != position) {
                paymentMethodList.get(pos_select).setSelect(false);
            }

            pos_select = position;
            clickOnListener.onClickOnPaymentMethod(method);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return paymentMethodList.size();
    }

    class mViewHolder extends RecyclerView.ViewHolder {

        TextView payment_name;
        ImageView payment_img;
        LinearLayout root;

        /**
         * Records the logo URL this holder last requested, so rebinding the same method skips a
         * new Glide load.
         */
        boolean isLoaded = false;
        String logoUrl;

        mViewHolder(View itemView) {
            super(itemView);
            payment_name = itemView.findViewById(R.id.payment_name);
            payment_img = itemView.findViewById(R.id.payment_image);

            root = itemView.findViewById(R.id.root);
        }
    }
}
