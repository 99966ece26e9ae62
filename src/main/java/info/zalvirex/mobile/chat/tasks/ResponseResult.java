package info.zalvirex.mobile.chat.tasks;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the file server to an attachment upload: the stored file's url, its thumbnail and mime
 * type, or an error text (error is null on success).
 */
public class ResponseResult {
    @SerializedName("error")
    private String error;
    @SerializedName("url")
    private String url;
    @SerializedName("thumb_url")
    private String thumbUrl;
    @SerializedName("mime")
    private String mime;

    public String getError() {
        return error;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getMime() {
        return mime;
    }
}
