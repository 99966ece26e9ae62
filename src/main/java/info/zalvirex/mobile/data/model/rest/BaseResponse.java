/*
 * Gson maps a server reply into this generic wrapper: the success flag, the payload typed by T
 * and, on failure, an error code with its text.
 */
package info.zalvirex.mobile.data.model.rest;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of a single-object server response: {"success": .., "response": .., "error": ..,
 * "error_description": ..}. See BaseResponseArray for the list form.
 */
public class BaseResponse<T> {

    @SerializedName("success")
    private boolean success;

    /**
     * Gson takes T from the full declared type, e.g. BaseResponse<User>. It leaves response null
     * when the key is absent from the JSON.
     */
    @SerializedName("response")
    private T response;

    /**
     * error and description have no setters, so only deserialization fills them.
     */
    @SerializedName("error")
    private String error;

    @SerializedName("error_description")
    private String description;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }

    public String getError() {
        return error;
    }

    public String getDescription() {
        return description;
    }
}
