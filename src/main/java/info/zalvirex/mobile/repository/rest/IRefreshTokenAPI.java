/*
 * Contract for obtaining a fresh token from the given options; the result may be null, and
 * failures are thrown.
 */
package info.zalvirex.mobile.repository.rest;

import android.support.annotation.Nullable;

import java.io.IOException;
import java.util.HashMap;

public interface IRefreshTokenAPI {
    @Nullable
    String getNewToken(HashMap<String, String> options) throws IOException, RefreshTokenException;
}
