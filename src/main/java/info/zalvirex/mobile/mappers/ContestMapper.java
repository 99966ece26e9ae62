/*
 * Converts the REST contest share result into the app model by copying its status and end date. A
 * null input gives null, not an empty object.
 */
package info.zalvirex.mobile.mappers;

import info.zalvirex.mobile.data.model.contest.IsSharedResult;
import info.zalvirex.mobile.data.model.contest.IsSharedResultRest;

public class ContestMapper implements IContestMapper {

    @Override
    public IsSharedResult toBase(IsSharedResultRest login) {
        if (login == null)
            return null;

        IsSharedResult bean = new IsSharedResult();

        bean.setStatus(login.getStatus());
        bean.setEndDate(login.getEndDate());

        return bean;
    }
}
