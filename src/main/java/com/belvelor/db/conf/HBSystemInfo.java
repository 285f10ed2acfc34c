/*
 * Caches app and user settings in public static fields and writes each accepted change through to
 * HBSystemUtil, so every value exists both in memory and in whatever HBSystemUtil stores. The
 * getters for user values query HBSystemUtil only while the cached field is null or empty, but
 * version and f are read from HBSystemUtil again on every call. The server-domain getters add a
 * third step: when both the field and HBSystemUtil give nothing, they take a constant from
 * HBSysInitData and store it through their own setter. Setters check their input first and return
 * quietly on rejected values, leaving both the field and storage unchanged. The fields are public,
 * so a direct assignment skips both the checks and the write-through.
 */
package com.belvelor.db.conf;

import com.belvelor.app.util.HBTools;
import com.belvelor.db.util.HBSysInitData;
import com.belvelor.db.util.HBSystemUtil;

/**
 * 用于存放和保存app的信息，如：手机型号、固件版本号、当前用户手机号、用户账号等等
 */
public class HBSystemInfo {

    /**
     * This is the only field here with a non-empty initial value, and no method in this class
     * reads or writes it, so it never goes through HBSystemUtil.
     */
    public static String firmVersion = "1.5.2";

    /**
     * 手机型号
     */
    public static String phone_model = "";

    /**
     * 全局ID
     */
    public static String ID = "";

    /**
     * 软件版本号，先从数据库中读取，否则使用默认的版本
     */
    public static String version = "";

    /**
     * 固件编号，先从数据库中读取，否则使用默认的编号
     */
    public static String f = "";

    /**
     * 当前用户手机号码
     */
    public static String userPhone = "";

    /**
     * 登陆用户的账号
     */
    public static String account = "";

    /**
     * 当前用户密码
     */
    public static String passWord = "";

    /**
     * 当前用户的会员级别
     */
    public static String userLevel = "";

    /**
     * 用户是否需要验证信息
     */
    public static String userSetInfo = "";

    /**
     * 当前用户昵称
     */
    public static String nickname = "";

    /**
     * 当前用户头像链接地址
     */
    public static String userhead = "";

    /**
     * 代理地址
     */
    public static String proxy = "";

    /**
     * VOIP上用户账户
     */
    public static String voipAddress = "";

    /**
     * 呼叫方式的标志
     */
    public static String voipFlag = "";

    /**
     * 语音主用代理服务器域名
     */
    public static String vMastDomain = "";

    /**
     * 语音备用代理服务器域名
     */
    public static String vSlaveDomain = "";

    /**
     * 数据主用代理服务器域名
     */
    public static String dMastDomain = "";

    /**
     * 数据备用代理服务器域名
     */
    public static String dSlaveDomain = "";

    /**
     * 回拨主用代理服务器域名
     */
    public static String cMastDomain = "";

    /**
     * 回拨备用代理服务器域名
     */
    public static String cSlaveDomain = "";

    /**
     * 代理切换服务器域名
     */
    public static String proxyDomain = "";

    /**
     * 代理切换页面,网址路径如http://www.baidu.com/search，坐标为/search之前的地址
     */
    public static String domainPage = "";

    /**
     * 电信代理切换页面,网址路径如http://www.baidu.com/ateldomain.php点之间为电信代理服务器域名，坐标为/ateldomain
     */
    public static String field1 = "";


    /**
     * 主语音服务器域名
     */
    public static String field2 = "";

    /**
     * 备用语音服务器域名
     */
    public static String field3 = "";

    /**
     * No getter or setter in this class uses field4 to field10. By contrast, field1 to field3 back
     * getTelecomProxydomain, getRmastdomain and getRslavedomain.
     */
    public static String field4 = "";

    public static String field5 = "";

    public static String field6 = "";

    public static String field7 = "";

    public static String field8 = "";

    public static String field9 = "";

    public static String field10 = "";


    /**
     * Always asks HBSystemUtil first and overwrites the static field, so a version assigned only
     * in memory is replaced on the next call. If storage gives null, empty or the literal text
     * "null", the HBSysInitData default is used instead.
     */
    public static String getVersion() {
        //先从数据库中提取
        version = HBSystemUtil.version();
        if (version == null || version.equals("") || "null".equals(version)) {
            version = HBSysInitData.getVERSION();
            // The default stays in the field even if setVersion rejects it; in that case it is
            // returned but never stored, and every later call falls back to it again.
            setVersion(version);
        }
        return version;
    }

