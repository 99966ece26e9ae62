/*
 * Declares local caching for the contest share link and for each social id's shared state, whose
 * lookup may return null.
 */
package info.zalvirex.mobile.repository.storage;

import android.support.annotation.Nullable;

import info.zalvirex.mobile.data.model.contest.IsSharedResult;

public interface IContestStorage extends ILocalStorage {
  String getShareLink();
  @Nullable
  void setShareLink(String shareLink);

  void disableShareLink(String shareLink);

  @Nullable
  Boolean isShareLinkForUser(String socialId);

  void setIsShareLinkForUser(String socialId, IsSharedResult isShared);
}
