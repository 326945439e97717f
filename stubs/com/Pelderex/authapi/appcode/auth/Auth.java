/*
 * Stand-in for the ID-auth API library of the biometric vendor (com.Pelderex.authapi.appcode):
 * the Auth request (Auth XML root). Only the properties FormAuthXML / BiometricComponent use.
 */
package com.Pelderex.authapi.appcode.auth;

import com.Pelderex.authapi.appcode.common.Data;
import com.Pelderex.authapi.appcode.common.Meta;
import com.Pelderex.authapi.appcode.common.Skey;
import com.Pelderex.authapi.appcode.common.Tkn;

public class Auth {

    private String uid;
    private String tid;
    private String ac;
    private String sa;
    private String ver;
    private String txn;
    private String lk;
    private String hmac;
    private Skey skey;
    private Meta meta;
    private Data data;
    private Tkn tkn;
    private Uses uses;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getAc() {
        return ac;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public String getSa() {
        return sa;
    }

    public void setSa(String sa) {
        this.sa = sa;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getTxn() {
        return txn;
    }

    public void setTxn(String txn) {
        this.txn = txn;
    }

    public String getLk() {
        return lk;
    }

    public void setLk(String lk) {
        this.lk = lk;
    }

    public String getHmac() {
        return hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public Skey getSkey() {
        return skey;
    }

    public void setSkey(Skey skey) {
        this.skey = skey;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Tkn getTkn() {
        return tkn;
    }

    public void setTkn(Tkn tkn) {
        this.tkn = tkn;
    }

    public Uses getUses() {
        return uses;
    }

    public void setUses(Uses uses) {
        this.uses = uses;
    }

}
