/*
 * Holds an integer status; the setter returns this, so calls can be chained.
 */
package info.zalvirex.mobile.data.model.rest;

public class StatusResponse {
    private int status;

    public int getStatus() {
        return status;
    }

    public StatusResponse setStatus(int status) {
        this.status = status;
        return this;
    }

}
