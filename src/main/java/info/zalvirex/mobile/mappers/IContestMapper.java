/*
 * Contract for turning a REST contest share result into the app model.
 */
package info.zalvirex.mobile.mappers;

import info.zalvirex.mobile.data.model.contest.IsSharedResult;
import info.zalvirex.mobile.data.model.contest.IsSharedResultRest;

public interface IContestMapper {
    IsSharedResult toBase(IsSharedResultRest login);
}
