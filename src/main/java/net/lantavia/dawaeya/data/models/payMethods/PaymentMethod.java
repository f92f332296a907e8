/*
 * One payment option as Gson reads it from the paymentMethods answer. select has the only setter,
 * so a screen can mark the chosen option locally; description and logoUrl are for display.
 */
package net.lantavia.dawaeya.data.models.payMethods;

public class PaymentMethod {
    private String paymentMethodSystemName;
    private String description;
    private String logoUrl;
    private boolean select;

    public String getPaymentMethodSystemName() {
        return paymentMethodSystemName;
    }

    public String getDescription() {
        return description;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
