/*
 * Brings a stored Realm schema from the version it was written with up to VERSION, one step per
 * version, through a MigrationTools helper. The helper keeps a current class that create picks or
 * makes, and the addField, removeField and key calls that follow in a chain act on that class, so
 * each chain starts with create. Versions 0 to 7 are if-blocks that raise oldVersion after their
 * change so the next block fires. From 8 on, a switch without break runs its entry case and every
 * later one. Most helper calls skip work already present, such as an existing field or a missing
 * class to rename.
 */
package info.zalvirex.mobile.data.model;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.internal.Table;

public class Migration implements RealmMigration {

    /**
     * Highest version the steps below reach; it equals the last switch case, so a new schema
     * change needs a new case appended after case 16 and this value raised to match.
     */
    public static final int VERSION = 16;

    /**
     * Walks the table's columns in order and returns the index of the first whose name equals
     * fieldName, or -1 when none does.
     */
    private long getIndexForProperty(Table table, String fieldName) {
        for (long i = 0; i < table.getColumnCount(); ++i) {
            if (table.getColumnName(i).equals(fieldName)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        System.out.println("oldVersion = " + oldVersion + " newVersion = " + newVersion);
        // One helper per migration run; it starts with no current class, so calls such as addField
        // do nothing until create selects one.
        MigrationTools tools = new MigrationTools(realm.getSchema());

        // Example: a database at version 5 skips blocks 0 to 4, runs 5, 6 and 7 in turn as each
        // raises oldVersion, and then enters the switch at case 8.
        if (oldVersion == 0) {
            // create returns the existing class when there is one, so here SessionData only gains
            // historyLoaded, and the address class is made under its old name, which later steps
            // rename.
            tools.create("SessionData")
                    .addField("historyLoaded", boolean.class)
                    .create("AutodetectAddress")
                    .addField("clientType", int.class)
                    .addField("cityId", int.class)
                    .addField("cityName", String.class)
                    .addField("streetId", int.class)
                    .addField("streetName", String.class)
                    .addField("house", String.class)
                    .addField("flat", String.class);
            oldVersion++;
        }

        if (oldVersion == 1) {

            tools.create("SessionData")
                    .addField("updateRatingAvailable", boolean.class)
                    .addField("rating", int.class)
                    .addField("queueType", int.class);
            oldVersion++;
        }

        // StatContainer update
        if (oldVersion == 2) {

            // StatContainer is dropped and made again, so its stored rows do not carry over;
            // LastTry is emptied of its key and fields and then removed, which clears the helper's
            // current class, and is then created anew with an int primary key.
            tools.remove("StatContainer")
                    .create("StatContainer")
                    .addField("idTry", long.class)
                    .addField("type", int.class)
                    .addField("authType", String.class)
                    .addField("idChat", String.class)
                    .addField("subjectId", int.class)
                    .addField("timeStamp", long.class)

                    .create("LastTry")
                    .removePrimaryKey()
                    .removeField("primary")
                    .removeField("idTry")
                    .remove()

                    .create("LastTry")
                    .addField("primary", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("idTry", long.class);
            oldVersion++;
        }
        if (oldVersion == 3) {

            tools.create("VkProfile")
                    .addField("abonId", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("firstName", String.class)
                    .addField("id", String.class)
                    .addField("lastName", String.class)
                    .addField("birthday", String.class)
                    .addField("nickName", String.class)
                    .addField("relation", String.class)
                    .addField("sex", String.class)
                    .addField("status", String.class)
                    .addField("email", String.class)
                    .addField("accessToken", String.class)
                    .addField("userId", String.class)
                    .addField("photoHigh", String.class)
                    .addField("photoSmall", String.class);
            oldVersion++;
        }

        if (oldVersion == 4) {

            tools.create("User")
                    .addField("autoPayment", boolean.class)
                    .addField("autoPaymentIsSetted", boolean.class);

            oldVersion++;
        }

        if (oldVersion == 5) {

            tools.create("User")
                    .addField("paySumByDate", float.class);

            oldVersion++;
        }

        if (oldVersion == 6) {

            tools.create("User")
                    .addField("email", String.class);

            oldVersion++;
        }

        if (oldVersion == 7) {

            // addPrimaryKey first drops any key User already has, so idAbon becomes its only
            // primary key.
            tools.create("User")
                    .addPrimaryKey("idAbon");

            oldVersion++;
        }

        // Шаги выполняются последовательно, начиная с текущей версии (без break)
        switch ((int) oldVersion) {
            // Переименование классов с суффиксом Realm
            case 8:
            // Case 8 has no body and falls into case 9, so both versions get the renames; each
            // rename is skipped when the old name is absent.
            case 9:
                tools
                    .rename("Town", "TownRealm")
                    .rename("House", "HouseRealm")
                    .rename("Street", "StreetRealm")
                    .rename("AutodetectAddress", "AutodetectAddressRealm")
                    .rename("SupportService", "SupportServiceRealm")
                    .rename("SupportMessage", "SupportMessageRealm")
                    .rename("StatContainer", "StatContainerRealm")
                    .rename("ChatMessage", "ChatMessageRealm")
                    .rename("SessionData", "SessionDataRealm")
                    .rename("MainFilter", "MainFilterRealm")
                    .rename("VkProfile", "VkProfileRealm")
                    .rename("MapPoint", "MapPointRealm")
                    .rename("GifCache", "GifCacheRealm")
                    .rename("Address", "AddressRealm")
                    .rename("LastTry", "LastTryRealm")
                    .rename("Subject", "SubjectRealm")
                    .rename("Service", "ServiceRealm")
                    .rename("Filter", "FilterRealm")
                    .rename("Banner", "BannerRealm")
                    .rename("Crash", "CrashRealm")
                    .rename("User", "UserRealm")
                    .rename("News", "NewsRealm")
                    .rename("Pay", "PayRealm");
            case 10:
                // Runs after the renames, either in the same pass or in an earlier one, so it
                // refers to the new name NewsRealm.
                tools.create("NewsRealm")
                        .addPrimaryKey("id");
            case 11:
                // Удаление lastUpdate
                tools.create("TownRealm")
                        .removeField("lastUpdate")
                        .removeField("isDeprecated");
            case 12:
                // id теперь primary key
                tools.create("SessionDataRealm")
                        .addPrimaryKey("id");
            // Changes only the letter case, giving the name used by the AutoDetectAddressRealm
            // model class.
            case 13:
                // Поправил опечатку в имени RealmObject
                tools.rename("AutodetectAddressRealm", "AutoDetectAddressRealm");
            // BannerDCRowRealm is created before BannerDCRealm because addFieldList looks the
            // list's element class up by name in the schema.
            case 14:
                // Добавлен новый баннер
                tools.create("BannerDCRowRealm")
                        .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                        .addField("text",String.class, FieldAttribute.REQUIRED)
                        .addField("fontSize", int.class)
                        .addField("fontColor", String.class, FieldAttribute.REQUIRED)
                        .addField("align", int.class)
                    .create("BannerDCRealm")
                        .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                        .addField("urlBackground", String.class,FieldAttribute.REQUIRED)
                        .addField("urlApp", String.class, FieldAttribute.REQUIRED)
                        .addFieldList("rows", "BannerDCRowRealm");
            case 15:
                // Добавление полей priority и widgetType в баннер
                tools.create("BannerDCRealm")
                        .addField("priority", int.class, FieldAttribute.REQUIRED)
                        .addField("widgetType", int.class, FieldAttribute.REQUIRED);
            // The params class comes first for the same reason: addRealmField looks it up by name
            // before linking it to BannerDCRealm.
            case 16:
                // Параметры баннера
                tools.create("BannerDCParamsRealm")
                        .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                        .addField("address", String.class, FieldAttribute.REQUIRED)
                        .addField("jkhMoney", float.class)
                        .addField("jkhMoneyCommission", float.class)
                    .create("BannerDCRealm")
                        .addRealmField("params", "BannerDCParamsRealm");
        }
    }
}
