/*
 * Room-entry success event carrying the chat id and subject id. Its difference_time is timeStamp
 * minus idTry, so idTry 2000 and timeStamp 2600 give 600, matching the subject_id sent by the
 * room-entry try event.
 */
package info.zalvirex.mobile.data.model.stat.successStat;

import com.google.gson.annotations.SerializedName;

import info.zalvirex.mobile.data.model.stat.commonStat.BaseStat;

public class EnterRoomStat extends BaseStat {

    @SerializedName("difference_time")
    private long diff;
    @SerializedName("id_chat")
    private String idChat;

    @SerializedName("subject_id")
    private int subjectId;

    public EnterRoomStat(long idTry, long timeStamp, String idChat, int subjectId) {
        super(idTry, timeStamp);
        diff = timeStamp - idTry;
        this.idChat = idChat;
        this.subjectId = subjectId;
        name = "ENTER_ROOM_SUCCESS";
    }
}
