/*
 * Builds the screen in onCreate and reaches the server only through MyAddressPresenter, which
 * calls back on the main thread through the AddressView methods. The add form is made at run time
 * from a string array of labels. Saving pairs each field with a second array of keys by position,
 * so the two arrays must keep the same length and order. onDestroy detaches the presenter so late
 * answers do not reach a finished screen.
 */
package net.lantavia.dawaeya.ui.account.address;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lantavia.dawaeya.R;
import net.lantavia.dawaeya.data.models.Address.GetAddress;
import net.lantavia.dawaeya.ui.base.BaseActivity;

/**
 * With the "addAddress" extra, a form for a new address; otherwise the user's addresses, where a
 * tap makes one the delivery address. Either way the screen closes with RESULT_OK once saved.
 */
public class MyAddressActivity extends BaseActivity implements MyAddressPresenter.AddressView {
    private MyAddressPresenter presenter;
    /**
     * Filled only in add mode, in label order; saveAddress reads the fields back by index.
     */
    private final List<EditText> fields = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        presenter = new MyAddressPresenter(this, this);
        // The extra defaults to false, so a start without it shows the address list.
        if (getIntent().getBooleanExtra("addAddress", false)) {
            LinearLayout form = findViewById(R.id.address_form);
            for (String label : getResources().getStringArray(R.array.address_labels)) {
                EditText field = new EditText(this);
                field.setHint(label);
                form.addView(field);
                fields.add(field);
            }
            View save = findViewById(R.id.saveAddressBtn);
            save.setVisibility(View.VISIBLE);
            save.setOnClickListener(v -> saveAddress());
        } else {
            presenter.getAddresses();
        }
    }

    private void saveAddress() {
        String[] keys = getResources().getStringArray(R.array.address_keys);
        Map<String, String> address = new HashMap<>();
        // The loop runs over the key array. With keys k0 and k1 the map becomes {k0: first field's
        // trimmed text, k1: second field's trimmed text}. Empty fields are sent as empty strings,
        // not left out.
        for (int i = 0; i < keys.length; i++) {
            address.put(keys[i], fields.get(i).getText().toString().trim());
        }
        presenter.addAddress(address);
    }

    @Override
    public void showAddresses(List<GetAddress> addresses) {
        List<String> lines = new ArrayList<>();
        for (GetAddress address : addresses) {
            lines.add(address.getFullName() + "\n" + address.getCountryName() + ", " + address.getCity());
        }
        ListView list = findViewById(R.id.addressList);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        // lines was built in the same order as addresses, so the tapped row's position indexes the
        // matching address and yields its id.
        list.setOnItemClickListener((parent, view, position, id) -> presenter.setDeliveryAddress(addresses.get(position).getId()));
    }

    @Override
    public void onAddressSaved() {
        // Adding an address and choosing a delivery address both end here, so the caller learns
        // only that something changed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view so a pending answer does not call back into this finished activity.
        presenter.destroy();
    }
}
