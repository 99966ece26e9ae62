/*
 * Deprecated stub whose only method returns null for every request type.
 */
package info.zalvirex.mobile.data.service;

@Deprecated
@kotlin.Deprecated(message = "refactor")
public class RestService {

    public Object getOperationForType(int requestType) {
        return null;
    }


}
