package net.lantavia.dawaeya.data.models.Address;

import java.util.List;

public class AddressResponse {
    private List<GetAddress> addresses;

    public List<GetAddress> getAddresses() {
        return addresses;
    }
}
