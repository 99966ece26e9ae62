/*
 * Single callback that hands a number string to its implementer.
 */
package info.zalvirex.mobile.framework;

public interface IRequestCallListener {
    void requestCall(String number);
}