    public static void setVersion(String version) {
        // Refuses null, empty, the text "null" and anything HBTools.isNumeric rejects; a refused
        // value changes neither the field nor the stored copy.
        if (version == null ||
                version.equals("") ||
                "null".equals(version) ||
                !HBTools.isNumeric(version)) {
            return;
        }
        HBSystemInfo.version = version;
        //更新到数据库中
        HBSystemUtil.version(version);
    }

    /**
     * Follows the same flow as getVersion: read from storage, otherwise use the default. The
     * stricter checks in setF mean a default that fails them is returned without being stored.
     */
    public static String getF() {
        //先从数据库中提取
        f = HBSystemUtil.f();
        if (f == null || f.equals("") || "null".equals(f)) {
            f = HBSysInitData.getF();
            setF(f);
        }
        return f;
    }

    public static void setF(String Buildnumber) {
        // Requires exactly eight characters that HBTools.isNumeric accepts. "12345678" is stored,
        // while "1234567" (seven) or "123456789" (nine) return with nothing changed.
        if (Buildnumber == null ||
                "".equals(Buildnumber) ||
                "null".equals(Buildnumber) ||
                !HBTools.isNumeric(Buildnumber) ||
                Buildnumber.length() != 8) {
            return;
        }
        HBSystemInfo.f = Buildnumber;
        //更新到数据库中
        HBSystemUtil.f(Buildnumber);
    }

    /**
     * Unlike getVersion, this queries storage only while the cached field is null or empty, so
     * once it holds a value, later changes in storage are not seen. A null from HBSystemUtil is
     * cached as null, so the next call queries again.
     */
    public static String getUserPhone() {
        if (userPhone == null || userPhone.equals("")) {
            userPhone = HBSystemUtil.userPhone();
        }
        return userPhone;
    }

    /**
     * Only null is refused, so an empty string is accepted and written through. The cache is then
     * empty, and the next getUserPhone goes back to HBSystemUtil.
     */
    public static void setUserPhone(String userPhone) {
        if (userPhone == null) {
            return;
        }
        HBSystemInfo.userPhone = userPhone;
        //更新到数据库中
        HBSystemUtil.userPhone(userPhone);
    }

    public static String getAccount() {
        if (account == null || account.equals("")) {
            account = HBSystemUtil.account();
        }
        return account;
    }

    /**
     * The same null-only check guards account, password, user-set info, nickname, proxy, VoIP
     * address and VoIP flag.
     */
    public static void setAccount(String account) {
        if (account == null) {
            return;
        }
        HBSystemInfo.account = account;
        HBSystemUtil.account(account);
    }

    public static String getPassWord() {
        if (passWord == null || passWord.equals("")) {
            passWord = HBSystemUtil.password();
        }
        return passWord;
    }

    public static void setPassWord(String passWord) {
        if (passWord == null) {
            return;
        }
        HBSystemInfo.passWord = passWord;
        HBSystemUtil.password(passWord);
    }

    public static String getUserLevel() {
        if (userLevel == null || userLevel.equals("")) {
            userLevel = HBSystemUtil.userlevel();
        }
        return userLevel;
    }

    /**
     * Unlike most user setters, this one also rejects an empty string, so the cached and stored
     * level cannot be cleared through it.
     */
    public static void setUserLevel(String userLevel) {
        if (userLevel == null || "".equals(userLevel)) {
            return;
        }
        HBSystemInfo.userLevel = userLevel;
        HBSystemUtil.userlevel(userLevel);
    }

    public static String getUserSetInfo() {
        if (userSetInfo == null || userSetInfo.equals("")) {
            userSetInfo = HBSystemUtil.usersetInfo();
        }
        return userSetInfo;
    }

    public static void setUserSetInfo(String userSetInfo) {
        if (userSetInfo == null) {
            return;
        }
        HBSystemInfo.userSetInfo = userSetInfo;
        HBSystemUtil.usersetInfo(userSetInfo);
    }

    public static String getNickname() {
        if (nickname == null || nickname.equals("")) {
            nickname = HBSystemUtil.nickname();
        }
        return nickname;
    }

    public static void setNickname(String nickname) {
        if (nickname == null) {
            return;
        }
        HBSystemInfo.nickname = nickname;
        HBSystemUtil.nickname(nickname);
    }

    public static String getUserhead() {
        if (userhead == null || userhead.equals("")) {
            userhead = HBSystemUtil.userhead();
        }
        return userhead;
    }

    public static void setUserhead(String userhead) {
        // "".endsWith(userhead) is true only when userhead is itself empty, so this rejects null
        // and empty just as setUserLevel does.
        if (userhead == null || "".endsWith(userhead)) {
            return;
        }
        HBSystemInfo.userhead = userhead;
        HBSystemUtil.userhead(userhead);
    }

    public static String getProxy() {
        if (proxy == null || proxy.equals("")) {
            proxy = HBSystemUtil.proxy();
        }
        return proxy;
    }

