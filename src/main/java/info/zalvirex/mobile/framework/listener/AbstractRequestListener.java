package info.zalvirex.mobile.framework.listener;

/**
 * Listener of a list screen's request. ListFragment keeps a field of this type but never sets or
 * calls it.
 */
public abstract class AbstractRequestListener {
}
