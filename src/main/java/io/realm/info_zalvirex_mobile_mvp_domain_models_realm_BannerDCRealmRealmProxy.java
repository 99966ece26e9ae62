package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import info.zalvirex.mobile.mvp.domain.models.realm.BannerDCParamsRealm;
import info.zalvirex.mobile.mvp.domain.models.realm.BannerDCRealm;
import info.zalvirex.mobile.mvp.domain.models.realm.BannerDCRowRealm;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxy extends BannerDCRealm
    implements RealmObjectProxy, info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface {

    /**
     * Holds the column index of each BannerDCRealm property so accessors index the row directly
     * instead of looking columns up by name on every read or write; super(7) sizes it for seven
     * columns, matching the seven addColumnDetails calls, so the count and the calls must change
     * together when a property is added or removed.
     */
    static final class BannerDCRealmColumnInfo extends ColumnInfo {
        long idIndex;
        long urlBackgroundIndex;
        long urlAppIndex;
        long priorityIndex;
        long widgetTypeIndex;
        long rowsIndex;
        long paramsIndex;

        BannerDCRealmColumnInfo(OsSchemaInfo schemaInfo) {
            super(7);
            // The schema is looked up by the internal class name, the same string returned by
            // getSimpleClassName and held in ClassNameHelper; a mismatch would resolve columns
            // against the wrong object schema.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("BannerDCRealm");
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.urlBackgroundIndex = addColumnDetails("urlBackground", "urlBackground", objectSchemaInfo);
            this.urlAppIndex = addColumnDetails("urlApp", "urlApp", objectSchemaInfo);
            this.priorityIndex = addColumnDetails("priority", "priority", objectSchemaInfo);
            this.widgetTypeIndex = addColumnDetails("widgetType", "widgetType", objectSchemaInfo);
            this.rowsIndex = addColumnDetails("rows", "rows", objectSchemaInfo);
            this.paramsIndex = addColumnDetails("params", "params", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean): the superclass records the mutability flag, then
         * copy(src, this) fills every index from the source.
         */
        BannerDCRealmColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new BannerDCRealmColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final BannerDCRealmColumnInfo src = (BannerDCRealmColumnInfo) rawSrc;
            final BannerDCRealmColumnInfo dst = (BannerDCRealmColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.urlBackgroundIndex = src.urlBackgroundIndex;
            dst.urlAppIndex = src.urlAppIndex;
            dst.priorityIndex = src.priorityIndex;
            dst.widgetTypeIndex = src.widgetTypeIndex;
            dst.rowsIndex = src.rowsIndex;
            dst.paramsIndex = src.paramsIndex;
        }
    }

    /**
     * Built once when the class loads and returned unchanged by getExpectedObjectSchemaInfo, so
     * every caller shares the same description of the expected schema.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only by realm$injectObjectContext; every accessor dereferences it, so a proxy used
     * before injection fails with a NullPointerException.
     */
    private BannerDCRealmColumnInfo columnInfo;
    private ProxyState<BannerDCRealm> proxyState;
    /**
     * Caches the live list wrapper for the rows column so repeated realmGet$rows calls return the
     * same RealmList instance instead of building a new one each time.
     */
    private RealmList<BannerDCRowRealm> rowsRealmList;

    /**
     * proxyState is dereferenced here, so realm$injectObjectContext must already have run by the
     * time this body executes; marking construction finished moves later setter calls out of the
     * default-value branches and onto the checked write paths.
     */
    info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (BannerDCRealmColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<BannerDCRealm>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // The default-value flag and the excluded field names decide, while construction is under
        // way, whether setters write anything or return early, so they must be copied before any
        // setter runs.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public int realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * The primary key is fixed at row creation by createObjectInternal or createRowWithPrimaryKey,
     * so a value passed here during construction is dropped, and any later call fails once the
     * validity check passes.
     */
    @Override
    public void realmSet$id(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // This is the primary key, it is not allowed to change its value.
        proxyState.getRealm$realm().checkIfValid();
        // Thrown even when the new value equals the stored id, because the code never compares the
        // two.
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$urlBackground() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.urlBackgroundIndex);
    }

    /**
     * Setters share one pattern: during construction they write only if default values are
     * accepted, passing true as the last argument to mark the write as a default; after
     * construction they check the Realm and write through the row. Null is rejected on both paths
     * because the column is declared required in createExpectedObjectSchemaInfo.
     */
    @Override
    public void realmSet$urlBackground(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'urlBackground' to null.");
            }
            // Writes through the table with the row index instead of through the row, as the
            // construction path needs the default-value flag that only the table call takes.
            row.getTable().setString(columnInfo.urlBackgroundIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'urlBackground' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.urlBackgroundIndex, value);
    }

    @Override
    public String realmGet$urlApp() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.urlAppIndex);
    }

    @Override
    public void realmSet$urlApp(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'urlApp' to null.");
            }
            row.getTable().setString(columnInfo.urlAppIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'urlApp' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.urlAppIndex, value);
    }

    @Override
    public Integer realmGet$priority() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.priorityIndex);
    }

    /**
     * Null throws IllegalArgumentException on both paths, so a JSON object carrying "priority":
     * null makes createOrUpdateUsingJsonObject fail at this call rather than store an empty value.
     */
    @Override
    public void realmSet$priority(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'priority' to null.");
            }
            row.getTable().setLong(columnInfo.priorityIndex, row.getIndex(), value.intValue(), true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'priority' to null.");
        }
        proxyState.getRow$realm().setLong(columnInfo.priorityIndex, value);
    }

    @Override
    public Integer realmGet$widgetType() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.widgetTypeIndex);
    }

    @Override
    public void realmSet$widgetType(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'widgetType' to null.");
            }
            row.getTable().setLong(columnInfo.widgetTypeIndex, row.getIndex(), value.intValue(), true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'widgetType' to null.");
        }
        proxyState.getRow$realm().setLong(columnInfo.widgetTypeIndex, value);
    }

    @Override
    public RealmList<BannerDCRowRealm> realmGet$rows() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (rowsRealmList != null) {
            // The cached wrapper is returned even if the row changed since it was built, which is
            // correct only because it reads the native list live rather than holding a snapshot.
            return rowsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.rowsIndex);
            rowsRealmList = new RealmList<BannerDCRowRealm>(BannerDCRowRealm.class, osList, proxyState.getRealm$realm());
            return rowsRealmList;
        }
    }

    /**
     * Replaces the contents of the rows link list. Unlike the scalar setters, the construction
     * branch does not return after preparing the value: it falls through to the same write path
     * used after construction.
     */
    @Override
    public void realmSet$rows(RealmList<BannerDCRowRealm> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // When the caller lists "rows" as excluded, the caller fills the list itself later, as
            // createOrUpdateUsingJsonObject does from the JSON array.
            if (proxyState.getExcludeFields$realm().contains("rows")) {
                return;
            }
            // An unmanaged list cannot be linked directly, so each unmanaged item is copied into
            // the Realm with copyToRealm; null items and already managed items are kept as they
            // are.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<BannerDCRowRealm> original = value;
                value = new RealmList<BannerDCRowRealm>();
                for (BannerDCRowRealm item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // From here the list is written by row index, so each item must be a managed object of
        // this Realm; checkValidObject vets each one before its row index is taken.
        proxyState.getRealm$realm().checkIfValid();
        OsList modelList = proxyState.getRow$realm().getModelList(columnInfo.rowsIndex);
        int objects;
        // Equal sizes overwrite in place: a three-item value over a three-item stored list gives
        // setRow at positions 0, 1 and 2 with nothing removed; any other size, such as two items
        // over three, empties the list and appends each item.
        if (value != null && value.size() == modelList.size()) {
            objects = value.size();
            for (int i = 0; i < objects; i++) {
                BannerDCRowRealm linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                modelList.setRow(i, ((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            modelList.removeAll();
            // A null value leaves the list empty after removeAll, so null and an empty list have
            // the same stored result.
            if (value == null) {
                return;
            }
            objects = value.size();
            for (int i = 0; i < objects; i++) {
                BannerDCRowRealm linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                modelList.addRow(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    @Override
    public BannerDCParamsRealm realmGet$params() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.paramsIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(BannerDCParamsRealm.class, proxyState.getRow$realm().getLink(columnInfo.paramsIndex), false, Collections.<String>emptyList());
    }

    /**
     * Sets or clears the single params link, following the same construction rules as the rows
     * setter.
     */
    @Override
    public void realmSet$params(BannerDCParamsRealm value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("params")) {
                return;
            }
            // An unmanaged value is copied into the Realm first so that a row index exists to link
            // to; this copy happens only in the construction branch.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            // A null value clears the link instead of failing, because link columns may be empty,
            // unlike the required string and integer columns.
            if (value == null) {
                row.nullifyLink(columnInfo.paramsIndex);
                return;
            }
            proxyState.checkValidObject(value);
            // Links through the table with the default-value flag set, mirroring the scalar
            // construction writes.
            row.getTable().setLink(columnInfo.paramsIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // After construction no copy is made: the value goes straight to checkValidObject and is
        // then linked by its row index.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.paramsIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.paramsIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Describes the expected BannerDCRealm schema, sized for seven persisted properties; the
        // order of the calls below is the order in which the properties are declared.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("BannerDCRealm", 7, 0);
        // The flags mark id as primary key, indexed and required; the four scalar properties that
        // follow are required but neither key nor index, which is why their setters reject null.
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("urlBackground", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("urlApp", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("priority", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("widgetType", RealmFieldType.INTEGER, false, false, true);
        // rows is a list of links to BannerDCRowRealm and params a single link to
        // BannerDCParamsRealm; both resolve only if those classes are in the same schema.
        builder.addPersistedLinkProperty("rows", RealmFieldType.LIST, "BannerDCRowRealm");
        builder.addPersistedLinkProperty("params", RealmFieldType.OBJECT, "BannerDCParamsRealm");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds fresh column info by resolving each property in the given schema; the indexes are
     * only meaningful against that schema.
     */
    public static BannerDCRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new BannerDCRealmColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "BannerDCRealm";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "BannerDCRealm";
    }

    /**
     * Creates or updates a managed BannerDCRealm from a JSON object. With update true and a
     * matching id, the existing row is wrapped and changed in place; otherwise a new row is made
     * with the JSON id. Only keys present in the JSON are written, so absent keys keep their
     * current or default values. Example: {"id":4,"priority":2} with update true and row 4 stored
     * changes only priority to 2.
     */
    @SuppressWarnings("cast")
    public static BannerDCRealm createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Holds the names of link fields the JSON will fill itself, so object creation skips their
        // default values and does not build child objects that would at once be replaced.
        final List<String> excludeFields = new ArrayList<String>(2);
        BannerDCRealm obj = null;
        if (update) {
            Table table = realm.getTable(BannerDCRealm.class);
            BannerDCRealmColumnInfo columnInfo = (BannerDCRealmColumnInfo) realm.getSchema().getColumnInfo(BannerDCRealm.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = Table.NO_MATCH;
            // The lookup reads the id as a long for findFirstLong, while creation below reads it
            // with getInt; an explicit null id skips the lookup and goes straight to creation.
            if (!json.isNull("id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The thread-local context must carry the realm, row and column info while the
                    // proxy is constructed, because realm$injectObjectContext reads them from
                    // there; clearing it in finally keeps the next construction on this thread
                    // from seeing stale values.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(BannerDCRealm.class), false, Collections.<String> emptyList());
                    obj = new io.realm.info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // has is true for a key whose value is JSON null too, so a null rows or params still
            // excludes the default and the field is then set to null further down.
            if (json.has("rows")) {
                excludeFields.add("rows");
            }
            if (json.has("params")) {
                excludeFields.add("params");
            }
            if (json.has("id")) {
                if (json.isNull("id")) {
                    // A JSON null id is passed to createObjectInternal as a null primary key.
                    obj = (info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxy) realm.createObjectInternal(BannerDCRealm.class, null, true, excludeFields);
                } else {
                    obj = (info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxy) realm.createObjectInternal(BannerDCRealm.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                // Without an id key no object can be created or found, so the call fails before
                // any field is touched.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }

        // Both the wrapped existing row and the new object are proxies, so the setters below write
        // directly to the stored row.
        final info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface objProxy = (info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface) obj;
        if (json.has("urlBackground")) {
            if (json.isNull("urlBackground")) {
                objProxy.realmSet$urlBackground(null);
            } else {
                objProxy.realmSet$urlBackground((String) json.getString("urlBackground"));
            }
        }
        if (json.has("urlApp")) {
            if (json.isNull("urlApp")) {
                objProxy.realmSet$urlApp(null);
            } else {
                objProxy.realmSet$urlApp((String) json.getString("urlApp"));
            }
        }
        if (json.has("priority")) {
            // A null for priority or widgetType is passed on, and the setter then throws because
            // these columns are required; the same holds for the two string fields above.
            if (json.isNull("priority")) {
                objProxy.realmSet$priority(null);
            } else {
                objProxy.realmSet$priority((int) json.getInt("priority"));
            }
        }
        if (json.has("widgetType")) {
            if (json.isNull("widgetType")) {
                objProxy.realmSet$widgetType(null);
            } else {
                objProxy.realmSet$widgetType((int) json.getInt("widgetType"));
            }
        }
        if (json.has("rows")) {
            if (json.isNull("rows")) {
                objProxy.realmSet$rows(null);
            } else {
                // Existing links are cleared first so the stored list ends up holding exactly the
                // array items in order; each item is created or updated with the same update flag,
                // so nested rows follow the same lookup rules.
                objProxy.realmGet$rows().clear();
                JSONArray array = json.getJSONArray("rows");
                for (int i = 0; i < array.length(); i++) {
                    BannerDCRowRealm item = info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRowRealmRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$rows().add(item);
                }
            }
        }
        if (json.has("params")) {
            if (json.isNull("params")) {
                objProxy.realmSet$params(null);
            } else {
                // The nested object is created or updated by the params proxy with the same update
                // flag and then linked, replacing any previous link.
                BannerDCParamsRealm paramsObj = info_zalvirex_mobile_mvp_domain_models_realm_BannerDCParamsRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("params"), update);
                objProxy.realmSet$params(paramsObj);
            }
        }
        return obj;
    }

    /**
     * Reads one BannerDCRealm from a JSON stream into an unmanaged object and copies it into the
     * Realm at the end, so nothing is stored if the stream fails part way. Keys may come in any
     * order and unknown keys are skipped.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static BannerDCRealm createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        // A plain model object, not a proxy, so the setter calls below change fields in memory
        // until copyToRealm runs.
        final BannerDCRealm obj = new BannerDCRealm();
        final info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface objProxy = (info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // The null token is consumed before throwing, leaving the reader just past the id
                // value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    objProxy.realmSet$id((int) reader.nextInt());
                }
                // The flag is set only on a non-null id; a null id has already thrown, so the
                // check after the loop catches only a missing key.
                jsonHasPrimaryKey = true;
            } else if (name.equals("urlBackground")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$urlBackground(null);
                } else {
                    objProxy.realmSet$urlBackground((String) reader.nextString());
                }
            } else if (name.equals("urlApp")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$urlApp(null);
                } else {
                    objProxy.realmSet$urlApp((String) reader.nextString());
                }
            } else if (name.equals("priority")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$priority(null);
                } else {
                    objProxy.realmSet$priority((int) reader.nextInt());
                }
            } else if (name.equals("widgetType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$widgetType(null);
                } else {
                    objProxy.realmSet$widgetType((int) reader.nextInt());
                }
            } else if (name.equals("rows")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$rows(null);
                } else {
                    // A fresh unmanaged list is installed before the array is read; each element
                    // is built by the row proxy's stream reader, which must consume exactly one
                    // array element for the loop to stay in step.
                    objProxy.realmSet$rows(new RealmList<BannerDCRowRealm>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        BannerDCRowRealm item = info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRowRealmRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$rows().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("params")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$params(null);
                } else {
                    BannerDCParamsRealm paramsObj = info_zalvirex_mobile_mvp_domain_models_realm_BannerDCParamsRealmRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$params(paramsObj);
                }
            } else {
                // Values of unknown keys are skipped whole, including nested objects and arrays,
                // so extra JSON does not break parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the whole object is consumed, so the reader is left at the end of
        // this object even when the key is missing.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed object for the given one. An object already managed by a Realm at the same
     * path is returned as is; one managed on another thread is refused. With update true and a
     * stored row having the same id, that row is wrapped and overwritten by update; otherwise copy
     * creates a new row.
     */
    public static BannerDCRealm copyOrUpdate(Realm realm, BannerDCRealm object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy)object;
            ProxyState<?> previousState = objectProxy.realmGet$proxyState();
            // An unmanaged object has no Realm in its proxy state, or is not a proxy at all, so it
            // skips these checks and is copied.
            if (previousState.getRealm$realm() != null) {
                if (previousState.getRealm$realm().threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same path means the same file, so the object is already stored where it is
                // needed and no copy is made.
                if (previousState.getRealm$realm().getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A cache hit means this source object was already copied during the current call tree,
        // for example when two banners share it, and the earlier copy is reused.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (BannerDCRealm) cachedRealmObject;
        } else {
            BannerDCRealm realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(BannerDCRealm.class);
                long pkColumnIndex = ((BannerDCRealmColumnInfo) realm.getSchema().getColumnInfo(BannerDCRealm.class)).idIndex;
                // The primary-key lookup uses the id read from the source; no match turns the
                // update into a plain copy.
                long rowIndex = table.findFirstLong(pkColumnIndex, ((info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface) object).realmGet$id());
                if (rowIndex == Table.NO_MATCH) {
                    canUpdate = false;
                } else {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(BannerDCRealm.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxy();
                        // The source is put in the cache before update runs, so a link cycle that
                        // reaches this object again resolves to this same proxy instead of
                        // recursing.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            // The update flag is still passed to copy, so children of a new banner may update
            // existing rows. Example: update true, id 9 not stored, so canUpdate becomes false and
            // copy creates row 9 while updating any stored rows its children match.
            return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new managed row with the source id and copies every field onto it, recursing into
     * the children through their own copyOrUpdate.
     */
    public static BannerDCRealm copy(Realm realm, BannerDCRealm newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (BannerDCRealm) cachedRealmObject;
        } else {
            // rejecting default values to avoid creating unexpected objects from RealmModel/RealmList fields.
            BannerDCRealm realmObject = realm.createObjectInternal(BannerDCRealm.class, ((info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
            // Cached before children are copied, so a child whose links lead back here gets this
            // object instead of starting another copy of it.
            cache.put(newObject, (RealmObjectProxy) realmObject);

            info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface realmObjectSource = (info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface) newObject;
            info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface realmObjectCopy = (info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface) realmObject;

            realmObjectCopy.realmSet$urlBackground(realmObjectSource.realmGet$urlBackground());
            realmObjectCopy.realmSet$urlApp(realmObjectSource.realmGet$urlApp());
            realmObjectCopy.realmSet$priority(realmObjectSource.realmGet$priority());
            realmObjectCopy.realmSet$widgetType(realmObjectSource.realmGet$widgetType());

            RealmList<BannerDCRowRealm> rowsList = realmObjectSource.realmGet$rows();
            // A null source list leaves the new row's list empty; otherwise the list is cleared
            // and filled in source order, reusing cached copies and copying the rest.
            if (rowsList != null) {
                RealmList<BannerDCRowRealm> rowsRealmList = realmObjectCopy.realmGet$rows();
                rowsRealmList.clear();
                for (int i = 0; i < rowsList.size(); i++) {
                    BannerDCRowRealm rowsItem = rowsList.get(i);
                    BannerDCRowRealm cachergItem = (BannerDCRowRealm) cache.get(rowsItem);
                    if (cachergItem != null) {
                        rowsRealmList.add(cachergItem);
                    } else {
                        rowsRealmList.add(info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRowRealmRealmProxy.copyOrUpdate(realm, rowsItem, update, cache));
                    }
                }
            }

            BannerDCParamsRealm paramsObj = realmObjectSource.realmGet$params();
            if (paramsObj == null) {
                // The new row is created with default values rejected, so its params link is not
                // set yet; a null source link is still written explicitly.
                realmObjectCopy.realmSet$params(null);
            } else {
                BannerDCParamsRealm cacheparamsObj = (BannerDCParamsRealm) cache.get(paramsObj);
                if (cacheparamsObj != null) {
                    realmObjectCopy.realmSet$params(cacheparamsObj);
                } else {
                    realmObjectCopy.realmSet$params(info_zalvirex_mobile_mvp_domain_models_realm_BannerDCParamsRealmRealmProxy.copyOrUpdate(realm, paramsObj, update, cache));
                }
            }
            return realmObject;
        }
    }

    /**
     * Inserts one object by writing columns with native table calls, without building proxies, and
     * returns its row index. An object already managed at the same path returns its own row index;
     * an id already stored throws a duplicate-key exception. The cache maps each inserted source
     * object to its row index.
     */
    public static long insert(Realm realm, BannerDCRealm object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(BannerDCRealm.class);
        long tableNativePtr = table.getNativePtr();
        BannerDCRealmColumnInfo columnInfo = (BannerDCRealmColumnInfo) realm.getSchema().getColumnInfo(BannerDCRealm.class);
        long pkColumnIndex = columnInfo.idIndex;
        info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface objProxy = (info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface) object;
        long rowIndex = Table.NO_MATCH;
        // The int id is boxed, then searched for with nativeFindFirstInt on the primary-key
        // column.
        Object primaryKeyValue = objProxy.realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, objProxy.realmGet$id());
        }
        if (rowIndex == Table.NO_MATCH) {
            // No stored row has this id, so a new row is created with the id already in place.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, objProxy.realmGet$id());
        } else {
            // insert never overwrites: an existing id throws here; insertOrUpdate is the variant
            // that reuses the row.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before the children are written, so a child that links back to this object
        // finds its row index in the cache.
        cache.put(object, rowIndex);
        String realmGet$urlBackground = objProxy.realmGet$urlBackground();
        // Null fields are skipped, so the new row keeps whatever its columns hold on creation; the
        // last argument false marks the write as not a default.
        if (realmGet$urlBackground != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlBackgroundIndex, rowIndex, realmGet$urlBackground, false);
        }
        String realmGet$urlApp = objProxy.realmGet$urlApp();
        if (realmGet$urlApp != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlAppIndex, rowIndex, realmGet$urlApp, false);
        }
        Integer realmGet$priority = objProxy.realmGet$priority();
        if (realmGet$priority != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.priorityIndex, rowIndex, realmGet$priority.longValue(), false);
        }
        Integer realmGet$widgetType = objProxy.realmGet$widgetType();
        if (realmGet$widgetType != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.widgetTypeIndex, rowIndex, realmGet$widgetType.longValue(), false);
        }
        RealmList<BannerDCRowRealm> rowsList = objProxy.realmGet$rows();
        if (rowsList != null) {
            // The list of the new row is opened and each item appended by row index; items already
            // in the cache reuse their index, and the rest are inserted first by the row proxy.
            OsList rowsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.rowsIndex);
            for (BannerDCRowRealm rowsItem : rowsList) {
                Long cacherowsItemIndex = cache.get(rowsItem);
                if (cacherowsItemIndex == null) {
                    cacherowsItemIndex = info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRowRealmRealmProxy.insert(realm, rowsItem, cache);
                }
                rowsOsList.addRow(cacherowsItemIndex);
            }
        }
    
        BannerDCParamsRealm paramsObj = objProxy.realmGet$params();
        if (paramsObj != null) {
            Long cacheparamsObj = cache.get(paramsObj);
            if (cacheparamsObj == null) {
                cacheparamsObj = info_zalvirex_mobile_mvp_domain_models_realm_BannerDCParamsRealmRealmProxy.insert(realm, paramsObj, cache);
            }
            // The params child is inserted first unless cached, then linked by its row index.
            Table.nativeSetLink(tableNativePtr, columnInfo.paramsIndex, rowIndex, cacheparamsObj, false);
        }
        return rowIndex;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        // Batch form of insert: the table, native pointer and column info are fetched once for all
        // objects, then each object goes through the same steps as the single insert.
        Table table = realm.getTable(BannerDCRealm.class);
        long tableNativePtr = table.getNativePtr();
        BannerDCRealmColumnInfo columnInfo = (BannerDCRealmColumnInfo) realm.getSchema().getColumnInfo(BannerDCRealm.class);
        long pkColumnIndex = columnInfo.idIndex;
        BannerDCRealm object = null;
        while (objects.hasNext()) {
            object = (BannerDCRealm) objects.next();
            // Objects already in the cache were written earlier in this batch or as a child of
            // another object, and are skipped.
            if(!cache.containsKey(object)) {
                // An object already managed at the same path only has its row index recorded, so
                // later links to it resolve without a second insert.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface objProxy = (info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface) object;
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = objProxy.realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, objProxy.realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, objProxy.realmGet$id());
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // As in the single insert, the row index is cached before the links are written.
                cache.put(object, rowIndex);
                String realmGet$urlBackground = objProxy.realmGet$urlBackground();
                if (realmGet$urlBackground != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.urlBackgroundIndex, rowIndex, realmGet$urlBackground, false);
                }
                String realmGet$urlApp = objProxy.realmGet$urlApp();
                if (realmGet$urlApp != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.urlAppIndex, rowIndex, realmGet$urlApp, false);
                }
                Integer realmGet$priority = objProxy.realmGet$priority();
                if (realmGet$priority != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.priorityIndex, rowIndex, realmGet$priority.longValue(), false);
                }
                Integer realmGet$widgetType = objProxy.realmGet$widgetType();
                if (realmGet$widgetType != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.widgetTypeIndex, rowIndex, realmGet$widgetType.longValue(), false);
                }
                RealmList<BannerDCRowRealm> rowsList = objProxy.realmGet$rows();
                if (rowsList != null) {
                    OsList rowsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.rowsIndex);
                    for (BannerDCRowRealm rowsItem : rowsList) {
                        Long cacherowsItemIndex = cache.get(rowsItem);
                        if (cacherowsItemIndex == null) {
                            cacherowsItemIndex = info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRowRealmRealmProxy.insert(realm, rowsItem, cache);
                        }
                        rowsOsList.addRow(cacherowsItemIndex);
                    }
                }

                BannerDCParamsRealm paramsObj = objProxy.realmGet$params();
                if (paramsObj != null) {
                    Long cacheparamsObj = cache.get(paramsObj);
                    if (cacheparamsObj == null) {
                        cacheparamsObj = info_zalvirex_mobile_mvp_domain_models_realm_BannerDCParamsRealmRealmProxy.insert(realm, paramsObj, cache);
                    }
                    table.setLink(columnInfo.paramsIndex, rowIndex, cacheparamsObj, false);
                }
            }
        }
    }

    /**
     * Like insert, but a stored row with the same id is reused and every column overwritten
     * instead of throwing. Null fields are written as null, the rows list is made to match the
     * source, and a null params clears the link, so the stored row ends up matching the object in
     * full.
     */
    public static long insertOrUpdate(Realm realm, BannerDCRealm object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(BannerDCRealm.class);
        long tableNativePtr = table.getNativePtr();
        BannerDCRealmColumnInfo columnInfo = (BannerDCRealmColumnInfo) realm.getSchema().getColumnInfo(BannerDCRealm.class);
        long pkColumnIndex = columnInfo.idIndex;
        info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface objProxy = (info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface) object;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = objProxy.realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, objProxy.realmGet$id());
        }
        // Only a missing id creates a row; a found row index is used as it is, with no duplicate
        // check.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, objProxy.realmGet$id());
        }
        // Cached before children are written, as in insert, so a link cycle back to this object
        // reuses this row index.
        cache.put(object, rowIndex);
        String realmGet$urlBackground = objProxy.realmGet$urlBackground();
        if (realmGet$urlBackground != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlBackgroundIndex, rowIndex, realmGet$urlBackground, false);
        } else {
            // Unlike insert, a null value is written as null so the old content of a reused row
            // does not survive.
            Table.nativeSetNull(tableNativePtr, columnInfo.urlBackgroundIndex, rowIndex, false);
        }
        String realmGet$urlApp = objProxy.realmGet$urlApp();
        if (realmGet$urlApp != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlAppIndex, rowIndex, realmGet$urlApp, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.urlAppIndex, rowIndex, false);
        }
        Integer realmGet$priority = objProxy.realmGet$priority();
        if (realmGet$priority != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.priorityIndex, rowIndex, realmGet$priority.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.priorityIndex, rowIndex, false);
        }
        Integer realmGet$widgetType = objProxy.realmGet$widgetType();
        if (realmGet$widgetType != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.widgetTypeIndex, rowIndex, realmGet$widgetType.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.widgetTypeIndex, rowIndex, false);
        }
        // The list of the row is read before it is filled, so its current size can be compared
        // with the source size.
        OsList rowsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.rowsIndex);
        RealmList<BannerDCRowRealm> rowsList = objProxy.realmGet$rows();
        // Equal sizes replace each link in place with setRow: a two-item source over two stored
        // links writes positions 0 and 1 and removes nothing. Different sizes, or a null source,
        // empty the stored list first.
        if (rowsList != null && rowsList.size() == rowsOsList.size()) {
            int objectCount = rowsList.size();
            for (int i = 0; i < objectCount; i++) {
                BannerDCRowRealm rowsItem = rowsList.get(i);
                Long cacherowsItemIndex = cache.get(rowsItem);
                if (cacherowsItemIndex == null) {
                    cacherowsItemIndex = info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRowRealmRealmProxy.insertOrUpdate(realm, rowsItem, cache);
                }
                rowsOsList.setRow(i, cacherowsItemIndex);
            }
        } else {
            // After removeAll a null source leaves the list empty; otherwise every item is
            // appended in order, inserted or updated first unless already cached.
            rowsOsList.removeAll();
            if (rowsList != null) {
                for (BannerDCRowRealm rowsItem : rowsList) {
                    Long cacherowsItemIndex = cache.get(rowsItem);
                    if (cacherowsItemIndex == null) {
                        cacherowsItemIndex = info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRowRealmRealmProxy.insertOrUpdate(realm, rowsItem, cache);
                    }
                    rowsOsList.addRow(cacherowsItemIndex);
                }
            }
        }

        BannerDCParamsRealm paramsObj = objProxy.realmGet$params();
        if (paramsObj != null) {
            Long cacheparamsObj = cache.get(paramsObj);
            if (cacheparamsObj == null) {
                cacheparamsObj = info_zalvirex_mobile_mvp_domain_models_realm_BannerDCParamsRealmRealmProxy.insertOrUpdate(realm, paramsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.paramsIndex, rowIndex, cacheparamsObj, false);
        } else {
            // A null params clears any link the reused row had.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.paramsIndex, rowIndex);
        }
        return rowIndex;
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        // Batch form of insertOrUpdate: shared table data is fetched once, then each object not
        // yet cached is written with the same overwrite rules as the single form.
        Table table = realm.getTable(BannerDCRealm.class);
        long tableNativePtr = table.getNativePtr();
        BannerDCRealmColumnInfo columnInfo = (BannerDCRealmColumnInfo) realm.getSchema().getColumnInfo(BannerDCRealm.class);
        long pkColumnIndex = columnInfo.idIndex;
        BannerDCRealm object = null;
        while (objects.hasNext()) {
            object = (BannerDCRealm) objects.next();
            // Cached objects are skipped, and managed objects at the same path only record their
            // row index, as in the batch insert.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface objProxy = (info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface) object;
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = objProxy.realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, objProxy.realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, objProxy.realmGet$id());
                }
                cache.put(object, rowIndex);
                String realmGet$urlBackground = objProxy.realmGet$urlBackground();
                if (realmGet$urlBackground != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.urlBackgroundIndex, rowIndex, realmGet$urlBackground, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.urlBackgroundIndex, rowIndex, false);
                }
                String realmGet$urlApp = objProxy.realmGet$urlApp();
                if (realmGet$urlApp != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.urlAppIndex, rowIndex, realmGet$urlApp, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.urlAppIndex, rowIndex, false);
                }
                Integer realmGet$priority = objProxy.realmGet$priority();
                if (realmGet$priority != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.priorityIndex, rowIndex, realmGet$priority.longValue(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.priorityIndex, rowIndex, false);
                }
                Integer realmGet$widgetType = objProxy.realmGet$widgetType();
                if (realmGet$widgetType != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.widgetTypeIndex, rowIndex, realmGet$widgetType.longValue(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.widgetTypeIndex, rowIndex, false);
                }
                // The same equal-size rule as the single insertOrUpdate decides between setRow in
                // place and removeAll followed by appends.
                OsList rowsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.rowsIndex);
                RealmList<BannerDCRowRealm> rowsList = objProxy.realmGet$rows();
                if (rowsList != null && rowsList.size() == rowsOsList.size()) {
                    int objectCount = rowsList.size();
                    for (int i = 0; i < objectCount; i++) {
                        BannerDCRowRealm rowsItem = rowsList.get(i);
                        Long cacherowsItemIndex = cache.get(rowsItem);
                        if (cacherowsItemIndex == null) {
                            cacherowsItemIndex = info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRowRealmRealmProxy.insertOrUpdate(realm, rowsItem, cache);
                        }
                        rowsOsList.setRow(i, cacherowsItemIndex);
                    }
                } else {
                    rowsOsList.removeAll();
                    if (rowsList != null) {
                        for (BannerDCRowRealm rowsItem : rowsList) {
                            Long cacherowsItemIndex = cache.get(rowsItem);
                            if (cacherowsItemIndex == null) {
                                cacherowsItemIndex = info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRowRealmRealmProxy.insertOrUpdate(realm, rowsItem, cache);
                            }
                            rowsOsList.addRow(cacherowsItemIndex);
                        }
                    }
                }

                BannerDCParamsRealm paramsObj = objProxy.realmGet$params();
                if (paramsObj != null) {
                    Long cacheparamsObj = cache.get(paramsObj);
                    if (cacheparamsObj == null) {
                        cacheparamsObj = info_zalvirex_mobile_mvp_domain_models_realm_BannerDCParamsRealmRealmProxy.insertOrUpdate(realm, paramsObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.paramsIndex, rowIndex, cacheparamsObj, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.paramsIndex, rowIndex);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed BannerDCRealm, following links down to maxDepth. The
     * cache maps each managed object to its copy and the smallest depth it was reached at, so a
     * shared object gets one copy, and a copy first reached deep is refilled when reached again
     * nearer the root.
     */
    public static BannerDCRealm createDetachedCopy(BannerDCRealm realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past the depth limit, or for a null source, the result is null, which is how links
        // beyond maxDepth end up null in the copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache entry records the unmanaged copy together with the smallest depth at which it
        // was copied.
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        BannerDCRealm unmanagedObject;
        // First visit: a new unmanaged object is created and cached at the current depth before
        // its fields are filled, so a cycle back to it returns this object.
        if (cachedObject == null) {
            unmanagedObject = new BannerDCRealm();
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // Reached again at the same or a greater depth, the existing copy already holds at
            // least as many levels, so it is returned as it is.
            if (currentDepth >= cachedObject.minDepth) {
                return (BannerDCRealm) cachedObject.object;
            }
            // Reached now at a shallower depth, the same object is refilled and its recorded depth
            // lowered. Example: first copied at depth 2 of maxDepth 2, its rows were set null;
            // reached again at depth 1, its rows are now copied one level down.
            unmanagedObject = (BannerDCRealm) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface unmanagedCopy = (info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface) unmanagedObject;
        info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface realmSource = (info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface) realmObject;
        // The id is copied onto the unmanaged object; this calls the plain model's setter, not the
        // proxy's, which refuses changes to the primary key.
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$urlBackground(realmSource.realmGet$urlBackground());
        unmanagedCopy.realmSet$urlApp(realmSource.realmGet$urlApp());
        unmanagedCopy.realmSet$priority(realmSource.realmGet$priority());
        unmanagedCopy.realmSet$widgetType(realmSource.realmGet$widgetType());

        // Deep copy of rows
        if (currentDepth == maxDepth) {
            // At the depth limit the rows list is set to null, not to an empty list, so a caller
            // can tell a cut-off list from an empty one.
            unmanagedCopy.realmSet$rows(null);
        } else {
            RealmList<BannerDCRowRealm> managedrowsList = realmSource.realmGet$rows();
            RealmList<BannerDCRowRealm> unmanagedrowsList = new RealmList<BannerDCRowRealm>();
            unmanagedCopy.realmSet$rows(unmanagedrowsList);
            // Each row item is copied one level deeper, with the same cache and limit, so nested
            // rows stop at maxDepth too.
            int nextDepth = currentDepth + 1;
            int size = managedrowsList.size();
            for (int i = 0; i < size; i++) {
                BannerDCRowRealm item = info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRowRealmRealmProxy.createDetachedCopy(managedrowsList.get(i), nextDepth, maxDepth, cache);
                unmanagedrowsList.add(item);
            }
        }

        // Deep copy of params
        unmanagedCopy.realmSet$params(info_zalvirex_mobile_mvp_domain_models_realm_BannerDCParamsRealmRealmProxy.createDetachedCopy(realmSource.realmGet$params(), currentDepth + 1, maxDepth, cache));

        // By this point params has been set from a child copy requested at currentDepth + 1, which
        // yields null whenever that depth exceeds maxDepth.
        return unmanagedObject;
    }

    /**
     * Overwrites an existing managed object with the fields of another object that has the same id
     * and returns the target. The id is not copied, since the target was found by it. Children go
     * through their own copyOrUpdate with update true, so they may overwrite stored rows too.
     */
    static BannerDCRealm update(Realm realm, BannerDCRealm realmObject, BannerDCRealm newObject, Map<RealmModel, RealmObjectProxy> cache) {
        info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface realmObjectTarget = (info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface) realmObject;
        info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface realmObjectSource = (info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface) newObject;
        // Each setter runs on a finished proxy, so null values for these required fields throw.
        realmObjectTarget.realmSet$urlBackground(realmObjectSource.realmGet$urlBackground());
        realmObjectTarget.realmSet$urlApp(realmObjectSource.realmGet$urlApp());
        realmObjectTarget.realmSet$priority(realmObjectSource.realmGet$priority());
        realmObjectTarget.realmSet$widgetType(realmObjectSource.realmGet$widgetType());
        // The target list is a live managed list; the source list may be managed or not.
        RealmList<BannerDCRowRealm> rowsList = realmObjectSource.realmGet$rows();
        RealmList<BannerDCRowRealm> rowsRealmList = realmObjectTarget.realmGet$rows();
        int objectCount;

        // Equal sizes replace each position with set, so a three-item source over three stored
        // links changes them in place; other sizes clear the target and append, and a null source
        // leaves it empty.
        if (rowsList != null && rowsList.size() == rowsRealmList.size()) {
            objectCount = rowsList.size();
            for (int i = 0; i < objectCount; i++) {
                BannerDCRowRealm rowsItem = rowsList.get(i);
                BannerDCRowRealm cachergItem = (BannerDCRowRealm) cache.get(rowsItem);
                if (cachergItem != null) {
                    rowsRealmList.set(i, cachergItem);
                } else {
                    rowsRealmList.set(i, info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRowRealmRealmProxy.copyOrUpdate(realm, rowsItem, true, cache));
                }
            }
        } else {
            rowsRealmList.clear();
            if (rowsList != null) {
                objectCount = rowsList.size();
                for (int i = 0; i < objectCount; i++) {
                    BannerDCRowRealm rowsItem = rowsList.get(i);
                    BannerDCRowRealm cachergItem = (BannerDCRowRealm) cache.get(rowsItem);
                    if (cachergItem != null) {
                        rowsRealmList.add(cachergItem);
                    } else {
                        rowsRealmList.add(info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRowRealmRealmProxy.copyOrUpdate(realm, rowsItem, true, cache));
                    }
                }
            }
        }

        // A null source params clears the target link; otherwise the cached copy is linked if one
        // exists, else the child is copied or updated first.
        BannerDCParamsRealm paramsObj = realmObjectSource.realmGet$params();
        if (paramsObj == null) {
            realmObjectTarget.realmSet$params(null);
        } else {
            BannerDCParamsRealm cacheparamsObj = (BannerDCParamsRealm) cache.get(paramsObj);
            if (cacheparamsObj != null) {
                realmObjectTarget.realmSet$params(cacheparamsObj);
            } else {
                realmObjectTarget.realmSet$params(info_zalvirex_mobile_mvp_domain_models_realm_BannerDCParamsRealmRealmProxy.copyOrUpdate(realm, paramsObj, true, cache));
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // A deleted object or one from a closed Realm prints this fixed text instead of throwing
        // on the first getter.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("BannerDCRealm = proxy[");

        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{urlBackground:");
        stringBuilder.append(realmGet$urlBackground());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{urlApp:");
        stringBuilder.append(realmGet$urlApp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{priority:");
        stringBuilder.append(realmGet$priority());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{widgetType:");
        stringBuilder.append(realmGet$widgetType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{rows:");
        // Lists print only their size, for example RealmList<BannerDCRowRealm>[3], so the string
        // stays short however many rows are linked.
        stringBuilder.append("RealmList<BannerDCRowRealm>[").append(realmGet$rows().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{params:");
        // The linked params object prints only its type name or null, which also keeps a link
        // cycle from recursing.
        stringBuilder.append(realmGet$params() != null ? "BannerDCParamsRealm" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Identity is based on where the row is stored, not on field values: Realm path, table
        // name and row index, the same three values equals compares, so equal proxies hash alike.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by xoring its high half into its low half; row 5
        // gives 5, and row 2^32 + 1 gives 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact runtime class must match, so a proxy never equals an unmanaged BannerDCRealm
        // even when every field matches.
        if (o == null || getClass() != o.getClass()) return false;

        info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxy aBannerDCRealm = (info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aBannerDCRealm.proxyState.getRealm$realm().getPath();
        // Two Realm paths that are both null count as equal here, as do two null table names
        // below.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aBannerDCRealm.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Proxies in the same file and table are equal only if they point at the same row index,
        // whatever their field values.
        if (proxyState.getRow$realm().getIndex() != aBannerDCRealm.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
