/*
 * Merges a news answer into Realm. Entries in news_list are upserted by ID, and the adv array,
 * when present, decides which entries are flagged as adverts. Both methods create objects through
 * the passed Realm, so the caller must already have a write transaction open.
 */
package info.zalvirex.mobile.data.operation;

import info.zalvirex.mobile.data.model.realm.NewsRealm;
import info.zalvirex.mobile.framework.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
@kotlin.Deprecated(message = "refactor")
public class GetNewsListOperation {

	private void updateNews(JSONObject result, Realm realm) throws JSONException
	{
		JSONArray newsArr = result.getJSONArray("news_list");
		for (int i = 0; i < newsArr.length(); i++)
		{
			JSONObject newsObj = newsArr.getJSONObject(i);
			NewsRealm news = realm.where(NewsRealm.class).equalTo("id", newsObj.getInt("ID")).findFirst();
			if (news == null)
			{
				// Only new entries are set to non-advert; existing ones keep their current flag.
				news = realm.createObject(NewsRealm.class, newsObj.getInt("ID"));
				news.setAdv(false);
			}
			news.setTitle(newsObj.getString("TITLE"));
			news.setDate(Utils.getDateMills(newsObj.getString("DATE_PUB")));
			news.setPreview(newsObj.getString("IMAGE_LINK"));
			news.setType(newsObj.getInt("ID_RESOURCE"));
		}
	}

	// Replaces the current adverts with at most two from the answer
	private void updateAdvs(JSONObject result, Realm realm) throws JSONException
	{
		// isNull is true for a missing key or a JSON null. So a missing, null or empty adv array
		// keeps the current adverts.
		JSONArray advArr = result.isNull("adv") ? null : result.getJSONArray("adv");
		if (advArr == null || advArr.length() == 0)
			return;
		RealmResults<NewsRealm> oldAdvs =  realm.where(NewsRealm.class).equalTo("isAdv", true).findAll();
		for (int i = 0; i < oldAdvs.size(); i++)
		{
			oldAdvs.get(i).setAdv(false);
		}
		// Only the first two entries count. With three entries, the third is neither stored nor
		// flagged.
		for (int i = 0; i < advArr.length() && i < 2; i++)
		{
			JSONObject advObj = advArr.getJSONObject(i);
			NewsRealm news = realm.where(NewsRealm.class).equalTo("id", advObj.getInt("ID")).findFirst();
			if (news == null)
				news = realm.createObject(NewsRealm.class, advObj.getInt("ID"));
			news.setTitle(advObj.getString("TITLE"));
			news.setDate(Utils.getDateMills(advObj.getString("DATE_PUB")));
			news.setPreview(advObj.getString("IMAGE_LINK"));
			news.setType(advObj.getInt("ID_RESOURCE"));

			news.setAdv(true);
		}
	}

}
