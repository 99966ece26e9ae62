// Stands in for Realm (in-memory, for this app's tests and start): the ordered collections a Realm hands out.
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
}
