package net.lantavia.dawaeya.data.models.Address;

import java.util.ArrayList;
import java.util.List;

public class AddressResponse {
    private List<GetAddress> addresses;

    /** A response without an address list reads as one with none. */
    public List<GetAddress> getAddresses() {
        return addresses != null ? addresses : new ArrayList<>();
    }
}
