/*
 * Reads the user and language ids from PrefManger at each call and sends the request through
 * getResponse, so the answer arrives on the main thread. Each success and failure handler checks
 * mView first, because destroy sets it to null. The request itself keeps running, and its answer
 * is dropped. Failures are turned into shown text by ThrowableHandle.
 */
package net.lantavia.dawaeya.ui.account.address;

import android.content.Context;

import java.util.List;
import java.util.Map;

import net.lantavia.dawaeya.data.ThrowableHandle;
import net.lantavia.dawaeya.data.models.Address.GetAddress;
import net.lantavia.dawaeya.data.source.PrefManger;
import net.lantavia.dawaeya.ui.base.BaseDeleget;
import net.lantavia.dawaeya.ui.base.BasePresenter;

/**
 * The user's addresses: listing, adding one, and choosing the delivery address.
 */
public class MyAddressPresenter extends BasePresenter implements BaseDeleget {

    public interface AddressView {
        void showAddresses(List<GetAddress> addresses);

        void onAddressSaved();

        void showError(String message);
    }

    private AddressView mView;
    private final PrefManger prefManger;

    MyAddressPresenter(AddressView mView, Context context) {
        this.mView = mView;
        this.prefManger = new PrefManger(context);
    }

    @Override
    public void destroy() {
        mView = null;
    }

    void getAddresses() {
        // A null user id from PrefManger leaves userId out of the query rather than failing here.
        getResponse(dataRepository.getAddress(prefManger.getUserID(), prefManger.getLang_id())).subscribe(response -> {
            if (mView != null) mView.showAddresses(response.getAddresses());
        }, this::onError);
    }

    void addAddress(Map<String, String> address) {
        getResponse(dataRepository.addAddress(prefManger.getUserID(), address)).subscribe(response -> {
            if (mView != null) mView.onAddressSaved();
        }, this::onError);
    }

    void setDeliveryAddress(String addressId) {
        // Reports the same onAddressSaved as adding an address, without reading the success flag
        // of the answer.
        getResponse(dataRepository.setDeliveryAddress(prefManger.getUserID(), addressId)).subscribe(response -> {
            if (mView != null) mView.onAddressSaved();
        }, this::onError);
    }

    private void onError(Throwable throwable) {
        if (mView != null) mView.showError(ThrowableHandle.getError(throwable));
    }
}
