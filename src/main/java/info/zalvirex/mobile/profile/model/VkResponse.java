/*
 * Gson maps the JSON array under the key response onto this list of VkProfileRest; the list stays
 * null when that key is missing.
 */
package info.zalvirex.mobile.profile.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VkResponse
{

    @SerializedName("response")
    private List<VkProfileRest> response;

    public List<VkProfileRest> getResponse()
    {
        return response;
    }

    public void setResponse(List<VkProfileRest> response)
    {
        this.response = response;
    }

}
