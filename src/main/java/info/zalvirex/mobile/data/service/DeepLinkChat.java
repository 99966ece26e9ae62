package info.zalvirex.mobile.data.service;

/**
 * Value of the "/chat" deep link, e.g. {"subjectId": 12}. Gson fills it by field name, as DeepLink.
 */
public class DeepLinkChat {
    private int subjectId;

    public int getSubjectId() {
        return subjectId;
    }
}
