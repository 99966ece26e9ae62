/*
 * Declares a realmGet$/realmSet$ accessor pair for each of fourteen fields; abonId is the only
 * int, and every other field, including id, userId and accessToken, is a String.
 */
package io.realm;

public interface info_zalvirex_mobile_profile_model_VkProfileRealmRealmProxyInterface {
    public int realmGet$abonId();
    public void realmSet$abonId(int value);
    public String realmGet$firstName();
    public void realmSet$firstName(String value);
    public String realmGet$lastName();
    public void realmSet$lastName(String value);
    /**
     * birthday is typed as a String, not a date, so its form is whatever text the setter was
     * given.
     */
    public String realmGet$birthday();
    public void realmSet$birthday(String value);
    public String realmGet$nickName();
    public void realmSet$nickName(String value);
    public String realmGet$relation();
    public void realmSet$relation(String value);
    public String realmGet$sex();
    public void realmSet$sex(String value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$accessToken();
    public void realmSet$accessToken(String value);
    public String realmGet$userId();
    public void realmSet$userId(String value);
    public String realmGet$photoHigh();
    public void realmSet$photoHigh(String value);
    public String realmGet$photoSmall();
    public void realmSet$photoSmall(String value);
    /**
     * id and userId are two separate String fields, each with its own accessor pair.
     */
    public String realmGet$id();
    public void realmSet$id(String value);
}
