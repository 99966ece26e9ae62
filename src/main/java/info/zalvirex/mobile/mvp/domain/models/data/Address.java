package info.zalvirex.mobile.mvp.domain.models.data;

/**
 * Address being built up step by step: town, street, house number and flat. Unset parts are null.
 */
public class Address {
    private Town town;
    private Street street;
    private String homeNumber;
    private String flat;

    public Town getTown() {
        return town;
    }

    public void setTown(Town town) {
        this.town = town;
    }

    public Street getStreet() {
        return street;
    }

    public void setStreet(Street street) {
        this.street = street;
    }

    public String getHomeNumber() {
        return homeNumber;
    }

    public void setHomeNumber(String homeNumber) {
        this.homeNumber = homeNumber;
    }

    public String getFlat() {
        return flat;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }
}
