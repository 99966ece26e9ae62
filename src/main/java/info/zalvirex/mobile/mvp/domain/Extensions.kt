/*
 * Fills the blanks in a user from another copy of it. Each text field that is null or empty takes
 * the other user's value, or an empty string when that value is null, and a zero dogNum takes the
 * other's. The complete and notification flags are taken from the argument outright. If either
 * user is null, the receiver comes back unchanged.
 */
package info.zalvirex.mobile.mvp.domain

import android.text.TextUtils

import info.zalvirex.mobile.data.model.realm.UserRealm
import info.zalvirex.mobile.profile.ProfileHelper

fun UserRealm?.merge(user: UserRealm?): UserRealm? {
    if (this == null || user == null){
        return this
    }

    if (TextUtils.isEmpty(accessToken)) {
        this.accessToken = user.accessToken ?: ""
    }
    if (TextUtils.isEmpty(refreshToken)) {
        this.refreshToken = user.refreshToken ?: ""
    }
    if (TextUtils.isEmpty(clientName)) {
        this.clientName = user.clientName ?: ""
    }
    if (TextUtils.isEmpty(shortName)) {
        this.shortName = user.shortName ?: ""
    }
    if (TextUtils.isEmpty(streetName)) {
        this.streetName = user.streetName ?: ""
    }
    if (TextUtils.isEmpty(townName)) {
        this.townName = user.townName ?: ""
    }
    if (TextUtils.isEmpty(authPhone)) {
        this.authPhone = user.authPhone ?: ""
    }
    if (TextUtils.isEmpty(email)) {
        this.email = user.email ?: ""
    }
    if (TextUtils.isEmpty(flat)) {
        this.flat = user.flat ?: ""
    }
    if (TextUtils.isEmpty(houseNum)) {
        this.houseNum = user.houseNum ?: ""
    }
    if (TextUtils.isEmpty(supportPhone)) {
        this.supportPhone = user.supportPhone ?: ""
    }
    if (dogNum == 0) {
        this.dogNum = user.dogNum
    }

    // Parsed as (current id ?: own id) == own id, so with no current user the receiver counts as
    // current.
    val isCurrent = ProfileHelper.getCurrentUser()?.idAbon?: idAbon == idAbon
    setCurrent(isCurrent)
    setComplete(user.isComplete)
    setIsReceiveNotifications(user.isReceiveNotifications)

    return this
}
