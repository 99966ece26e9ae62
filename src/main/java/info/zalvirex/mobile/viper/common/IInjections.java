/*
 * Single hook through which an object performs its own injection.
 */
package info.zalvirex.mobile.viper.common;

public interface IInjections {

    void inject();

}
