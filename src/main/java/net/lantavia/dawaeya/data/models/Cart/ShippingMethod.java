/*
 * One shipping option of the cart as Gson reads it. select has the only setter, so a screen can
 * mark the chosen option without a new request.
 */
package net.lantavia.dawaeya.data.models.Cart;

public class ShippingMethod {
    private String name;
    private String systemName;
    private String fee;
    private boolean select;

    public String getName() {
        return name;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getFee() {
        return fee;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
