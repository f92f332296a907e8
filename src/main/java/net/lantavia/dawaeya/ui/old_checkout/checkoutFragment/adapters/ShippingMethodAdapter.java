/*
 * Shows shipping methods as radio-button rows with name and fee, keeping one method selected. The
 * constructor picks the first method flagged as selected, or index 0, and reports it to Actions at
 * once. Which radio button is checked depends on pos_select, not on each method's flag; taps
 * update both and redraw every row.
 */
package net.lantavia.dawaeya.ui.old_checkout.checkoutFragment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.lantavia.dawaeya.R;
import net.lantavia.dawaeya.data.models.Cart.ShippingMethod;
import net.lantavia.dawaeya.data.models.payMethods.PaymentMethod;
import net.lantavia.dawaeya.data.source.PrefManger;

public class ShippingMethodAdapter extends RecyclerView.Adapter<ShippingMethodAdapter.mViewHolder> {
    private Context context;

    /**
     * Index of the checked row; onBindViewHolder compares each position against it to set the
     * radio button.
     */
    private int pos_select = 0;

    private List<ShippingMethod> list;
    private Actions actions;
    private PrefManger prefManger;

    public interface ClickOnListener {
        void onClickOnPaymentMethod(PaymentMethod paymentMethod);
    }

    public interface Actions {
        void onShippingMethodClick(ShippingMethod shippingMethod);

    }


    /**
     * Reports the default shipping method synchronously; an empty list makes no call and leaves
     * pos_select at 0.
     */
    public ShippingMethodAdapter(Context context, List<ShippingMethod> shippingMethods, Actions actions) {
        this.context = context;
        this.list = shippingMethods;
        this.actions = actions;
        prefManger = new PrefManger(context);

        if(list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelect()) {
                    pos_select = i;
                    break;
                }
            }
            actions.onShippingMethodClick(list.get(pos_select));
        }
    }

    @NonNull
    @Override
    public mViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shipping_method_item, parent, false);
        return new mViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull mViewHolder holder, int position) {
        ShippingMethod method = list.get(position);

        // Both branches are needed because holders are recycled: a radio button checked for one
        // position must be unchecked when rebound to another.
        if (pos_select == position) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        holder.radioButton.setText(method.getName());
        holder.fee_txt.setText(method.getFee());

        // Example: with pos_select 1, tapping row 3 flags method 3, unflags method 1, moves
        // pos_select to 3 and reports method 3; the rebind then checks only row 3's radio button.
        holder.root.setOnClickListener(v -> {
            if (!method.isSelect())
                method.setSelect(true);

            if (pos_select != -1 && pos_select != position) {
                list.get(pos_select).setSelect(false);
            }

            pos_select = position;
            actions.onShippingMethodClick(method);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class mViewHolder extends RecyclerView.ViewHolder {

        TextView fee_txt;
        RadioButton radioButton;
        LinearLayout root;

        mViewHolder(View itemView) {
            super(itemView);
            fee_txt = itemView.findViewById(R.id.feeTxt);
            radioButton = itemView.findViewById(R.id.radioBtn);

            root = itemView.findViewById(R.id.root);
        }
    }
}