    public static void setProxy(String proxy) {
        if (proxy == null) {
            return;
        }
        HBSystemInfo.proxy = proxy;
        HBSystemUtil.proxy(proxy);
    }

    public static String getVoipAddress() {
        if (voipAddress == null || voipAddress.equals("")) {
            voipAddress = HBSystemUtil.voipAddress();
        }
        return voipAddress;
    }

    public static void setVoipAddress(String voipAddress) {
        if (voipAddress == null) {
            return;
        }
        HBSystemInfo.voipAddress = voipAddress;
        HBSystemUtil.voipAddress(voipAddress);
    }

    public static String getVoipFlag() {
        if (voipFlag == null || voipFlag.equals("")) {
            voipFlag = HBSystemUtil.voipFlag();
        }
        return voipFlag;
    }

    public static void setVoipFlag(String voipFlag) {
        if (voipFlag == null) {
            return;
        }
        HBSystemInfo.voipFlag = voipFlag;
        HBSystemUtil.voipFlag(voipFlag);
    }

    /**
     * Looks in three places in turn: the cached field, then HBSystemUtil, then the HBSysInitData
     * constant. The constant is passed to setVmastdomain so it gets stored and later calls stop at
     * the first step. Unlike getVersion, the literal text "null" from storage is kept as a real
     * domain.
     */
    public static String getVmastdomain() {
        if (vMastDomain == null || vMastDomain.equals("")) {
            vMastDomain = HBSystemUtil.vMastDomain();
            if (vMastDomain == null || vMastDomain.equals("")) {
                vMastDomain = HBSysInitData.VMASTDOMAIN;
                // If the constant is itself empty, the setter refuses it, so the field stays empty
                // and every call repeats the storage query.
                setVmastdomain(vMastDomain);
            }
        }
        return vMastDomain;
    }

    /**
     * Rejects only null and empty; any other text is cached and stored without checking that it is
     * a well-formed domain.
     */
    public static void setVmastdomain(String vmastdomain) {
        if (vmastdomain == null || "".equals(vmastdomain)) {
            return;
        }
        vMastDomain = vmastdomain;
        HBSystemUtil.vMastDomain(vmastdomain);
    }

    public static String getVslavedomain() {
        if (vSlaveDomain == null || "".equals(vSlaveDomain)) {
            vSlaveDomain = HBSystemUtil.vSlaveDomain();
            if (vSlaveDomain == null || "".equals(vSlaveDomain)) {
                vSlaveDomain = HBSysInitData.VSLAVEDOMAIN;
                setVslavedomain(vSlaveDomain);
            }
        }
        return vSlaveDomain;
    }

    public static void setVslavedomain(String vslavedomain) {
        if (vslavedomain == null || "".equals(vslavedomain)) {
            return;
        }
        vSlaveDomain = vslavedomain;
        HBSystemUtil.vSlaveDomain(vslavedomain);
    }

    /**
     * Uses the same three-step lookup as getVmastdomain, for the data master domain and its
     * HBSysInitData.DMASTDOMAIN default.
     */
    public static String getDmastdomain() {
        if (dMastDomain == null || "".equals(dMastDomain)) {
            dMastDomain = HBSystemUtil.dMastDomain();
            if (dMastDomain == null || "".equals(dMastDomain)) {
                dMastDomain = HBSysInitData.DMASTDOMAIN;
                setDmastdomain(dMastDomain);
            }
        }
        return dMastDomain;
    }

    public static void setDmastdomain(String dmastdomain) {
        if (dmastdomain == null || "".equals(dmastdomain)) {
            return;
        }
        dMastDomain = dmastdomain;
        HBSystemUtil.dMastDomain(dmastdomain);
    }

    public static String getDslavedomain() {
        if (dSlaveDomain == null || "".equals(dSlaveDomain)) {
            dSlaveDomain = HBSystemUtil.dSlaveDomain();
            if (dSlaveDomain == null || "".equals(dSlaveDomain)) {
                dSlaveDomain = HBSysInitData.DSLAVEDOMAIN;
                setDslavedomain(dSlaveDomain);
            }
        }
        return dSlaveDomain;
    }

    public static void setDslavedomain(String dslavedomain) {
        if (dslavedomain == null || "".equals(dslavedomain)) {
            return;
        }
        dSlaveDomain = dslavedomain;
        HBSystemUtil.dSlaveDomain(dslavedomain);
    }

    public static String getCmastdomain() {
        if (cMastDomain == null || "".equals(cMastDomain)) {
            cMastDomain = HBSystemUtil.cMastDomain();
            if (cMastDomain == null || "".equals(cMastDomain)) {
                cMastDomain = HBSysInitData.CMASTDOMAIN;
                setCmastdomain(cMastDomain);
            }
        }
        return cMastDomain;
    }

