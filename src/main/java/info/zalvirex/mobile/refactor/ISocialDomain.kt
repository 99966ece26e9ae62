/*
 * Declares saving a VkProfileRest, with completion or error reported through a Void Subscriber.
 */
package info.zalvirex.mobile.refactor

import info.zalvirex.mobile.profile.model.VkProfileRest
import rx.Subscriber

interface ISocialDomain {


    fun saveVkProfile(subscriber: Subscriber<Void>, profile: VkProfileRest)

}
