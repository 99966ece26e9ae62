package io.realm;

import info.zalvirex.mobile.mvp.domain.models.realm.BannerDCParamsRealm;
import info.zalvirex.mobile.mvp.domain.models.realm.BannerDCRowRealm;

public interface info_zalvirex_mobile_mvp_domain_models_realm_BannerDCRealmRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$urlBackground();
    public void realmSet$urlBackground(String value);
    public String realmGet$urlApp();
    public void realmSet$urlApp(String value);
    public Integer realmGet$priority();
    public void realmSet$priority(Integer value);
    public Integer realmGet$widgetType();
    public void realmSet$widgetType(Integer value);
    public RealmList<BannerDCRowRealm> realmGet$rows();
    public void realmSet$rows(RealmList<BannerDCRowRealm> value);
    public BannerDCParamsRealm realmGet$params();
    public void realmSet$params(BannerDCParamsRealm value);
}
