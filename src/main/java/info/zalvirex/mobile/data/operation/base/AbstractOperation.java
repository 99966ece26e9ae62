/*
 * Declares an empty abstract base class that holds no state and defines no behaviour.
 */
package info.zalvirex.mobile.data.operation.base;

public abstract class AbstractOperation {

}
