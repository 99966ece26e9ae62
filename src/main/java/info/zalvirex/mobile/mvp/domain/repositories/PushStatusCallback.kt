/*
 * On a push-status response, opens the default Realm and hands it to PushStatusRealmBlock, which
 * writes value onto the stored user userId; the response itself is not read.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.common.use
import info.zalvirex.mobile.data.model.rest.BaseResponse
import io.realm.Realm
import rx.functions.Action1

class PushStatusCallback(val userId: Int, val value: Boolean) : Action1<BaseResponse<Void>> {

    override fun call(response: BaseResponse<Void>?) {
        val realm = Realm.getDefaultInstance()
        realm.use(PushStatusRealmBlock(this))
    }

}
