package info.zalvirex.mobile.data.model.rest;

import com.google.gson.annotations.SerializedName;

/**
 * Body of an HTTP error response, read through RetrofitException.getErrorBodyAs and carried by
 * RepositoryException. Same keys as the error part of BaseResponse.
 */
public class ErrorResponse {

    @SerializedName("error")
    private String error;

    @SerializedName("error_description")
    private String description;

    public String getError() {
        return error;
    }

    public String getDescription() {
        return description;
    }
}