    public static void setCmastdomain(String cmastdomain) {
        if (cmastdomain == null || "".equals(cmastdomain)) {
            return;
        }
        cMastDomain = cmastdomain;
        HBSystemUtil.cMastDomain(cmastdomain);
    }

    public static String getCslavedomain() {
        if (cSlaveDomain == null || "".equals(cSlaveDomain)) {
            cSlaveDomain = HBSystemUtil.cSlaveDomain();
            if (cSlaveDomain == null || "".equals(cSlaveDomain)) {
                cSlaveDomain = HBSysInitData.CSLAVEDOMAIN;
                setCslavedomain(cSlaveDomain);
            }
        }
        return cSlaveDomain;
    }

    public static void setCslavedomain(String cslavedomain) {
        if (cslavedomain == null || "".equals(cslavedomain)) {
            return;
        }
        cSlaveDomain = cslavedomain;
        HBSystemUtil.cSlaveDomain(cslavedomain);
    }

    /**
     * Uses the same three-step lookup for the proxy-switch domain, storing its default through
     * setProxydomain.
     */
    public static String getProxydomain() {
        if (proxyDomain == null || "".equals(proxyDomain)) {
            proxyDomain = HBSystemUtil.proxyDomain();
            if (proxyDomain == null || "".equals(proxyDomain)) {
                proxyDomain = HBSysInitData.PROXYDOMAIN;
                setProxydomain(proxyDomain);
            }
        }
        return proxyDomain;
    }

    public static void setProxydomain(String proxydomain) {
        if (proxydomain == null || "".equals(proxydomain)) {
            return;
        }
        proxyDomain = proxydomain;
        HBSystemUtil.proxyDomain(proxydomain);
    }

    public static String getDomainpage() {
        if (domainPage == null || "".equals(domainPage)) {
            domainPage = HBSystemUtil.domainPage();
            if (domainPage == null || "".equals(domainPage)) {
                domainPage = HBSysInitData.DOMAINPAGE;
                setDomainpage(domainPage);
            }
        }
        return domainPage;
    }

    public static void setDomainpage(String domainpage) {
        if (domainpage == null || "".equals(domainpage)) {
            return;
        }
        domainPage = domainpage;
        HBSystemUtil.domainPage(domainpage);
    }

    /**
     * Backed by field1, not a named field, and stored through HBSystemUtil.proxyTelecomDomain, so
     * searching for either name alone shows only half of this flow.
     */
    public static String getTelecomProxydomain() {
        if (field1 == null || "".equals(field1)) {
            field1 = HBSystemUtil.proxyTelecomDomain();
            if (field1 == null || "".equals(field1)) {
                field1 = HBSysInitData.FIELD1;
                setTelecomProxydomain(field1);
            }
        }
        return field1;
    }

    public static void setTelecomProxydomain(String telecomProxydomain) {
        if (telecomProxydomain == null || "".equals(telecomProxydomain)) {
            return;
        }
        field1 = telecomProxydomain;
        HBSystemUtil.proxyTelecomDomain(telecomProxydomain);
    }

    /**
     * Backed by field2, stored through HBSystemUtil.getRmastdomain and setRmastdomain, and
     * defaults to HBSysInitData.FIELD2.
     */
    public static String getRmastdomain() {
        if (field2 == null || "".equals(field2)) {
            field2 = HBSystemUtil.getRmastdomain();
            if (field2 == null || "".equals(field2)) {
                field2 = HBSysInitData.FIELD2;
                setRmastdomain(field2);
            }
        }
        return field2;
    }

    public static void setRmastdomain(String rmastDomain) {
        if (rmastDomain == null || "".equals(rmastDomain)) {
            return;
        }
        HBSystemInfo.field2 = rmastDomain;
        HBSystemUtil.setRmastdomain(rmastDomain);
    }

    /**
     * Mirrors getRmastdomain for field3, defaulting to HBSysInitData.FIELD3 and storing it through
     * setRslavedomain.
     */
    public static String getRslavedomain() {
        if (field3 == null || "".equals(field3)) {
            field3 = HBSystemUtil.getRslavedomain();
            if (field3 == null || "".equals(field3)) {
                field3 = HBSysInitData.FIELD3;
                setRslavedomain(field3);
            }
        }
        return field3;
    }

    public static void setRslavedomain(String rslaveDomain) {
        if (rslaveDomain == null || "".equals(rslaveDomain)) {
            return;
        }
        HBSystemInfo.field3 = rslaveDomain;
        HBSystemUtil.setRslavedomain(rslaveDomain);
    }

}
