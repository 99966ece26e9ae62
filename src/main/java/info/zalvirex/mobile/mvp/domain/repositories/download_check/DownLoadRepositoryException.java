/*
 * Checked exception for receipt download failures, with a numeric code exposed as a public field.
 */
package info.zalvirex.mobile.mvp.domain.repositories.download_check;

public class DownLoadRepositoryException extends Exception{
    /**
     * These constants are the codes this class defines. Download failures reported by the system
     * instead carry the DownloadManager reason value.
     */
    public static final int DOWNLOAD_IN_PROCESS = 1;
    public static final int DOWNLOAD_MANAGER_ERROR = 2;
    public static final int DOWNLOAD_LINK_UNDEFINED = 3;

    public final int code;
    public final String message;

    public DownLoadRepositoryException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;

    }
}
