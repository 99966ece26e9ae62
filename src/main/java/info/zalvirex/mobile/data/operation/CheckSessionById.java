/*
 * Applies a JSON status update to a stored session, found by its problem id, and returns a
 * detached copy of it.
 */
package info.zalvirex.mobile.data.operation;

import info.zalvirex.mobile.data.model.dto.SessionData;
import info.zalvirex.mobile.data.model.realm.SessionDataRealm;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
@kotlin.Deprecated(message = "refactor")
public class CheckSessionById
{
	private int mProblemId;
	private static final String TAG = "CheckSessionById";

	private SessionData updateProblem(JSONObject obj) throws JSONException
	{
		int problemId = obj.getInt("ID_PROBLEM");
        Realm realm = Realm.getDefaultInstance();
		SessionDataRealm session = realm.where(SessionDataRealm.class).equalTo("id", problemId).findFirst();
		// For an unknown problem id nothing is written and null comes back.
		if (session == null)
        {
            realm.close();
            return null;
        }
		int status;
		try
		{
			// STATUS is read before the transaction opens, so a missing key only needs the realm
			// closed before rethrowing.
			status = obj.getInt("STATUS");
		}
		catch (JSONException e)
		{
			realm.close();
			throw e;
		}
		realm.beginTransaction();
		session.setStatus(status);
		if (obj.has("ID_SESSION"))
			session.setChatId(obj.getString("ID_SESSION"));
		else
			session.setChatId("");
		realm.commitTransaction();

		// The copy is made before close, because the managed object cannot be read afterwards.
		SessionData sessionData = new SessionData(session);
		realm.close();
		return sessionData;
	}
}
